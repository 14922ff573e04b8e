package cn.velrivik.sumpay.plugin;

/**
 * The plugin builds its views in code with numeric ids; each name here equals the id its view sets.
 */
public final class R {
	public static final class id {
		public static final int sumpay_payment_view_container = 5923;
		public static final int common_navigation_bar = 28968;
		public static final int common_navigate_back_button = 28969;
		public static final int icon_bank_icon = 28980;
		public static final int txt_bank_name = 28981;
		public static final int icon_card_icon = 28982;
		public static final int et_bank_card_no = 28984;
		public static final int et_user_name = 28985;
		public static final int et_identity_card_no = 28992;
		public static final int et_mobile_no = 28993;
		public static final int et_smd_code = 28994;
		public static final int btn_check = 28995;
		public static final int et_valid_date = 28996;
		public static final int et_cvn2 = 28997;
		public static final int text_tip2 = 28998;
		public static final int btn_confirm = 28999;
		public static final int common_submit_button = 28999;
		public static final int common_navigation_right_text_button = 29028;
		public static final int spay_uiitem_account_no = 29079;
		public static final int spay_uiitem_balance_checkBox = 29081;
		public static final int spay_uiitem_account_balance = 29184;
		public static final int spay_uiitem_payment_passwd = 29185;
		public static final int spay_uiitem_other_checkBox = 29186;
		public static final int spay_uiitem_card_select_bankpay_button = 29187;
		public static final int spay_uiitem_selected_bankpay_card_spliteline = 29188;
		public static final int spay_uiitem_selected_bankpay_card = 29189;
		public static final int spay_uiitem_card_select_sumpayCard_button = 29190;
		public static final int spay_uiitem_selected_sumpayCard_spliteline = 29191;
		public static final int spay_uiitem_selected_sumpayCard_info = 29192;
		public static final int spay_uiitem_payment_sumpay_bind_card_cardid = 29193;
		public static final int spay_uiitem_payment_sumpay_bind_card_password = 29200;
		public static final int spay_bind_cards_listview = 29205;
	}
}
