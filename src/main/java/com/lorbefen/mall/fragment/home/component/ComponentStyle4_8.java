/*
 * Builds a four-image home card from JSON. setData parses a CardItem, inflates the four-slot
 * layout and fills image1 to image4 from the first four items, sending each tap through Nav to
 * that item's target URL. mView is shared by setHeight and getView and stays null until setData
 * receives at least one item. Attach the returned view to a parent before calling setHeight.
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

public class ComponentStyle4_8 {
    private Context mContext;
    private View mView;

    public ComponentStyle4_8(Context ctx){
        mContext = ctx;
    }

    /**
     * Returns this on every path. Null input, a failed parse or an empty item list exits early
     * with mView unchanged. Items beyond four are ignored; with three items, image4 stays empty.
     */
    public ComponentStyle4_8 setData(JSONObject jsonObject){
        if(jsonObject == null){
            return this;
        }
        final CardItem cardItem = CardItem.parseModel(jsonObject.toString(), CardItem.class);
        if(cardItem == null || cardItem.getItemList()==null || cardItem.getItemList().length<=0){
           return this;
        }

        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_style4_8, null);

        // All three dividers are removed from layout when the card has no border.
        if(cardItem.isNeedBorder()==false){
            mView.findViewById(R.id.divider1).setVisibility(View.GONE);
            mView.findViewById(R.id.divider2).setVisibility(View.GONE);
            mView.findViewById(R.id.divider3).setVisibility(View.GONE);
        }


        ImageView imageView = (ImageView)mView.findViewById(R.id.image1);
        MKImage.getInstance().getImage(cardItem.getItemList()[0].getImageUrl(), null, imageView);

        // In the first two slots, an empty target URL means no listener is attached.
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

            MKImage.getInstance().getImage(cardItem.getItemList()[1].getImageUrl(),null,imageView);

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

            MKImage.getInstance().getImage(cardItem.getItemList()[2].getImageUrl(),null,imageView);

            // The third and fourth slots set their listeners without checking the URL, so a tap
            // always reaches Nav.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(mContext).toUri(cardItem.getItemList()[2].getTargetUrl());
                }
            });
        }

        if(cardItem.getItemList().length>3){
            imageView = (ImageView)mView.findViewById(R.id.image4);

            MKImage.getInstance().getImage(cardItem.getItemList()[3].getImageUrl(), null, imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(mContext).toUri(cardItem.getItemList()[3].getTargetUrl());
                }
            });
        }

        return this;
    }


    /**
     * viewHeight is converted to pixels for the given unit and truncated, so COMPLEX_UNIT_DIP with
     * 90 at density 3.0 gives 270.
     */
    public ComponentStyle4_8 setHeight(int unit,float viewHeight){
        if(mView == null)
            return this;

        int height = (int)TypedValue.applyDimension(unit, viewHeight, mContext.getResources().getDisplayMetrics());
        // Layout params exist only after the root-less inflated view is attached, so this runs
        // safely only after the view has a parent.
        mView.getLayoutParams().height = height;
        mView.invalidate();
        return this;
    }

    public View getView(){
        return mView;
    }
}
