/*
 * A single card-info strip, not a list row. It is itself a 55dp RelativeLayout with the card
 * background, holding a bank icon, bank name, card-type image and card number tagged with the same
 * ViewIds as the list row. Outside code fills the four children by those ids. The background
 * drawable is kept so its callback can be cleared on detach.
 */
package cn.velrivik.sumpay.plugin.widget.items.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;

/**
 * 卡信息条目
 * 包括银行图标，银行名称，卡类型图片，卡号
 *
 */
public class UICardInfo extends RelativeLayout {
	
	/**
	 * Kept only to clear its callback in onDetachedFromWindow.
	 */
	private Drawable backgroundDrawable;
	
	public UICardInfo(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		// Inside a RelativeLayout subclass, the bare name LayoutParams means
		// RelativeLayout.LayoutParams. This 55dp height has no outer inset, unlike the list-row
		// versions.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 55));
		setLayoutParams(params);
		
		backgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_card_info_background.9.png");
		setBackgroundDrawable(backgroundDrawable);
		
		// The children are positioned by id-based rules resolved at layout time, so reordering
		// these calls only changes the child order.
		initBankIcon();
		initBankName();
		initCardType();
		initCardNo();
	}
	
	/**
	 * 初始化 银行图标
	 */
	private void initBankIcon() {
		ImageView iconImageView = new ImageView(getContext());
		iconImageView.setId(ViewIds.CARD_INFO_BANK_ICON_IMAGE_VIEW_ID);
		int wh = Util.dip2px(getContext(), 35);
		LayoutParams iconImageViewParams = new LayoutParams(wh, wh);
		iconImageViewParams.setMargins(Util.dip2px(getContext(), 16), 0, 0, 0);
		// The icon is centered vertically, 16dp from the left.
		iconImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(iconImageView, iconImageViewParams);
	}
	
	/**
	 * 初始化 银行名称
	 */
	private void initBankName() {
		TextView bankNameTxt = new TextView(getContext());
		bankNameTxt.setId(ViewIds.CARD_INFO_BANK_NAME_TEXT_VIEW_ID);
		bankNameTxt.setTextSize(16);
		bankNameTxt.setTextColor(0xff000000);
		LayoutParams bankNameTxtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bankNameTxtParams.setMargins(Util.dip2px(getContext(), 5), 0, 0, 0);
		bankNameTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The name follows the icon with a 5dp gap.
		bankNameTxtParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.CARD_INFO_BANK_ICON_IMAGE_VIEW_ID);
		addView(bankNameTxt, bankNameTxtParams);
	}
	
	/**
	 * 初始化 卡类型
	 */
	private void initCardType() {
		ImageView cardTypeImageView = new ImageView(getContext());
		cardTypeImageView.setId(ViewIds.CARD_INFO_CARD_TYPE_IMAGE_VIEW_ID);
		// The card-type image is a fixed 58x25dp, 10dp in from the right edge.
		LayoutParams cardTypeImageViewParams = new LayoutParams(Util.dip2px(getContext(), 58), Util.dip2px(getContext(), 25));
		cardTypeImageViewParams.setMargins(0, 0, Util.dip2px(getContext(), 10), 0);
		cardTypeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cardTypeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(cardTypeImageView, cardTypeImageViewParams);
	}

	/**
	 * 初始化 卡号
	 */
	private void initCardNo() {
		TextView cardNoTxt = new TextView(getContext());
		cardNoTxt.setId(ViewIds.CARD_INFO_CARD_NO_TEXT_VIEW_ID);
		cardNoTxt.setTextSize(16);
		cardNoTxt.setTextColor(0xff000000);
		// The number has no right gravity here, unlike the list-row version.
		LayoutParams cardNoTxtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int lr = Util.dip2px(getContext(), 5);
		cardNoTxtParams.setMargins(lr, 0, lr, 0);
		cardNoTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The left edge follows the bank name. Both LEFT_OF and ALIGN_PARENT_RIGHT below constrain
		// the right edge.
		cardNoTxtParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.CARD_INFO_BANK_NAME_TEXT_VIEW_ID);
		cardNoTxtParams.addRule(RelativeLayout.LEFT_OF, ViewIds.CARD_INFO_CARD_TYPE_IMAGE_VIEW_ID);
		cardNoTxtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(cardNoTxt, cardNoTxtParams);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the callback is cleared; the bitmap is not recycled.
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
			backgroundDrawable = null;
		}
		super.onDetachedFromWindow();
	}

}
