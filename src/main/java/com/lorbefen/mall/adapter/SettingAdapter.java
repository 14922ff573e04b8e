/*
 * Shows a list of Setting items as single TextView rows, each with its title and a left-hand icon.
 * getView builds a row only when the list offers no recycled one, and fills it from getItem on
 * every call.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorbefen.mall.model.Setting;

import java.util.List;

/** The rows of the settings screen: an icon and a title each. */
public class SettingAdapter extends ArrayAdapter<Setting> {

    /**
     * Resource 0 is passed because getView builds its own rows and never inflates a layout through
     * the superclass.
     */
    public SettingAdapter(Context context, List<Setting> settings) {
        super(context, 0, settings);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            // One unit is 16dp in pixels. The row is three units high (48dp), has one unit of side
            // padding and a half-unit (8dp) gap before the icon.
            int unit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            row = new TextView(getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, unit * 3));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(unit, 0, unit, 0);
            row.setCompoundDrawablePadding(unit / 2);
            row.setTextSize(15);
        }
        // Runs for new and recycled rows alike, so a reused row never keeps another setting's
        // title or icon.
        Setting setting = getItem(position);
        row.setText(setting.getTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(setting.getIconRes(), 0, 0, 0);
        return row;
    }
}
