/*
 * Shows the web page for the URL given in the {@link #KEY_URL} extra. It builds its layout in
 * code: a vertical column with a title bar on top and a content frame below it. The browser
 * fragment goes into that frame.
 */
package com.lorbefen.mall.nav;

import android.os.Bundle;
import com.lorbefen.mall.activity.BaseFragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorbefen.mall.R;
import com.lorbefen.mall.custom.TitleBar;
import com.lorbefen.mall.fragment.SimpleBrowserFragment;

/**
 * The app's web view screen: the page of the extra {@link #KEY_URL} under a title bar.
 */
public class WebActivity extends BaseFragmentActivity {

    /**
     * The Intent extra that holds the page URL; Nav.toUri sets it.
     */
    public static final String KEY_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new TitleBar(this, null));
        FrameLayout content = new FrameLayout(this);
        // The frame needs an id so that the fragment transaction below can add the fragment into
        // it.
        content.setId(R.id.web_content);
        // Height 0 with weight 1 makes the frame fill whatever space the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // After a recreation the fragment manager restores the fragment itself. Adding it again
        // here would stack a second browser on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.web_content, SimpleBrowserFragment.newInstance(getIntent().getStringExtra(KEY_URL)))
                    .commit();
        }
    }
}
