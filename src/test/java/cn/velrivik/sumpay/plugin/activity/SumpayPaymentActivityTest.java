/*
 * Runs the payment plugin's activity end to end under Robolectric against a stub gateway that is
 * started once for the whole class. Each test launches the activity with a signed order and waits
 * for the fragments it expects by tag. It types into views and clicks them by id, then checks the
 * screen text, dialog text or result code. The gateway and Config are static and shared, so each
 * test uses its own customer number and restores any gateway setting it changes. Every helper
 * idles the main looper after acting, so posted work runs before the next check.
 */
package cn.velrivik.sumpay.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.Config;
import cn.velrivik.sumpay.plugin.fragment.homepage.SumpayPaymentHomepageFragment;
import cn.velrivik.sumpay.plugin.data.param.TransApplyParam;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import com.brilelia.lib.business.order.pay.MKPay;
import com.brilelia.lib.business.order.pay.MKPaymentResponse;
import com.google.gson.Gson;
import cn.velrivik.sumpay.plugin.view.deletecard.SumpayPaymentDeleteFastPayCard;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.sumpay.SumpayGateway;

@RunWith(RobolectricTestRunner.class)
public class SumpayPaymentActivityTest {

	/**
	 * One instance serves every test. customerWithCard relies on it keeping a customer's bound
	 * card and password between launches.
	 */
	static SumpayGateway gateway;
	/**
	 * The Base64 private key; the MKPay test also sends it inside the JSON parameter.
	 */
	static String merchantKey;
	static int customers;

