/*
 * Shows a launch screen with a spinning wait image while two signed requests run one after the
 * other, then replaces itself with the homepage. onActivityCreated reads the order parameters from
 * the arguments and posts the transaction-apply command. Its reply copies the order number, time,
 * serial number, remark and merchant name into the activity's order info, and only then posts the
 * data-init command. The data-init reply stores the password-set flag and bottom info, fixes the
 * merchant type to "1", and passes these three values to the homepage in a Bundle. One handler
 * class serves both commands and tells them apart by the message's what value.
 */
package cn.velrivik.sumpay.plugin.fragment.luanch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentCommandIDs;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.data.param.DataInitParam;
import cn.velrivik.sumpay.plugin.data.param.TransApplyParam;
import cn.velrivik.sumpay.plugin.data.vo.DataInitVo;
import cn.velrivik.sumpay.plugin.data.vo.TransApplyVo;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.homepage.SumpayPaymentHomepageFragment;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentBaseHandler;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentCommand;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentPostAsynTask;
import cn.velrivik.sumpay.plugin.util.Log;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.luanch.SumpayPaymentLuanchView;

public class SumpayPaymentLuanchFragment extends SumpayPaymentBaseFragment {
	
	/**
	 * Background bitmap for the launch view, kept in a field so onDestroy can recycle it.
	 */
	private Bitmap luanchBitmap;
	/**
	 * Built once in initRoteAnimation and started again on waitingImg by each of the two requests.
	 */
	private RotateAnimation rotateAnimation;
	private ImageView waitingImg;
	/**
	 * Order parameters read from the "sumpayPaymentOrderInfo" argument; they become the
	 * transaction-apply request body unchanged.
	 */
	private TransApplyParam param;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new SumpayPaymentLuanchView(getActivity());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// requestApplyTrans starts rotateAnimation on waitingImg, so getAllViewsAndListener must
		// already have looked up the views and built the animation by this point.
		param = (TransApplyParam) getArguments().getSerializable("sumpayPaymentOrderInfo"); 
		requestApplyTrans();
	}
	
	@Override
	protected void getAllViewsAndListener() {
		super.getAllViewsAndListener();
		// set background
		luanchBitmap = Util.getLuanchBitmap(getActivity(), "sp_luanch_bg.png");
		ImageView luanchImageView = (ImageView) getView().findViewById(ViewIds.LUANCH_BACKGROUND_IMAGE_VIEW_ID);
		luanchImageView.setImageBitmap(luanchBitmap);
		// set roting image view
		waitingImg = (ImageView) getView().findViewById(ViewIds.UI_WAITING_IMG_ID);
		// set rote animation
		initRoteAnimation();
	}
	
	private void initRoteAnimation(){
		// Both pivots are 0.5 relative to the view itself, so the image turns about its own
		// centre, one full turn every 1000 ms at constant speed, repeating indefinitely.
		rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());// 匀速
		rotateAnimation.setDuration(1000);// 设置动画持续时间
		rotateAnimation.setRepeatCount(Animation.INFINITE);// 设置重复次数
	}
	
	private void requestApplyTrans() {
		// TRANS_APPLY_IDENTIFIER makes InitHandler route the reply to transApplyCallback.
		// showDialog is set false, and the spinning image started below is this screen's waiting
		// cue.
		SumpayPaymentCommand command = new SumpayPaymentCommand(
				SumpayPaymentCommandIDs.TRANS_APPLY_IDENTIFIER, new InitHandler(this));
		command.param = param;
		command.showDialog = false;
		new SumpayPaymentPostAsynTask(getActivity(), command)
				.execute();
		// 开始动画
		waitingImg.startAnimation(rotateAnimation);
	}
	
	private void requestDataInit() {
		SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
		// Builds the request from the activity's order info: merchant id and customer number. The
		// sign is set last because it is computed from the toString text of the fields set before
		// it.
		DataInitParam param = new DataInitParam();
		param.setService("sumpay.mobile.data.init");
		param.setMer_id(activity.getOrderInfo().getMer_id());
		param.setCst_no(activity.getOrderInfo().getCstno());
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));
		SumpayPaymentCommand command = new SumpayPaymentCommand(
				SumpayPaymentCommandIDs.DATA_INIT_IDENTIFIER, new InitHandler(this));
		command.param = param;
		command.showDialog = false;
		new SumpayPaymentPostAsynTask(getActivity(), command)
				.execute();
		// 开始动画
		waitingImg.startAnimation(rotateAnimation);
	}
	
	private void toHomepage(Bundle bundle) {
		// POP_BACK_STACK_INCLUSIVE removes the entry named "luanch" and everything above it. The
		// homepage then replaces the container's content and is recorded under "homepage".
		mFragmentManager.popBackStack("luanch", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		mFragmentTransaction = mFragmentManager.beginTransaction();
		SumpayPaymentHomepageFragment homepage = new SumpayPaymentHomepageFragment();
		homepage.setArguments(bundle);
		mFragmentTransaction.replace(R.id.sumpay_payment_view_container, homepage, "homepage");
		mFragmentTransaction.addToBackStack("homepage");
		mFragmentTransaction.commit();
	}
	
	/**
	 * A static nested class, so it keeps no implicit reference to the fragment. It reads
	 * mFragment, command and isIntercepted, which come from SumpayPaymentBaseHandler.
	 */
	static class InitHandler extends SumpayPaymentBaseHandler {
		public InitHandler(Fragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies are routed by message id. No callback runs when the base handler has marked
			// the message as intercepted.
			if (msg.what == SumpayPaymentCommandIDs.TRANS_APPLY_IDENTIFIER) {
				if (!isIntercepted) {
					transApplyCallback(command);
				}
			} else if (msg.what == SumpayPaymentCommandIDs.DATA_INIT_IDENTIFIER) {
				if (!isIntercepted) {
					dataInitCallback(command);
				}
			}
		}

		private void transApplyCallback(SumpayPaymentCommand command) {
			final SumpayPaymentLuanchFragment f = (SumpayPaymentLuanchFragment) mFragment
					.get();
			TransApplyVo vo = (TransApplyVo) command.resData;
			// This method does nothing when isSuccess is false, so the data-init request is never
			// posted and the launch screen stays up.
			if (command.isSuccess) {
				SumpayPaymentActivity actvity = (SumpayPaymentActivity) mFragment.get().getActivity();
				actvity.getOrderInfo().setTrans_order_no(vo.getOrder_no());
				actvity.getOrderInfo().setTrans_order_time(vo.getOrder_time());
				actvity.getOrderInfo().setTrans_serial_no(vo.getSerial_no());
				actvity.getOrderInfo().setRemark(vo.getRemark());
				actvity.getOrderInfo().setMer_name(vo.getMer_name());
				//dataInit
				f.requestDataInit();
			}
		}
		
		private void dataInitCallback(SumpayPaymentCommand command) {
			final SumpayPaymentLuanchFragment f = (SumpayPaymentLuanchFragment) mFragment
					.get();
			DataInitVo vo = (DataInitVo) command.resData;
			if (command.isSuccess) {
				SumpayPaymentActivity actvity = (SumpayPaymentActivity) mFragment.get().getActivity();
				actvity.getOrderInfo().setmPay_passSet(vo.getMPay_passSet());
				actvity.getOrderInfo().setSdk_bottom_info(vo.getSdk_bottom_info());
				// The merchant type is the constant "1", both in the order info and in the Bundle
				// below.
				actvity.getOrderInfo().setMerchant_type("1");
				// The homepage gets the same three values through its arguments that were just
				// stored on the activity.
				Bundle bundle = new Bundle();
				bundle.putString("mPay_passSet", vo.getMPay_passSet());
				bundle.putString("sdk_bottom_info", vo.getSdk_bottom_info());
				bundle.putString("merchant_type", "1");
				f.toHomepage(bundle);
			}
		}
	}

	@Override
	public void onDestroy() {
		// luanchBitmap is nulled after it is recycled, so a second pass cannot recycle it again.
		// The bitmap behind waitingImg's drawable is also recycled before the base teardown runs.
		if(luanchBitmap != null) {
			luanchBitmap.recycle();
			luanchBitmap = null;
		}	
		if(waitingImg != null) {
			BitmapDrawable bd = (BitmapDrawable) waitingImg.getDrawable();
			Bitmap bitmap = bd.getBitmap();
			bitmap.recycle();
		}
		super.onDestroy();
		Log.LogE("SumpayPaymentLuanchFragment destroy");
	}
}
