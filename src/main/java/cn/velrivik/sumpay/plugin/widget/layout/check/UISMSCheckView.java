/*
 * Builds the SMS verification block. The top row holds the phone-number field to the left of a
 * button that requests a code; below it come a 1dp grey line and the code field. The isMiddle flag
 * is passed through only to UISmsCheckButton. No child is kept as a member, so callers find the
 * button and both fields by their ViewIds ids.
 */
package cn.velrivik.sumpay.plugin.widget.layout.check;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.button.UISmsCheckButton;

/**
 * 处理短信验证的
 * 
 * 示例:
 * ---------------------------------
 * |手机号 |  获取验证码按钮 |
 * ---------------------------------
 * |---------------------------------
 * |  输入验证码      |
 * ---------------------------------
 */
public class UISMSCheckView extends LinearLayout {
	
	/**
	 * Private, so every instance is built through the isMiddle constructor and always runs
	 * initView.
	 */
	private UISMSCheckView(Context context) {
		super(context);
	}
	
	public UISMSCheckView(Context context,boolean isMiddle) {
		this(context);
		this.initView(isMiddle);
	}
	
	private void initView(boolean isMiddle){
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.initMobileNoInputView(isMiddle);
		this.createSpliteLine();
		this.initSmsCodeEdit();
	}
	
	/**
	 * 初始化手机号码输入框
	 */
	private void initMobileNoInputView(boolean isMiddle){
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		UISmsCheckButton checkButton = new UISmsCheckButton(getContext(),isMiddle);
		// The edit's LEFT_OF rule below points at this id, so the button must carry it inside the
		// same RelativeLayout.
		checkButton.setId(ViewIds.ADD_CARD_SMS_CODE_BUTTON_ID);
		checkButton.setText("获取验证码");
		// The button has a fixed size of 123x43dp and is pinned to the right edge, centred
		// vertically in the row.
		RelativeLayout.LayoutParams checkButtonParams = new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 123), Util.dip2px(getContext(), 43));
		checkButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayout.addView(checkButton,checkButtonParams);
		
		EditText validatePhoneNoEdit = new EditText(getContext());
		validatePhoneNoEdit.setId(ViewIds.ADD_CARD_MOBILE_NO_EDIT_TEXT_ID);
		validatePhoneNoEdit.setBackgroundDrawable(null);
		validatePhoneNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		validatePhoneNoEdit.setHint("请输入银行预留手机号码");
		validatePhoneNoEdit.setTextSize(14);
		validatePhoneNoEdit.setSingleLine(true);
		// The phone field takes digits only and is cut at 11 characters.
		validatePhoneNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		// MATCH_PARENT width combined with LEFT_OF ends the field at the button's left edge, so it
		// fills whatever width the 123dp button leaves.
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		editParams.addRule(RelativeLayout.LEFT_OF, ViewIds.ADD_CARD_SMS_CODE_BUTTON_ID);
		relativeLayout.addView(validatePhoneNoEdit,editParams);
		
		// The whole row is 43dp tall, the same height as the button and the edit.
		LayoutParams validatePhoneNoInputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Util.dip2px(getContext(), 43));
		this.addView(relativeLayout, validatePhoneNoInputParams);
	}
	
	/**
	 * 初始化验证码输入框
	 */
	private void initSmsCodeEdit(){
		EditText validateSMSCodeEdit = new EditText(getContext());
		validateSMSCodeEdit.setId(ViewIds.ADD_CARD_SMS_CODE_EDIT_TEXT_ID);
		validateSMSCodeEdit.setBackgroundDrawable(null);
		validateSMSCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		validateSMSCodeEdit.setHint("请输入验证码");
		validateSMSCodeEdit.setTextSize(14);
		validateSMSCodeEdit.setSingleLine(true);
		// The code field takes digits only and is capped at 6 characters.
		validateSMSCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		LayoutParams editParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		validateSMSCodeEdit.setLayoutParams(editParams);
		this.addView(validateSMSCodeEdit);
	}
	
	
	/**
	 * 分割线
	 */
	private void createSpliteLine(){
		// Same separator as the other forms: an opaque light-grey View, full width and 1dp high.
		View splite = new View(getContext());
		splite.setBackgroundColor(0xFFC8C8C8);
		LayoutParams splitLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,Util.dip2px(getContext(), 1));
		this.addView(splite, splitLayoutParams);
	}
	
}
