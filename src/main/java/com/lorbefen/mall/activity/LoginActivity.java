/*
 * Logs in with the phone and password fields, then fetches the user's info, stores the user name
 * and sets it as the push alias. It then posts a LoginEvent carrying the login context. The two
 * requests run one after the other and share one failure path, which hides the loading indicator
 * and shows the message. Any LoginEvent, including one posted after registering, closes this
 * screen.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.userInfo.MKUserInfoResponse;
import com.brilelia.lib.foundation.event.EventBus;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.event.LoginEvent;
import com.lorbefen.mall.jpush.JPushUtil;
import com.lorbefen.mall.fragment.home.HomeFragment;

/**
 * Log in with mobile and password. The library keeps the token; then the user's name is stored and
 * LoginEvent(loginContext) lets the screen that sent the user here carry on. Registering from here
 * logs in too, and closes this screen through the same event.
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String KEY_LOGIN_CONTEXT = "loginContext";

    /**
     * Set in onCreate; login() reads their text only after onClick has checked both are non-empty.
     */
    private EditText phoneView, passwordView;
    private String loginContext;

    public static void start(Fragment fragment, String loginContext) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra(KEY_LOGIN_CONTEXT, loginContext);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginContext = getIntent().getStringExtra(KEY_LOGIN_CONTEXT);
        phoneView = (EditText) findViewById(R.id.phone);
        passwordView = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        initEventBus(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regist) {
            // The context is passed on, so a registration started here reports the same context
            // when it logs in.
            startActivity(new Intent(this, RegisterActivity.class).putExtra(KEY_LOGIN_CONTEXT, loginContext));
        } else if (v.getId() == R.id.forget_password) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        } else if (TextUtils.isEmpty(phoneView.getText()) || TextUtils.isEmpty(passwordView.getText())) {
            UIUtil.toast(this, "请输入手机号和密码");
        } else {
            login();
        }
    }

    private void login() {
        showLoading(false);
        MKUserCenter.login(phoneView.getText().toString(), passwordView.getText().toString(), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                // The user info is fetched only after the login succeeds, and the loading
                // indicator stays up until this second call ends.
                MKUserCenter.getUserInfo(new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject baseObject) {
                        hideLoading();
                        String userName = ((MKUserInfoResponse) baseObject).getData().getUser().getUser_name();
                        MKStorage.setStringValue("user_name", userName);
                        JPushUtil.setAlias(LoginActivity.this, userName);
                        // With no login context given, the event names the home tab's tag.
                        EventBus.getDefault().post(new LoginEvent(TextUtils.isEmpty(loginContext) ? HomeFragment.TAG : loginContext));
                    }

                    @Override
                    public void onFail(MKBaseObject baseObject) {
                        onFailure(baseObject);
                    }

                    @Override
                    public void onError() {
                        onFailure(null);
                    }
                });
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                onFailure(baseObject);
            }

            @Override
            public void onError() {
                onFailure(null);
            }
        });
    }

    /**
     * A null object stands for a network error, which shows the generic HTTP message instead of
     * the server's.
     */
    private void onFailure(MKBaseObject baseObject) {
        hideLoading();
        UIUtil.toast(this, baseObject == null ? getString(R.string.http_error) : baseObject.getMsg());
    }

    public void onEventMainThread(LoginEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregister before destruction so the bus no longer delivers events to a dead activity.
        destroyEventBus(this);
        super.onDestroy();
    }
}
