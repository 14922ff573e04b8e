/*
 * Backs a refund photo grid that holds up to three image file paths plus an add tile. Tapping the
 * add tile hands off to the activity's addPhoto. Deleting notifies the activity first, then
 * removes the path and redraws.
 */
package com.lorbefen.mall.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.RefundFragmentActivity;
import com.brilelia.lib.utils.AndroidUtil;
import com.lorbefen.mall.utils.RefundPhotoHelper;

import java.util.ArrayList;
import java.util.List;

public class RefundPhotoAdapter extends BaseAdapter {
    private final List<String> paths = new ArrayList<>();
    private final RefundFragmentActivity activity;

    public RefundPhotoAdapter(RefundFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        int size = paths.size();
        // One extra cell holds the add tile until three photos exist: 0 paths give 1 cell, 2 give
        // 3, and 3 or more give 3.
        return size == 0 ? 1 : (size < 3 ? size + 1 : 3);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // The add tile is the last cell while fewer than three photos exist. Every cell is
        // inflated afresh, and convertView is not reused.
        if(paths.size() < 3 && position == getCount() - 1){
            view = View.inflate(activity, R.layout.item_add_refund_photo, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.addPhoto(position);
                }
            });
        }else{
            view = View.inflate(activity, R.layout.item_order_comment_photo, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            // Each photo is decoded to a third of the screen width minus 26 dp, fitting three
            // cells per row.
            Bitmap bitmap = RefundPhotoHelper.compressPhoto(getItem(position),
                                (AndroidUtil.getScreenWidth(activity) - AndroidUtil.dpToPx(26, activity)) / 3);
            img.setImageBitmap(bitmap);
            ImageView delete = (ImageView) view.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check skips a position no longer in the list;
                    // notifyDataSetChanged still runs.
                    if(position < paths.size()){
                        activity.deletePhoto(paths.get(position));
                        paths.remove(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the live list, so a caller's changes show up in the grid.
     */
    public List<String> getPaths(){
        return paths;
    }

    /**
     * Does not refresh the grid; the caller must call notifyDataSetChanged.
     */
    public void addPath(String path){
        paths.add(path);
    }
}
