/*
 * Shows the find-login-password form (account, mobile number, payment password and SMS code
 * fields) and moves on to the reset-login-password fragment when the confirm button is clicked.
 * The field references are looked up in getAllViewsAndListener, and onClick handles the
 * navigation.
 */
package cn.velrivik.sumpay.plugin.fragment.forget.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.view.forget.login.SumpayPaymentFindLoginPasswdView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.button.UISmsCheckButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

/**
 * @Description : 找回登录密码fragment
 */
public class SumpayPaymentFindLoginPasswdFragment extends SumpayPaymentBaseFragment implements
        View.OnClickListener {

    private EditText accountEdit;
    private EditText mobileEdit;
    private SumpayPasswdEdit paymentPasswdEdit;
    private EditText smsCodeEdit;

    private UISmsCheckButton smsCheckButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SumpayPaymentFindLoginPasswdView(getActivity());
    }


    @Override
    protected void getAllViewsAndListener() {
        
        // The base setup runs before this fragment's own field lookups.
        super.getAllViewsAndListener();


        accountEdit = (EditText) getView().findViewById(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_ACCOUNT_NO_EDIT_TEXT_ID);
        mobileEdit = (EditText) getView().findViewById(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_MOBILE_NO_EDIT_ID);
        paymentPasswdEdit = (SumpayPasswdEdit) getView().findViewById(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_PAYMENT_PASSWD_EDIT_ID);
        // The payment password field gets its secure keyboard started as soon as it is looked up.
        paymentPasswdEdit.initPassGuardKeyBoard();
        smsCodeEdit = (EditText) getView().findViewById(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_SMS_CODE_EDIT_ID);
        smsCheckButton = (UISmsCheckButton) getView().findViewById(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_SMS_CODE_BUTTON_ID);

        UIOrangeButton nextButton = (UIOrangeButton) getView().findViewById(ViewIds.UI_CONFIRM_BUTTON_ID);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click with the SMS button's id returns without doing anything.
        if (v.getId() == ViewIds.SUMPAY_FIND_LOGIN_PASSWD_SMS_CODE_BUTTON_ID) {
            return;
        }
        if (v.getId() == ViewIds.UI_CONFIRM_BUTTON_ID) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            SumpayPaymentModifyLoginPasswdFragment fragment = new SumpayPaymentModifyLoginPasswdFragment();
            mFragmentTransaction.replace(R.id.sumpay_payment_view_container, fragment, "modifyLoginPasswd");
            // The back stack entry is named "mFragmentTransaction" and the fragment tag is
            // "modifyLoginPasswd", so popping by name must use the former. A plain commit() is
            // used here because the click happens while the fragment is active.
            mFragmentTransaction.addToBackStack("mFragmentTransaction");
            mFragmentTransaction.commit();
        }
    }

}
