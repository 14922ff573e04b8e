package cn.velrivik.sumpay.plugin.fragment.forget.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
        
        super.getAllViewsAndListener();


        accountEdit = (EditText) getView().findViewById(29072);
        mobileEdit = (EditText) getView().findViewById(29073);
        paymentPasswdEdit = (SumpayPasswdEdit) getView().findViewById(29074);
        paymentPasswdEdit.initPassGuardKeyBoard();
        smsCodeEdit = (EditText) getView().findViewById(29075);
        smsCheckButton = (UISmsCheckButton) getView().findViewById(29076);

        UIOrangeButton nextButton = (UIOrangeButton) getView().findViewById(28999);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the SMS button only returns here and does nothing else.
        if (v.getId() == 29076) {
            return;
        }
        if (v.getId() == 28999) {
            // Moves to the reset step without reading or checking any entered field.
            mFragmentTransaction = mFragmentManager.beginTransaction();
            SumpayPaymentModifyLoginPasswdFragment fragment = new SumpayPaymentModifyLoginPasswdFragment();
            mFragmentTransaction.replace(5923, fragment, "modifyLoginPasswd");
            // Back-stack name differs from the tag "modifyLoginPasswd", so popping by name must
            // use "mFragmentTransaction".
            mFragmentTransaction.addToBackStack("mFragmentTransaction");
            mFragmentTransaction.commit();
        }
    }

}
