/*
 * Bottom-anchored dialog offering share targets, an SMS shortcut and a jump back to the home
 * screen. The caller either opens it with the share row hidden, or passes share content together
 * with an app key. A known key shares straight to that target and never shows the dialog;
 * otherwise the dialog is shown and each button click reads the stored title, content, URL and
 * image fields. Every share goes through ShareService with one common result callback that reports
 * the outcome in a toast.
 */
package com.lorbefen.mall.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.udesk.saas.sdk.UDeskSDK;

import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.MainActivity;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.lorbefen.mall.service.ShareService;
import com.brilelia.lib.utils.AndroidUtil;
import com.brilelia.lib.utils.UIUtil;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private Activity activity;
    private View mShareLayout;
    /**
     * Created once in initListener and passed to every share call, so all targets report through
     * the same toasts.
     */
    private ShareService.ShareResult shareResult;
    public ShareDialog(Activity activity) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        mShareLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        initPop();
        initListener();
    }

    private void initPop() {
        setContentView(mShareLayout);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    private void initListener() {
        mShareLayout.findViewById(R.id.share_friend_circle).setOnClickListener(this);
        mShareLayout.findViewById(R.id.share_wechat).setOnClickListener(this);
        View weibo = mShareLayout.findViewById(R.id.share_sina);
        // The Weibo button and its spacer appear only when an app id is configured; without one
        // the button also gets no click listener.
        if (TextUtils.isEmpty(CompanyConfiguration.getInstance().getWbAppId())){
            weibo.setVisibility(View.GONE);
            mShareLayout.findViewById(R.id.zhanwei).setVisibility(View.GONE);
        }else {
            weibo.setVisibility(View.VISIBLE);
            mShareLayout.findViewById(R.id.zhanwei).setVisibility(View.VISIBLE);
            weibo.setOnClickListener(this);
        }
        mShareLayout.findViewById(R.id.share_message).setOnClickListener(this);
        mShareLayout.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mShareLayout.findViewById(R.id.goto_home).setOnClickListener(this);
        mShareLayout.findViewById(R.id.goto_service).setVisibility(View.INVISIBLE);
        // A click on the layout itself also reaches onClick, hits the default case and just
        // dismisses the dialog.
        mShareLayout.setOnClickListener(this);

        shareResult = new ShareService.ShareResult() {
            @Override
            public void onCancel() {
                // A cancel counts as a failure when the app with this package is installed;
                // otherwise the user is told the client is not installed.
                if(AndroidUtil.checkApkExist(activity,"com.tencent.mm")){
                    UIUtil.toast(activity, "分享失败");
                }else{
                    UIUtil.toast(activity,"您未安装微信客户端");
                }
            }

            @Override
            public void onError() {
                UIUtil.toast(activity, "分享失败");
            }

            @Override
            public void onComplete() {
                UIUtil.toast(activity, "分享成功");
            }
        };
    }

    /**
     * Hides the share_layout view and then shows the dialog if it is not already showing. Nothing
     * in this class makes that view visible again, so a later showWithShare on the same instance
     * keeps it hidden.
     */
    public void showWithoutShare(){
        mShareLayout.findViewById(R.id.share_layout).setVisibility(View.GONE);
        if (!isShowing()) {
            try {
                show();
            }catch (Exception e){

            }
        }
    }

    public void showWithShare(String title, String content, String url, String imageUrl, String app){
        // A missing key becomes empty; any key other than the three matched below leads to showing
        // the dialog.
        if (TextUtils.isEmpty(app)){
            app = "";
        }
        // Stored before dispatch so that later button clicks share the same content.
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        ShareService.Type type = null;
        if ("weixin".equals(app)){
            type = ShareService.Type.WEIXIN;
        }else if ("pengyouquan".equals(app)){
            type = ShareService.Type.WXMOMENT;
        }else if ("weibo".equals(app)){
            type = ShareService.Type.SINA;
        }
        // Example: app "weibo" maps to SINA and shares at once; the dismiss has no visible effect
        // when the dialog was not showing.
        if (type != null){
            ShareService.gotoShare(activity, type,content,url,title,imageUrl,shareResult);
            dismiss();
        }else {
            if (!isShowing()) {
                try {
                    show();
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch falls through to the dismiss below, so the dialog closes after any click,
        // including the cancel button and the default case.
        switch (v.getId()) {
            case R.id.share_friend_circle:
                ShareService.gotoShare(activity, ShareService.Type.WXMOMENT,content,url,title,imageUrl,shareResult);
                break;
            case R.id.share_wechat:
                ShareService.gotoShare(activity, ShareService.Type.WEIXIN,content,url,title,imageUrl,shareResult);
                break;
            case R.id.share_sina:
                ShareService.gotoShare(activity, ShareService.Type.SINA,content,url,title,imageUrl,shareResult);
                break;
            case R.id.share_message:
                Uri uri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                // Title and URL are joined with no separator to form the SMS body; a null field is
                // printed as "null" by string concatenation.
                sendIntent.putExtra("sms_body", title+url);
                activity.startActivity(sendIntent);
                break;
            case R.id.goto_home:
                Intent intentHome = new Intent(activity,MainActivity.class);
                intentHome.putExtra("tag", HomeFragment.TAG);
                activity.startActivity(intentHome);
                break;
            case R.id.goto_service:
                openUdesk();
                break;
            default:
                break;
        }
        dismiss();
    }
    /**
     * Sets the sub-domain, key and mode on the UDesk SDK singleton from resources, then opens it
     * on the host activity; open comes last so it runs with these settings.
     */
    private void openUdesk() {
        UDeskSDK.getInstance().setSubDomain(getContext().getResources().getString(R.string.udesk_sub_domain));
        UDeskSDK.getInstance().setSecretKey(getContext().getResources().getString(R.string.udesk_sub_secret_key));
        UDeskSDK.getInstance().setMode(2);
        UDeskSDK.getInstance().open(activity);
    }
}
