/*
 * Hosts the tab fragments in one container and switches between them through NavigationGroup,
 * whose selection calls showTab. The tab is picked from the "tag" extra on creation and again in
 * onNewIntent. ShopCartNotifyEvent from the bus updates the navigation's badge for a tag.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorbefen.mall.R;
import com.lorbefen.mall.custom.NavigationGroup;
import com.lorbefen.mall.event.ShopCartNotifyEvent;
import com.lorbefen.mall.fragment.ShopCartFragment;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.lorbefen.mall.utils.AppConfig;

/**
 * The tab host: shows the tab whose fragment TAG the extra "tag" names, also when started again
 * with a new tag.
 */
public class MainActivity extends BaseFragmentActivity {

    private NavigationGroup navigationGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigationGroup = (NavigationGroup) findViewById(R.id.navigation);
        navigationGroup.setOnNavigationItemSelectedTagListener(new NavigationGroup.OnNavigationItemSelectedTagListener() {
            @Override
            public boolean onSelected(String tag) {
                return showTab(tag);
            }
        });
        navigationGroup.setDebug(AppConfig.IS_DEBUG);
        initEventBus(this);
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new tag, not the one the activity was
        // created with.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        String tag = intent.getStringExtra("tag");
        // A missing tag falls back to the home tab.
        navigationGroup.select(tag == null ? HomeFragment.TAG : tag);
    }

    /**
     * Creates the tab's fragment once, then only shows it and hides the others.
     */
    private boolean showTab(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        // An unknown tag returns false, and nothing is committed.
        if (fragment == null) {
            fragment = newTab(tag);
            if (fragment == null) {
                return false;
            }
            transaction.add(R.id.fragmentContainer, fragment, tag);
        }
        // getFragments can return null or a list holding null entries, so both are checked before
        // hiding.
        if (manager.getFragments() != null) {
            for (Fragment other : manager.getFragments()) {
                if (other != null && other != fragment) {
                    transaction.hide(other);
                }
            }
        }
        // commitAllowingStateLoss lets a tab switch from onNewIntent or an event go through even
        // after the state was saved.
        transaction.show(fragment).commitAllowingStateLoss();
        return true;
    }

    private Fragment newTab(String tag) {
        if (HomeFragment.TAG.equals(tag)) {
            return HomeFragment.newInstance();
        }
        if (ShopCartFragment.TAG.equals(tag)) {
            return ShopCartFragment.newInstance();
        }
        return null;
    }

    /**
     * Forwards the event's tag and count to the navigation bar for its badge.
     */
    public void onEventMainThread(ShopCartNotifyEvent event) {
        navigationGroup.notify(event.tag, event.num);
    }

    @Override
    protected void onDestroy() {
        destroyEventBus(this);
        super.onDestroy();
    }
}
