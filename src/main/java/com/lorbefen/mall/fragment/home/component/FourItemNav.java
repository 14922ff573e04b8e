/*
 * Turns a JSON list of navigation entries into rows of up to four icon-and-label slots. setData
 * parses the JSON into ComponentItem and creates a vertical LinearLayout. It then appends one
 * inflated row per group of four entries, filling each slot's text, image and tap target from the
 * matching entry. getView returns that container, which stays null until setData gets a non-empty
 * list.
 */
package com.lorbefen.mall.fragment.home.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.model.ComponentItem;
import com.lorbefen.mall.nav.Nav;
import com.brilelia.lib.utils.AndroidUtil;

import org.json.JSONObject;

public class FourItemNav {

    private LinearLayout mView;
    private Context mContext;


    public FourItemNav(Context context) {
        this.mContext = context;
    }


    public FourItemNav setData(JSONObject jsonObject) {
        if (jsonObject != null) {

            final ComponentItem componentItem = ComponentItem.parseModel(jsonObject.toString(), ComponentItem.class);


            // With a null parse result or an empty value array, nothing is built and mView keeps
            // its previous value.
            if (componentItem != null && componentItem.getValue() != null && componentItem.getValue().length > 0) {

                mView = new LinearLayout(mContext);
                mView.setOrientation(LinearLayout.VERTICAL);
                // Adds 4dp of vertical padding above and below the grid, converted to pixels for
                // this device.
                mView.setPadding(0, AndroidUtil.dpToPx(4, mContext), 0, AndroidUtil.dpToPx(4, mContext));


                // Rows needed, rounded up: 6 entries give ceil(6 / 4.0) = 2 rows, and 8 entries
                // give exactly 2. Dividing by 4.0 keeps this in floating point; the integer
                // division 6 / 4 would give 1 and drop the last two entries.
                int count = (int) Math.ceil(componentItem.getValue().length / 4.0);
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");

                for (int i = 0; i < count; i++) {
                    // Each row is inflated with a null parent, so the addView call below supplies
                    // its layout params.
                    View v = mInflater.inflate(R.layout.component_fouritemnav, null);


                    //填充数据===============================================


                    //item 1
                    ((TextView) v.findViewById(R.id.nav_one_text)).setText(componentItem.getValue()[i * 4].getText());
                    // The first slot needs no bounds check, because row i exists only when index i
                    // * 4 is below the array length.
                    MKImage.getInstance().getImage(componentItem.getValue()[i * 4].getImageUrl(), null, (ImageView) v.findViewById(R.id.nav_one_image));
                    // A slot is made visible only when it is filled; a slot with no entry keeps
                    // the visibility set in the row layout.
                    v.findViewById(R.id.nav_one_layout).setVisibility(View.VISIBLE);

                    // The loop variable is copied into a final local so that the click listeners,
                    // which run later, can capture it and compute the same entry index.
                    final int finalI = i;
                    v.findViewById(R.id.nav_one_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(mContext).toUri(componentItem.getValue()[finalI * 4].getTargetUrl());
                        }
                    });


                    //item 2
                    if (componentItem.getValue().length > i * 4 + 1) {
                        ((TextView) v.findViewById(R.id.nav_two_text)).setText(componentItem.getValue()[i * 4 + 1].getText());
                        // The second slot is filled only if index i * 4 + 1 exists. For 6 entries
                        // the second row (i = 1) fills indexes 4 and 5, and slots three and four
                        // stay untouched.
                        MKImage.getInstance().getImage(componentItem.getValue()[i * 4 + 1].getImageUrl(), null, (ImageView) v.findViewById(R.id.nav_two_image));
                        v.findViewById(R.id.nav_two_layout).setVisibility(View.VISIBLE);

                        v.findViewById(R.id.nav_two_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Nav.from(mContext).toUri(componentItem.getValue()[finalI * 4 + 1].getTargetUrl());
                            }
                        });
                    }

                    //item 3
                    if (componentItem.getValue().length > i * 4 + 2) {
                        ((TextView) v.findViewById(R.id.nav_three_text)).setText(componentItem.getValue()[i * 4 + 2].getText());
                        // The third slot, index i * 4 + 2, is checked the same way against the
                        // array length.
                        MKImage.getInstance().getImage(componentItem.getValue()[i * 4 + 2].getImageUrl(), null, (ImageView) v.findViewById(R.id.nav_three_image));
                        v.findViewById(R.id.nav_three_layout).setVisibility(View.VISIBLE);

                        v.findViewById(R.id.nav_three_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Nav.from(mContext).toUri(componentItem.getValue()[finalI * 4 + 2].getTargetUrl());
                            }
                        });
                    }

                    //item 4
                    if (componentItem.getValue().length > i * 4 + 3) {
                        ((TextView) v.findViewById(R.id.nav_four_text)).setText(componentItem.getValue()[i * 4 + 3].getText());
                        // For the fourth slot, index i * 4 + 3, a full row of four needs an array
                        // length of at least 4 * (i + 1).
                        MKImage.getInstance().getImage(componentItem.getValue()[i * 4 + 3].getImageUrl(), null, (ImageView) v.findViewById(R.id.nav_four_image));
                        v.findViewById(R.id.nav_four_layout).setVisibility(View.VISIBLE);

                        v.findViewById(R.id.nav_four_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Nav.from(mContext).toUri(componentItem.getValue()[finalI * 4 + 3].getTargetUrl());
                            }
                        });
                    }


                    //填充数据==============================================

                    mView.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                }


            }


        }
        // Returns this so that construction, setData and getView can be chained.
        return this;

    }

    public View getView() {
        return mView;
    }
}
