/*
 * Numbers each gateway request so a Handler can tell the replies apart by Message.what.
 */
package cn.velrivik.sumpay.plugin.config;

/**
 * 请求命令号，作为Message.what使用。
 */
public class SumpayPaymentCommandIDs {
	/**
	 * The codes run consecutively from 0x1001 to 0x100B, one per operation; a new command needs an
	 * unused value so no two replies share a code.
	 */
	public static final int TRANS_APPLY_IDENTIFIER = 0x1001;
	public static final int DATA_INIT_IDENTIFIER = 0x1002;
	public static final int FAST_PAY_SEARCH_IDENTIFIER = 0x1003;
	public static final int SUPPORT_BANKS_SEARCH_IDENTIFIER = 0x1004;
	public static final int FAST_PAY_BIND_IDENTIFIER = 0x1005;
	public static final int FIRST_FAST_PAY_IDENTIFIER = 0x1006;
	public static final int FAST_PAY_BY_PASSWD_IDENTIFIER = 0x1007;
	public static final int DELETE_FAST_PAY_CARD_IDENTIFIER = 0x1008;
	public static final int FIRST_FAST_PAY_BY_MOBILE_PASSWD_IDENTIFIER = 0x1009;
	public static final int SUMPAY_MOBILE_PASSWD_CHECK_IDENTIFIER = 0x100A;
	public static final int SUMPAY_MOBILE_PASSWD_SETTING_IDENTIFIER = 0x100B;
}
