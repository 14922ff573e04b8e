/*
 * Runs a card-payment flow inside a fragment container that is built in code. On a fresh start it
 * reads a TransApplyParam from the intent extras, copies its fields into a SumpayPaymentOrderInfo,
 * and shows the launch fragment. On recreation it restores the order info and login flag from
 * saved state. In either case a missing or wrong-typed object sets result 34960 and finishes.
 * Fragments share state through getOrderInfo, isHasLogin and setHasLogin, and back presses pop
 * fragments until one entry is left, then ask before finishing with result 34953.
 */
package cn.velrivik.sumpay.plugin.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.bsfit.android.fingerprint.BSFingerCallBack;
import cn.com.bsfit.android.fingerprint.FRMS;
import cn.com.bsfit.android.function.FingerPrintData;
import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentOrderInfo;
import cn.velrivik.sumpay.plugin.data.param.TransApplyParam;
import cn.velrivik.sumpay.plugin.fragment.luanch.SumpayPaymentLuanchFragment;
import cn.velrivik.sumpay.plugin.util.Log;
import cn.velrivik.sumpay.plugin.widget.dialog.UIConfirmDialog;

/**
 * @类名：SumpayPaymentActivity.java
 * @描述：商盟银行卡支付流程界面
 * 
 */
public class SumpayPaymentActivity extends FragmentActivity implements BSFingerCallBack{

	/**
	 * Set in onCreate before anything else uses it; sessionTimeout and onBackPressed both rely on
	 * it.
	 */
	private FragmentManager mFragmentManager;
	
	private FragmentTransaction mFragmentTransaction;
	
	/**
	 * Built by saveMerchantInfo on a fresh start or read back from saved state on recreation,
	 * written out in onSaveInstanceState, and cleared in onDestroy.
	 */
	private SumpayPaymentOrderInfo orderInfo;
	
	/**
	 * 请求码：37753
	 */
	public static final int SUMPAY_PAYMENT_REQUEST_CODE = 0x9379;
	
	/**
	 * 序列化对象名："sumpayPaymentOrderInfo"
	 */
	public static final String SUMPAY_PAYMENT_ORDER_INFO = "sumpayPaymentOrderInfo";
	
	/**
	 * Survives recreation under the "hasLogin" key; sessionTimeout resets it to false.
	 */
	private boolean hasLogin = false;
	
	/**
	 * Holds the result of the most recent successful fingerprint callback; it stays null until
	 * onSuccess runs.
	 */
	private FingerPrintData fingerData;
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before content is added, so this must
		// come before initView calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mFragmentManager = getSupportFragmentManager();
		
		// Creates the container whose id the launch fragment is placed into, so it must run before
		// the transaction is committed.
		initView();
		
		Log.LogE("SumpayPaymentActivity create");
		
