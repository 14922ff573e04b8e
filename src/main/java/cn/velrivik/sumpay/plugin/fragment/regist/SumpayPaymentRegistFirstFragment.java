/*
 * First step of personal registration: builds the page in code, finds the mobile number, picture
 * code and code fields and the agreement check box, and sends clicks on the agreement text and the
 * confirm button to the fragment's onClick. A click on the agreement text reads the agreement from
 * the app's assets and shows it in a help fragment; a click on confirm moves on to the SMS and
 * password confirm step. Both moves replace the content of the shared payment container and go on
 * the back stack, so back returns to this page. mFragmentManager comes from the base class and
 * must be non-null before any click.
 */
package cn.velrivik.sumpay.plugin.fragment.regist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.help.SumpayPaymentHelpFragment;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.regist.SumpayPaymentRegistFirstView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.checkbox.UIDefaultCheckBox;

/**
 * 个人注册页面
 * 
 */
public class SumpayPaymentRegistFirstFragment extends SumpayPaymentBaseFragment implements View.OnClickListener {

    private EditText mobileNoEdit;// 手机号

    private ImageView codeImg;// 图形验证码

    private EditText codeEdit;// 验证码

    private UIDefaultCheckBox agreementCheckBox;// 协议选择框

    /**
     * 实例化
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with the activity as context rather than inflated from a layout.
        return new SumpayPaymentRegistFirstView(getActivity());
    }

    /**
     * 初始化
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 获取所有view对象和事件绑定
     */
    @Override
    protected void getAllViewsAndListener() {
        super.getAllViewsAndListener();

        // These four view fields are only looked up here and stay null until this method runs.
        mobileNoEdit = (EditText) getView().findViewById(ViewIds.SUMPAY_REGIST_MOBILE_NO_EDIT_ID);
        codeEdit = (EditText) getView().findViewById(ViewIds.SUMPAY_REGIST_CODE_EDIT_TEXT_ID);
        codeImg = (ImageView) getView().findViewById(ViewIds.SUMPAY_REGIST_CODE_IMAGE_VIEW_ID);
        agreementCheckBox = (UIDefaultCheckBox) getView().findViewById(ViewIds.SUMPAY_REGIST_AGREEMENT_CHECK_BOX_ID);
        TextView agreementText = (TextView) getView().findViewById(ViewIds.SUMPAY_REGIST_AGREEMENT_TEXT_VIEW_ID);
        // The fragment is the listener, so onClick must tell this view apart from the confirm
        // button by id.
        agreementText.setOnClickListener(this);

        UIOrangeButton confirmButton = (UIOrangeButton) getView().findViewById(ViewIds.UI_CONFIRM_BUTTON_ID);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.SUMPAY_REGIST_CODE_IMAGE_VIEW_ID) {

        } else if (v.getId() == ViewIds.SUMPAY_REGIST_AGREEMENT_TEXT_VIEW_ID) {

            // Reads the whole agreement text from the assets file sp_agreement_content_text.txt
            // through the Util helper, with the activity as context.
            String content = Util.readFileFromAssets(getActivity(), "sp_agreement_content_text.txt");

            // A new transaction is begun on every click because a committed FragmentTransaction
            // can't be committed again; it is kept in the base class field mFragmentTransaction.
            mFragmentTransaction = mFragmentManager.beginTransaction();

            SumpayPaymentHelpFragment fragment = new SumpayPaymentHelpFragment();
            Bundle bundle = new Bundle();
            // The help fragment gets the text under the key "content", so that key has to match
            // the one the help fragment reads.
            bundle.putString("content", content);
            fragment.setArguments(bundle);
            mFragmentTransaction.replace(R.id.sumpay_payment_view_container, fragment, "agreement");
            // Tag and back stack name are both agreement; back pops the help page and shows this
            // registration page again.
            mFragmentTransaction.addToBackStack("agreement");
            mFragmentTransaction.commit();
        } else if (v.getId() == ViewIds.UI_CONFIRM_BUTTON_ID) {

            // Same steps as the agreement branch, but the confirm fragment gets no arguments, so
            // nothing typed on this page is handed over by this call; it is pushed under
            // registConfirm above this page.
            mFragmentTransaction = mFragmentManager.beginTransaction();

            SumpayPaymentRegistConfirmFragment fragment = new SumpayPaymentRegistConfirmFragment();
            mFragmentTransaction.replace(R.id.sumpay_payment_view_container, fragment, "registConfirm");
            mFragmentTransaction.addToBackStack("registConfirm");
            mFragmentTransaction.commit();
        }
    }

}
