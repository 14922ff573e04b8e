/*
 * Row of equal-width text tabs with a sliding, theme-coloured underline beneath them. The inflated
 * layout must exist before tabs can be added. addTab appends a clickable label, and a click, like
 * an outside call, goes through setPosition, which recolours the labels, notifies the listener and
 * moves the underline. The underline container is built on the first selection from the screen
 * width divided by the tab count. removeAllTabs clears it, so the next selection rebuilds it for
 * the new count.
 */
package com.lorbefen.mall.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.brilelia.lib.utils.AndroidUtil;

public class TabLinearLayout  extends LinearLayout{
	LinearLayout layout=null;
	LinearLayout tab_selected_bg=null;
	Context mContext;
	LinearLayout imageViewContainer=null;
	int count=0;
	/**
	 * -1 means nothing is selected yet, so the first setPosition call always goes ahead.
	 */
	int position=-1;
	int screenW=0;
	private int textSize = -1;

	OnViewPageListener listener;

	/**
	 * Width of one tab slot in pixels, fixed when the underline is built; later slides multiply it
	 * by tab indices.
	 */
	private int one_sub ;
	
	public TabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		
	}
	

	public TabLinearLayout(Context context) {
		super(context);
		mContext=context;
	}
	
	public void setOnViewPageListener(OnViewPageListener listener  ){
		this.listener =listener;
	}

	public void setTextSize(int textSize){
		this.textSize = textSize;
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with attach set to true, so the tab row and the underline strip become children
		// of this view. layout and tab_selected_bg stay null until this runs, so addTab and
		// removeAllTabs depend on inflation having finished.
		View view = inflater.inflate(R.layout.tab_linearlayout, this, true);
		layout=(LinearLayout)view.findViewById(R.id.tab_text_linearylayout);
		tab_selected_bg=(LinearLayout)findViewById(R.id.tab_selected_bg);
	}
	

	
	public int getCount(){
		return count;
	}
	public void addTab(final int position,String txt){
		count++;
		LayoutParams layoutParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.weight=1.0f;
		TextView view=new TextView(getContext());
		view.setText(txt);
		// -1 is the unset marker, giving a default of 16 in the TextView's scaled-pixel unit.
		view.setTextSize(textSize == -1 ? 16 : textSize);
		view.setSingleLine(true);
		view.setTag(position);
		view.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Each label selects the index it was added with; setPosition matches that index
				// against child order, so positions should be added as 0, 1, 2 in sequence.
				setPosition(position);
			}
		});

		view.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(view,layoutParams);
	}
	
	public void removeAllTabs(){
		layout.removeAllViews();
		count=0;
		tab_selected_bg.removeAllViews();
		imageViewContainer=null;
	}
	
	public int getPosition(){
		return position;
	}

	public void setPosition(final int position){
		// Reselecting the current tab does nothing, and the listener is not called again.
		if(this.position==position){return;}
		DisplayMetrics  metrics =  new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenW = metrics.widthPixels;
		if(imageViewContainer==null){
			// Example: a 1080-pixel-wide screen with 3 tabs gives one_sub 360, and the container
			// is 360 wide with a 2dp line inset 12dp on each side.
			one_sub = screenW/count;
			imageViewContainer=new LinearLayout(mContext);
			LinearLayout.LayoutParams containerParams =
					new LinearLayout.LayoutParams(screenW/count, -1);
			tab_selected_bg.addView(imageViewContainer, containerParams);
			LinearLayout.LayoutParams underlineParams =
					new LinearLayout.LayoutParams(-1, AndroidUtil.dpToPx(2, mContext));
			underlineParams.gravity=Gravity.BOTTOM;
			underlineParams.leftMargin=AndroidUtil.dpToPx(12, mContext);
			underlineParams.rightMargin=AndroidUtil.dpToPx(12, mContext);
			ImageView underline = new ImageView(mContext);
			underline.setBackgroundColor(getResources().getColor(R.color.themeColor));
			imageViewContainer.addView(underline, underlineParams);
		}else{
			// Slides from the old slot to the new one; with one_sub 360, moving from tab 0 to tab
			// 2 animates x from 0 to 720. setFillAfter keeps the container at the end offset,
			// because the animation does not change its layout position.
			TranslateAnimation slide  =
					new TranslateAnimation(
							this.position*one_sub,
							one_sub*position,
						0.0F, 0.0F);
			
			slide.setFillAfter(true);
			slide.setDuration(100L);
			imageViewContainer.startAnimation(slide);
		}
		
		
		// Only the child at the new index gets the theme colour and triggers the listener, so an
		// index outside the child range colours nothing and notifies nobody, yet is still stored.
		for(int i=0;i<layout.getChildCount();i++){
			TextView view=(TextView)layout.getChildAt(i);
			if(i!=position){
                view.setTextColor(getResources().getColor(R.color.default_black));
			}else{
                view.setTextColor(getResources().getColor(R.color.themeColor));
                if(listener!=null){
                	listener.onSelect(position);
                }
			}
			
		}
		// Updated last so the slide above can read the previous index.
		this.position=position;
	}

	public interface OnViewPageListener{
		void onSelect(int position);
	}
}
