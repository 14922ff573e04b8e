/*
 * Checks each network result before a fragment's own handler acts on it. Each incoming Message
 * carries a SumpayPaymentCommand filled in by the post task, and handleMessage stores it in
 * command and sets isIntercepted to show whether this layer already dealt with it. A cancel
 * message pops the back stack, and a collected fragment or activity stops handling. A failed
 * command that asks for interception becomes an error, retry or info dialog chosen by its state
 * code. Overriding handlers can read command and isIntercepted after this method returns.
 */
package cn.velrivik.sumpay.plugin.net;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.velrivik.sumpay.plugin.fragment.homepage.SumpayPaymentHomepageFragment;
import cn.velrivik.sumpay.plugin.fragment.luanch.SumpayPaymentLuanchFragment;
import cn.velrivik.sumpay.plugin.util.DialogHelper;
import cn.velrivik.sumpay.plugin.util.Log;

import java.lang.ref.WeakReference;

public class SumpayPaymentBaseHandler extends Handler {
    /**
     * Held weakly so a pending response does not keep a destroyed fragment alive; get() returns
     * null once it is collected, which the second branch checks.
     */
    public WeakReference<Fragment> mFragment = null;
    protected SumpayPaymentCommand command = null;

    /**
     * Reset to false for every message and set to true only when the fragment or activity is gone
     * or a failed command got a dialog here.
     */
    protected boolean isIntercepted = false;

    public SumpayPaymentBaseHandler(Fragment fragment) {
        mFragment = new WeakReference<Fragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // For results from the post task obj is the command; the cancel message has no obj, so
        // command becomes null then.
        command = (SumpayPaymentCommand) msg.obj;
        isIntercepted = false;
        // 624759 is the what value the post task's cancel listener sends when the user cancels the
        // waiting dialog.
        if (624759 == msg.what) {
            /* 请求被取消时，返回上一个Fragment */
            int count = mFragment.get().getFragmentManager().getBackStackEntryCount();
            // Popping only when more than one entry exists keeps the first entry on the back
            // stack.
            if (count > 1) {
                mFragment.get().getFragmentManager().popBackStack();
            }
        } else if (mFragment.get() == null || mFragment.get().getActivity() == null) {
            Log.LogE("Activity或Fragment已经被回收");
            isIntercepted = true;
        } else if (command != null && command.isNeedsIntercept && !command.isSuccess) {
            if ("100003".equals(command.stateCode)) {
                DialogHelper.showErrorDialogAndExit(mFragment.get().getActivity(), "商户签名验签失败",
                        34962);
            } else if ("100009".equals(command.stateCode)) {
                DialogHelper.showErrorDialogAndExit(mFragment.get().getActivity(), "商户未授权", 34961);
            } else if ("-000002".equals(command.stateCode)) {
                // "-000002" is the code the post task sets when the response signature fails to
                // verify.
                DialogHelper.showErrorDialogAndExit(mFragment.get().getActivity(), "系统错误！",
                        34963);
            } else if ("999976".equals(command.stateCode)) {

                // "999976" is set by the post task on a timeout; launch and homepage fragments get
                // a retry dialog, other screens only an info dialog.
                if (mFragment.get() instanceof SumpayPaymentLuanchFragment
                        || mFragment.get() instanceof SumpayPaymentHomepageFragment) {
                    DialogHelper.showErrorDialogAndRetry(mFragment.get().getActivity(), "网络连接超时", command, true);
                } else {
                    DialogHelper.showInfoDialog(mFragment.get().getActivity(), "服务器连接失败，请及时核对账户信息及交易信息", null);
                }

            } else if ("-000001".equals(command.stateCode)) {

                // "-000001" is set when the response could not be parsed; only launch and homepage
                // fragments pass true as the retry dialog's last argument.
                if (mFragment.get() instanceof SumpayPaymentLuanchFragment
                        || mFragment.get() instanceof SumpayPaymentHomepageFragment) {
                    DialogHelper.showErrorDialogAndRetry(mFragment.get().getActivity(), "不能连接到网络，是否重试？", command,
                            true);
                } else {
                    DialogHelper.showErrorDialogAndRetry(mFragment.get().getActivity(), "不能连接到网络，是否重试？", command,
                            false);
                }

            } else if ("200260，200261，200262，200263，200266".contains(command.stateCode)) {
                // A code contained in this literal, such as "200261", ends handling with no dialog
                // and leaves isIntercepted false.
                return;
            } else if (mFragment.get() instanceof SumpayPaymentLuanchFragment) {
                // On the launch fragment, clicking the message dialog closes the shared
                // DialogHelper dialog, sets result 34963 on the activity and finishes it.
                DialogHelper.showInfoDialog(mFragment.get().getActivity(), command.stateMsg, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogHelper.dialog.dismiss();
                        DialogHelper.dialog = null;
                        mFragment.get().getActivity().setResult(34963);
                        mFragment.get().getActivity().finish();
                    }
                });
            } else {
                // Any other failure shows the server's stateMsg, with no click action.
                DialogHelper.showInfoDialog(mFragment.get().getActivity(), command.stateMsg, null);
            }
            isIntercepted = true;
        }
    }
}
