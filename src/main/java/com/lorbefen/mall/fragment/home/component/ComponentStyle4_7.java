/*
 * Builds a three-image home card from a JSON object. setData parses a CardItem, inflates the
 * three-slot layout, and assigns the first three items to image1 to image3 with navigation on tap.
 * mView carries the built view to setHeight and getView and remains null until setData sees a
 * non-empty item list. setHeight also needs the view to already sit in a parent.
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

public class ComponentStyle4_7 {
    private Context mContext;
    private View mView;

    public ComponentStyle4_7(Context ctx){
        mContext = ctx;
    }

    /**
     * Returns this on every path. Null input, a failed parse or an empty list returns before any
     * inflation. Items past the third are unused, and a short list leaves the remaining slots
     * blank.
     */
    public ComponentStyle4_7 setData(JSONObject jsonObject){
        if(jsonObject == null){
            return this;
        }
        final CardItem cardItem = CardItem.parseModel(jsonObject.toString(), CardItem.class);
        if(cardItem == null || cardItem.getItemList()==null || cardItem.getItemList().length<=0){
           return this;
        }

        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_style4_7, null);

        // When no border is wanted, both dividers are set to GONE so they take no space.
        if(cardItem.isNeedBorder()==false){
            mView.findViewById(R.id.divider1).setVisibility(View.GONE);
            mView.findViewById(R.id.divider2).setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView)mView.findViewById(R.id.image1);
        MKImage.getInstance().getImage(cardItem.getItemList()[0].getImageUrl(), null, imageView);

        // The first two slots skip the listener when the target URL is empty.
        if(!TextUtils.isEmpty(cardItem.getItemList()[0].getTargetUrl())){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(mContext).toUri(cardItem.getItemList()[0].getTargetUrl());
                }
            });
        }


        if(cardItem.getItemList().length>1){
            imageView = (ImageView)mView.findViewById(R.id.image2);

            MKImage.getInstance().getImage(cardItem.getItemList()[1].getImageUrl(), null, imageView);

            if(!TextUtils.isEmpty(cardItem.getItemList()[1].getTargetUrl())){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(mContext).toUri(cardItem.getItemList()[1].getTargetUrl());
                    }
                });
            }
        }

        if(cardItem.getItemList().length>2){
            imageView = (ImageView)mView.findViewById(R.id.image3);

            MKImage.getInstance().getImage(cardItem.getItemList()[2].getImageUrl(), null, imageView);

            // The listener here is added with no URL check, so the third image is always tappable.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(mContext).toUri(cardItem.getItemList()[2].getTargetUrl());
                }
            });
        }

        return this;
    }


    /**
     * The result is converted to pixels and truncated, so COMPLEX_UNIT_DIP with 72 at density 1.5
     * gives 108, and a fractional 108.9 would give 108.
     */
    public ComponentStyle4_7 setHeight(int unit,float viewHeight){
        if(mView == null)
            return this;

        int height = (int)TypedValue.applyDimension(unit, viewHeight, mContext.getResources().getDisplayMetrics());
        // The view was inflated without a root, so this has layout params to change only after the
        // view is added to a parent.
        mView.getLayoutParams().height = height;
        mView.invalidate();
        return this;
    }

    public View getView(){
        return mView;
    }
}
