package com.lorbefen.mall.fragment;

import android.support.v4.app.Fragment;

import com.lorbefen.mall.activity.BaseFragmentActivity;

/**
 * Base of the app's fragments: the loading indicator of their screen while a request runs.
 */
public class BaseFragment extends Fragment {

    public void showLoading(boolean cancelable) {
        // Does nothing before attach or when the activity is not a BaseFragmentActivity.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showLoading(cancelable);
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideLoading();
        }
    }
}
