/*
 * Supplies one tab page per delivery package, each an ExpressFragment given its Delivery_info
 * under the "data" argument key. With no delivery data the pager still shows a single
 * ErrorDeliveryFragment that displays an empty-state message.
 */
package com.lorbefen.mall.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilelia.lib.business.order.get.MKOrder;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.ExpressFragment;

public class ExpressFragmentPagerAdapter extends FragmentPagerAdapter {
    private MKOrder.Delivery_info[] data;

    public ExpressFragmentPagerAdapter(FragmentActivity activity,MKOrder.Delivery_info[] datas) {
        super(activity.getSupportFragmentManager());
        data = datas;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // Matches getCount, which reports one page for a null or empty array, so position 0 lands
        // here.
        if (data == null || data.length == 0) {
            f = new ErrorDeliveryFragment();
        } else {
            f = new ExpressFragment();
            Bundle b = new Bundle();
            b.putSerializable("data", data[position]);
            f.setArguments(b);
        }
        return f;
    }

    @Override
    public int getCount() {
        return data == null || data.length == 0 ? 1 : data.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from one, e.g. position 0 gives "包裹1".
        return "包裹" + (position+1);
    }

    /**
     * Public and static with the default constructor so the framework can recreate it, for example
     * after a configuration change.
     */
    public static class ErrorDeliveryFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.view_notify_coupon_empty, null);
            ((ImageView)view.findViewById(R.id.coupon_null_image)).setImageResource(R.drawable.no_history);
            TextView errTxt = ((TextView)view.findViewById(R.id.coupon_empty));
            errTxt.setText("没有相关的物流信息哦~");
            return view;
        }
    }
}
