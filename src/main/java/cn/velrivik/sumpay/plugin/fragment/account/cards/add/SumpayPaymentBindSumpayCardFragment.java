/*
 * Page for binding a prepaid card: it builds its view in code, binds a card-number field and a
 * PassGuard password field, and listens on the submit button. Clicks arrive in onClick, which
 * switches on the view id; the submit case and the default case both only break.
 */
package cn.velrivik.sumpay.plugin.fragment.account.cards.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.passguard.PassGuardEdit;
import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.view.account.cards.add.SumpayPaymentBindSumpayCardView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;

public class SumpayPaymentBindSumpayCardFragment extends SumpayPaymentBaseFragment implements
    View.OnClickListener {

  private EditText cardNoEdit;

  /**
   * Password input from the PassGuard library, found by id in the view built by
   * SumpayPaymentBindSumpayCardView.
   */
  private PassGuardEdit cardPwdEdit;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new SumpayPaymentBindSumpayCardView(getActivity());
  }

  @Override
  protected void getAllViewsAndListener() {
    // super wires the back button, which returns to the card list because this page was added to
    // the back stack.
    super.getAllViewsAndListener();
    cardNoEdit =
        (EditText) getView().findViewById(R.id.spay_uiitem_payment_sumpay_bind_card_cardid);

    cardPwdEdit =
        (PassGuardEdit) getView().findViewById(R.id.spay_uiitem_payment_sumpay_bind_card_password);

    UIOrangeButton submitButton = (UIOrangeButton) getView().findViewById(R.id.common_submit_button);
    submitButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Only the submit button is registered with this listener, so in practice the default branch
    // is never reached.
    int viewId = v.getId();
    switch (viewId) {
      case R.id.common_submit_button:

        break;

      default:
        break;
    }
  }

}
