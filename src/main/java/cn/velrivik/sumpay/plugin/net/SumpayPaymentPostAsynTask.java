/*
 * Runs one SumpayPaymentCommand as an HTTP POST off the UI thread and delivers the outcome to the
 * command's handler as a Message whose what is the command ID and whose obj is that same command.
 * The constructor builds the waiting dialog and onPreExecute shows it. doInBackground posts the
 * params, picks a parser by commandID, verifies the response signature and writes isSuccess,
 * stateCode, stateMsg and resData into the command. onPostExecute hides the dialog and sends the
 * message. Cancelling from the dialog sends a cancel message and cancels the task, and onCancelled
 * then clears the dialog and command.
 */
package cn.velrivik.sumpay.plugin.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Message;

import cn.velrivik.sumpay.plugin.config.SumpayPaymentCommandIDs;
import cn.velrivik.sumpay.plugin.data.parser.DataInitVoParser;
import cn.velrivik.sumpay.plugin.data.parser.DeleteFastPayCardVoParser;
import cn.velrivik.sumpay.plugin.data.parser.FastPayBindVoParser;
import cn.velrivik.sumpay.plugin.data.parser.FastPaySearchVoParser;
import cn.velrivik.sumpay.plugin.data.parser.FirstFastPayVoParser;
import cn.velrivik.sumpay.plugin.data.parser.SumpayDefaultVoParser;
import cn.velrivik.sumpay.plugin.data.parser.SupportBankInfoVoParser;
import cn.velrivik.sumpay.plugin.data.parser.TransApplyVoParser;
import cn.velrivik.sumpay.plugin.data.vo.DataInitVo;
import cn.velrivik.sumpay.plugin.data.vo.DeleteFastPayCardVo;
import cn.velrivik.sumpay.plugin.data.vo.FastPayBindVo;
import cn.velrivik.sumpay.plugin.data.vo.FastPayResultVo;
import cn.velrivik.sumpay.plugin.data.vo.FastPaySearchVo;
import cn.velrivik.sumpay.plugin.data.vo.SumpayDefaultVo;
import cn.velrivik.sumpay.plugin.data.vo.SumpayPaymentBaseVo;
import cn.velrivik.sumpay.plugin.data.vo.SupporBankInfoVo;
import cn.velrivik.sumpay.plugin.data.vo.TransApplyVo;
import cn.velrivik.sumpay.plugin.util.Log;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import cn.velrivik.sumpay.plugin.widget.dialog.UIWaitingDialog;

public class SumpayPaymentPostAsynTask extends AsyncTask<Void, Integer, Message> {

    private Context context;
    protected Dialog dialog;
    protected SumpayPaymentCommand cmd = null;

    /**
     * The dialog is built here but shown in onPreExecute, so showDialog must stay unchanged
     * between construction and execution.
     */
    public SumpayPaymentPostAsynTask(Context context, SumpayPaymentCommand command) {
        this.context = context;
        this.cmd = command;
        if (cmd.showDialog) {
            createProgressDialog(context, command.waitingTitle);
        }
    }

    // 执行HTTP请求
    protected Message execute() {
        // Runs on the background thread; the result string goes to parsing unless needsResult is
        // false.
        String result = new SumpayPaymentCallServer().callServerHttpPost(cmd.param);

        Message msg;
        // With needsResult false no message is built, so onPostExecute sends nothing and the
        // handler never receives the result.
        if (cmd.needsResult == false)
            msg = null;
        else {
            msg = Message.obtain();
            msg.what = cmd.commandID;

            // A timeout result skips parsing and sets "999976", which the base handler turns into
            // a timeout dialog.
            if (result == SumpayPaymentCallServer.TIME_OUT_EXCEPTION) {
                Log.LogE("网络连接超时");
                cmd.isSuccess = false;
                cmd.stateCode = "999976";
                msg.obj = cmd;

            } else {
                // obj is assigned again after parsing because createMsg sets it only on success.
                checkServerSign(msg, result);
                msg.obj = cmd;
            }

        }
        return msg;
    }

