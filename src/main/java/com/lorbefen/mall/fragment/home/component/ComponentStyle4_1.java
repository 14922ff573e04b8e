/*
 * Builds a home card from JSON. setData parses the object into a CardItem, inflates the four-image
 * layout and fills up to four image slots in item order; each slot with a non-empty target URL
 * navigates there when tapped. mView is the only state shared by the methods. It stays null until
 * setData gets a non-empty item list, so before that setHeight does nothing and getView returns
 * null.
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

public class ComponentStyle4_1 {
    private Context mContext;
    private View mView;

    public ComponentStyle4_1(Context ctx){
        mContext = ctx;
    }

    /**
     * Returns this on every path so calls can be chained. A null object, a failed parse or an
     * empty item list returns before inflating, leaving mView as it was. Items past the fourth are
     * ignored, and a short list leaves later slots unset; for example, two items fill image1 and
     * image2 only.
     */
    public ComponentStyle4_1 setData(JSONObject jsonObject){
        if(jsonObject == null){
            return this;
        }
        final CardItem cardItem = CardItem.parseModel(jsonObject.toString(), CardItem.class);
        if(cardItem == null || cardItem.getItemList()==null || cardItem.getItemList().length<=0){
           return this;
        }

        // The layout is inflated with no parent, so the view has no layout params until a caller
        // adds it to a container. Each successful call replaces any earlier view.
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_style4_1, null);
        // When no border is wanted, all three dividers are removed from layout; otherwise they
        // keep the visibility set in the layout.
        if(cardItem.isNeedBorder()==false){
            mView.findViewById(R.id.divider1).setVisibility(View.GONE);
            mView.findViewById(R.id.divider2).setVisibility(View.GONE);
            mView.findViewById(R.id.divider3).setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView)mView.findViewById(R.id.image1);
        MKImage.getInstance().getImage(cardItem.getItemList()[0].getImageUrl(),null,imageView);

        // An empty or null target URL leaves the image without a click listener, so tapping it
        // does nothing.
        if(!TextUtils.isEmpty(cardItem.getItemList()[0].getTargetUrl())){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the captured final cardItem at tap time, not copied
                    // when the listener is set.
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

            if(!TextUtils.isEmpty(cardItem.getItemList()[2].getTargetUrl())){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(mContext).toUri(cardItem.getItemList()[2].getTargetUrl());
                    }
                });
            }
        }

        if(cardItem.getItemList().length>3){
            imageView = (ImageView)mView.findViewById(R.id.image4);

            MKImage.getInstance().getImage(cardItem.getItemList()[3].getImageUrl(),null,imageView);

            if(!TextUtils.isEmpty(cardItem.getItemList()[3].getTargetUrl())){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(mContext).toUri(cardItem.getItemList()[3].getTargetUrl());
                    }
                });
            }
        }

        return this;
    }

    /**
     * The height is converted from the given TypedValue unit to pixels and truncated by the int
     * cast. For example, COMPLEX_UNIT_DIP with 48 at density 2.0 gives 96.0f, which becomes 96,
     * and 96.75 would also become 96.
     */
    public ComponentStyle4_1 setHeight(int unit,float viewHeight){
        if(mView == null)
            return this;

        int height = (int)TypedValue.applyDimension(unit,viewHeight,mContext.getResources().getDisplayMetrics());
        // Because the view was inflated without a root, getLayoutParams() has a value only after
        // the view has been added to a parent. Call this method after attaching the view.
        mView.getLayoutParams().height = height;
        mView.invalidate();
        return this;
    }


    public View getView(){
        return mView;
    }
}
