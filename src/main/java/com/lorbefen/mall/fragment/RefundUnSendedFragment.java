/*
 * Refund screen for an order not yet shipped. After the base class builds the shared views, it
 * locks the amount field against editing.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 未发货的退货界面
 */
public class RefundUnSendedFragment extends BaseRefundFragment {
  @Override
  protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.initView(inflater, container, savedInstanceState);

    ed_amount.setEnabled(false);
  }
}
