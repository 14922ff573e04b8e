/*
 * Builds a section-title row from a JSON object: the object is parsed into ComponentTitleData, a
 * layout is inflated, and the title is set. An optional description, an arrow with a tap target, a
 * background colour and a bottom-border colour are then applied when present. setData must run
 * before getView, because the view is created only inside setData.
 */
package com.lorbefen.mall.fragment.home.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.model.ComponentTitleData;
import com.lorbefen.mall.nav.Nav;

import org.json.JSONObject;

public class ComponentTitle {


    private View mView;
    private Context mContext;


    public ComponentTitle(Context context) {
        this.mContext = context;
    }


    public ComponentTitle setData(JSONObject jsonObject) {
        if (jsonObject != null) {

            final ComponentTitleData item = ComponentTitleData.parseModel(jsonObject.toString(), ComponentTitleData.class);


            // A fresh view is inflated on each call with a non-null object, replacing any earlier
            // one; "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            mView = ((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(R.layout.component_title, null);

            //填充数据=============================

            //标题
            ((TextView) mView.findViewById(R.id.title)).setText(item.getTitle());

            //说明
            if (!TextUtils.isEmpty(item.getDescription())) {
                TextView desc = (TextView) mView.findViewById(R.id.description);
                desc.setVisibility(View.VISIBLE);
                desc.setText(item.getDescription());
            }

            //箭头
            if (!TextUtils.isEmpty(item.getTargetUrl())) {
                // The arrow and the tap handler are set only when a target URL is present; without
                // one the row gets no click listener.
                mView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(mContext).toUri(item.getTargetUrl());
                    }
                });
            }

            //背景颜色
            if (!TextUtils.isEmpty(item.getBgColor())) {
                try {
                    mView.findViewById(R.id.component_title).setBackgroundColor(Color.parseColor(item.getBgColor()));
                } catch (Exception e) {
                    // Color.parseColor throws on an unrecognised colour string, and in that case
                    // the row falls back to white instead of keeping the layout's background.
                    mView.findViewById(R.id.component_title).setBackgroundColor(Color.WHITE);
                }
            }

            //下侧挂边线的颜色
            if (!TextUtils.isEmpty(item.getBorderColor())) {
                try {

                    View v = mView.findViewById(R.id.border);
                    // The border's background must be a GradientDrawable. If it is not, or if the
                    // colour fails to parse, the exception is swallowed and the border keeps its
                    // layout colour.
                    GradientDrawable myGrad = (GradientDrawable)v.getBackground();
                    myGrad.setColor(Color.parseColor(item.getBorderColor()));//设置颜色

                } catch (Exception e) {

                }
            }


        }
        return this;

    }

    public View getView() {
        return mView;
    }
}
