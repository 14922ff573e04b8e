/*
 * Centered dialog with a title, an optional icon, a caller-supplied content view and one confirm
 * button. The constructors chain down to the four-argument form, which inflates the frame, fills
 * it, sizes the window to 300 dp wide and then wires the button. An iconRes of 0 means no icon, so
 * the icon view keeps its layout visibility. Any listener set with setListener is called when OK
 * is clicked, and the dialog then dismisses itself.
 */
package com.lorbefen.mall.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbefen.mall.R;

public class MarketingRuleDialog extends Dialog {

    private Context context;
    private View mShareLayout;
    private TextView ok;
    private OnConfirmListener listener;
    private ImageView mIconView;

    public MarketingRuleDialog(Context context, String title, @LayoutRes int layoutId) {
        // Inflates the layout with no parent, so it is added to the content area only inside
        // initView.
        this(context, title, View.inflate(context, layoutId, null));
    }

    public MarketingRuleDialog(Context context, String title, View view) {
        this(context, title, view, 0);
    }

    public MarketingRuleDialog(Context context, String title, View view, int iconRes) {
        super(context, R.style.DialogConfirm);
        this.context = context;
        mShareLayout = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_rule, null);
        initView(title, view, iconRes);
        initPop();
        initListener();
    }


    private void initView(String title, View view, int iconRes) {
        ok = (TextView) mShareLayout.findViewById(R.id.ok);
        mIconView = (ImageView) mShareLayout.findViewById(R.id.icon);
        // Zero means no icon. Any other value makes the icon view visible and shows that drawable.
        if (iconRes != 0) {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageResource(iconRes);
        }
        TextView title1 = (TextView) mShareLayout.findViewById(R.id.title);
        title1.setText(title);
        LinearLayout content = (LinearLayout) mShareLayout.findViewById(R.id.content);
        // A null view leaves the content area as the layout defines it.
        if (view != null) {
            content.addView(view);
        }
    }

    private void initPop() {

        setContentView(mShareLayout);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void initListener() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmOk();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismisses when the window goes away so the dialog does not outlive its host window.
        dismiss();
        super.onDetachedFromWindow();
    }

    /**
     * Must be called after construction, because ok is assigned only in initView.
     */
    public void setConfirmText(CharSequence text) {
        ok.setText(text);
    }

    public OnConfirmListener getListener() {
        return listener;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }


    public interface OnConfirmListener {
        void onConfirmOk();
    }
}
