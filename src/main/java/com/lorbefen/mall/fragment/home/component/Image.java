/*
 * Shows one tappable banner image described by a JSON object. setData parses it into ImageItem,
 * inflates a layout whose root is an AdaptiveImageView, loads the image URL into it and attaches a
 * click handler. getView returns the result, or null before a successful setData.
 */
package com.lorbefen.mall.fragment.home.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.brilelia.lib.foundation.network.MKImage;
import com.brilelia.uikit.component.AdaptiveImageView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.model.ImageItem;
import com.lorbefen.mall.nav.Nav;

import org.json.JSONObject;

public class Image {


    private View mView;
    private Context mContext;


    public Image setData(JSONObject jsonObject) {
        if (jsonObject != null) {

            final ImageItem imageItem = ImageItem.parseModel(jsonObject.toString(), ImageItem.class);


            if (imageItem != null && imageItem.getValue() != null) {

                // The cast in the next call requires the root of component_image to be the
                // AdaptiveImageView itself.
                mView = ((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(R.layout.component_image, null);

                //填充数据=========================
                MKImage.getInstance().getImage(imageItem.getValue().getImageUrl(), null, (AdaptiveImageView) mView);

                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target URL is checked at tap time, so a banner without one still
                        // accepts taps but navigates nowhere.
                        if (!TextUtils.isEmpty(imageItem.getValue().getTargetUrl())) {
                            Nav.from(mContext).toUri(imageItem.getValue().getTargetUrl());
                        }
                    }
                });


            }


        }
        return this;

    }

    public View getView() {
        return mView;
    }


    public Image(Context context) {
        this.mContext = context;
    }
}
