package com.brilelia.lib.business.order.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * A buyer's comment on an ordered item being written: score, text and local photo paths.
 */
public class MKOrderComment {

    public static final int SCORE_GOOD = 5;
    public static final int SCORE_ORDINARY = 3;
    public static final int SCORE_BAD = 1;

    private String goodsImg;
    private String goodName;
    private long goodsPrice;
    private int score = SCORE_GOOD;
    private String content;
    private List<String> photoPath = new ArrayList<String>();

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodName() {
        return goodName;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPhotoPath() {
        return photoPath;
    }

    public String getPhoto(int position) {
        return photoPath.get(position);
    }

    public void removePhoto(String path) {
        photoPath.remove(path);
    }
}
