/*
 * Page that lists bound prepaid cards. Its view hook reads the request code from the arguments.
 * The navigation bar's right button opens the bind-card page on the same container and back stack.
 * Confirm passes the cards list and that request code to the listener, then pops back to the
 * caller.
 */
package cn.velrivik.sumpay.plugin.fragment.account.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.adapter.SumpayCardsAdapter;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.account.cards.add.SumpayPaymentBindSumpayCardFragment;
import cn.velrivik.sumpay.plugin.itf.SumpayPaymentCommonInterface;
import cn.velrivik.sumpay.plugin.view.account.cards.SumpayPaymentSelectCardsView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;

import java.util.ArrayList;
import java.util.List;

public class SumpayPaymentSelectCardsFragment extends SumpayPaymentBaseFragment implements
    View.OnClickListener {

  private ListView cardsLst;

  private SumpayPaymentCommonInterface listener;

  /**
   * List passed to the listener on confirm; the caller keeps a reference to this same instance.
   */
  private List<Object> cards=new ArrayList<Object>();;

  private int requestCode;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new SumpayPaymentSelectCardsView(getActivity());
  }

  @Override
  protected void getAllViewsAndListener() {
    super.getAllViewsAndListener();
    Bundle bundle = getArguments();
    // Arguments must be set before the page is shown, because a null bundle throws here; a missing
    // key yields 0.
    requestCode = bundle.getInt("requestCode");

    Button rightButton = (Button) getView().findViewById(R.id.common_navigation_right_text_button);
    rightButton.setOnClickListener(this);
    cardsLst = (ListView) getView().findViewById(R.id.spay_bind_cards_listview);

    // TODO 设置商盟卡bean集合
    SumpayCardsAdapter adapter = new SumpayCardsAdapter(getActivity());
    cardsLst.setAdapter(adapter);

    UIOrangeButton confirmButton =
        (UIOrangeButton) getView().findViewById(R.id.common_submit_button);
    confirmButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.common_navigation_right_text_button) {
      // 进入绑定商盟预付卡界面
      mFragmentTransaction = mFragmentManager.beginTransaction();
      SumpayPaymentBindSumpayCardFragment fragment = new SumpayPaymentBindSumpayCardFragment();
      // 5923: 支付内容容器视图id
      mFragmentTransaction.replace(R.id.sumpay_payment_view_container, fragment, "bindSumpayCard");
      mFragmentTransaction.addToBackStack("bindSumpayCard");
      mFragmentTransaction.commit();
    } else if (v.getId() == R.id.common_submit_button) {
      // Without a listener, confirm does nothing and the page stays.
      if (null != listener) {
        // The callback runs before the pop, so the caller's fields are already updated when its
        // view is built again and onActivityCreated replays them.
        listener.onCallBack(requestCode, 0, cards);
        mFragmentManager.popBackStack();
      }
    }

  }

  /**
   * Must be called before confirm; the listener lives only on this instance and is not saved in
   * the fragment's state.
   */
  public void setListener(SumpayPaymentCommonInterface listener) {
    this.listener = listener;
  }

}
