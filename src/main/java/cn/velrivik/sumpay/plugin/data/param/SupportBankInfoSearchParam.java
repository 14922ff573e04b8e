package cn.velrivik.sumpay.plugin.data.param;

/**
 * 查询快捷支付支持的银行参数
 */
public class SupportBankInfoSearchParam extends FastPaySearchParam {

	/**
	 * Declares no fields, so it sends exactly what FastPaySearchParam carries.
	 */
	private static final long serialVersionUID = 1L;

}
