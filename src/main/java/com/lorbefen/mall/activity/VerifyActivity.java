/*
 * Hosts a VerifyFragment taken from the layout and a save button whose label follows the
 * fragment's verification state. The listener is set before fetchAuthInfo is called, so the state
 * that the fetch reports reaches the button. Tapping the button asks the fragment to upload, and a
 * successful upload closes the activity.
 */
package com.lorbefen.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.fragment.VerifyFragment;
import com.lorbefen.mall.utils.InjectUtils;

public class VerifyActivity extends BaseFragmentActivity {

    private static final int LAYOUT = R.layout.activity_verify;

    VerifyFragment mVerifyFragment;
    @ViewInject(R.id.button_save)
    TextView mSaveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT);
        InjectUtils.injectViews(this);
        mVerifyFragment = (VerifyFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_verify);
        mVerifyFragment.setmVerifyListener(new VerifyFragment.VerifyListener() {
            @Override
            public void onStateLocked() {

            }

            @Override
            public void onStateUnlocked() {
            }

            @Override
            public void onUploadSuccess() {
                finish();
            }

            // Already verified: the button becomes a modify action and is enabled.
            @Override
            public void onAuth() {
                mSaveButton.setText("修改");
                mSaveButton.setEnabled(true);

            }

            // Not yet verified: the button is labelled save and is enabled.
            @Override
            public void onUnAuth() {
                mSaveButton.setText("保存");
                mSaveButton.setEnabled(true);
            }
        });
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerifyFragment.upLoad();
            }
        });
        mVerifyFragment.fetchAuthInfo();

    }

    public static Intent makeIntent(Context context){
        return new Intent(context,VerifyActivity.class);
    }
}
