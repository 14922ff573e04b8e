/*
 * Shows up to five photo thumbnails of one MKOrderComment, each with a delete button. Bitmaps are
 * not loaded here; they are looked up in the activity's cache by photo path. Deleting a photo
 * removes it both from the comment and from that cache before redrawing.
 */
package com.lorbefen.mall.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brilelia.lib.business.order.comment.MKOrderComment;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.OrderCommentActivity;
import com.lorbefen.mall.annotation.ViewInject;

public class CommentPhotoAdapter extends BaseAdapter {

    private OrderCommentActivity activity;
    private MKOrderComment comment;

    public CommentPhotoAdapter(OrderCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // No comment means no cells, and more than five paths still show only the first five.
        int count = 0;
        if(comment == null){
            count = 0;
        }else {
            count = comment.getPhotoPath().size();
            if(count > 5){
                count = 5;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(activity, R.layout.item_order_comment_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Position is set before data so the delete listener removes this cell's photo.
        holder.setPosition(position);
        holder.setData(comment);
        String path = comment.getPhoto(position);
        // A path missing from the cache gives a null bitmap, which leaves the cell blank.
        Bitmap bitmap = activity.getCache().get(path);
        holder.img.setImageBitmap(bitmap);
        return convertView;
    }

    class ViewHolder extends MKViewHolder<MKOrderComment>{

        private int position;
        @ViewInject(R.id.img)ImageView img;
        @ViewInject(R.id.delete)ImageView delete;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initListener() {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is read before removal because removePhoto works by path, and the
                    // same path is the cache key to evict.
                    String path = data.getPhoto(position);
                    data.removePhoto(path);
                    activity.getCache().remove(path);
                    notifyDataSetChanged();
                }
            });
        }

        public void setPosition(int position){
            this.position = position;
        }
    }

    public MKOrderComment getComment() {
        return comment;
    }

    /**
     * Redraws at once, so the grid always reflects the comment now bound.
     */
    public void setComment(MKOrderComment comment) {
        this.comment = comment;
        notifyDataSetChanged();
    }
}