		// A non-null bundle means the activity is being recreated; this branch adds no fragment
		// and only restores the order info and login flag.
		if(savedInstanceState != null){
			Log.LogE("savedInstanceState is not null");
			Object object = savedInstanceState.getSerializable(SUMPAY_PAYMENT_ORDER_INFO);
			if(null != object && object instanceof SumpayPaymentOrderInfo){
				orderInfo = (SumpayPaymentOrderInfo)object;
				hasLogin = savedInstanceState.getBoolean("hasLogin");
			} else{
				// This is the same result code the fresh-start branch uses when the intent carries
				// no TransApplyParam.
				setResult(34960);
				finish();
			}
			
		} else{
			Object object = this.getIntent().getExtras().getSerializable(SUMPAY_PAYMENT_ORDER_INFO);

			if(null != object && object instanceof TransApplyParam){
				TransApplyParam vo = (TransApplyParam)object;
				
				// Builds orderInfo before the fragment is shown, so it is ready when the fragment
				// calls getOrderInfo.
				saveMerchantInfo(vo);
				
				mFragmentTransaction = mFragmentManager.beginTransaction();
				SumpayPaymentLuanchFragment fragment = new SumpayPaymentLuanchFragment();
				Bundle bundle = new Bundle();
				
				
				// The fragment receives the raw TransApplyParam under the same key, while the
				// activity keeps its own converted copy.
				bundle.putSerializable(SUMPAY_PAYMENT_ORDER_INFO, vo);
				fragment.setArguments(bundle);
				
				mFragmentTransaction.replace(R.id.sumpay_payment_view_container, fragment, "luanch");
				// Putting the launch fragment on the back stack makes the entry count 1, which
				// onBackPressed treats as the last step needing confirmation.
				mFragmentTransaction.addToBackStack("luanch");
				mFragmentTransaction.commit();
				
				// android.content.ClipboardManager and its clip-change listener exist only from
				// API level 11; the listener only logs whether a clip is present and how many
				// items it has.
				if(Build.VERSION.SDK_INT >= 11){
					final ClipboardManager copy = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
					copy.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
						@Override
						public void onPrimaryClipChanged() {
							Log.LogE("onPrimaryClipChanged");
							Log.LogE("copy.hasPrimaryClip() is : " + copy.hasPrimaryClip());
							if(copy.hasPrimaryClip()){
								Log.LogE("item count is : " + copy.getPrimaryClip().getItemCount());
							}
						}
					});
				}
				
			} else{
				setResult(34960);
				finish();
			}
		}
	}

	//抓取设备相关信息
	private void initFRMS(){
		//是否启用DEBUG 该方式需在getFingerPrint()前调用
		FRMS.getInstance().showLog(true);
		// Passing this as the callback sends results to onSuccess or onFailed.
		FRMS.getInstance().getFingerPrint(getApplicationContext(), this);
	}
	
	/**
	 * 初始化布局
	 */
	private void initView(){

		FrameLayout root = new FrameLayout(this);
		root.setId(R.id.sumpay_payment_view_container);
		// Fills the window with a white background for the fragments.
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		root.setBackgroundColor(Color.WHITE);
		root.setLayoutParams(rootLayoutParams);
		setContentView(root);
	}
	
	/**
	 * 根据上游入参保存商家订单信息
	 * @param vo
	 */
	private void saveMerchantInfo(TransApplyParam vo){
		// Each call creates a new object and copies fields one by one; note that getCst_no feeds
		// setCstno.
		orderInfo = new SumpayPaymentOrderInfo();
		orderInfo.setMer_id(vo.getMer_id());
		orderInfo.setRec_cstno(vo.getRec_cstno());
		orderInfo.setCstno(vo.getCst_no());
		orderInfo.setOrder_no(vo.getOrder_no());
		orderInfo.setOrder_time(vo.getOrder_time());
		orderInfo.setCur_type(vo.getCur_type());
		orderInfo.setOrder_amt(vo.getOrder_amt());
		orderInfo.setNotify_url(vo.getNotify_url());
		orderInfo.setGoods_name(vo.getGoods_name());
		orderInfo.setGoods_num(vo.getGoods_num());
		orderInfo.setGoods_type(vo.getGoods_type());
		orderInfo.setLogistics(vo.getLogistics());
		orderInfo.setAddress(vo.getAddress());
		orderInfo.setRemark(vo.getRemark());
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		
		Log.LogE("onSaveInstanceState");
		
		// If orderInfo is null here, the restore branch in onCreate finds no object and finishes
		// with 34960.
		outState.putSerializable(SUMPAY_PAYMENT_ORDER_INFO, orderInfo);
		
		outState.putBoolean("hasLogin", hasLogin);
	}
	
	@Override
	protected void onDestroy() {
		
		// Clears the reference so getOrderInfo returns null after destruction.
		orderInfo = null;
		
		super.onDestroy();
	}
	
	/**
	 * 会话参数过期时，退回到登录主页
	 */
	public void sessionTimeout(){
		
		hasLogin = false;
		// Flag 0 pops every entry above the one named "homepage" but keeps that entry on top.
		mFragmentManager.popBackStack("homepage", 0);
	}
	
	@Override
	public void onBackPressed() {
		Log.LogE("onBackPressed");
		// With launch plus two more entries the count is 3, so one is popped to reach 2. With 1 a
		// confirmation dialog is shown. With 0 the press is consumed and nothing happens.
		int count = mFragmentManager.getBackStackEntryCount();
		Log.LogE("onBackPressed ，count is : " + count);
		if(1 == count){
			final UIConfirmDialog dialog = new UIConfirmDialog(this, 
					"交易尚未完成，确定放弃？", null, null);
			dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Only a confirmed abandonment returns this code.
					setResult(34953);
					finish();
				}
			});
			dialog.show();
		}
		else if(0 == count){
			
		} else{
			mFragmentManager.popBackStack();
		}
	}
	
	/**
	 * @描述：获取话单对象
	 * @return
	 * 
	 */
	public SumpayPaymentOrderInfo getOrderInfo() {
		
		return orderInfo;
	}
	
	/**
	 * 是否已经登录
	 * @return
	 */
	public boolean isHasLogin() {
		return hasLogin;
	}

	
	/**
	 * 设置登录状态
	 * @param hasLogin
	 */
	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}
	
	@Override
	public void onSuccess(FingerPrintData fingerPrintData) {
		fingerData = fingerPrintData;
		Log.LogI("设备指纹信息："+fingerPrintData.toString());
	}
	
	@Override
	public void onFailed(String str) {
		// On failure the error is only logged and fingerData keeps its earlier value.
		Log.LogE("设备指纹信息错误，错误信息："+str);
	}
}
