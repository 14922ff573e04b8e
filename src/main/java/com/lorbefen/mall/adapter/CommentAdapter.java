/*
 * Lists one editable review form per ordered product: image, name, price, a good/ordinary/bad
 * grade, text and up to five photos. Each row's holder writes grade and text changes straight into
 * the MKOrderComment it is bound to, and owns a CommentPhotoAdapter that shows that comment's
 * photos. Adding a photo is handed to OrderCommentActivity along with the row's position.
 */
package com.lorbefen.mall.adapter;

import android.graphics.Bitmap;
import android.text.Editable;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilelia.lib.business.order.comment.MKOrderComment;
import com.brilelia.lib.foundation.network.MKImage;
import com.brilelia.lib.utils.UIUtil;
import com.brilelia.uikit.component.CommentPhotoGridView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.OrderCommentActivity;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.listeners.BaseTextWatcher;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private List<MKOrderComment> list = new ArrayList<>();
    private OrderCommentActivity activity;
    /**
     * The budget is a tenth of the maximum heap, counted in bytes through sizeOf. The cast binds
     * before the division, so a 268435456-byte heap gives 26843545 bytes.
     */
    LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) Runtime.getRuntime().maxMemory() / 10) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Bitmap size in bytes (row stride times height), so entries are charged by memory
            // rather than counting one each.
            return value.getRowBytes() * value.getHeight();
        }
    };

    public CommentAdapter(OrderCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MKOrderComment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(activity, R.layout.item_order_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        MKOrderComment comment = getItem(position);
        // Binding data first matters: setChecked and setText below fire the holder's listeners,
        // which write into data, so the current comment receives them rather than the one this
        // recycled holder had before.
        holder.setData(comment);
        // Read by the add-photo button to tell the activity which row the photo belongs to.
        holder.position = position;
        MKImage.getInstance().getImage(comment.getGoodsImg(), MKImage.ImageSize.SIZE_250, holder.goodsImg);
        holder.goodsName.setText(comment.getGoodName());
        holder.goodsPrice.setText(NumberUtil.getFormatPrice(comment.getGoodsPrice()));
        int score = comment.getScore();
        if(score == MKOrderComment.SCORE_GOOD){
            holder.commentGradeGood.setChecked(true);
        }else if(score == MKOrderComment.SCORE_ORDINARY){
            holder.commentGradeOrdinary.setChecked(true);
        }else if(score == MKOrderComment.SCORE_BAD){
            holder.commentGradeBad.setChecked(true);
        }else{
            holder.commentGradeGood.setChecked(true);
        }
        holder.commentContent.setText(comment.getContent());
        // Repoints the photo grid at this row's comment, which also redraws it.
        holder.adapter.setComment(comment);
        return convertView;
    }

    class ViewHolder extends MKViewHolder<MKOrderComment> {

        @ViewInject(R.id.goodsImg)
        ImageView goodsImg;
        @ViewInject(R.id.goodsName)
        TextView goodsName;
        @ViewInject(R.id.goodsPrice)
        TextView goodsPrice;
        @ViewInject(R.id.commentGrade)
        RadioGroup commentGrade;
        @ViewInject(R.id.commentContent)
        EditText commentContent;
        @ViewInject(R.id.commentPhotos)
        CommentPhotoGridView commentPhotos;
        @ViewInject(R.id.addPhoto)
        ImageView addPhoto;
        @ViewInject(R.id.commentGradeBad)
        RadioButton commentGradeBad;
        @ViewInject(R.id.commentGradeOrdinary)
        RadioButton commentGradeOrdinary;
        @ViewInject(R.id.commentGradeGood)
        RadioButton commentGradeGood;

        CommentPhotoAdapter adapter;
        int position;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initListener() {
            commentGrade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A checked id that matches no case below, such as -1 when the group is
                    // cleared, stores SCORE_GOOD.
                    int score = MKOrderComment.SCORE_GOOD;
                    switch (checkedId){
                        case R.id.commentGradeGood:
                            score = MKOrderComment.SCORE_GOOD;
                            break;
                        case R.id.commentGradeOrdinary:
                            score = MKOrderComment.SCORE_ORDINARY;
                            break;
                        case R.id.commentGradeBad:
                            score = MKOrderComment.SCORE_BAD;
                            break;
                    }
                    data.setScore(score);
                }
            });
            commentContent.addTextChangedListener(new BaseTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    data.setContent(s.toString());
                }
            });

            addPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Five photos is the cap, matching CommentPhotoAdapter's own limit on shown
                    // photos.
                    if(adapter.getCount() >= 5){
                        UIUtil.toast(activity, "最多添加5张图片");
                        return;
                    }
                    // Passes the comment row's position and how many photos the grid already
                    // shows.
                    activity.addCommentPhoto(position, adapter.getCount());
                }
            });
            // One photo adapter per holder, kept for the holder's life and repointed at each bound
            // comment in getView.
            adapter = new CommentPhotoAdapter(activity);
            commentPhotos.setAdapter(adapter);
        }
    }

    public void setData(List<MKOrderComment> list) {
        // Replaces the list by reference rather than copying it, then redraws.
        this.list = list;
        notifyDataSetChanged();
    }
}
