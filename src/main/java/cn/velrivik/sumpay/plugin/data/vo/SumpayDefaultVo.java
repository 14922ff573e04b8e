package cn.velrivik.sumpay.plugin.data.vo;

/**
 * Sumpay默认类
 *
 */
public class SumpayDefaultVo extends SumpayPaymentBaseVo{
	
// * 有些时候，可能只需要知道该请求是否已经被处理，其余的信息可以通过其他的接口查询
// * 这种情况下就用到了这个VO，里面只有基本信息 即：是否处理成功，是否有错误信息，是否签名验证通过
}
