/*
 * Feeds an ExpandableListView with sale sets. Each group is one discount entry whose market
 * activity uses the "SuitTool" tool code, and its children are the set's target items followed by
 * one summary row. setData filters incoming entries through preData and keeps the old list when
 * nothing passes. A group's row layout depends on whether the list view currently shows it
 * expanded, and a child's layout on whether it is a target item or the trailing summary. Both
 * kinds are recycled separately because two view types are declared for each.
 */
package com.lorbefen.mall.adapter.saleset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.item.get.MKItemMarketActivity;
import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.lorbefen.mall.R;

import java.util.ArrayList;
import java.util.List;

public class SaleSetExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Holds only entries that passed the "SuitTool" filter; the list is never replaced, only
     * cleared and refilled.
     */
    private final ArrayList<MKItemDiscountInfo> data = new ArrayList<MKItemDiscountInfo>();

    private final LayoutInflater inflater;
    private final Context context;
    private final ExpandableListView listView;

    public SaleSetExpandableListAdapter(Context context, ExpandableListView listView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One extra child for the summary row: a set with 3 target items has 4 children.
        return getGroup(groupPosition).getMarket_activity().getTarget_item_list().size() + 1;
    }

    @Override
    public MKItemDiscountInfo getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public MKItemMarketItem getChild(int groupPosition, int childPosition) {
        // Valid only for positions below the target item count; getChildView asks for it only for
        // type-0 children, never for the trailing summary position.
        return getGroup(groupPosition).getMarket_activity().getTarget_item_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are not used to track rows, as hasStableIds returns false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SaleSetGroupHolder saleSetGroupHolder = null;
        SaleSetGroupWithPicHolder saleSetGroupWithPicHolder = null;

        // Type 1 means expanded (title-only header); type 0 means collapsed (header with pictures
        // and price).
        int viewType = getGroupType(groupPosition);
        // The list view hands back only views of the same group type, so the tag cast below
        // matches the holder class created for that type.
        if (convertView == null) {
            convertView = inflater.inflate(getGroupLayoutId(viewType), null);

            if (viewType == 1) {
                saleSetGroupHolder = new SaleSetGroupHolder(context, convertView);
                convertView.setTag(saleSetGroupHolder);
            } else {
                saleSetGroupWithPicHolder = new SaleSetGroupWithPicHolder(context, convertView);
                convertView.setTag(saleSetGroupWithPicHolder);
            }
        } else {
            if(viewType == 1) {
                saleSetGroupHolder = (SaleSetGroupHolder)convertView.getTag();
            } else {
                saleSetGroupWithPicHolder = (SaleSetGroupWithPicHolder)convertView.getTag();
            }
        }

        if (viewType == 1) {
            saleSetGroupHolder.setData(getGroup(groupPosition));
            saleSetGroupHolder.setPosition(groupPosition);
        } else {
            saleSetGroupWithPicHolder.setData(getGroup(groupPosition));
            saleSetGroupWithPicHolder.setPosition(groupPosition);
            // The collapsed header needs the list view itself so its expand area can call
            // expandGroup on it.
            saleSetGroupWithPicHolder.setContainer((ExpandableListView) parent);
        }

        return convertView;
    }

    private int getGroupLayoutId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.item_sale_set_group;

            default:
                return R.layout.item_sale_set_group_with_pics;
        }
    }

    private int getChildLayoutId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.item_sale_set_child_1;

            default:
                return R.layout.item_sale_set_child_0;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder0 childHolder0 = null;
        ChildHolder1 childHolder1 = null;

        int viewType = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(getChildLayoutId(viewType), null);

            if (viewType == 1) {
                childHolder1 = new ChildHolder1(context, convertView);
                convertView.setTag(childHolder1);
            } else {
                childHolder0 = new ChildHolder0(context, convertView);
                convertView.setTag(childHolder0);
            }
        } else {
            if(viewType == 1) {
                childHolder1 = (ChildHolder1)convertView.getTag();
            } else {
                childHolder0 = (ChildHolder0)convertView.getTag();
            }
        }

        if (viewType == 1) {
            // The summary row binds the whole market activity rather than a single child item.
            childHolder1.setData(getGroup(groupPosition).getMarket_activity());
        } else {
            childHolder0.setData(getChild(groupPosition, childPosition));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable list items; taps are handled by listeners inside the child
        // holders.
        return false;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Depends on live expansion state, so expanding a group switches its header from the
        // picture layout to the plain layout on the next redraw.
        return listView.isGroupExpanded(groupPosition) ? 1 : 0;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        MKItemMarketActivity marketActivity = getGroup(groupPosition).getMarket_activity();
        // Example with 3 target items: children 0 to 2 are type 0 and child 3 is type 1.
        return childPosition >= marketActivity.getTarget_item_list().size() ? 1 : 0;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    public void setData(List<MKItemDiscountInfo> data) {
        ArrayList<MKItemDiscountInfo> temp = preData(data);

        // An empty filtered result leaves the current groups on screen and skips the notify.
        if(temp.size()>0) {
            this.data.clear();
            this.data.addAll(temp);
            notifyDataSetChanged();
        }
    }

    private ArrayList<MKItemDiscountInfo> preData(List<MKItemDiscountInfo> data) {
        ArrayList<MKItemDiscountInfo> temp = new ArrayList<MKItemDiscountInfo>();

        // Null or empty input yields an empty list, which setData then ignores.
        if(data == null || data.size() == 0) return temp;

        for(MKItemDiscountInfo midi:data) {
            MKItemMarketActivity market_activity = midi.getMarket_activity();
            if(market_activity!=null && "SuitTool".equals(market_activity.getTool_code())) {
                temp.add(midi);
            }
        }

        return temp;
    }

}
