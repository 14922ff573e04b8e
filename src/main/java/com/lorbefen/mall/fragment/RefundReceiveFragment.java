/*
 * Refund screen for goods already received. After the base class builds the shared views, it
 * relabels the service field as refund with return.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 已收到货的退款界面
 */
public class RefundReceiveFragment extends BaseRefundFragment {

  @Override
  protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.initView(inflater, container, savedInstanceState);
    tv_service.setText("退款退货");
  }
}
