/*
 * Shows the reset-login-password form with new and confirm password fields, each on a secure
 * keyboard. Clicking confirm opens a success dialog, and its button returns the back stack to the
 * "homepage" entry.
 */
package cn.velrivik.sumpay.plugin.fragment.forget.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.util.DialogHelper;
import cn.velrivik.sumpay.plugin.view.forget.login.SumpayPaymentModifyLoginPasswdView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

/**
 * @Description : 重设登录密码fragment
 */
public class SumpayPaymentModifyLoginPasswdFragment extends SumpayPaymentBaseFragment implements
        View.OnClickListener {
    
    private SumpayPasswdEdit newLoginPasswdEdit;
    private SumpayPasswdEdit confirmLoginPasswdEdit;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SumpayPaymentModifyLoginPasswdView(getActivity());
    }
    
    @Override
    protected void getAllViewsAndListener() {
        super.getAllViewsAndListener();
        
        newLoginPasswdEdit = (SumpayPasswdEdit) getView().findViewById(ViewIds.SUMPAY_MODIFY_LOGIN_PASSWD_NEW_PASSWD_EDIT_TEXT_ID);
        newLoginPasswdEdit.initPassGuardKeyBoard();
        confirmLoginPasswdEdit = (SumpayPasswdEdit) getView().findViewById(
                ViewIds.SUMPAY_MODIFY_LOGIN_PASSWD_CONFIRM_PASSWD_EDIT_TEXT_ID);
        confirmLoginPasswdEdit.initPassGuardKeyBoard();
        
        TextView tipText = (TextView) getView().findViewById(R.id.text_tip2);
        // The tip text is set here, replacing whatever the view built for text_tip2.
        tipText.setText("温馨提示：密码由6-20位英文加数字组成。");
        
        UIOrangeButton confirmButton = (UIOrangeButton) getView().findViewById(ViewIds.UI_CONFIRM_BUTTON_ID);
        confirmButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.UI_CONFIRM_BUTTON_ID) {
            // DialogHelper keeps the shown dialog in the static field DialogHelper.dialog, which
            // the listener below dismisses and then clears.
            DialogHelper.showInfoDialog(getActivity(), "修改成功！", new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Flag 0 pops every entry above the one named "homepage" but keeps that entry,
                    // so the user lands back on it.
                    mFragmentManager.popBackStack("homepage", 0);
                    DialogHelper.dialog.dismiss();
                    DialogHelper.dialog = null;
                }
            });
        }
        
    }
    
}
