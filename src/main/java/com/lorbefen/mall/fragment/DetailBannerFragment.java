/*
 * Shows the item's type-1 images in a swipeable banner. Tapping any image opens a dialog with a
 * second banner over the same URLs, and tapping in there closes it. The dialog is built on the
 * first tap and kept in bannerBigPic for reuse. SimpleAdapter creates one ImageView per URL up
 * front and loads each image whenever the pager places that page.
 */
package com.lorbefen.mall.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemImage;
import com.brilelia.lib.foundation.network.MKImage;
import com.brilelia.uikit.component.Banner;
import com.brilelia.uikit.component.IndicatorView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情-大图
 */
public class DetailBannerFragment extends DetailBaseFragment {
    @ViewInject(R.id.banner)
    Banner banner;

    private Dialog bannerBigPic;


    public static DetailBannerFragment newInstance(MKItem mkItem) {
        Bundle args = new Bundle();
        args.putSerializable("item", mkItem);
        DetailBannerFragment fragment = new DetailBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page content is filled in only when a caller passes an item to setupView.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_detail_banner;
    }

    @Override
    public void setupView(MKItem mkItem) {
        this.mkItem = mkItem;
        MKItemImage[] item_image_list = mkItem.getItem_image_list();
        // With a null or empty image list no adapter is set, and the banner is left as it was.
        if (item_image_list != null && item_image_list.length > 0) {
            final List<String> imgUrls = new ArrayList<String>();
            for (MKItemImage item : item_image_list) {
                // Only images of type 1 are shown. If none match, the banner gets an adapter with
                // zero pages.
                if (item.getImage_type() == 1) {
                    imgUrls.add(item.getImage_url());
                }
            }
            SimpleAdapter adapter = new SimpleAdapter(imgUrls, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBannerBigPic(imgUrls);
                }
            });
            banner.setAdapter(adapter);
        }
    }


    private void showBannerBigPic(List<String> imgUrls) {
        // The dialog is built once. Later taps show it as first built, with the URLs captured on
        // that first tap.
        if (bannerBigPic == null) {
            bannerBigPic = new Dialog(getActivity(), R.style.dialog_banner);
            View viewToLoad = LayoutInflater.from(getActivity()).inflate(R.layout.itemviewpager, null);
            bannerBigPic.setContentView(viewToLoad);
            bannerBigPic.setCanceledOnTouchOutside(true);
            bannerBigPic.setCancelable(true);
            // With no URLs the dialog opens with no adapter in its banner.
            if (imgUrls != null && imgUrls.size() > 0) {
                SimpleAdapter adapter = new SimpleAdapter(imgUrls, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerBigPic != null) {
                            bannerBigPic.dismiss();
                        }
                    }
                }) {
                    @Override
                    public int getImageViewLayoutId() {
                        return R.layout.detail_banner_item;
                    }
                };
                ((Banner) viewToLoad.findViewById(R.id.bigbanner)).setAdapter(adapter);

                IndicatorView indicatorView = ((Banner) viewToLoad.findViewById(R.id.bigbanner)).getIndicatorView();
                if (indicatorView != null) {
                    indicatorView.setFocusColor(getResources().getColor(R.color.themeColor));
                    indicatorView.setUnfocusColor(getResources().getColor(R.color.banner_unfocus_color));
                }
            }
        }
        bannerBigPic.show();
    }


    /**
     * 图片轮播器Adapter
     */
    class SimpleAdapter extends PagerAdapter {
        /**
         * One ImageView per URL is built up front, and the same instances are reused whenever the
         * pager brings their pages back.
         */
        private ArrayList<ImageView> mViewList;
        private List<String> imgUrls;

        public SimpleAdapter(List<String> imgUrls, View.OnClickListener listener) {
            this.imgUrls = imgUrls;
            mViewList = new ArrayList<ImageView>();
            for (String s : imgUrls) {
                ImageView imageView = (ImageView) LayoutInflater.from(getActivity()).inflate(getImageViewLayoutId(), null);
                mViewList.add(imageView);
                imageView.setOnClickListener(listener);
            }
        }

        private static final int ITEM_LAYOUT = R.layout.banneritem;

        public int getImageViewLayoutId() {
            return ITEM_LAYOUT;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes the pager rebuild every page whenever the data set changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = mViewList.get(position);
            // The cached ImageView may still be attached from an earlier instantiate. It is
            // removed first because adding a view that already has a parent throws
            // IllegalStateException.
            container.removeView(view);
            container.addView(view);
            MKImage.getInstance().getImage(imgUrls.get(position), MKImage.ImageSize.SIZE_560, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