	@BeforeClass
	public static void startGateway() throws Exception {
		gateway = SumpayGateway.start(0);
		// Creates a new 1024-bit RSA pair for each run. The gateway gets the public half under
		// merchant M001 so it can verify signatures, and Config gets the private half before any
		// order is built.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair merchant = generator.generateKeyPair();
		gateway.registerMerchant("M001", "测试商户", Base64.encodeToString(merchant.getPublic().getEncoded(), Base64.NO_WRAP));
		merchantKey = Base64.encodeToString(merchant.getPrivate().getEncoded(), Base64.NO_WRAP);
		Config.getInstabce().setSUMPAY_PAYMENT_PRIVATE_KEY(merchantKey);
		// Tests that point the plugin elsewhere put this URL back in a finally block.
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
		// The order number comes from the customer number, so "C2" gives "OC2" and no two tests
		// share an order.
		param.setOrder_no("O" + cstNo);
		param.setOrder_time("20261212100000");
		param.setCur_type("CNY");
		param.setOrder_amt("12.50");
		param.setNotify_url("http://127.0.0.1/notify");
		param.setGoods_name("商品甲");
		param.setGoods_num("1");
		// Signing happens last because the signature covers param.toString(). A field changed
		// after this point makes verification fail, as the tampered order shows.
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));
		return param;
	}

	/**
	 * Unlike launch, this does not wait for the homepage. It suits orders that are expected to
	 * stop at a dialog.
	 */
	static SumpayPaymentActivity start(TransApplyParam order) {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("sumpayPaymentOrderInfo", order);
		intent.setClassName("com.lorbefen.mall", SumpayPaymentActivity.class.getName());
		return Robolectric.buildActivity(SumpayPaymentActivity.class, intent).setup().get();
	}

	static ActivityController<SumpayPaymentActivity> launch(String cstNo) {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("sumpayPaymentOrderInfo", order(cstNo));
		intent.setClassName("com.lorbefen.mall", SumpayPaymentActivity.class.getName());
		ActivityController<SumpayPaymentActivity> c = Robolectric.buildActivity(SumpayPaymentActivity.class, intent).setup();
		// Waits until the homepage fragment exists, has a view and its child manager lists
		// fragments, so child() can be called safely afterwards.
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

	/**
	 * Polls every 20 ms for up to 10 seconds. It idles the main looper each round so that replies
	 * posted from other threads get handled.
	 */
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
			// This rethrows the timeout unchanged. Any other exception from the condition is
			// wrapped as a test failure.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for a dialog other than the waiting one and returns its texts. */
	static String dialogText() {
		// Waits for a dialog that is showing and has some text, so a dialog with no text yet is
		// skipped until a new one appears.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/**
	 * Collects text depth first, adding "|" after each TextView. For example, a message and one
	 * button give "message|label|". EditText is excluded even though it extends TextView, so typed
	 * input never counts as shown text.
	 */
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
		// Idling after setText lets text watchers and anything they post run before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(SumpayPaymentActivity a, int id) {
		// performClick returns true only when a click listener ran, so a view that ignores clicks
		// fails the test here.
		assertTrue(a.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String screenText(SumpayPaymentActivity a) {
		// This covers every text in the container that the fragments are placed into.
		return texts(a.findViewById(5923));
	}


	static final String CARD = "6222020200112233", ID = "110101199001011234", MOBILE = "13800001111";

	static void clickDialog(String label) {
		// Clicks the first view in the latest dialog whose text equals the label exactly. If there
		// is none, the assert names the missing label.
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		assertNotNull(label, button);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View v, String text) {
		// contentEquals compares characters, so styled or Spannable text still matches a plain
		// String.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void shown(SumpayPaymentActivity a, String tag) {
		// Requires the fragment to be resumed, not merely added, so a screen that is still
		// animating in does not count.
		waitFor(() -> fragment(a, tag) != null && fragment(a, tag).isResumed());
	}

	/** From the homepage's new-card choice (or the bank list's tab) to the first bank's card form. */
	static void chooseBank(SumpayPaymentActivity a, int cardType) {
		click(a, cardType);
		ListView banks = (ListView) a.findViewById(28976);
		// The bank list fills in after a reply, so position 0 can only be clicked once the adapter
		// has items.
		waitFor(() -> banks.getAdapter().getCount() > 0);
		banks.performItemClick(null, 0, 0);
		shown(a, "addCard");
	}

	static void fillCard(SumpayPaymentActivity a, String card, String name) {
		type(a, 28984, card);
		type(a, 28985, name);
		type(a, 28992, ID);
		// The two extra fields appear only on some card forms. The savings card test asserts that
		// the first one is absent.
		if (a.findViewById(28996) != null) {
			type(a, 28996, "1228");
			type(a, 28997, "123");
		}
		type(a, 28993, MOBILE);
	}

	static void smsSent(SumpayPaymentActivity a, int button) {
		click(a, button);
		// Sending the code must bring up a dialog with the success message; confirming it makes
		// the code available from the gateway.
		assertTrue(dialogText().contains("短信验证码发送成功！"));
		clickDialog("确定");
	}

	/** Types into the six-digit password box, which reports its length when it is drawn. */
	static void password(SumpayPaymentActivity a, String tag, String pwd) {
		shown(a, tag);
		EditText edit = (EditText) a.findViewById(29027);
		edit.setText(pwd);
		// Any canvas works here; the drawing only serves to trigger the length report.
		edit.draw(new Canvas(Bitmap.createBitmap(60, 10, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Enters the same password on the set screen and the confirm screen, then presses the submit
	 * button.
	 */
	static void setPassword(SumpayPaymentActivity a, String pwd) {
		password(a, "setPasswd", pwd);
		password(a, "setPasswdConfirm", pwd);
		click(a, 28999);
	}

	static void result(SumpayPaymentActivity a, String text) {
		shown(a, "result");
		// The screen text is the failure message, so a wrong outcome shows what the screen
		// actually said.
		assertTrue(screenText(a), screenText(a).contains(text));
	}

	/** A customer whose first payment (left unpaid) bound the test card and set password 135790. */
	static void customerWithCard(String cstNo) {
		// Payments are left unpaid, so the flow ends on the failure screen. The card and password
		// still stay bound for the customer's later launches.
		SumpayPaymentActivity a = launch(cstNo).get();
		chooseBank(a, 78483);
		fillCard(a, CARD, "张三");
		smsSent(a, 28995);
		// The gateway records the last code sent to each mobile number, so the test reads it from
		// there.
		type(a, 28994, gateway.lastSmsCode(MOBILE));
		click(a, 28999);
		setPassword(a, "135790");
		result(a, "支付失败！");
	}

	/** Launches a new order for the customer and opens the bound card's payment screen. */
	static SumpayPaymentActivity checkBoundCard(String cstNo) {
		SumpayPaymentActivity a = launch(cstNo).get();
		// The list of bound cards appears only after the gateway has listed the customer's cards.
		waitFor(() -> child(a, "selectFastPayCardChannel") != null && child(a, "selectFastPayCardChannel").isResumed());
		((ListView) a.findViewById(29206)).performItemClick(null, 0, 0);
		shown(a, "fastPayCheck");
		return a;
	}

	@Test
	public void launchAppliesTheOrderAndShowsItOnTheHomepage() {
		SumpayPaymentActivity a = launch("C1").get();
		String shown = screenText(a);
		// The goods name and amount come from order(); the merchant name is the one registered in
		// startGateway.
		assertTrue(shown, shown.contains("商品甲") && shown.contains("12.50") && shown.contains("测试商户"));
		assertNotNull(child(a, "selectFastPayTypeChannel"));
	}

	@Test
	public void newCreditCardSetsThePasswordAndPays() {
		SumpayPaymentActivity a = launch("C2").get();
		chooseBank(a, 78483);
		assertTrue(screenText(a).contains("中国工商银行"));
		fillCard(a, CARD, "Tom");
		click(a, 28995);
		// With the first name typed, no code is sent; the form refuses it in a dialog first.
		assertTrue(dialogText().contains("请输入正确的姓名！"));
		clickDialog("确定");
		type(a, 28985, "张三");
		smsSent(a, 28995);
		// The submit button stays disabled until a code has been typed, even after one has been
		// sent.
		assertFalse(a.findViewById(28999).isEnabled());
		type(a, 28994, gateway.lastSmsCode(MOBILE));
		click(a, 28999);
		// While this is on, the gateway reports payments as paid. The finally block turns it off
		// so later tests keep the default.
		gateway.setPaymentsPaid(true);
		try {
			setPassword(a, "135790");
			result(a, "支付成功！");
		} finally {
			gateway.setPaymentsPaid(false);
		}
		click(a, 28999);
		// Pressing the button again on the result screen ends the activity with this result code.
		assertEquals(34952, shadowOf(a).getResultCode());
	}

	@Test
	public void newSavingsCardPaysWithTheSmsCodeAlone() {
		customerWithCard("C3");
		SumpayPaymentActivity a = launch("C3").get();
		// Because this customer already has a card, the homepage shows the card list. The button
		// there leads to the bank list for a new card.
		waitFor(() -> child(a, "selectFastPayCardChannel") != null && a.findViewById(28999) != null);
		click(a, 28999);
		shown(a, "banks");
		chooseBank(a, 78484);
		assertTrue(screenText(a).contains("中国工商银行"));
		// For this card type the form has no first extra field, so fillCard skips both extra
		// fields.
		assertEquals(null, a.findViewById(28996));
		fillCard(a, "6222020200998877", "张三");
		smsSent(a, 28995);
		type(a, 28994, gateway.lastSmsCode(MOBILE));
		click(a, 28999);
		result(a, "支付失败！");
		click(a, 29011);
		assertEquals(39321, shadowOf(a).getResultCode());
	}

	@Test
	public void boundCardPaysWithSmsAndPasswordAndShowsTheGatewaysRefusal() {
		customerWithCard("C4");
		SumpayPaymentActivity a = checkBoundCard("C4");
		// The tail "2233" is the last four digits of CARD.
		assertTrue(screenText(a), screenText(a).contains("使用尾号2233的中国工商银行信用卡"));
		smsSent(a, 29013);
		type(a, 29014, gateway.lastSmsCode(MOBILE));
		type(a, 29015, "000000");
		click(a, 29017);
		// A wrong password is refused by the gateway and shown in a dialog; the flow stays on the
		// same screen for another try.
		assertTrue(dialogText().contains("支付密码错误"));
		clickDialog("知道了");
		type(a, 29015, "135790");
		gateway.setPaymentsPaid(true);
		try {
			click(a, 29017);
			result(a, "支付成功！");
		} finally {
			gateway.setPaymentsPaid(false);
		}
	}

	@Test
	public void deletingTheLastBoundCardShowsTheNewCardChoice() {
		customerWithCard("C5");
		SumpayPaymentActivity a = launch("C5").get();
		waitFor(() -> child(a, "selectFastPayCardChannel") != null && child(a, "selectFastPayCardChannel").isResumed());
		ListView cards = (ListView) a.findViewById(29206);
		// The long click listener is called directly with position 0, which opens the delete popup
		// for the only card.
		cards.getOnItemLongClickListener().onItemLongClick(cards, null, 0, 0);
		SumpayPaymentDeleteFastPayCard delete = (SumpayPaymentDeleteFastPayCard) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		delete.getDeleteButton().performClick();
		// Once the last card is gone, the homepage swaps the card list for the new-card choice.
		waitFor(() -> child(a, "selectFastPayTypeChannel") != null);
		assertNotNull(a.findViewById(78483));
	}

	@Test
	public void forgottenPasswordIsResetAfterTheCardAndIdAreChecked() {
		customerWithCard("C6");
		SumpayPaymentActivity a = checkBoundCard("C6");
		click(a, 29016);
		shown(a, "forgetCheck");
		type(a, 29024, "6222020200000000");
		type(a, 29025, ID);
		click(a, 28999);
		// A card number that does not match the bound one is refused, and the check screen stays
		// open.
		assertTrue(dialogText().contains("银行卡号或证件号码不符"));
		clickDialog("确定");
		type(a, 29024, CARD);
		type(a, 29025, ID);
		click(a, 28999);
		setPassword(a, "246810");
		assertTrue(dialogText().contains("密码修改成功！"));
		clickDialog("确定");
		// After the password change is confirmed, the flow returns to the homepage.
		waitFor(() -> fragment(a, "homepage").isResumed());
	}

	@Test
	public void forgottenPasswordCheckAnsweredInTheBackgroundOpensTheNewPasswordOnReturn() {
		// The check's reply arriving after the activity saved its state opens the new-password screen, no crash.
		customerWithCard("C12");
		ActivityController<SumpayPaymentActivity> c = launch("C12");
		SumpayPaymentActivity a = c.get();
		waitFor(() -> child(a, "selectFastPayCardChannel") != null && child(a, "selectFastPayCardChannel").isResumed());
		((ListView) a.findViewById(29206)).performItemClick(null, 0, 0);
		shown(a, "fastPayCheck");
		click(a, 29016);
		shown(a, "forgetCheck");
		type(a, 29024, CARD);
		type(a, 29025, ID);
		// Clicking without idling leaves the check's reply pending until after the activity has
		// stopped.
		assertTrue(a.findViewById(28999).performClick());
		c.pause().saveInstanceState(new Bundle()).stop();
		// waitFor idles the looper while the activity is stopped, so the reply is handled after
		// its state was saved.
		waitFor(() -> fragment(a, "setPasswd") != null);
		// Once the activity is back in front, the new-password screen must be the one that is
		// resumed.
		c.start().resume();
		shown(a, "setPasswd");
	}

	@Test
	public void helpOpensAndBackFromTheHomepageCancels() {
		SumpayPaymentActivity a = launch("C7").get();
		click(a, 29028);
		shown(a, "help");
		assertTrue(screenText(a).contains("什么是快捷支付"));
		// Back from the help screen pops it and returns to the homepage.
		a.onBackPressed();
		shown(a, "homepage");
		click(a, 28969);
		assertTrue(dialogText().contains("交易尚未完成，确定放弃？"));
		clickDialog("确定");
		// Confirming the abandon dialog sets this result code and finishes the activity.
		assertEquals(34953, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountLoginAndRegisterScreensOpenAsWritten() {
		SumpayPaymentActivity a = launch("C8").get();
		SumpayPaymentHomepageFragment home = new SumpayPaymentHomepageFragment();
		Bundle args = new Bundle();
		args.putString("merchant_type", "3");
		home.setArguments(args);
		// A second homepage gets its own arguments and goes on the back stack under the tag
		// "account", so two presses of back return to it.
		a.getSupportFragmentManager().beginTransaction().replace(5923, home, "account").addToBackStack("account").commit();
		waitFor(() -> home.getChildFragmentManager().findFragmentByTag("fastPayAndAccountChannel") != null);
		click(a, 29048);
		shown(a, "registFirst");
		click(a, 29057);
		shown(a, "agreement");
		assertTrue(screenText(a).contains("用户服务协议"));
		// The first back leaves the agreement screen and the second leaves the first registration
		// screen.
		a.onBackPressed();
		a.onBackPressed();
		shown(a, "account");
		click(a, 29047);
		waitFor(() -> home.getChildFragmentManager().findFragmentByTag("accountChannel") != null);
		assertTrue(screenText(a).contains("13800000000"));
	}

	@Test
	public void refusedOrdersEndWithTheMerchantResultCodes() {
		TransApplyParam unknown = order("C9");
		unknown.setMer_id("M404");
		// Re-signing after the merchant id changes keeps the signature valid, so only the unknown
		// merchant causes the refusal.
		unknown.setSign(RSAUtil.sign(unknown.toString(), "utf-8"));
		SumpayPaymentActivity a = start(unknown);
		assertTrue(dialogText().contains("商户未授权"));
		clickDialog("确定");
		assertEquals(34961, shadowOf(a).getResultCode());

		TransApplyParam tampered = order("C9");
		// The amount changes after signing, so the gateway's signature check fails.
		tampered.setOrder_amt("0.01");
		SumpayPaymentActivity b = start(tampered);
		assertTrue(dialogText().contains("商户签名验签失败"));
		clickDialog("确定");
		assertEquals(34962, shadowOf(b).getResultCode());
	}

	@Test
	public void launchOffersARetryWhenTheGatewayCannotBeReached() {
		// Nothing answers on port 1, so the first apply cannot connect and the plugin offers a
		// retry.
		Config.getInstabce().setGatewayURL("http://127.0.0.1:1/gatewayapi/api.htm");
		SumpayPaymentActivity a;
		try {
			a = start(order("C10"));
			assertTrue(dialogText().contains("不能连接到网络，是否重试？"));
		} finally {
			// The real URL is restored before the retry is clicked, so the retry reaches the stub
			// gateway and the homepage appears.
			Config.getInstabce().setGatewayURL(gateway.url());
		}
		clickDialog("重试");
		shown(a, "homepage");
	}

	@Test
	public void mkPayStartsThePluginForResultWithASignedOrder() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The merchant key and id match those registered in startGateway, so the order MKPay signs
		// passes verification.
		MKPaymentResponse.MKPayment.MKParam param = new Gson().fromJson("{\"app_id\":\"A1\",\"mch_private_key\":\""
				+ merchantKey + "\",\"mer_id\":\"M001\",\"cstno\":\"C11\",\"order_no\":\"O11\",\"order_amt\":\"8.00\","
				+ "\"goods_name\":\"商品乙\"}", MKPaymentResponse.MKPayment.MKParam.class);
		MKPay.sumPay(host, param);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(37753, started.requestCode);
		// Builds the plugin from the Intent that MKPay started, the way the system would on a real
		// device.
		SumpayPaymentActivity a = Robolectric.buildActivity(SumpayPaymentActivity.class, started.intent).setup().get();
		shown(a, "homepage");
		assertTrue(screenText(a).contains("商品乙"));
	}
}
