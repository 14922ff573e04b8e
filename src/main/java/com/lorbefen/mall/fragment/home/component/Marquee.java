/*
 * Builds a notice strip from JSON: a label image sits beside a ViewFlipper holding one single-line
 * text view per item. Each text view opens its own target URL when tapped. The flipper animates
 * items upward with the push_up animations and starts flipping only when it holds at least two
 * items. getView returns null until setData has received a non-empty item list.
 */
package com.lorbefen.mall.fragment.home.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.model.MarqueeItem;
import com.lorbefen.mall.nav.Nav;

import org.json.JSONObject;

public class Marquee {
    private View mView;
    private Context mContext;

    /**
     * Fetched once in the constructor and reused by every setData call.
     */
    private LayoutInflater mInflater;

    public Marquee(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Marquee setData(JSONObject jsonObject) {
        if (jsonObject != null) {
            //解析数据
            final MarqueeItem marqueeItem = MarqueeItem.parseModel(jsonObject.toString(), MarqueeItem.class);
            if (marqueeItem != null && marqueeItem.getItemList() != null && marqueeItem.getItemList().length > 0) {
                // Each successful call inflates a new view instead of reusing the previous one.
                mView = mInflater.inflate(R.layout.component_marquee, null);

                //填充数据======

                //label图标
                MKImage.getInstance().getImage(marqueeItem.getLabel(), null, (ImageView) mView.findViewById(R.id.image));

                ViewFlipper viewFlipper = (ViewFlipper) mView.findViewById(R.id.flipper);
                // Text views are added in list order, which is the order the flipper shows them.
                for (int i = 0; i < marqueeItem.getItemList().length; i++) {
                    TextView textView = new TextView(mContext);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setTextColor(mContext.getResources().getColor(R.color.default_black));
                    textView.setText(marqueeItem.getItemList()[i].getText());
                    textView.setSingleLine();
                    viewFlipper.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // A final copy of i for the click listener, which runs later and needs the
                    // item's index.
                    final int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(mContext).toUri(marqueeItem.getItemList()[finalI].getTargetUrl());
                        }
                    });
                }

                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_out));
                // With a single item there is nothing to flip to, so that item stays shown without
                // animation.
                if (viewFlipper.getChildCount() > 1)
                    viewFlipper.startFlipping();
            }
        }
        return this;
    }

    public View getView() {
        return mView;
    }
}
