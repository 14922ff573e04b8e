/*
 * Takes the first entry of a new six-digit mobile payment password and hands it to the confirm
 * step. A fresh 32-character cipher key is generated each time the view is set up and installed in
 * the password field. On the sixth digit, the encrypted entry, its digest and the key are written
 * into the arguments, and the confirm fragment replaces this one on the back stack.
 */
package cn.velrivik.sumpay.plugin.fragment.setpasswd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.util.GetRandomEncryptKey;
import cn.velrivik.sumpay.plugin.view.setpasswd.SumpayPaymentSetPasswdView;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPaymentPasswdEdit;

public class SumpayPaymentSetPasswdFragment extends SumpayPaymentBaseFragment
		implements SumpayPaymentPasswdEdit.OnTextLengthChanged {

	private String encryptKey;
	private boolean isFirstSet = true;
	private SumpayPaymentPasswdEdit passwdEdit;
	private static final String FIRST_SET_TIPS = "首次支付，请设置手机支付密码";
	private static final String NOT_FIRST_SET_TIPS = "请重新设置手机支付密码";
	private TextView tipsView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new SumpayPaymentSetPasswdView(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A missing "isFirst" reads as false, which selects the reset tip.
		isFirstSet = getArguments().getBoolean("isFirst");
		tipsView = (TextView) getView().findViewById(
				ViewIds.SET_PASSWD_TIP_TEXT_VIEW);
		if (isFirstSet) {
			tipsView.setText(FIRST_SET_TIPS);
		} else {
			tipsView.setText(NOT_FIRST_SET_TIPS);
		}
		// This runs again whenever the view is rebuilt, for example after popping back from the
		// confirm step, so a retyped first entry gets a new key.
		encryptKey = GetRandomEncryptKey.generateString(32);
		passwdEdit = (SumpayPaymentPasswdEdit) getView().findViewById(
				ViewIds.SET_PASSWD_INPUT_EDIT_TEXT);
		passwdEdit.setCipherKey(encryptKey);
		passwdEdit.setOnTextLengthChanged(this);
		passwdEdit.StartPassGuardKeyBoard();
	}

	@Override
	public void onTextLengthChanged(int length) {
		if (6 == length) {
			String pwd = passwdEdit.getOutput1();
			String md5 = passwdEdit.getOutput2();
			// Both outputs are read before clearing, so the field is empty if the user returns
			// here.
			passwdEdit.clear();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			SumpayPaymentSetPasswdConfirmFragment fragment = new SumpayPaymentSetPasswdConfirmFragment();
			// The same Bundle object is passed on, not a copy. Any keys the caller put there, such
			// as card_no or FastPayAndMobilePwdParam, reach the confirm step along with the three
			// added below.
			Bundle bundle = getArguments();
			bundle.putString("mPay_pass1", pwd);
			bundle.putString("mPayPass_encryptKey", encryptKey);
			bundle.putString("pwdMd5", md5);
			fragment.setArguments(bundle);
			mFragmentTransaction.replace(R.id.sumpay_payment_view_container,
					fragment, "setPasswdConfirm");
			// This back-stack entry is what the confirm fragment's popBackStack() returns to.
			mFragmentTransaction.addToBackStack("setPasswdConfirm");
			mFragmentTransaction.commit();
		}
	}

}
