/*
 * Bottom navigation bar. It inflates a fixed set of NavigationItem children and selects items by
 * tag or by view id. Clicking an item calls select(tag), which asks the tag listener first and
 * changes selection only if the listener returns true. The last selected tag is kept, and per-tag
 * badge counts are forwarded to the items. In debug mode the last item opens DebugUrlDialog on a
 * long click.
 */
package com.lorbefen.mall.custom;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lorbefen.mall.R;
import com.lorbefen.mall.utils.DebugUrlDialog;

import java.util.ArrayList;
import java.util.List;

public class NavigationGroup extends LinearLayout {

    private String logTag = NavigationGroup.class.getSimpleName();

    private int mSelectedItemId = -1;
    private String mSelectedItemTag;
    private final List<NavigationItem> navigationItems = new ArrayList<>();

    private OnNavigationItemSelectedTagListener tagListener;

    private boolean debug;

    public NavigationGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skips inflation in the layout editor, so the preview does not build the items.
        if (!isInEditMode()) initView();
    }

    private void initView() {
        // Passing this as the parent attaches the inflated layout directly to this group.
        View view = View.inflate(getContext(), R.layout.group_navigation, this);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.navigationItemLayout);

        int childCount = content.getChildCount();
        if (childCount <= 0) {
            if (debug) Log.e(logTag, "没有子条目");
            return;
        }

        for (int i = 0; i < childCount; i++) {
            // Every child of the item layout must be a NavigationItem with a non-null tag.
            // Otherwise the cast here or the tag lookup on click throws.
            final NavigationItem item = (NavigationItem) content.getChildAt(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item.getTag().toString());
                }
            });
            navigationItems.add(item);
        }
    }

    public void select(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // With no listener set, nothing is selected. If the listener returns false, the current
        // selection stays.
        if (null != tagListener && tagListener.onSelected(tag)) {
            for (NavigationItem item : navigationItems) {
                select(item, tag.equals(item.getTag().toString()));
            }
        }
    }

    public void select(@IdRes int id) {
        // Selecting by id does not consult the tag listener.
        for (NavigationItem item : navigationItems) {
            select(item, id == item.getId());
        }
    }

    public void notify(String tag, int num) {
        // Updates every item whose tag matches, so duplicate tags all receive the same count.
        for (NavigationItem item : navigationItems) {
            if (TextUtils.equals(item.getTag().toString(), tag)) {
                item.notify(num);
            }
        }
    }

    private void select(NavigationItem item, boolean newSelected) {
        boolean selected = item.isSelected();
        // Nothing to do when the item is already in the requested state
        if (newSelected == Boolean.FALSE ^ selected) {
            return;
        }
        item.setSelected(newSelected);
        if (newSelected) {
            // The stored tag is replaced only when an item becomes selected; deselecting does not
            // clear it.
            mSelectedItemTag = item.getTag().toString();
        }
    }

    public int getSelectedItemId() {
        return mSelectedItemId;
    }

    public String getSelectedItemTag() {
        return mSelectedItemTag;
    }

    public OnNavigationItemSelectedTagListener getOnNavigationItemSelectedTagListener() {
        return tagListener;
    }

    public void setOnNavigationItemSelectedTagListener(OnNavigationItemSelectedTagListener tagListener) {
        this.tagListener = tagListener;
    }

    public interface OnNavigationItemSelectedTagListener {
        boolean onSelected(String tag);
    }

    public Boolean getDebug() {
        return debug;
    }

    /**
     * The argument must be non-null, since it is unboxed, and the group needs at least one item.
     * Passing false leaves any long-click handler added earlier in place.
     */
    public void setDebug(Boolean debug) {
        this.debug = debug;
        if (debug) {
            NavigationItem item = navigationItems.get(navigationItems.size() - 1);
            item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new DebugUrlDialog(getContext()).show();
                    return Boolean.TRUE;
                }
            });
        }
    }
}
