/*
 * Account payment screen: shows the account number and balance, lets the user choose a bound bank
 * card from a dialog or open the prepaid-card selection page, and shows an SMS code dialog on
 * submit. The fragment is the SumpayPaymentCommonInterface target for the dialog and the selection
 * page, and onCallBack records each result in selectedBankCardIndex or bindSumpayCards and reveals
 * the matching info row. Those fields stay on the instance when the view is built again after
 * returning from the replaced page, so onActivityCreated replays them through onCallBack to
 * restore the rows.
 */
package cn.velrivik.sumpay.plugin.fragment.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.account.cards.SumpayPaymentSelectCardsFragment;
import cn.velrivik.sumpay.plugin.itf.SumpayPaymentCommonInterface;
import cn.velrivik.sumpay.plugin.util.Log;
import cn.velrivik.sumpay.plugin.view.account.SumpayPaymentAccountPaymentView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.checkbox.UIDefaultCheckBox;
import cn.velrivik.sumpay.plugin.widget.dialog.UIBankCardListDialog;
import cn.velrivik.sumpay.plugin.widget.dialog.UISMSCheckDialog;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

import java.util.List;

/**
 * 
 * @Description: 账户支付界面
 * 
 */
public class SumpayPaymentAccountPaymentChildFragment extends SumpayPaymentBaseFragment implements
    View.OnClickListener, SumpayPaymentCommonInterface {

  private TextView accountNoText;

  private TextView accountBalanceText;

  private SumpayPasswdEdit paymentPasswdEdit;

  private View bankCardInfoSpliteLineView;

  private TextView bankCardInfoView;

  private UIDefaultCheckBox balanceCheckBox;
  private UIDefaultCheckBox otherCheckBox;

  private View sumpayCardInfoSpliteLineView;

  private TextView sumpayCardInfoView;

  /**
   * Cards returned by the selection page; kept on the instance so onActivityCreated can show them
   * again.
   */
  private List<Object> bindSumpayCards;

  /**
   * Request codes that tell onCallBack which result arrived; the prepaid code is also passed to
   * the selection page as its "requestCode" argument, and that page sends it back.
   */
  public static final int SELECT_BIND_BANK_CARD_REQUEST_CODE = 4264849;

  public static final int SELECT_BIND_SUMPAY_CARD_REQUEST_CODE = 4264850;

  /**
   * Index of the bank card chosen in the dialog, handed to the dialog each time it opens; -1 means
   * none, so onActivityCreated skips restoring the bank row.
   */
  private int selectedBankCardIndex = -1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is built in code by a view class, not inflated from XML.
    return new SumpayPaymentAccountPaymentView(getActivity());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // super runs getAllViewsAndListener first, so the info views and check box that the replays
    // below touch are already bound.
    super.onActivityCreated(savedInstanceState);

    Log.LogE(getClass().getName() + " onActivityCreated");
    Log.LogE("savedInstanceState is null ? " + (savedInstanceState == null));
    // 若是绑定银行卡界面返回
    if (-1 != selectedBankCardIndex) {
      // For example, if index 1 was chosen before, this shows the bank row again and re-checks
      // otherCheckBox.
      onCallBack(SELECT_BIND_BANK_CARD_REQUEST_CODE, selectedBankCardIndex, null);
    }
    // 若是绑定商盟预付卡界面返回
    if (null != bindSumpayCards && bindSumpayCards.size() > 0) {
      // Only a non-empty list is replayed, so an empty list from the selection page leaves the
      // prepaid row hidden after the view is rebuilt, although onCallBack showed it at the time.
      onCallBack(SELECT_BIND_SUMPAY_CARD_REQUEST_CODE, 0, bindSumpayCards);
    }

  }

  @Override
  protected void getAllViewsAndListener() {
    super.getAllViewsAndListener();
    accountNoText = (TextView) getView().findViewById(R.id.spay_uiitem_account_no);
    // TODO 设置从前一个界面传过来的账户号码信息
    accountNoText.setText("13800000000");

    accountBalanceText = (TextView) getView().findViewById(R.id.spay_uiitem_account_balance);
    // TODO 设置从前一个界面传过来的账户余额信息
    accountBalanceText.setText("1000.00元");

    balanceCheckBox = (UIDefaultCheckBox) getView().findViewById(R.id.spay_uiitem_balance_checkBox);

    otherCheckBox = (UIDefaultCheckBox) getView().findViewById(R.id.spay_uiitem_other_checkBox);
    RelativeLayout bankLayout =
        (RelativeLayout) getView().findViewById(R.id.spay_uiitem_card_select_bankpay_button);
    bankLayout.setOnClickListener(this);

    bankCardInfoSpliteLineView = getView().findViewById(R.id.spay_uiitem_selected_bankpay_card_spliteline);
    bankCardInfoView = (TextView) getView().findViewById(R.id.spay_uiitem_selected_bankpay_card);

    RelativeLayout sumpayCardLayout =
        (RelativeLayout) getView().findViewById(R.id.spay_uiitem_card_select_sumpayCard_button);
    sumpayCardLayout.setOnClickListener(this);

    sumpayCardInfoSpliteLineView =
        getView().findViewById(R.id.spay_uiitem_selected_sumpayCard_spliteline);
    sumpayCardInfoView =
        (TextView) getView().findViewById(R.id.spay_uiitem_selected_sumpayCard_info);

    paymentPasswdEdit = (SumpayPasswdEdit) getView().findViewById(R.id.spay_uiitem_payment_passwd);
    paymentPasswdEdit.initPassGuardKeyBoard();

    UIOrangeButton submitButton = (UIOrangeButton) getView().findViewById(R.id.common_submit_button);
    submitButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.spay_uiitem_card_select_bankpay_button) {
      Log.LogI("选择绑定银行卡");
      // TODO for test
      final UIBankCardListDialog dialog =
          new UIBankCardListDialog(getActivity(), new String[] {"中国工商银行", "中国农业银行"},
              selectedBankCardIndex);
      // Registers this fragment as the dialog's listener; onCallBack handles bank choices only
      // under SELECT_BIND_BANK_CARD_REQUEST_CODE.
      dialog.setListener(this);
      dialog.show();

    } else if (v.getId() == R.id.spay_uiitem_card_select_sumpayCard_button) {
      Log.LogI("选择商盟预付卡");
      // 进入选择商盟预付卡界面
      FragmentTransaction t = getParentFragment().getFragmentManager().beginTransaction();
      SumpayPaymentSelectCardsFragment fragment = new SumpayPaymentSelectCardsFragment();
      // The selection page reports back through this listener, using the request code from its
      // arguments.
      fragment.setListener(this);
      Bundle bundle = new Bundle();
      bundle.putInt("requestCode", SELECT_BIND_SUMPAY_CARD_REQUEST_CODE);
      fragment.setArguments(bundle);

      // 5923: 支付内容容器视图id
      t.replace(R.id.sumpay_payment_view_container, fragment, "selectSumpayCards");
      // Putting the transaction on the back stack lets the selection page pop itself and bring
      // this screen back.
      t.addToBackStack("selectSumpayCards");
      t.commit();

    } else if (v.getId() == R.id.common_submit_button) {

      // for test, 弹出拉起短信框
      final UISMSCheckDialog dialog =
          new UISMSCheckDialog(getActivity(), "已向138****0000发送验证短信，请输入其中6位数字");
      dialog.setListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The code is read before dismiss, while the dialog's input still holds it.
          String smsCode = dialog.getSMSCode();
          Log.LogE("smsCode is : " + smsCode);
          dialog.dismiss();
        }
      });
      dialog.show();
    }

  }

  /**
   * The divider and text are toggled together; GONE also removes their space from the layout.
   */
  private void hiddenOrShowCardInfo(boolean isShow) {
    if (isShow) {
      bankCardInfoSpliteLineView.setVisibility(View.VISIBLE);
      bankCardInfoView.setVisibility(View.VISIBLE);
    } else {
      bankCardInfoSpliteLineView.setVisibility(View.GONE);
      bankCardInfoView.setVisibility(View.GONE);
    }
  }

  private void hiddenOrShowSumpayCardInfo(boolean isShow) {
    if (isShow) {
      sumpayCardInfoSpliteLineView.setVisibility(View.VISIBLE);
      sumpayCardInfoView.setVisibility(View.VISIBLE);
    } else {
      sumpayCardInfoSpliteLineView.setVisibility(View.GONE);
      sumpayCardInfoView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCallBack(int requestCode, int reslut, Object obj) {
    // 绑定银行卡的返回值
    if (requestCode == SELECT_BIND_BANK_CARD_REQUEST_CODE) {
      // reslut carries the chosen index; storing it lets onActivityCreated replay it and lets the
      // dialog reopen with it.
      selectedBankCardIndex = reslut;
      hiddenOrShowCardInfo(true);
      // TODO 获取绑定的银行卡信息
      bankCardInfoView.setText("中国工商银行");
      // 显示银行卡选择checkBox
      otherCheckBox.setVisibility(View.VISIBLE);
      otherCheckBox.setChecked(true);
    } else if (requestCode == SELECT_BIND_SUMPAY_CARD_REQUEST_CODE) {
      // Unchecked cast: obj must be a List or null, otherwise this throws ClassCastException; a
      // null obj still shows the row.
      bindSumpayCards = (List<Object>) obj;
      hiddenOrShowSumpayCardInfo(true);
      // TODO 获取绑定的商盟预付卡信息
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    Log.LogE("SumpayPaymentAccountPaymentChildFragment destroy");
  }

}
