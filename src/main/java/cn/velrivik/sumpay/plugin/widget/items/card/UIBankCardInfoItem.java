/*
 * A bank-card list row. An outer RelativeLayout, sized for an AbsListView, holds a 55dp inner
 * RelativeLayout with the card background, inset 5dp at the sides and 10dp on top so rows look
 * spaced. Four children are placed by RelativeLayout rules keyed on ViewIds. The bank icon sits at
 * the left and the name to its right. The card-type image sits at the right. The card number spans
 * between the name and the type image. Adapter code fills all four by those ids.
 */
package cn.velrivik.sumpay.plugin.widget.items.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;

/**
 * 用于显示 银行卡支付列表中的卡信息
 *
 */
public class UIBankCardInfoItem extends RelativeLayout{

	/**
	 * Held so onDetachedFromWindow can clear its callback.
	 */
	private Drawable backgroundDrawable;
	
	public UIBankCardInfoItem(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		
		RelativeLayout parent = new RelativeLayout(getContext());
		backgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_card_info_background.9.png");
		parent.setBackgroundDrawable(backgroundDrawable);
		// The inner frame is a fixed 55dp tall. With the 10dp top margin, each row takes about
		// 65dp.
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 55));
		int lr = Util.dip2px(getContext(), 5);
		parentParams.setMargins(lr, Util.dip2px(getContext(), 10), lr, 0);
		addView(parent, parentParams);
		
		// RelativeLayout resolves the RIGHT_OF and LEFT_OF rules by id at measure time. The call
		// order only fixes the child order, but the four ids must stay distinct within parent.
		initBankIcon(parent);
		initBankName(parent);
		initCardType(parent);
		initCardNo(parent);
	}
	
	/**
	 * 初始化银行图标
	 */
	private void initBankIcon(RelativeLayout parent) {
		ImageView iconImageView = new ImageView(getContext());
		iconImageView.setId(ViewIds.CARD_INFO_BANK_ICON_IMAGE_VIEW_ID);
		int wh = Util.dip2px(getContext(), 35);
		RelativeLayout.LayoutParams iconImageViewParams = new RelativeLayout.LayoutParams(wh, wh);
		iconImageViewParams.setMargins(Util.dip2px(getContext(), 16), 0, 0, 0);
		// The icon is centered vertically and pinned 16dp from the left edge of the frame.
		iconImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(iconImageView, iconImageViewParams);
	}
	
	/**
	 * 初始化银行名称
	 */
	private void initBankName(RelativeLayout parent) {
		TextView bankNameTxt = new TextView(getContext());
		bankNameTxt.setId(ViewIds.CARD_INFO_BANK_NAME_TEXT_VIEW_ID);
		bankNameTxt.setTextSize(16);
		bankNameTxt.setTextColor(0xff000000);
		RelativeLayout.LayoutParams bankNameTxtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bankNameTxtParams.setMargins(Util.dip2px(getContext(), 5), 0, 0, 0);
		bankNameTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The name's left edge follows the icon, 5dp past its right side.
		bankNameTxtParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.CARD_INFO_BANK_ICON_IMAGE_VIEW_ID);
		parent.addView(bankNameTxt, bankNameTxtParams);
	}
	
	/**
	 * 初始化卡类型
	 */
	private void initCardType(RelativeLayout parent) {
		ImageView cardTypeImageView = new ImageView(getContext());
		cardTypeImageView.setId(ViewIds.CARD_INFO_CARD_TYPE_IMAGE_VIEW_ID);
		// The card-type image is a fixed 58x25dp, pinned 10dp in from the right.
		RelativeLayout.LayoutParams cardTypeImageViewParams = new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 58), Util.dip2px(getContext(), 25));
		cardTypeImageViewParams.setMargins(0, 0, Util.dip2px(getContext(), 10), 0);
		cardTypeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cardTypeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parent.addView(cardTypeImageView, cardTypeImageViewParams);
	}

	/**
	 * 初始化卡号
	 */
	private void initCardNo(RelativeLayout parent) {
		TextView cardNoTxt = new TextView(getContext());
		cardNoTxt.setId(ViewIds.CARD_INFO_CARD_NO_TEXT_VIEW_ID);
		cardNoTxt.setTextSize(16);
		cardNoTxt.setTextColor(0xff000000);
		// With both RIGHT_OF and LEFT_OF set, the number's width spans the gap between the name
		// and the type image. Right gravity then puts the digits next to the type image.
		cardNoTxt.setGravity(Gravity.RIGHT);
		RelativeLayout.LayoutParams cardNoTxtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int lr = Util.dip2px(getContext(), 5);
		cardNoTxtParams.setMargins(lr, 0, lr, 0);
		cardNoTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cardNoTxtParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.CARD_INFO_BANK_NAME_TEXT_VIEW_ID);
		cardNoTxtParams.addRule(RelativeLayout.LEFT_OF, ViewIds.CARD_INFO_CARD_TYPE_IMAGE_VIEW_ID);
		parent.addView(cardNoTxt, cardNoTxtParams);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Only the callback is cleared here. The bitmap is not recycled, unlike in the tip views.
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
			backgroundDrawable = null;
		}
		super.onDetachedFromWindow();
	}
	
}
