/*
 * Builds a two-image home card from JSON. setData parses a CardItem, inflates the two-slot layout
 * and fills image1 and image2 from the first two items, making each slot open its target URL when
 * tapped. setHeight resizes the view that setData stored, and getView returns it. The view stays
 * null until setData sees at least one item.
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

public class ComponentStyle4_2 {
    private Context mContext;
    private View mView;

    public ComponentStyle4_2(Context ctx){
        mContext = ctx;
    }

    /**
     * Returns this on every path. Null input, a failed parse or an empty item list returns early
     * without touching mView. Only items 0 and 1 are used; with one item, image2 gets no image and
     * no listener.
     */
    public ComponentStyle4_2 setData(JSONObject jsonObject){
        if(jsonObject == null){
            return this;
        }
        final CardItem cardItem = CardItem.parseModel(jsonObject.toString(), CardItem.class);
        if(cardItem == null || cardItem.getItemList()==null || cardItem.getItemList().length<=0){
           return this;
        }

        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_style4_2, null);
        // This layout has a single divider, and it is hidden when no border is wanted.
        if(cardItem.isNeedBorder()==false){
            mView.findViewById(R.id.divider1).setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView)mView.findViewById(R.id.image1);
        MKImage.getInstance().getImage(cardItem.getItemList()[0].getImageUrl(), null, imageView);

        // A slot whose target URL is empty shows its image but ignores taps.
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

        return this;
    }


    /**
     * viewHeight is scaled to pixels for the given unit and truncated, so COMPLEX_UNIT_DIP with
     * 10.6 at density 3.0 gives 31.8f and then 31.
     */
    public ComponentStyle4_2 setHeight(int unit,float viewHeight){
        if(mView == null)
            return this;

        int height = (int)TypedValue.applyDimension(unit, viewHeight, mContext.getResources().getDisplayMetrics());
        // This needs the view to have been added to a parent first, since it was inflated with no
        // root and has no layout params before then.
        mView.getLayoutParams().height = height;
        mView.invalidate();
        return this;
    }

    public View getView(){
        return mView;
    }
}
