/*
 * Second step of personal registration: builds the confirm page in code, finds its SMS code field
 * and button, the login and payment password fields and a confirm button, and routes clicks on the
 * SMS button and the confirm button to one onClick. The fragment itself is the click listener for
 * both buttons, so onClick tells them apart only by comparing getId with the ViewIds constants.
 */
package cn.velrivik.sumpay.plugin.fragment.regist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.view.regist.SumpayPaymentRegistConfirmView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.button.UISmsCheckButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

/**
 * 个人注册页面
 * 
 */
public class SumpayPaymentRegistConfirmFragment extends SumpayPaymentBaseFragment implements View.OnClickListener {

    /**
     * Set in getAllViewsAndListener; like the other three view fields, it stays null until that
     * method has run.
     */
    private UISmsCheckButton smsCodeButton;// 短信验证码按钮

    private EditText smsCodeEdit;// 短信验证码

    private SumpayPasswdEdit loginPasswdEdit;// 登录密码

    private SumpayPasswdEdit payPasswdEdit;// 支付密码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is a view object built in code with the activity as context rather than
        // inflated from a layout, so the inflater and container arguments play no part.
        return new SumpayPaymentRegistConfirmView(getActivity());
    }

    @Override
    protected void getAllViewsAndListener() {
        super.getAllViewsAndListener();

        // Clears whatever text the view under the registration title id shows on this page.
        TextView smsTip = (TextView) getView().findViewById(ViewIds.SUMPAY_REGIST_TITLE_TEXT_VIEW_ID);
        smsTip.setText("");
        smsCodeEdit = (EditText) getView().findViewById(ViewIds.SUMPAY_REGIST_SMS_CODE_EDIT_TEXT_ID);

        smsCodeButton = (UISmsCheckButton) getView().findViewById(ViewIds.SUMPAY_REGIST_SMS_CODE_BUTTON_ID);
        smsCodeButton.setOnClickListener(this);
        loginPasswdEdit = (SumpayPasswdEdit) getView().findViewById(ViewIds.SUMPAY_REGIST_LOGIN_PASSWD_EDIT_TEXT_ID);
        // Each password field is set up with initPassGuardKeyBoard right after it is found.
        loginPasswdEdit.initPassGuardKeyBoard();

        payPasswdEdit = (SumpayPasswdEdit) getView().findViewById(ViewIds.SUMPAY_REGIST_PAYMENT_PASSWD_EDIT_TEXT_ID);
        payPasswdEdit.initPassGuardKeyBoard();

        TextView tip = (TextView) getView().findViewById(R.id.text_tip2);
        // The 6 to 20 letters-plus-digits rule is only displayed here; nothing in this class
        // checks the entered passwords against it.
        tip.setText("温馨提示：密码由6-20位英文加数字组成。");

        UIOrangeButton nextButton = (UIOrangeButton) getView().findViewById(ViewIds.UI_CONFIRM_BUTTON_ID);
        nextButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.SUMPAY_REGIST_SMS_CODE_BUTTON_ID) {

        } else if (v.getId() == ViewIds.UI_CONFIRM_BUTTON_ID) {

        }
    }

}
