/*
 * Supplies a ListView to the pull base and puts the pull rows inside the list as a non-selectable
 * header and footer, both starting at zero height. It tells the base when the list is scrolled to
 * its top or bottom, and its setters pass the adapter and listeners to the inner list.
 */
package com.brilelia.uikit.component.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that refreshes on pull down and loads more on pull up. Its pull rows are the list's header and
 * footer, so item positions in the list's listeners count the header row first.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        // List children need AbsListView layout params. The zero height hides each row until a
        // pull sets its height.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        list.addHeaderView(header, null, false);
        list.addFooterView(footer, null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = refreshableView;
        // An empty list counts as at its top. Otherwise position 0, the header row, must be
        // visible with its top not above the top padding.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = refreshableView;
        int last = list.getChildCount() - 1;
        // getCount includes the header and footer, so with 10 items the last position is 11, the
        // footer. Its bottom must lie within the bottom padding.
        return last < 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }
}
