/*
 * Loads the order's items and builds one MKOrderComment per item for CommentAdapter. Photos taken
 * through CameraUtil are scaled down, saved as their own cache files and added to that comment's
 * paths. submit and upload form a loop: submit starts an upload for the first path without a URL,
 * and the upload's success records the URL and calls submit again. Only when every path has a URL
 * are the comments sent with their image lists. The commit button refuses while an upload task is
 * running.
 */
package com.lorbefen.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.ListView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.comment.MKOrderComment;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.order.get.MKOrderDetailResponse;
import com.brilelia.lib.utils.CameraUtil;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.CommentAdapter;
import com.lorbefen.mall.task.UpLoadPhotoTask;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments on an order's items (extra or URL query "order_uid"): a grade, text and up to five photos
 * each. The photos are uploaded one by one, then the comments go to the backend with their URLs.
 */
public class OrderCommentActivity extends BaseFragmentActivity {

    private String order_uid;
    private CommentAdapter adapter;
    private final List<MKOrderComment> comments = new ArrayList<>();
    private UpLoadPhotoTask task;
    /**
     * LruCache counts entries by default, so at most 20 decoded bitmaps are held, keyed by file
     * path, for the adapter through getCache.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(20);
    /** Local photo path → its uploaded URL. */
    private final Map<String, String> urls = new HashMap<>();
    /**
     * Remembers which comment asked for a photo, since the camera's answer arrives later in
     * onActivityResult.
     */
    private int commentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        // A view intent with data reads order_uid from the URL query; otherwise the extra is used.
        order_uid = Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null
                ? getIntent().getData().getQueryParameter("order_uid") : getIntent().getStringExtra("order_uid");
        adapter = new CommentAdapter(this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No second submit while a photo upload is running.
                if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
                    submit();
                }
            }
        });
        MKOrderCenter.getOrderDetail(order_uid, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                // One comment per order item, in the order's item order, so adapter positions
                // match comment indexes.
                for (MKOrder.OrderItem item : ((MKOrderDetailResponse) baseObject).getData().getOrder().getOrder_item_list()) {
                    comments.add(new MKOrderComment(item.getSku_uid(), item.getIcon_url(), item.getItem_name(), item.getPrice()));
                }
                adapter.setData(comments);
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                UIUtil.toast(OrderCommentActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(OrderCommentActivity.this, getString(R.string.http_error));
            }
        });
    }

    public LruCache<String, Bitmap> getCache() {
        return cache;
    }

    public void addCommentPhoto(int commentPosition, int photoIndex) {
        this.commentPosition = commentPosition;
        CameraUtil.captureImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the system recreated the screen, the photo's file or the order's items may be gone.
        if (requestCode == CameraUtil.REQUEST_CODE_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK
                && CameraUtil.fileUri != null && commentPosition < comments.size()) {
            // The camera always writes the same file: each photo is kept under a name of its own.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of the width and height, so a 4000x3000 photo
            // becomes 1000x750.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(CameraUtil.fileUri.getPath(), options);
            File file = new File(getCacheDir(), "comment_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException | NullPointerException e) {
                UIUtil.toast(this, "图片保存失败");
                return;
            }
            // The cache and the comment's path list share the copy's path as key, so the adapter
            // can find the bitmap.
            cache.put(file.getPath(), bitmap);
            comments.get(commentPosition).getPhotoPath().add(file.getPath());
            adapter.notifyDataSetChanged();
        }
    }

    /** Uploads the first photo without a URL; once none is left, sends the comments. */
    private void submit() {
        // Returns after starting a single upload, whose success calls submit again, so photos go
        // up one at a time until every path has a URL.
        for (MKOrderComment comment : comments) {
            for (String path : comment.getPhotoPath()) {
                if (!urls.containsKey(path)) {
                    upload(path);
                    return;
                }
            }
        }
        for (MKOrderComment comment : comments) {
            // Clearing first keeps a resubmission after a failed send from doubling the URLs.
            comment.getImage_list().clear();
            for (String path : comment.getPhotoPath()) {
                comment.getImage_list().add(urls.get(path));
            }
        }
        showLoading(false);
        MKOrderCenter.commentOrder(order_uid, comments, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(OrderCommentActivity.this, "评价成功");
                finish();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(OrderCommentActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(OrderCommentActivity.this, getString(R.string.http_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            // Cancelling stops a running upload; onCancelled does nothing, so the submit chain
            // ends there.
            task.cancel(true);
        }
        super.onDestroy();
    }

    private void upload(final String path) {
        task = new UpLoadPhotoTask(this);
        task.setListener(new UpLoadPhotoTask.onUploadListener() {
            @Override
            public void onPostExecute(JSONObject obj, UpLoadPhotoTask upLoadPhotoTask) {
                JSONObject data = obj == null ? null : obj.optJSONObject("data");
                // Success needs a data object and code 10000. On failure the chain stops with a
                // toast, and URLs already in the map are kept, so the next submit skips those
                // photos.
                if (data != null && obj.optInt("code") == 10000) {
                    urls.put(path, data.optString("url"));
                    submit();
                } else {
                    UIUtil.toast(OrderCommentActivity.this, "图片上传失败");
                }
            }

            @Override
            public void onCancelled(JSONObject obj, UpLoadPhotoTask upLoadPhotoTask) {
            }
        });
        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of waiting in the
        // default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }
}
