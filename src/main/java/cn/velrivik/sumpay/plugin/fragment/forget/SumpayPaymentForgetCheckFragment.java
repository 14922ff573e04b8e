/*
 * Runs the identity check step of resetting a forgotten payment password: the user types a bank
 * card number and an ID number into two secure-keyboard fields, and the next button is enabled
 * only when both lengths pass. onTextLengthChanged records one flag per field and checkInfos turns
 * the flags into the button state. A click sends a signed check request on a background task, and
 * MobilePasswdCheckHandler calls toModifyPasswd, which opens the set-password fragment. One random
 * cipher key is made in onActivityCreated and shared by both fields, the request and the next
 * fragment.
 */
package cn.velrivik.sumpay.plugin.fragment.forget;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentCommandIDs;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.data.param.SumpayMobilePasswdCheckParam;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.setpasswd.SumpayPaymentSetPasswdFragment;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentBaseHandler;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentCommand;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentPostAsynTask;
import cn.velrivik.sumpay.plugin.util.GetRandomEncryptKey;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import cn.velrivik.sumpay.plugin.view.forget.SumpayPaymentForgetCheckView;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

/**
 * @Description : 忘记密码验证身份fragment
 */
public class SumpayPaymentForgetCheckFragment extends SumpayPaymentBaseFragment implements
        View.OnClickListener, SumpayPasswdEdit.OnTextLengthChanged {

    private SumpayPasswdEdit cardNoEdit;
    private SumpayPasswdEdit idNoEdit;

    private Button nextButton;

    /**
     * Validity flags: index 0 is the card number field and index 1 is the ID number field, with 1
     * meaning the length passed and 0 meaning it did not. Both start at 0, so the button stays
     * disabled until each field has reported a valid length.
     */
    private int[] flags = new int[2];

    /**
     * Random 32-character key shared by both fields' cipher setting, sent as card_encryptKey and
     * passed on to the set-password fragment.
     */
    private String encryptKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SumpayPaymentForgetCheckView(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        encryptKey = GetRandomEncryptKey.generateString(32);

        cardNoEdit = (SumpayPasswdEdit) getView().findViewById(ViewIds.FORGET_CHECK_CARD_NO_EDIT_TEXT_ID);
        cardNoEdit.setCipherKey(encryptKey);
        cardNoEdit.setOnTextLengthChanged(this);
        cardNoEdit.initPassGuardKeyBoard();

        idNoEdit = (SumpayPasswdEdit) getView().findViewById(ViewIds.FORGET_CHECK_ID_NO_EDIT_TEXT_ID);
        idNoEdit.setCipherKey(encryptKey);
        idNoEdit.setOnTextLengthChanged(this);
        idNoEdit.initPassGuardKeyBoard();

        nextButton = (Button) getView().findViewById(ViewIds.UI_CONFIRM_BUTTON_ID);
        // Starts disabled because both flags are still 0.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        requestMobilePasswdCheck();

    }

    /**
     * @Description : 修改手机交易密码验证信息请求
     */
    private void requestMobilePasswdCheck() {
        // Cast to SumpayPaymentActivity, so this fragment only works inside that activity, which
        // supplies the merchant and customer numbers.
        SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
        SumpayMobilePasswdCheckParam param = new SumpayMobilePasswdCheckParam();
        param.setService("sumpay.mobile.user.mobilePayPass.check");
        param.setMer_id(activity.getOrderInfo().getMer_id());
        param.setCst_no(activity.getOrderInfo().getCstno());
        param.setCre_no(idNoEdit.getOutput1());
        param.setCard_no(cardNoEdit.getOutput1());
        param.setCard_encryptKey(encryptKey);
        param.setRemark("");
        // 签名
        param.setSign(RSAUtil.sign(param.toString(), "utf-8"));

        // Both secure keyboards are stopped before the request is sent.
        cardNoEdit.StopPassGuardKeyBoard();
        idNoEdit.StopPassGuardKeyBoard();

        SumpayPaymentCommand command = new SumpayPaymentCommand(
                SumpayPaymentCommandIDs.SUMPAY_MOBILE_PASSWD_CHECK_IDENTIFIER,
                new MobilePasswdCheckHandler(this));
        command.param = param;
        new SumpayPaymentPostAsynTask(getActivity(), command).execute();
    }

    /**
     * Static nested handler that reaches the fragment only through mFragment. It acts only on
     * messages for the password-check identifier, and only when isIntercepted is false.
     */
    static class MobilePasswdCheckHandler extends SumpayPaymentBaseHandler {

        public MobilePasswdCheckHandler(Fragment fragment) {
            super(fragment);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SumpayPaymentCommandIDs.SUMPAY_MOBILE_PASSWD_CHECK_IDENTIFIER) {
                if (!isIntercepted) {
                    SumpayPaymentForgetCheckFragment f = (SumpayPaymentForgetCheckFragment) mFragment
                            .get();
                    f.toModifyPasswd();
                }
                return;
            }
        }

    }

    /**
     * Reads the cre_no, card_no and key values into the new fragment's arguments before the
     * clear() calls at the end. isFirst is false to mark this as a reset, not a first-time set.
     * commitAllowingStateLoss is used because the handler may run after the activity state has
     * been saved, where a plain commit() would throw.
     */
    private void toModifyPasswd() {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        SumpayPaymentSetPasswdFragment fragment = new SumpayPaymentSetPasswdFragment();
        Bundle b = new Bundle();
        b.putBoolean("isFirst", false);
        b.putString("cre_no", idNoEdit.getOutput1());
        b.putString("card_no", cardNoEdit.getOutput1());
        b.putString("card_encryptKey", encryptKey);
        fragment.setArguments(b);
        mFragmentTransaction.replace(R.id.sumpay_payment_view_container, fragment, "setPasswd");
        mFragmentTransaction.addToBackStack("setPasswd");
        mFragmentTransaction.commitAllowingStateLoss();
        idNoEdit.clear();
        cardNoEdit.clear();
    }

    @Override
    public void onTextLengthChanged(int id, int len) {
        if (id == ViewIds.FORGET_CHECK_CARD_NO_EDIT_TEXT_ID) {
            // Card number is valid at 14 or more characters, so length 13 gives 0 and length 19
            // gives 1.
            if (len >= 14) {
                flags[0] = 1;
            } else {
                flags[0] = 0;
            }

        }
        if (id == ViewIds.FORGET_CHECK_ID_NO_EDIT_TEXT_ID) {
            // ID number is valid only at exactly 15 or 18 characters, so a length of 16 or 17 sets
            // the flag back to 0.
            if (15 == len || 18 == len) {
                flags[1] = 1;
            } else {
                flags[1] = 0;
            }
        }
        checkInfos();
    }

    /**
     * Enables the button only if no flag is 0. For example, with the card at length 16 and the ID
     * at length 17, the flags are {1, 0}, the loop stops at index 1, and the button is disabled.
     */
    private void checkInfos() {
        boolean enabled = true;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] == 0) {
                Log.i("TAG", "i is : " + i);
                enabled = false;
                break;
            }
        }
        nextButton.setEnabled(enabled);

    }

}
