/*
 * Shows a full-width popup where the user types a coupon code and taps a button to submit it. The
 * constructor inflates the layout and wires the button; a non-blank, trimmed code goes to the
 * registered listener and the popup closes, while a blank entry shows a toast and keeps the popup
 * open. The listener is read only when the button is tapped, so it can be set at any point before
 * that.
 */
package com.lorbefen.mall.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorbefen.mall.R;

public class SearchPop extends PopupWindow {

    private Context context;

    private OnExchangeClickListener  listener;

    public SearchPop(Context context) {
        this.context = context;
        init();
    }

    private void init(){
        View searchPopView = View.inflate(context, R.layout.dialog_exchange_coupon, null);
        this.setContentView(searchPopView);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.SearchPopAnim);
        this.setOutsideTouchable(true);

        final EditText input = (EditText)searchPopView.findViewById(R.id.searchPopInput);
        Button search = (Button)searchPopView.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String couponCode = input.getText().toString().trim();
                if (TextUtils.isEmpty(couponCode)){
                    Toast.makeText(context, "请输入优惠码", Toast.LENGTH_SHORT).show();
                    // Returning here keeps the popup open so the user can correct the input.
                    return;
                }
                if (listener != null){
                    listener.OnExchangeClick(couponCode);
                }
                // Dismisses even when no listener is set, in which case the entered code is simply
                // dropped.
                SearchPop.this.dismiss();
            }
        });
    }

    public OnExchangeClickListener getListener() {
        return listener;
    }

    public void setListener(OnExchangeClickListener listener) {
        this.listener = listener;
    }

    public interface OnExchangeClickListener{
        void OnExchangeClick(String text);
    }

}
