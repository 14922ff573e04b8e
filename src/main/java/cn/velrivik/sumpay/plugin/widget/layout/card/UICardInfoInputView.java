/*
 * Builds a vertical form of three stacked input rows, for card number, cardholder name and ID
 * number, on one background image loaded from assets. The constructor runs initView, which adds
 * the children in a fixed order: card field, line, name field, line, ID field. Child indices
 * therefore alternate between fields and 1dp separators. No field is kept as a member; each gets
 * an id from ViewIds so other code can find it by id. Only the background drawable is held, and it
 * is released when the view leaves the window.
 */
package cn.velrivik.sumpay.plugin.widget.layout.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

/**
 * 卡信息输入框
 * 示例:
 * ---------------------------------
 * |  输入银行卡卡号      |
 * ---------------------------------
 * |  输入银行卡姓名      |
 * ---------------------------------
 * |  输入银行卡身份证号   |
 * ---------------------------------
 *
 */
public class UICardInfoInputView extends LinearLayout {

	/**
	 * Held as a field so onDetachedFromWindow can clear its callback and drop the reference.
	 */
	private Drawable backgroundDrawable;
	
	public UICardInfoInputView(Context context) {
		super(context);
		this.initView();
	}
	
	private void initView(){
		this.setLayoutParams(new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		if ( backgroundDrawable == null ) {
			backgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png");
		}
		// The edits below get a null background, so this nine-patch is the only frame drawn behind
		// all three rows.
		this.setBackgroundDrawable(backgroundDrawable);

		this.initCardNoEdit();
		this.createSpliteLine();
		this.initNameEdit();
		this.createSpliteLine();
		this.initIdNoEdit();

	}


	/**
	 * 初始化cardNo
	 */
	private void initCardNoEdit(){
		// The card number row uses SumpayPasswdEdit with showPassword on, a 20-character cap and
		// the number pad, unlike the plain EditText used for the name.
		SumpayPasswdEdit cardNoEdit = new SumpayPasswdEdit(getContext(), null);
		cardNoEdit.setId(ViewIds.ADD_CARD_CARD_NO_EDIT_TEXT_ID);
		cardNoEdit.setBackgroundDrawable(null);
		cardNoEdit.setShowPassword(true);
		cardNoEdit.setHint("请输入银行卡卡号");
		cardNoEdit.setTextSize(14);
		cardNoEdit.setSingleLine(true);
		cardNoEdit.setMaxLength(20);
		cardNoEdit.useNumberPad(true);
		cardNoEdit.setHintTextColor(Color.BLACK);
		// Util.dip2px converts 43dp to pixels, so the row height scales with screen density; all
		// three rows share this height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Util.dip2px(getContext(), 43));
		cardNoEdit.setLayoutParams(layoutParams);
		this.addView(cardNoEdit);
	}

	/**
	 * 初始化姓名输入框
	 */
	private void initNameEdit(){
		EditText nameEdit = new EditText(getContext());
		nameEdit.setId(ViewIds.ADD_CARD_USER_NAME_EDIT_TEXT_ID);
		nameEdit.setBackgroundDrawable(null);
		nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		nameEdit.setHint("请输入姓名");
		nameEdit.setTextSize(14);
		nameEdit.setSingleLine(true);
		nameEdit.setHintTextColor(Color.BLACK);
		// setFilters replaces any earlier filters with a single 20-character length limit.
		nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Util.dip2px(getContext(), 43));
		nameEdit.setLayoutParams(layoutParams);
		this.addView(nameEdit);
	}

	/**
	 * 初始化身份证号输入框
	 */
	private void initIdNoEdit(){
		SumpayPasswdEdit idNoEdit = new SumpayPasswdEdit(getContext(), null);
		idNoEdit.setId(ViewIds.ADD_CARD_ID_NO_EDIT_TEXT_ID);
		// The regex admits only ASCII letters and digits, so "11010119900101123X" passes but a
		// space or "-" does not; the length is capped at 18 below.
		idNoEdit.setInputRegex("^[A-Za-z0-9]+$");
		idNoEdit.setBackgroundDrawable(null);
		idNoEdit.setShowPassword(true);
		idNoEdit.setHint("请输入身份证号码");
		idNoEdit.setTextSize(14);
		idNoEdit.setHintTextColor(Color.BLACK);
		idNoEdit.setSingleLine(true);
		idNoEdit.setMaxLength(18);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Util.dip2px(getContext(), 43));
		idNoEdit.setLayoutParams(layoutParams);
		this.addView(idNoEdit);
	}


	/**
	 * 分割线
	 */
	private void createSpliteLine(){
		// Separator is a plain View filled with opaque light grey, full width and 1dp high.
		View splite = new View(getContext());
		splite.setBackgroundColor(0xFFC8C8C8);
		LayoutParams splitLayoutParams = new
		LayoutParams(LayoutParams.MATCH_PARENT,Util.dip2px(getContext(), 1));
		this.addView(splite, splitLayoutParams);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Clearing the callback stops the drawable from referring back to this view once it is
		// detached.
		if ( backgroundDrawable != null  ) {
			backgroundDrawable.setCallback(null);
			backgroundDrawable = null;
		}
		super.onDetachedFromWindow();
	}
}
