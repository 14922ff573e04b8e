/*
 * Resets a forgotten password from a phone number, an SMS code and a new password. Three identical
 * text watchers enable the save button only while all three fields are non-empty, and onClick
 * validates the input again before forgetPassword sends the reset request. Requesting a code
 * disables the send button until a countdown finishes. That countdown runs on a once-per-second
 * Timer, started only after the code is sent, and posts its text changes to the main thread
 * through handler. Back goes to LoginActivity instead of the previous screen.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.user.MKUserCenter;
import com.lorbefen.mall.R;
import com.brilelia.lib.utils.UIUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private EditText phoneView;
	private EditText smsView;
	private TextView save;
	private EditText passwordView;
	private TextView sendMsg;
	private ImageView password_view;

	/**
	 * Created anew by each initTimer call and cancelled by its own task when the countdown ends.
	 */
	private Timer timer;
	/**
	 * Seconds left on the send-code countdown; changed on the timer thread and read again inside
	 * the posted runnables.
	 */
	private int timerIndex = 60;
	/**
	 * Created while the activity is constructed on the main thread, so its posts run on the UI
	 * thread where views may be changed.
	 */
	private Handler handler=new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_forget_password);
		initView();
		initListener();
	}
	
	private void initView() {
		save = (TextView)findViewById(R.id.save);
		phoneView = (EditText) findViewById(R.id.phone);
	    passwordView = (EditText) findViewById(R.id.password);
	    smsView = (EditText) findViewById(R.id.sms_text);
		sendMsg = (TextView) findViewById(R.id.send_msg);
		password_view= (ImageView) findViewById(R.id.password_view);
		// The tag records whether the password is hidden; onClick reads it to choose the next
		// state.
		password_view.setTag("hide_password");
		// Caps the new password at 16 characters and accepts only ASCII letters and digits,
		// whether typed or pasted.
		passwordView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16), DigitsKeyListener.getInstance("1234567890abcdefghijklmnopqrstuvwxyzQWERTYUIOPASDFGHJKLZXCVBNM") });
	}

	private void initListener() {
		sendMsg.setOnClickListener(this);
		password_view.setOnClickListener(this);
		phoneView.addTextChangedListener(new TextWatcher() {//监听手机EditText
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// setOnClickListener also makes the view clickable, so attaching the listener is
				// enough to enable save. Until one of the three fields changes, this code attaches
				// no listener to save.
				if (!TextUtils.isEmpty(phoneView.getText())
						&& !TextUtils.isEmpty(passwordView.getText())
						&& !TextUtils.isEmpty(smsView.getText())) {
					save.setOnClickListener(ForgetPasswordActivity.this);
					save.setBackgroundResource(R.drawable.shape_ring_full_red);
				} else {
					save.setClickable(false);
					save.setOnClickListener(null);
					save.setBackgroundResource(R.drawable.shape_full_gray);
				}
			}
		});
		passwordView.addTextChangedListener(new TextWatcher() {//监听密码EditText
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(phoneView.getText())
						&& !TextUtils.isEmpty(passwordView.getText())
						&& !TextUtils.isEmpty(smsView.getText())) {
					save.setOnClickListener(ForgetPasswordActivity.this);
					save.setBackgroundResource(R.drawable.shape_ring_full_red);
				} else {
					save.setClickable(false);
					save.setOnClickListener(null);
					save.setBackgroundResource(R.drawable.shape_full_gray);
				}
			}
		});
		smsView.addTextChangedListener(new TextWatcher() {//验证码
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(phoneView.getText())
						&& !TextUtils.isEmpty(passwordView.getText())
						&& !TextUtils.isEmpty(smsView.getText())) {
					save.setOnClickListener(ForgetPasswordActivity.this);
					save.setBackgroundResource(R.drawable.shape_ring_full_red);
				} else {
					save.setClickable(false);
					save.setOnClickListener(null);
					save.setBackgroundResource(R.drawable.shape_full_gray);
				}
			}
		});
	}

	private void forgetPassword() {
		showLoading(false);
		// Sends phone, code and new password as typed. Success shows a toast and closes the
		// screen, while a failure reply only hides the loading indicator.
		MKUserCenter.forgetPassword(phoneView.getText().toString(),smsView.getText().toString(), passwordView.getText()
						.toString(), new MKBusinessListener() {

					@Override
					public void onSuccess(MKBaseObject baseObject) {
						hideLoading();
						UIUtil.toast(ForgetPasswordActivity.this, "重置成功");
						finish();
					}

					@Override
					public void onFail(MKBaseObject baseObject) {
						hideLoading();
					}

					@Override
					public void onError() {
						hideLoading();
						UIUtil.toast(ForgetPasswordActivity.this, getResources().getString(R.string.http_error));
					}
				});
	}

	// 发送验证码
	public void sendMsg() {
		// Disabled before the request so repeated taps send no second code. Failure and error
		// re-enable it, while success leaves it disabled until the countdown ends.
		sendMsg.setClickable(false);
		MKUserCenter.sendMsg(phoneView.getText().toString(), "2", new MKBusinessListener() {

			@Override
			public void onSuccess(MKBaseObject baseObject) {
				initTimer();
				UIUtil.toast(ForgetPasswordActivity.this, "验证码发送成功");
			}

			@Override
			public void onFail(MKBaseObject baseObject) {
				sendMsg.setClickable(true);
			}

			@Override
			public void onError() {
				sendMsg.setClickable(true);
				UIUtil.toast(ForgetPasswordActivity.this, getResources().getString(R.string.http_error));
			}
		});
	}
	
	/**
	 * 初始化计时器
	 */
	public void initTimer() {
		timer = new Timer();
		// The first tick runs at once and then every 1000 ms on the Timer's own thread, which is
		// why view changes go through handler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Above zero, the button shows the remaining seconds. At zero it is reset to its
				// prompt and made clickable again, and the timer cancels itself with timerIndex
				// restored to 60.
				if (timerIndex > 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							sendMsg.setBackgroundResource(R.drawable.btn_grey_frame);
							sendMsg.setTextColor(getResources().getColor(R.color.default_gray_9));
							sendMsg.setText("剩余" + String.valueOf(timerIndex) + "秒");
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							sendMsg.setBackgroundResource(R.drawable.btn_grey_frame);
							sendMsg.setTextColor(getResources().getColor(R.color.themeColor));
							sendMsg.setClickable(true);
							sendMsg.setText("获取验证码");
						}
					});
					timerIndex = 60;
					timer.cancel();
				}
				timerIndex--;
			}

		}, 0, 1000);

	}
	
	@Override
	public void onClick(View v) {
		if (v == save) {
			if (phoneView.getText().toString().equals("") || smsView.getText().toString().equals("") || passwordView.getText().toString().equals("")) {
				UIUtil.toast(ForgetPasswordActivity.this, "请正确输入信息");
			} else {
				// Length is checked only after the empty check: a 5-character password is
				// rejected, while 6 to 16 characters are sent.
				if (passwordView.getText().toString().length() < 6 || passwordView.getText().toString().length() > 16) {
					UIUtil.toast(ForgetPasswordActivity.this, "请输入6至16位的字母与数字的密码");
				} else {
					forgetPassword();
				}
			}
		} else if (v.getId() == R.id.forget_password) {
			Intent intent = new Intent(ForgetPasswordActivity.this,RegisterActivity.class);
			startActivity(intent);
			finish();
		} else if (v == sendMsg) {
			// Requires more than 10 characters: a 10-digit entry is rejected, while an 11-digit
			// one sends the code.
			if (phoneView.getText().toString().equals("") || phoneView.getText().toString().length() <= 10) {
				UIUtil.toast(ForgetPasswordActivity.this, "请正确输入手机号码");
			} else {
				sendMsg();// 发送验证码
			}
		} else if(v.getId() == R.id.password_view){
			// Each input-type change is followed by setSelection so the cursor stays at the end of
			// the existing text.
			if ("hide_password".equals(v.getTag())) {// 显示密码
				passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordView.setSelection(passwordView.getText().length());
				password_view.setImageResource(R.drawable.password_visible);
				password_view.setTag("show_password");
			} else if ("show_password".equals(v.getTag())) {// 隐藏密码
				passwordView.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordView.setSelection(passwordView.getText().length());
				password_view.setImageResource(R.drawable.password_invisible);
				password_view.setTag("hide_password");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down opens LoginActivity and finishes this screen. The event is consumed, so
		// the default back handling does not run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {// 当是返回键的时候
			Intent intent = new Intent(ForgetPasswordActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
