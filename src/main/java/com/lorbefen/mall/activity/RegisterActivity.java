/*
 * Registers a new account from a phone number, password and SMS code, plus an invitation code when
 * the app constant enables that field. onCreate reads loginContext either from the query of an
 * ACTION_VIEW link or from an intent extra, and the three text watchers enable the register button
 * only while all required fields are non-empty. The send-code button calls MKUserCenter.sendMsg
 * and, on success, starts a one-second Timer that counts the button label down through timerIndex
 * and re-enables the button at zero. A successful register is followed by a user-info request that
 * stores the user name, posts a LoginEvent carrying loginContext (or HomeFragment.TAG) and
 * finishes the activity.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.MKUserResponse;
import com.brilelia.lib.business.user.userInfo.MKUserInfoResponse;
import com.brilelia.lib.foundation.event.EventBus;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.application.AppContext;
import com.lorbefen.mall.event.LoginEvent;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.brilelia.lib.utils.UIUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView register;
    private EditText phoneView, passwordView, smsView, mInvitationCodeView;
    /**
     * Visibility toggle for the password; its tag, "hide_password" or "show_password", records the
     * current state and is what onClick checks.
     */
    private ImageView password_view;

    private TextView sendMsg;

    private Timer timer;
    /**
     * Seconds left in the send-code countdown; the timer task reads and decrements it on the Timer
     * thread.
     */
    private int timerIndex = 60;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; the timer task relies on this to touch views.
     */
    private Handler handler = new Handler();

    /**
     * Value placed in the LoginEvent posted after registration; stays null when neither the link
     * nor the extra supplies it.
     */
    private String loginContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
        initListener();

        // A link launch carries the value as the "loginContext" query parameter of the data Uri;
        // any other launch uses the extra of the same name.
        if(getIntent() != null){
            if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    loginContext = uri.getQueryParameter("loginContext");
                }
            }else {
                loginContext = getIntent().getStringExtra("loginContext");
            }
        }
    }

    private void initView(){
        register = (TextView) findViewById(R.id.regist);

        phoneView = (EditText) findViewById(R.id.phone);
        passwordView = (EditText) findViewById(R.id.password);
        mInvitationCodeView = (EditText) findViewById(R.id.invitation_code);
        password_view = (ImageView) findViewById(R.id.password_view);
        smsView = (EditText) findViewById(R.id.sms_text);
        sendMsg = (TextView) findViewById(R.id.send_msg);

        // Seeds the hidden state the toggle in onClick expects; with no tag, neither toggle branch
        // would match.
        password_view.setTag("hide_password");

        // Uses the same constant that register() checks, so an invitation code is only read when
        // the field is shown.
        findViewById(R.id.invitation_layout).setVisibility(AppContext.constant().isInvitationCodeEnable() ? View.VISIBLE : View.GONE);
    }

    private void initListener(){
        sendMsg.setOnClickListener(this);
        password_view.setOnClickListener(this);

        // initListener never gives register a listener directly, so the button only responds once
        // one of these watchers sees all three fields filled.
        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setOnClickListener also makes the view clickable; the else branch removes the
                // listener and greys the button as soon as any field is emptied.
                if(!TextUtils.isEmpty(phoneView.getText()) && !TextUtils.isEmpty(passwordView.getText()) && !TextUtils.isEmpty(smsView.getText())){
                    register.setOnClickListener(RegisterActivity.this);
                    register.setBackgroundResource(R.drawable.shape_ring_full_red);

                }else {
                    register.setClickable(false);
                    register.setOnClickListener(null);
                    register.setBackgroundResource(R.drawable.shape_full_gray);
                }
            }
        });
        // Same enable check as the phone watcher, so editing any of the three fields re-evaluates
        // the button.
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(phoneView.getText()) && !TextUtils.isEmpty(passwordView.getText()) && !TextUtils.isEmpty(smsView.getText())){
                    register.setOnClickListener(RegisterActivity.this);
                    register.setBackgroundResource(R.drawable.shape_ring_full_red);

                }else {
                    register.setClickable(false);
                    register.setOnClickListener(null);
                    register.setBackgroundResource(R.drawable.shape_full_gray);
                }
            }
        });
        // Third copy of the check; all three watchers must stay identical for the button state to
        // be consistent.
        smsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(phoneView.getText()) && !TextUtils.isEmpty(passwordView.getText()) && !TextUtils.isEmpty(smsView.getText())){
                    register.setOnClickListener(RegisterActivity.this);
                    register.setBackgroundResource(R.drawable.shape_ring_full_red);

                }else {
                    register.setClickable(false);
                    register.setOnClickListener(null);
                    register.setBackgroundResource(R.drawable.shape_full_gray);
                }
            }
        });
    }

    private void register() {
        showLoading(false);
        // Stays null when invitation codes are disabled, and is passed to MKUserCenter.register as
        // null.
        String code = null;
        if(AppContext.constant().isInvitationCodeEnable()){
            code = mInvitationCodeView.getText().toString();
        }
        MKUserCenter.register(phoneView.getText().toString(),passwordView.getText().toString(),smsView.getText().toString(), code,new MKBusinessListener() {

            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                hideLoading();
                MKUserResponse response = (MKUserResponse)mkBaseObject;
                // Registration alone does not finish the screen; a second request fetches the user
                // info before the event is posted.
                MKUserCenter.getUserInfo(new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject mkBaseObject) {
                        // Casts the success object to MKUserInfoResponse and stores the user name
                        // under the "user_name" storage key.
                        MKStorage.setStringValue("user_name",((MKUserInfoResponse) mkBaseObject).getData().getUser().getUser_name());
                        // Falls back to HomeFragment.TAG when loginContext is null or empty, so a
                        // LoginEvent is always posted on this path.
                        if (!TextUtils.isEmpty(loginContext)) {
                            EventBus.getDefault().post(new LoginEvent(loginContext));
                        } else {
                            EventBus.getDefault().post(new LoginEvent(HomeFragment.TAG));
                        }
                        // Only reached when getUserInfo succeeds; its fail and error callbacks do
                        // nothing, so in those cases the screen stays open.
                        finish();
                    }

                    @Override
                    public void onFail(MKBaseObject mkBaseObject) {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            @Override
            public void onFail(MKBaseObject mkBaseObject) {
                // Fail only hides the loading state with no message, while onError below also
                // shows the network error toast.
                hideLoading();
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(RegisterActivity.this,getString(R.string.http_error));
            }
        });
    }

    public void sendMsg(){
        // Disabled before the request to block repeat taps; fail and error re-enable it at once,
        // and success leaves it disabled until the countdown ends.
        sendMsg.setClickable(false);
        MKUserCenter.sendMsg(phoneView.getText().toString(), "1", new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                initTimer();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                sendMsg.setClickable(true);
            }

            @Override
            public void onError() {
                sendMsg.setClickable(true);
                UIUtil.toast(RegisterActivity.this,getString(R.string.http_error));
            }
        });
    }

    public void initTimer(){
        // A fresh Timer per successful send; schedule(task, 0, 1000) runs the first tick
        // immediately and then about once a second on a background thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While seconds remain, the label is greyed and shows the count; every view change
                // goes through the handler because run() is not on the main thread.
                if(timerIndex > 0){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendMsg.setBackgroundResource(R.drawable.shape_full_gray);
                            sendMsg.setTextColor(getResources().getColor(R.color.default_gray_9));
                            sendMsg.setText("剩余" + String.valueOf(timerIndex) + "s");
                        }
                    });
                }else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // At zero the button regains its frame, theme color, clickability and
                            // default label.
                            sendMsg.setBackgroundResource(R.drawable.btn_grey_frame);
                            sendMsg.setTextColor(getResources().getColor(R.color.themeColor));
                            sendMsg.setClickable(true);
                            sendMsg.setText("获取验证码");
                        }
                    });
                    timerIndex = 60;
                    // Cancelling from inside run() stops all later ticks of this Timer.
                    timer.cancel();
                }
                timerIndex--;
            }
        }, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        if(v == register){
            // Re-checks emptiness at click time even though the watchers gate the button.
            if(phoneView.getText().toString().equals("") || smsView.getText().toString().equals("") || passwordView.getText().toString().equals("")){
                UIUtil.toast(this, "请正确输入注册信息");
            }else if(passwordView.getText().toString().length() < 6){
                UIUtil.toast(this,"请输入6至16位的字母与数字的密码");
            }else {
                register();
            }
        }else if(v == sendMsg){
            // The phone must be longer than 10 characters, so an 11-digit number passes and a
            // 10-digit one is rejected.
            if(phoneView.getText().toString().equals("") || phoneView.getText().toString().length() <= 10){
                UIUtil.toast(this, "请正确输入手机号码");
            }else {
                sendMsg();
            }
        }else if(v.getId() == R.id.password_view){
            // Switches between visible and masked password input types, puts the cursor back at
            // the end of the text, and flips the icon and tag together so the next click takes the
            // other branch.
            if("hide_password".equals(v.getTag())){
                passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordView.setSelection(passwordView.getText().length());
                password_view.setImageResource(R.drawable.password_visible);
                password_view.setTag("show_password");
            }else if("show_password".equals(v.getTag())){
                passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordView.setSelection(passwordView.getText().length());
                password_view.setImageResource(R.drawable.password_invisible);
                password_view.setTag("hide_password");
            }
        }
    }
}
