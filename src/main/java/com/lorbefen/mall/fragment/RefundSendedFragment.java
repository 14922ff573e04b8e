/*
 * Refund screen for a shipped order that first asks whether the goods arrived. The reason and
 * amount rows stay hidden until a state is picked from a popup list anchored to the state row.
 * Picking a state fills the amount with the order total and decides whether the amount may be
 * edited.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.lorbefen.mall.R;

/**
 * 已发货但未收到货的退货界面
 */
public class RefundSendedFragment extends BaseRefundFragment {
  private String[] states = {"未收到货", "已收到货"};
  private ListPopupWindow popup;

  @Override
  protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.initView(inflater, container, savedInstanceState);

    layout_item_state.setVisibility(View.VISIBLE);
    layout_reason.setVisibility(View.GONE);
    layout_amount.setVisibility(View.GONE);
    initPopup();
    layout_item_state.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The popup is made 88 pixels wider than the state text, e.g. 200 becomes 288.
        popup.setContentWidth(tv_item_state.getWidth() + 88);
        popup.show();
      }
    });
  }

  void initPopup() {
    popup = new ListPopupWindow(activity);
    popup.setAdapter(new ArrayAdapter<>(activity, R.layout.item_text, states));
    popup.setAnchorView(tv_item_state);
    popup.setVerticalOffset(0);
    popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // totalAmount is divided by 100.0, so 1999 shows as 19.99; picking either state overwrites
        // any amount typed earlier.
        ed_amount.setText(String.valueOf(totalAmount / 100.0));
        ed_amount.clearFocus();
        // Only position 1, goods received, leaves the amount editable; not received keeps the full
        // total fixed.
        ed_amount.setEnabled(position == 1);
        tv_item_state.setText(states[position]);
        layout_reason.setVisibility(View.VISIBLE);
        layout_amount.setVisibility(View.VISIBLE);
        popup.dismiss();
      }
    });
  }
}
