/*
 * Builds one card view from a card JSON object. setData parses the object into a CardItem,
 * inflates component_style3_1 and passes up to three item image URLs with image1–image3 to
 * MKImage. Each image whose item has a non-empty target URL opens that URL through Nav when
 * tapped. Calls are meant to chain: setData first, then setHeight and getView, which both use the
 * view it created. If the JSON is null, parses to null, or has no items, no view is built,
 * setHeight does nothing, and getView returns null on a new instance. Items past the third are
 * ignored.
 */
package com.lorbefen.mall.fragment.home.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.model.CardItem;
import com.lorbefen.mall.nav.Nav;

import org.json.JSONObject;

public class ComponentStyle3_1 {

    private View mView;
    private Context mContext;

    public ComponentStyle3_1(Context context) {
        mContext = context;
    }

    public ComponentStyle3_1 setData(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Declared final so the anonymous click listeners below can read it; each listener
            // looks up its URL only when tapped.
            final CardItem cardItem = CardItem.parseModel(jsonObject.toString(), CardItem.class);
            if (cardItem != null && cardItem.getItemList() != null && cardItem.getItemList().length > 0) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mView = inflater.inflate(R.layout.component_style3_1, null);
                // When no border is wanted, both divider views are hidden.
                if (!cardItem.isNeedBorder()) {
                    mView.findViewById(R.id.divider1).setVisibility(View.GONE);
                    mView.findViewById(R.id.divider2).setVisibility(View.GONE);
                }
                ImageView image1 = (ImageView) mView.findViewById(R.id.image1);
                // The item-count check above guarantees index 0, so image1 is filled without its
                // own length check. image2 and image3 are filled only when the list is long
                // enough, and otherwise keep whatever the layout sets.
                MKImage.getInstance().getImage(cardItem.getItemList()[0].getImageUrl(), null, image1);
                if (!TextUtils.isEmpty(cardItem.getItemList()[0].getTargetUrl())) {
                    image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(mContext)
                                    .toUri(cardItem.getItemList()[0].getTargetUrl());
                        }
                    });
                }
                if (cardItem.getItemList().length > 1) {
                    ImageView image2 = (ImageView) mView.findViewById(R.id.image2);
                    MKImage.getInstance().getImage(cardItem.getItemList()[1].getImageUrl(), null, image2);
                    if (!TextUtils.isEmpty(cardItem.getItemList()[1].getTargetUrl())) {
                        image2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Nav.from(mContext)
                                        .toUri(cardItem.getItemList()[1].getTargetUrl());
                            }
                        });
                    }
                }
                if (cardItem.getItemList().length > 2) {
                    ImageView image3 = (ImageView) mView.findViewById(R.id.image3);
                    MKImage.getInstance().getImage(cardItem.getItemList()[2].getImageUrl(), null, image3);
                    if (!TextUtils.isEmpty(cardItem.getItemList()[2].getTargetUrl())) {
                        image3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Nav.from(mContext)
                                        .toUri(cardItem.getItemList()[2].getTargetUrl());
                            }
                        });
                    }
                }
            }
        }
        return this;
    }

    /**
     * Converts height from the given TypedValue unit to pixels using the screen's display metrics
     * and truncates it to an int. For example, 100 in dp units on a screen of density 2.0 gives
     * 200 px. invalidate then asks for a redraw.
     */
    public ComponentStyle3_1 setHeight(int unit, float height) {
        if (mView != null) {
            mView.getLayoutParams().height = (int) TypedValue.applyDimension(unit, height, mContext.getResources().getDisplayMetrics());
            mView.invalidate();
        }
        return this;
    }

    public View getView() {
        return mView;
    }

}
