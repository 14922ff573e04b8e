/*
 * Builds one two-image card view from card JSON. setData parses it into a CardItem, inflates
 * component_style3_3, passes the first one or two item image URLs with image1 and image2 to
 * MKImage, and makes each image with a non-empty target URL open it through Nav. setHeight and
 * getView rely on the view setData created. For null JSON, a null parse result, or an empty item
 * list, no view is built and getView returns null on a new instance. Items past the second are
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

public class ComponentStyle3_3 {

    private View mView;
    private Context mContext;

    public ComponentStyle3_3(Context context) {
        mContext = context;
    }

    public ComponentStyle3_3 setData(JSONObject jsonObject) {
        if (jsonObject != null) {
            final CardItem cardItem = CardItem.parseModel(jsonObject.toString(), CardItem.class);
            if (cardItem != null && cardItem.getItemList() != null && cardItem.getItemList().length > 0) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mView = inflater.inflate(R.layout.component_style3_3, null);
                // This layout has one divider, which is hidden when no border is wanted.
                if (!cardItem.isNeedBorder()) {
                    mView.findViewById(R.id.divider1).setVisibility(View.GONE);
                }
                ImageView image1 = (ImageView) mView.findViewById(R.id.image1);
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
                // image2 is filled only when a second item exists; otherwise it keeps whatever the
                // layout sets.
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
            }
        }
        return this;
    }

    /**
     * Converts height from the given TypedValue unit to pixels using the display metrics and
     * truncates it; for example, 50 in dp units at density 3.0 gives 150 px.
     */
    public ComponentStyle3_3 setHeight(int unit, float height) {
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
