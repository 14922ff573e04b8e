/*
 * Shows first-run welcome pages in a ViewPager, one page for each drawable whose resource name
 * starts with item_welcome_. The user leaves by tapping the last page or by swiping past it, and
 * the activity also leaves at once when no such drawable exists. Each path goes through
 * toNextActivity, which clears the welcome flag read by StartActivity and opens MainActivity on
 * the home tab.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.HomeFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseFragmentActivity {

    private ViewPager viewPager;
    private List<ImageView> myViews = new ArrayList<ImageView>();
    List<Integer> resIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
    }


    private void initView(){
        preWelcomePic();
        viewPager = (ViewPager)findViewById(R.id.viewpaper);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // True when the last drag moved to another page; it is set to false at the start of
            // each drag.
            boolean misScrolled = false;
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int status) {
                switch (status) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Reaching idle on the last page without a settling phase means the user
                        // dragged but the pager could not move, that is, swiped past the end.
                        // Example: a drag from the next-to-last page settles first, so arriving on
                        // the last page does not leave.
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !misScrolled) {
                            toNextActivity();
                        }
                        // Set so that a later idle state with no new drag does not trigger
                        // leaving.
                        misScrolled = true;
                        break;
                }
            }
        });

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return myViews.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            // Views are kept in myViews and only detached here, so the same ImageView is added
            // again when its page comes back.
            @Override
            public void destroyItem(View container, int position, Object object) {

                ((ViewPager) container).removeView(myViews.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {

                ImageView imageView = myViews.get(position);
                ((ViewPager) container).addView(imageView);
                // The image is set each time a page is attached, using the resource at the same
                // index as the view.
                imageView.setImageResource(resIds.get(position));
                return imageView;
            }
        });
    }


    /**
     * 加载欢迎页面图片
     */
    private void preWelcomePic(){
        // Reflection over the generated drawable class finds the welcome images by name. Java does
        // not guarantee the order of declared fields, so the pages follow whatever order the
        // runtime returns.
        Field[] drawables = R.drawable.class.getDeclaredFields();
        resIds = new ArrayList<Integer>();
        for(Field field :drawables){
            if(field.getName().startsWith("item_welcome_")){
                try {
                    resIds.add(field.getInt(null));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // With no welcome images, the activity moves on immediately.
        if(resIds.size()==0){
            toNextActivity();
        }else {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i=0;i<resIds.size();i++){
                ImageView imageview = (ImageView)inflater.inflate(R.layout.item_welcome,null);
                // Only the last page's view gets a click listener that leaves the welcome pages.
                if (i == resIds.size() - 1) {
                    imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toNextActivity();
                        }
                    });
                }
                myViews.add(imageview);
            }
        }


    }

    private void toNextActivity(){
        // Clearing the flag makes StartActivity skip the welcome pages on later launches.
        MKStorage.setBooleanValue(StartActivity.IS_NEED_WELCOME, false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tag", HomeFragment.TAG);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image drawables from the cached views when the activity is destroyed.
        for (ImageView view : myViews){
            view.setImageDrawable(null);
        }
        System.gc();
    }
}
