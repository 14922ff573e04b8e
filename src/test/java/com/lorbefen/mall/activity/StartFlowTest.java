/*
 * Covers app start. launch builds the splash, advances the main looper past its delay and returns
 * what the splash starts: the welcome pages on the first run and the home tab afterwards. Both
 * launches run in one test, because the second depends on the first run having gone through the
 * welcome pages. The tab test starts MainActivity with a tag extra, then switches tabs through
 * onNewIntent.
 */
package com.lorbefen.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorbefen.mall.fragment.ShopCartFragment;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.lorbefen.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() {
        // The splash refreshes the session: point it at the stand-in.
        Backend.start(RuntimeEnvironment.getApplication());
    }

    /** Splash, then the welcome pages on the first launch only, then the home tab. */
    @Test
    public void welcomeShowsOnFirstLaunchOnly() {
        Intent next = launch();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(com.lorbefen.mall.R.id.viewpaper);
        // There are at least two pages, so jumping to the last one really moves the pager.
        int last = pager.getAdapter().getCount() - 1;
        assertTrue(last >= 1);
        // Jumps without smooth scrolling; the idle lets the pager lay out the last page before its
        // children are searched.
        pager.setCurrentItem(last, false);
        ShadowLooper.idleMainLooper();
        // Which child carries the enter button is not fixed, so every child with a click listener
        // is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(HomeFragment.TAG, main.getStringExtra("tag"));
        assertTrue(welcome.isFinishing());

        // The second launch skips the welcome pages that the first run already showed.
        next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HomeFragment.TAG, next.getStringExtra("tag"));
    }

    /** The tab host shows the tab the "tag" extra names, also when started again with another. */
    @Test
    public void mainShowsTheTaggedTab() {
        Intent intent = new Intent().putExtra("tag", ShopCartFragment.TAG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment cart = main.getSupportFragmentManager().findFragmentByTag(ShopCartFragment.TAG);
        assertTrue(cart.isVisible());
        // Only the cart tab exists at start; the home fragment has not been added yet.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG));

        main.onNewIntent(new Intent().putExtra("tag", HomeFragment.TAG));
        // The tab switch shows only after the main looper runs the pending work.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).isVisible());
        assertFalse(cart.isVisible());
    }

    private static Intent launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash starts nothing at once; it waits first.
        assertNull(shadowOf(start).getNextStartedActivity());
        // Two seconds of main-looper time runs the splash's delayed step, after which it has
        // finished and started the next screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }
}
