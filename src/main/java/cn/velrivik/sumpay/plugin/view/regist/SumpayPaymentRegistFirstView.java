/*
 * Builds the first registration step in code inside this vertical LinearLayout subclass. The
 * screen is a framed box holding a phone-number field and a picture-code row, then a divider, a
 * row with a checked agreement box and a colored agreement title, and a confirm button. initView
 * runs the base class's initView first, then adds each part, so the call order is the
 * top-to-bottom order. No field keeps any child; the inputs, code image, check box, agreement text
 * and button carry ids from ViewIds so they can be looked up later.
 */
package cn.velrivik.sumpay.plugin.view.regist;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.checkbox.UIDefaultCheckBox;

public class SumpayPaymentRegistFirstView extends SumpayPaymentBaseNavigationView{

	public SumpayPaymentRegistFirstView(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		// Anything the base class adds comes before these views; swapping the calls below changes
		// the on-screen order.
		super.initView();
		initInputView();
		createSpliteLine(this);
		initCheckBoxView();
		initConfirmButton();
	}
	
	private void initInputView(){
		//添加容器
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		//设置背景
		container.setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
		// The phone field and the code row are separated by one 1-unit line, and no line follows
		// the code row.
		initMobileEdit(container);
		createSpliteLine(container);
		initCodeEdit(container);
		
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int sdp8 = Util.dip2px(getContext(), 8);
		int sdp6 = Util.dip2px(getContext(), 6);
		// Margins are 6 on each side and 8 above and below.
		viewParams.setMargins(sdp6, sdp8, sdp6, sdp8);
		addView(container, viewParams);
	}
	
	private void initMobileEdit(LinearLayout container){
		EditText mobileEdit = new EditText(getContext());
		mobileEdit.setId(ViewIds.SUMPAY_REGIST_MOBILE_NO_EDIT_ID);
		mobileEdit.setLongClickable(false);//不可长按
		mobileEdit.setBackgroundDrawable(null);//无背景
		mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//数字
		mobileEdit.setHint("请输入手机号码");
		mobileEdit.setTextSize(14);
		mobileEdit.setSingleLine(true);
		// The length filter stops input at 11 characters, and the number input type asks for a
		// digit keyboard.
		mobileEdit.setFilters(new InputFilter[]{new LengthFilter(11)});
		LinearLayout.LayoutParams mobileParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		// The params are set on the view itself, so the single-argument addView keeps the
		// MATCH_PARENT width and the 43-unit height.
		mobileEdit.setLayoutParams(mobileParams);
		container.addView(mobileEdit);
	}
	
	private void initCodeEdit(LinearLayout container){
		RelativeLayout codeRelativeView = new RelativeLayout(getContext());
		//创建图形验证码
		ImageView picCode = new ImageView(getContext());
		// No drawable is set here, so the 96 by 38 image slot is empty as built.
		picCode.setId(ViewIds.SUMPAY_REGIST_CODE_IMAGE_VIEW_ID);
		RelativeLayout.LayoutParams picCodeParams = new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 96),
				Util.dip2px(getContext(), 38));
		picCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		picCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int sdp3 = Util.dip2px(getContext(), 3);
		// The image is centered vertically in the 43-high row and pinned right, with a 3-unit
		// right margin.
		picCodeParams.setMargins(0, 0, sdp3, 0);
		codeRelativeView.addView(picCode, picCodeParams);
		//图形验证码输入
		EditText phoneCodeEdit = new EditText(getContext());
		phoneCodeEdit.setId(ViewIds.SUMPAY_REGIST_CODE_EDIT_TEXT_ID);
		phoneCodeEdit.setLongClickable(false);//不可长按
		phoneCodeEdit.setBackgroundDrawable(null);//无背景
		//提示信息
		phoneCodeEdit.setHint("验证码");
		phoneCodeEdit.setTextSize(14);
		phoneCodeEdit.setSingleLine(true);
		//限制输入长度
		phoneCodeEdit.setFilters(new InputFilter[]{new LengthFilter(4)});
		RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.dip2px(getContext(), 43));
		// LEFT_OF and ALIGN_PARENT_LEFT pin both edges, so the field spans from the row's left
		// edge to the image's left side. No input type is set, unlike the phone field, so letters
		// are accepted.
		codeParams.addRule(RelativeLayout.LEFT_OF, ViewIds.SUMPAY_REGIST_CODE_IMAGE_VIEW_ID);
		codeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		codeRelativeView.addView(phoneCodeEdit, codeParams);
		//设置布局
		LinearLayout.LayoutParams codeRelativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				Util.dip2px(getContext(), 43));
		container.addView(codeRelativeView,codeRelativeParams);
	}
	
	private void initCheckBoxView(){
		//添加容器
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.HORIZONTAL);
		//创建checkBox
		UIDefaultCheckBox sumpayRegistProtocalCheckBox = new UIDefaultCheckBox(getContext());
		sumpayRegistProtocalCheckBox.setId(ViewIds.SUMPAY_REGIST_AGREEMENT_CHECK_BOX_ID);
		sumpayRegistProtocalCheckBox.setText("同意并阅读");
		sumpayRegistProtocalCheckBox.setTextSize(13);
		//默认勾选
		sumpayRegistProtocalCheckBox.setChecked(true);
		// The check box and the text sit side by side in this horizontal row, and its WRAP_CONTENT
		// width keeps the row only as wide as both.
		container.addView(sumpayRegistProtocalCheckBox);
		//创建协议跳转文本
		TextView sumpayRegistProtocalText = new TextView(getContext());
		sumpayRegistProtocalText.setId(ViewIds.SUMPAY_REGIST_AGREEMENT_TEXT_VIEW_ID);
		// The agreement title is drawn in an opaque color, with no click handler set here.
		sumpayRegistProtocalText.setTextColor(0xff1b83da);
		sumpayRegistProtocalText.setText("《统统付注册协议》");
		sumpayRegistProtocalText.setTextSize(13);
		container.addView(sumpayRegistProtocalText);
		
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int sdp10 = Util.dip2px(getContext(), 10);
		int sdp6 = Util.dip2px(getContext(), 6);
		// The bottom margin is 0 here because the confirm button's own 20-unit top margin makes
		// the gap.
		containerParams.setMargins(sdp6, sdp10, sdp6, 0);
		addView(container, containerParams);
	}
	
	private void initConfirmButton(){
		UIOrangeButton confirmButton = new UIOrangeButton(getContext());
		// The same id is used for the confirm button in the confirmation view.
		confirmButton.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
		confirmButton.setText("确定");
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.dip2px(getContext(), 40));
		int sdp5 = Util.dip2px(getContext(), 5);
		int sdp20 = Util.dip2px(getContext(), 20);
		// Margins are 5 on each side and 20 above and below, twice the vertical spacing used in
		// the confirmation view.
		confirmParams.setMargins(sdp5, sdp20, sdp5, sdp20);
		addView(confirmButton, confirmParams);
	}
	
	/**
	 * 创建分割线
	 * @param Container
	 */
	private void createSpliteLine(LinearLayout Container){
		// Same helper as in the confirmation view: a full-width, 1-unit-high opaque line appended
		// to the LinearLayout passed in, used here on the input box and on the outer layout.
		View splitline = new View(getContext());
		splitline.setBackgroundColor(0xffc8c8c8);
		LinearLayout.LayoutParams splitlineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.dip2px(getContext(), 1));
		Container.addView(splitline, splitlineParams);
	}
}
