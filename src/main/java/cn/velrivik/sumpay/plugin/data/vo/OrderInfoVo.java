package cn.velrivik.sumpay.plugin.data.vo;

/**
 * 订单信息VO类
 *
 */
public class OrderInfoVo {
}
