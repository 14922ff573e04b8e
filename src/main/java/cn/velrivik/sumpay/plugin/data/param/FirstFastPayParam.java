/*
 * Parameters for a first fast payment; it adds no fields, so only the inherited ones are signed
 * and sent.
 */
package cn.velrivik.sumpay.plugin.data.param;

/**
 * 首次快捷支付参数
 */
public class FirstFastPayParam extends FastPayAndMobilePwdParam {

	private static final long serialVersionUID = 1L;

}
