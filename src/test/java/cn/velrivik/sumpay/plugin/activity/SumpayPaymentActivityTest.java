package cn.velrivik.sumpay.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.Config;
import cn.velrivik.sumpay.plugin.data.param.TransApplyParam;
import cn.velrivik.sumpay.plugin.util.RSAUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.sumpay.SumpayGateway;

@RunWith(RobolectricTestRunner.class)
public class SumpayPaymentActivityTest {

	static SumpayGateway gateway;
	static int customers;

	@BeforeClass
	public static void startGateway() throws Exception {
		gateway = SumpayGateway.start(0);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair merchant = generator.generateKeyPair();
		gateway.registerMerchant("M001", "测试商户", Base64.encodeToString(merchant.getPublic().getEncoded(), Base64.NO_WRAP));
		Config.getInstabce().setSUMPAY_PAYMENT_PRIVATE_KEY(Base64.encodeToString(merchant.getPrivate().getEncoded(), Base64.NO_WRAP));
		Config.getInstabce().setGatewayURL(gateway.url());
	}

	@AfterClass
	public static void stopGateway() {
		gateway.stop();
	}

	/** The order as MKPay.sumPay builds and signs it. */
	static TransApplyParam order(String cstNo) {
		TransApplyParam param = new TransApplyParam();
		param.setVersion("1.0");
		param.setService("sumpay.mobile.trade.order.apply");
		param.setFormat("JSON");
		param.setTimestamp("20261212100000");
		param.setTerminal_type("mobile");
		param.setSign_type("RSA");
		param.setTerminal_info("{\"imei\":\"test\"}");
		param.setMer_id("M001");
		param.setCst_no(cstNo);
		param.setOrder_no("O" + cstNo);
		param.setOrder_time("20261212100000");
		param.setCur_type("CNY");
		param.setOrder_amt("12.50");
		param.setNotify_url("http://127.0.0.1/notify");
		param.setGoods_name("商品甲");
		param.setGoods_num("1");
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));
		return param;
	}

	static ActivityController<SumpayPaymentActivity> launch(String cstNo) {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("sumpayPaymentOrderInfo", order(cstNo));
		intent.setClassName("com.lorbefen.mall", SumpayPaymentActivity.class.getName());
		ActivityController<SumpayPaymentActivity> c = Robolectric.buildActivity(SumpayPaymentActivity.class, intent).setup();
		waitFor(() -> fragment(c.get(), "homepage") != null && fragment(c.get(), "homepage").getView() != null
				&& fragment(c.get(), "homepage").getChildFragmentManager().getFragments() != null);
		return c;
	}

	static Fragment fragment(SumpayPaymentActivity a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static Fragment child(SumpayPaymentActivity a, String tag) {
		return fragment(a, "homepage").getChildFragmentManager().findFragmentByTag(tag);
	}

	static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for a dialog other than the waiting one and returns its texts. */
	static String dialogText() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && !(v instanceof EditText)) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static void type(SumpayPaymentActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(SumpayPaymentActivity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String screenText(SumpayPaymentActivity a) {
		return texts(a.findViewById(5923));
	}

	@Test
	public void launchAppliesTheOrderAndShowsItOnTheHomepage() {
		SumpayPaymentActivity a = launch("C1").get();
		String shown = screenText(a);
		assertTrue(shown, shown.contains("商品甲") && shown.contains("12.50") && shown.contains("测试商户"));
		assertNotNull(child(a, "selectFastPayTypeChannel"));

		SumpayPaymentActivity bad = Robolectric.buildActivity(SumpayPaymentActivity.class, new Intent()).setup().get();
		assertEquals(34960, shadowOf(bad).getResultCode());
		assertTrue(bad.isFinishing());
	}
}
