/*
 * Carries one request from caller to post task to handler: the parameters to post, flags that
 * steer the waiting dialog and interception, and the outcome the post task writes back.
 */
package cn.velrivik.sumpay.plugin.net;

import android.os.Handler;

import cn.velrivik.sumpay.plugin.data.param.SumpayPaymentBaseParam;

public class SumpayPaymentCommand {

    public SumpayPaymentCommand(int commandID, Handler handler) {
        this.commandID = commandID;
        this.handler = handler;
    }

    // 发送的参数
    public String method;
    public SumpayPaymentBaseParam param = null;
    /**
     * Set to the parsed response whenever its signature verifies, on success and on server failure
     * codes alike.
     */
    public Object resData = null;
    // 命令ID
    public int commandID;
    // 处理该命令执行结果的Handler
    public Handler handler;
    // 状态码
    public String stateCode;
    /**
     * Filled from the server's resp_msg when a verified response carries a failure code.
     */
    public String stateMsg;
    public String waitingTitle = null;
    public String waitingMsg = null;
    // 请求是否成功
    public boolean isSuccess;
    // 是否显示请求对话框
    public boolean showDialog = true;
    public boolean outSession = false;
    // 隐藏请求对话框
    public boolean hidenDialog = true;
    // 是否需要返回值
    public boolean needsResult = true;
    // 是否可以取消请求
    public boolean canCancelRequest = false;
    // 是否需要拦截命令
    public boolean isNeedsIntercept = true;
    public boolean isTransCommand = false;
}