    /**
     * The three fast-pay payment commands share FirstFastPayVoParser and the two mobile password
     * commands share SumpayDefaultVoParser. An ID matching no branch leaves cmd untouched, so
     * isSuccess keeps its prior value (false by default).
     */
    private void checkServerSign(Message msg, String result) {
        // 得到服务器响应的数据 封装到 resData中
        if (cmd.commandID == SumpayPaymentCommandIDs.TRANS_APPLY_IDENTIFIER) {
            TransApplyVo vo = new TransApplyVoParser().parser(result);
            createMsg(vo, msg);

        } else if (cmd.commandID == SumpayPaymentCommandIDs.DATA_INIT_IDENTIFIER) {
            DataInitVo vo = new DataInitVoParser().parser(result);
            createMsg(vo, msg);

        } else if (cmd.commandID == SumpayPaymentCommandIDs.FAST_PAY_SEARCH_IDENTIFIER) {
            FastPaySearchVo vo = new FastPaySearchVoParser().parser(result);
            createMsg(vo, msg);

        } else if (cmd.commandID == SumpayPaymentCommandIDs.SUPPORT_BANKS_SEARCH_IDENTIFIER) {
            SupporBankInfoVo vo = new SupportBankInfoVoParser().parser(result);
            createMsg(vo, msg);

        } else if (cmd.commandID == SumpayPaymentCommandIDs.FAST_PAY_BIND_IDENTIFIER) {
            FastPayBindVo vo = new FastPayBindVoParser().parser(result);
            createMsg(vo, msg);

        } else if (cmd.commandID == SumpayPaymentCommandIDs.FIRST_FAST_PAY_IDENTIFIER) {
            FastPayResultVo vo = new FirstFastPayVoParser().parser(result);
            createMsg(vo, msg);

        } else if (cmd.commandID == SumpayPaymentCommandIDs.FAST_PAY_BY_PASSWD_IDENTIFIER) {
            FastPayResultVo vo = new FirstFastPayVoParser().parser(result);
            createMsg(vo, msg);

        } else if (cmd.commandID == SumpayPaymentCommandIDs.DELETE_FAST_PAY_CARD_IDENTIFIER) {
            DeleteFastPayCardVo vo = new DeleteFastPayCardVoParser().parser(result);
            createMsg(vo, msg);

        } else if (cmd.commandID == SumpayPaymentCommandIDs.FIRST_FAST_PAY_BY_MOBILE_PASSWD_IDENTIFIER) {
            FastPayResultVo vo = new FirstFastPayVoParser().parser(result);
            createMsg(vo, msg);

        } else if (cmd.commandID == SumpayPaymentCommandIDs.SUMPAY_MOBILE_PASSWD_CHECK_IDENTIFIER
                || cmd.commandID == SumpayPaymentCommandIDs.SUMPAY_MOBILE_PASSWD_SETTING_IDENTIFIER) {
            SumpayDefaultVo vo = new SumpayDefaultVoParser().parser(result);
            createMsg(vo, msg);

        }
    }

    /**
     * Maps a parsed response onto cmd: null vo or empty resp_code gives "-000001", a failed
     * signature gives "-000002", "000000" gives success with resData, and any other code a failure
     * carrying the server's code, message and vo. Example: a verified resp_code "100009" sets
     * stateCode "100009", which the base handler shows as a dialog.
     */
    private void createMsg(SumpayPaymentBaseVo vo, Message msg) {
        if (vo == null || vo.getResp_code() == null || "".equals(vo.getResp_code())) {
            Log.LogE("=====================================");
            Log.LogE("服务端数据解析失败！");
            if (vo == null)
                Log.LogE("vo is null");
            else
                Log.LogE("vo.getResp_code() is : " + vo.getResp_code());
            Log.LogE("=====================================");
            cmd.stateCode = "-000001";
            cmd.isSuccess = false;
        } else {
            // Verification covers the text vo.toString() produces, so changing a vo's toString
            // changes what is verified.
            boolean isSuccess = RSAUtil.verify(vo.toString(),
                            vo.getSign(),
                            "utf-8");

            if (isSuccess) {
                Log.LogI("=====================================");
                Log.LogI("服务端数据验签成功！");
                Log.LogI("=====================================");

                if (vo.getResp_code() != null) {
                    if (vo.getResp_code().equals("000000")) {
                        cmd.resData = vo;
                        cmd.isSuccess = true;
                        msg.obj = cmd;
                    } else {
                        cmd.stateCode = vo.getResp_code();
                        cmd.stateMsg = vo.getResp_msg();
                        cmd.resData = vo;
                        cmd.isSuccess = false;
                    }
                } else {
                    cmd.stateCode = "-000001";
                    cmd.isSuccess = false;
                }

            } else {
                Log.LogE("=====================================");
                Log.LogE("服务端数据验签失败！");
                Log.LogE("=====================================");
                cmd.stateCode = "-000002";
                cmd.isSuccess = false;
            }
        }
    }

    // 创建显示等待对话框
    protected void createProgressDialog(Context context, final String waitingMsg) {
        // Outside taps never cancel; the back key cancels only when canCancelRequest is set.
        dialog = new UIWaitingDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cmd.canCancelRequest);

        if (cmd.canCancelRequest) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // 如果可以取消请求，则通知Handler请求已取消
                    Message msg = Message.obtain();
                    // The cancel message goes out first; cancel(true) then makes isCancelled true,
                    // so doInBackground drops its message and onCancelled runs instead of
                    // onPostExecute.
                    msg.what = 624759;
                    cmd.handler.sendMessage(msg);
                    cancel(true);
                }
            });
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (cmd.showDialog) {
            dialog.show();
        }
    }

    @Override
    protected Message doInBackground(Void... params) {
        // 执行HTTP请求
        Message msg = execute();

        // 检查请求是否被取消
        if (isCancelled()) {
            // A request cancelled while running returns null, so no result reaches the handler
            // even if the response arrived.
            msg = null;
        }
        return msg;
    }

    @Override
    protected void onPostExecute(Message result) {
        // 隐藏对话框
        if (cmd.hidenDialog && dialog != null && dialog.isShowing()) {
            // With hidenDialog false the dialog stays showing after the result is delivered.
            dialog.dismiss();
            dialog = null;
        }
        if (result != null && cmd != null) {
            // 将处理结果发送到指定的Handler中
            cmd.handler.sendMessage(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // Clearing cmd drops the task's reference to the command and its handler.
        cmd = null;
    }
}
