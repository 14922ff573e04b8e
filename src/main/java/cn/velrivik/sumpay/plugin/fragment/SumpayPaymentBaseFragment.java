/*
 * Base for the payment pages: once the activity exists it caches the fragment manager, then calls
 * the overridable hook getAllViewsAndListener so subclasses can look up their views. The hook
 * binds the shared navigation bar and, if the layout has a back button, wires it to
 * onBackButtonClick, which pops the back stack.
 */
package cn.velrivik.sumpay.plugin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.widget.navigationbar.UINavigationBar;

public class SumpayPaymentBaseFragment extends Fragment {

  public FragmentManager mFragmentManager;

  protected FragmentTransaction mFragmentTransaction;

  protected UINavigationBar navigationBar;

  protected Button navigationBarBackButton;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Set before the hook runs, because subclasses use this manager in their click handlers and
    // the back button depends on it.
    mFragmentManager = getFragmentManager();

    getAllViewsAndListener();

    Log.i("TAG", this.getClass().getName() + "onActivityCreated");
  }

  /**
   * Subclasses override this and call super first so the navigation bar and back button are wired;
   * getView() is non-null here because onCreateView has already run.
   */
  protected void getAllViewsAndListener() {
    navigationBar = (UINavigationBar) getView().findViewById(R.id.common_navigation_bar);
    View backButtonView = getView().findViewById(R.id.common_navigate_back_button);
    // Layouts without a back button leave navigationBarBackButton null.
    if (null != backButtonView) {
      navigationBarBackButton = (Button) backButtonView;
      navigationBarBackButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          onBackButtonClick();
        }
      });
    }
  }

  protected void onBackButtonClick() {
    // With one entry or none the press is ignored, so the bottom stacked page is never popped
    // here.
    if (mFragmentManager.getBackStackEntryCount() > 1) {
      mFragmentManager.popBackStack();
    }
  }
}
