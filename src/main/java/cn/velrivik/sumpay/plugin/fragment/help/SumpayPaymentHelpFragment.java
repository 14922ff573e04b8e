/*
 * Shows help text, taken from the fragment arguments under the key "content", in a
 * SumpayPaymentHelpView.
 */
package cn.velrivik.sumpay.plugin.fragment.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.view.help.SumpayPaymentHelpView;

/**
 * @Description : 帮助fragment
 */
public class SumpayPaymentHelpFragment extends SumpayPaymentBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SumpayPaymentHelpView(getActivity());
    }

    @Override
    protected void getAllViewsAndListener() {
        super.getAllViewsAndListener();
        TextView cotentText = (TextView) getView().findViewById(29060);
        // The caller must set an arguments Bundle before this runs, because getArguments() returns
        // null when none was set.
        cotentText.setText(getArguments().getString("content"));
    }

}
