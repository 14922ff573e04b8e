/*
 * Keeps a draft comment for one ordered line. The constructor fixes the sku and display data,
 * callers then change score, text and photos, and commentOrder later turns the object into JSON.
 */
package com.brilelia.lib.business.order.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * A buyer's comment on an ordered item being written: score, text and local photo paths. Only the
 * sku, score, content and uploaded image URLs go to the backend.
 */
public class MKOrderComment {

    public static final int SCORE_GOOD = 5;
    public static final int SCORE_ORDINARY = 3;
    public static final int SCORE_BAD = 1;

    private String sku_uid;
    private transient String goodsImg;
    private transient String goodName;
    private transient long goodsPrice;
    /**
     * A new comment starts at SCORE_GOOD (5); setScore takes any int without a range check.
     */
    private int score = SCORE_GOOD;
    private String content;
    /**
     * Both lists start empty, not null, and the getters return the live lists, so callers add to
     * them directly.
     */
    private transient List<String> photoPath = new ArrayList<String>();
    private List<String> image_list = new ArrayList<String>();

    public MKOrderComment(String sku_uid, String goodsImg, String goodName, long goodsPrice) {
        this.sku_uid = sku_uid;
        this.goodsImg = goodsImg;
        this.goodName = goodName;
        this.goodsPrice = goodsPrice;
    }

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

    /**
     * A position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public String getPhoto(int position) {
        return photoPath.get(position);
    }

    public List<String> getImage_list() {
        return image_list;
    }

    /**
     * Removes the first entry equal to path and leaves image_list as it is.
     */
    public void removePhoto(String path) {
        photoPath.remove(path);
    }
}
