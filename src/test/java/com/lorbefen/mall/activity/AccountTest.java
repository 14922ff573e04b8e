package com.lorbefen.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.foundation.event.EventBus;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.event.LoginEvent;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;
import com.lorbefen.stub.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, register, reset and change a password, through the screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Holds only the latest event's context; each new LoginEvent overwrites the previous one.
     */
    public static class Catcher {
        public String context;

        public void onEventMainThread(LoginEvent event) {
            context = event.loginCotext;
        }
    }

    private ShopServer server;
    private final Catcher catcher = new Catcher();

    @Before
    public void setUp() {
        server = Backend.start(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(catcher);
    }

    @After
    public void tearDown() {
        // Removes the catcher from the shared default bus so that it does not outlive this test.
        EventBus.getDefault().unregister(catcher);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void awaitFinish(final Activity activity) throws Exception {
        Backend.await(() -> activity.isFinishing());
    }

    private String smsCode(final String mobile, final String type) throws Exception {
        Backend.await(() -> server.api(UserApi.class).smsCode(mobile, type) != null);
        return server.api(UserApi.class).smsCode(mobile, type);
    }

    private static boolean loginWorks(String mobile, String password) throws Exception {
        Reply reply = new Reply();
        MKUserCenter.login(mobile, password, reply);
        // Polls for any outcome rather than awaiting a fixed one, so a failure returns false
        // instead of leaving the wait unmet.
        Backend.await(() -> reply.outcome != null);
        return "success".equals(reply.outcome);
    }

    /** Logs in through LoginActivity; returns the screen. */
    static LoginActivity login(String mobile, String password, String loginContext) {
        // loginContext is passed as an extra; after a successful login, the tests expect it back
        // in the LoginEvent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("loginContext", loginContext)).setup().get();
        type(login, R.id.phone, mobile);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void logsInAndLetsTheScreenThatAskedCarryOn() throws Exception {
        String mobile = Reply.newUser(server);
        // newUser leaves the user logged in, so the token is cleared here to make the screen do
        // the login.
        MKUserCenter.clearToken();

        LoginActivity wrong = login(mobile, "wrong-password", "detail-buy");
        // Waits for the error toast, after which the screen must still be open and the user logged
        // out.
        Backend.await(() -> "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(wrong.isFinishing());
        assertFalse(MKUserCenter.isLogin());

        LoginActivity login = login(mobile, "secret1", "detail-buy");
        awaitFinish(login);
        assertTrue(MKUserCenter.isLogin());
        assertEquals("detail-buy", catcher.context);
        assertEquals(mobile, MKStorage.getStringValue("user_name", null));
        // The earlier screen, whose login failed, also finishes once a login succeeds.
        assertTrue(wrong.isFinishing());
    }

    @Test
    public void registersFromTheLogInScreenWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("loginContext", "sale-set-addcart")).setup().get();
        login.findViewById(R.id.regist).performClick();
        // The register click only records the next intent, so the register screen is built from it
        // here.
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        String mobile = "13712345678";
        type(register, R.id.phone, mobile);
        register.findViewById(R.id.send_msg).performClick();
        String code = smsCode(mobile, "1");
        type(register, R.id.password, "secret1");
        // Picks whichever of 111111 and 222222 differs from the issued code, so the first attempt
        // is certain to be wrong.
        type(register, R.id.sms_text, code.equals("111111") ? "222222" : "111111");
        register.findViewById(R.id.regist).performClick();
        // Waits until the latest dialog has closed, the sign that the refused attempt has come
        // back.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(MKUserCenter.isLogin());
        assertFalse(register.isFinishing());

        type(register, R.id.sms_text, code);
        register.findViewById(R.id.regist).performClick();
        awaitFinish(register);
        assertEquals("sale-set-addcart", catcher.context);
        // A successful registration also finishes the login screen that opened it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetsAForgottenPasswordThenChangesIt() throws Exception {
        String mobile = Reply.newUser(server);
        MKUserCenter.clearToken();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.phone, mobile);
        forget.findViewById(R.id.send_msg).performClick();
        type(forget, R.id.sms_text, smsCode(mobile, "2"));
        type(forget, R.id.password, "newpass1");
        forget.findViewById(R.id.save).performClick();
        awaitFinish(forget);

        // A login with the reset password must succeed before the change screen is used.
        awaitFinish(login(mobile, "newpass1", null));
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.old_password, "wrongpass");
        type(modify, R.id.new_password, "newpass2");
        modify.findViewById(R.id.commit).performClick();
        Backend.await(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(modify.isFinishing());
        type(modify, R.id.old_password, "newpass1");
        modify.findViewById(R.id.commit).performClick();
        awaitFinish(modify);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Checks the new password through the library directly, without going through a screen.
        assertTrue(loginWorks(mobile, "newpass2"));
    }
}
