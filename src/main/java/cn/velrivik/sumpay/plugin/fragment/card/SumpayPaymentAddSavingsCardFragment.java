/*
 * Runs the credit card fragment's flow unchanged and only supplies the savings card view as its
 * form.
 */
package cn.velrivik.sumpay.plugin.fragment.card;

import android.view.View;

import cn.velrivik.sumpay.plugin.view.card.SumpayPaymentAddSavingsCardView;

/**
 * 添加储蓄卡：与信用卡相同的绑卡与支付流程，表单没有有效期与CVN2。
 */
public class SumpayPaymentAddSavingsCardFragment extends SumpayPaymentAddCreditCardFragment {

	@Override
	protected View createCardView() {
		return new SumpayPaymentAddSavingsCardView(getActivity());
	}
}
