/*
 * Walks the search flow that starts from the home screen's search box. Each keyword is typed into
 * a fresh SearchActivity built from the same intent, and the goods list it opens is loaded and
 * checked. The search history those searches wrote is then read, reused and cleared. search types
 * and submits one keyword, and awaitLoaded waits for a list to show rows or its empty view.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lorbefen.mall.R;
import com.lorbefen.mall.db.SearchHistoryUtil;
import com.lorbefen.mall.fragment.home.HomeFragmentTest;
import com.lorbefen.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Two keywords typed in the home's search, one taken again from the history; an empty one is refused. */
    @Test
    public void searchesKeywordsKeepsTheirHistoryAndRefusesAnEmptyOne() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        // The home screen's search button yields the intent that every SearchActivity here is
        // built from.
        MainActivity main = HomeFragmentTest.startHome();
        main.findViewById(R.id.home_search).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();

        GoodsListActivity cups = Robolectric.buildActivity(GoodsListActivity.class, search(toSearch, "保温")).setup().get();
        final ListView cupList = (ListView) cups.findViewById(R.id.listView);
        awaitLoaded(cups);
        // 保温 matches one item, and tapping that item opens its detail with uid 101.
        assertEquals(1, cupList.getAdapter().getCount());
        shadowOf(cupList).performItemClick(0);
        Intent detail = shadowOf(cups).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("item_uid"));

        GoodsListActivity none = Robolectric.buildActivity(GoodsListActivity.class, search(toSearch, "没有的东西")).setup().get();
        awaitLoaded(none);
        assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getAdapter().getCount());
        // A keyword with no match leaves the list empty and shows the empty view.
        assertTrue(none.findViewById(R.id.goods_list_empty).isShown());

        // An empty keyword starts nothing, yet the helper still sees the search screen finish.
        assertNull(search(toSearch, ""));
        // History lists the newest keyword first and leaves out the empty one.
        assertEquals(Arrays.asList("没有的东西", "保温"), SearchHistoryUtil.queryValues(main));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        // Position 1 is the older keyword 保温, since position 0 holds the newest.
        shadowOf((ListView) again.findViewById(R.id.listView)).performItemClick(1);
        assertEquals("保温", shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));
        // A fresh screen is built so that the clear button acts on the stored history.
        again = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        again.findViewById(R.id.search_clear).performClick();
        assertEquals(0, SearchHistoryUtil.queryValues(main).size());
    }

    /** Types the keyword into a new SearchActivity; the screen it opens, or null. */
    private static Intent search(Intent toSearch, String keyword) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        shadowOf(search).setCurrentFocus(edit);
        edit.setText(keyword);
        // The IME search action is what submits the keyword.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen finishes for every keyword, the empty one included; only the started
        // intent differs.
        assertTrue(search.isFinishing());
        Intent next = shadowOf(search).getNextStartedActivity();
        if (next != null) {
            assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(keyword, next.getStringExtra("keyword"));
        }
        return next;
    }

    /**
     * Done once the empty view is visible or the adapter has a row, so it returns both for a hit
     * and for a miss.
     */
    private static void awaitLoaded(final GoodsListActivity goods) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.findViewById(R.id.goods_list_empty).getVisibility() == android.view.View.VISIBLE
                        || ((ListView) goods.findViewById(R.id.listView)).getAdapter().getCount() > 0;
            }
        });
    }
}
