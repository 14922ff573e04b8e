package com.brilelia.lib.business.user;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;
import com.brilelia.lib.business.user.coupon.MKCoupon;
import com.brilelia.lib.business.user.coupon.MKCouponAvailableResponse;
import com.brilelia.lib.business.user.coupon.MKCouponResponse;
import com.brilelia.lib.business.user.coupon.MKExchangeCouponResponse;
import com.brilelia.lib.business.user.userInfo.MKUserInfoResponse;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;
import com.lorbefen.stub.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MKUserCenterTest {

    /**
     * Reassigned from Backend.start before each test; the tests reach its UserApi for SMS codes
     * and exchange-code seeds.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = Backend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registersWithTheSmsCodeThenReadsTheUsersInfo() throws Exception {
        // Checking the starting state here is what lets the next assertion show that Reply.newUser
        // leaves the new user logged in.
        assertFalse(MKUserCenter.isLogin());
        String mobile = Reply.newUser(server);
        assertTrue(MKUserCenter.isLogin());

        Reply info = new Reply();
        MKUserCenter.getUserInfo(info);
        // The mobile used to register comes back as user_name, which ties the info to the account
        // just made.
        assertEquals(mobile, info.<MKUserInfoResponse>await("success").getData().getUser().getUser_name());

        // Clearing the token is enough to end the session locally, and getUserInfo must then fail
        // without it.
        MKUserCenter.clearToken();
        assertFalse(MKUserCenter.isLogin());
        Reply anonymous = new Reply();
        MKUserCenter.getUserInfo(anonymous);
        anonymous.await("fail");
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String mobile = "13800000001";
        Reply sent = new Reply();
        MKUserCenter.sendMsg(mobile, "1", sent);
        sent.await("success");
        Reply reply = new Reply();
        MKUserCenter.register(mobile, "secret1", "000000", null, reply);
        assertEquals("短信验证码错误", reply.<MKBaseObject>await("fail").getMsg());
        assertFalse(MKUserCenter.isLogin());
    }

    @Test
    public void passwordIsChangedWithTheOldOneOrResetWithAnSmsCodeAndLogoutEndsTheSession() throws Exception {
        String mobile = Reply.newUser(server);
        // The old password goes last: wrong1 is refused with the old-password message, while
        // secret1 is accepted as the current password.
        assertEquals("原密码错误", call("modify", mobile, "newpass1", "wrong1").getMsg());
        call("modify ok", mobile, "newpass1", "secret1");

        Reply sent = new Reply();
        MKUserCenter.sendMsg(mobile, "2", sent);
        sent.await("success");
        assertEquals("短信验证码错误", call("forget", mobile, "000000", "reset01").getMsg());
        call("forget ok", mobile, server.api(UserApi.class).smsCode(mobile, "2"), "reset01");
        call("modify ok", mobile, "again01", "reset01");

        Reply logout = new Reply();
        // Logout reports through a Reply like the server calls do, and getUserInfo afterwards must
        // fail.
        MKUserCenter.logout(logout);
        logout.await("success");
        Reply info = new Reply();
        MKUserCenter.getUserInfo(info);
        info.await("fail");
    }

    /**
     * Routes by label: labels starting with modify call modifyPassword and all others call
     * forgetPassword, while a label ending in ok awaits success and any other awaits fail. For
     * example, "forget ok" calls forgetPassword and expects success. a and b are passed in order,
     * so modify callers put the new password before the old one, and forget callers put the code
     * before the new password.
     */
    private MKBaseObject call(String what, String mobile, String a, String b) throws Exception {
        Reply reply = new Reply();
        if (what.startsWith("modify")) {
            MKUserCenter.modifyPassword(mobile, a, b, reply);
        } else {
            MKUserCenter.forgetPassword(mobile, a, b, reply);
        }
        return reply.await(what.endsWith("ok") ? "success" : "fail");
    }

    @Test
    public void exchangedCouponsAreListedByStatus() throws Exception {
        String mobile = Reply.newUser(server);
        server.api(UserApi.class).exchangeCodes.put("A" + mobile, new long[]{1000, 10000, 30});
        server.api(UserApi.class).exchangeCodes.put("B" + mobile, new long[]{500, 0, -1});
        Reply exchange = new Reply();
        MKUserCenter.exchangeCoupon("A" + mobile, exchange);
        String uid = exchange.<MKExchangeCouponResponse>await("success").getData().getCoupon_uid();
        Reply expired = new Reply();
        MKUserCenter.exchangeCoupon("B" + mobile, expired);
        // Exchanging the B code still succeeds; its coupon then shows up only in the
        // STATUS_EXPIRED count below.
        expired.await("success");

        assertEquals(uid, coupons(MKCoupon.STATUS_UNUSED).get(0).getCoupon_uid());
        assertEquals(1, coupons(MKCoupon.STATUS_UNUSED).size());
        assertEquals(1, coupons(MKCoupon.STATUS_EXPIRED).size());
        assertEquals(0, coupons(MKCoupon.STATUS_USED).size());

        // The 100 yuan threshold: one cup (59) is not enough, two are.
        assertEquals(0, available(1, uid).length);
        // Two cups come to 2 × 59 = 118 yuan, which clears the 100 yuan threshold, so the
        // exchanged coupon comes first in the available list.
        assertEquals(uid, available(2, uid)[0].getCoupon_uid());
    }

    @Test
    public void usedOrUnknownCodeIsRefused() throws Exception {
        String mobile = Reply.newUser(server);
        server.api(UserApi.class).exchangeCodes.put("C" + mobile, new long[]{1000, 0, 30});
        Reply first = new Reply();
        MKUserCenter.exchangeCoupon("C" + mobile, first);
        first.await("success");
        // A code used a second time and a code that was never seeded get the same message, so the
        // client cannot tell the two apart.
        for (String code : new String[]{"C" + mobile, "NO-SUCH-CODE"}) {
            Reply reply = new Reply();
            MKUserCenter.exchangeCoupon(code, reply);
            assertEquals("兑换码无效或已使用", reply.<MKBaseObject>await("fail").getMsg());
        }
    }

    private List<MKCoupon> coupons(int status) throws Exception {
        Reply reply = new Reply();
        // Requests page 0 at the library's page size; every assertion looks only at this first
        // page.
        MKUserCenter.getCouponList(status, 0, MKCoupon.COUPON_PAGE_SHOW_NUM, reply);
        return reply.<MKCouponResponse>await("success").getData().getCoupon_list();
    }

    private MKCoupon[] available(int cups, String uid) throws Exception {
        MKCartOrder order = new MKCartOrder();
        // 1011 is the 59 yuan cup SKU that the threshold comment above counts in.
        order.setSku_uid("1011");
        order.setNumber(cups);
        ArrayList<MKCartOrder> orders = new ArrayList<MKCartOrder>();
        orders.add(order);
        Reply reply = new Reply();
        MKUserCenter.couponIsAvailable(orders, uid, reply);
        return reply.<MKCouponAvailableResponse>await("success").getData().getDiscount_info().getAvailable_coupon_list();
    }
}
