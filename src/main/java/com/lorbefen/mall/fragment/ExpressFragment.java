package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilelia.lib.business.order.get.MKOrder;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.StickyListAdapter;

import java.util.Collections;

/**
 * One parcel's page: its carrier and number as the header, then its tracking steps (argument "data").
 */
public class ExpressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_express, container, false);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.expressContainer);
        MKOrder.Delivery_info data = (MKOrder.Delivery_info) getArguments().getSerializable("data");
        // The adapter holds a list of one, so position 0 is this parcel. Its header and steps are
        // added as plain views, not shown in a list.
        StickyListAdapter adapter = new StickyListAdapter(getActivity(), R.layout.item_express, Collections.singletonList(data));
        // The steps are bound first: the header shows "no logistics" when the parcel has none.
        View steps = adapter.getView(0, null, content);
        content.addView(adapter.getHeaderView(0, null, content));
        content.addView(steps);
        return view;
    }
}
