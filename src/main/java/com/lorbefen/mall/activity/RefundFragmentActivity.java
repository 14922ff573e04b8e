/*
 * Collects and submits a refund request for one SKU of an order. onCreate picks a form fragment
 * from the "flag" extra, hands it a MKOrderRefund plus amount, discount and point values, and
 * loads refund reasons in the background to build a reason picker. Captured photos are listed by
 * the adapter; on submit, each path without an uploaded URL is sent by an UpLoadPhotoTask whose
 * callbacks drive checkTasks. Once every uncancelled task has finished, the collected URLs go into
 * the refund and MKOrderCenter.refundOrder posts it. The fields tasks, imageUrls and isPostImg
 * carry state between these steps.
 */
package com.lorbefen.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.refund.MKGetOrderRefundReasonListResponse;
import com.brilelia.lib.business.order.refund.MKOrderRefund;
import com.brilelia.lib.business.order.refund.MKOrderRefundReason;
import com.brilelia.uikit.component.CommentPhotoGridView;
import com.brilelia.uikit.component.UpLoadPhotoProgressDialog;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.RefundPhotoAdapter;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.custom.RefundReasonDialog;
import com.lorbefen.mall.fragment.BaseRefundFragment;
import com.lorbefen.mall.fragment.RefundReceiveFragment;
import com.lorbefen.mall.fragment.RefundSendedFragment;
import com.lorbefen.mall.fragment.RefundUnSendedFragment;
import com.lorbefen.mall.task.UpLoadPhotoTask;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.RefundPhotoHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundFragmentActivity extends BaseFragmentActivity {

    private String sku_uid;
    private String order_uid;
    private BaseRefundFragment fragment;
    private RefundReasonDialog dialog;
    /**
     * Single request object: sku_uid is set in onCreate, the reason id by the picker and the image
     * list in sendRequest, and it is passed to the fragment under "obj".
     */
    private final MKOrderRefund refund = new MKOrderRefund();
    @ViewInject(R.id.photos)
    private CommentPhotoGridView gridView;
    private RefundPhotoAdapter adapter;
    /**
     * Upload tasks of the current batch; cancelAllTasks empties it when a batch starts, when it
     * completes and when the activity is destroyed.
     */
    private List<UpLoadPhotoTask> tasks = new ArrayList<>();
    /**
     * Local photo path to uploaded URL; a path with a non-empty URL here is not uploaded again, so
     * a later submit only sends the remaining photos.
     */
    private Map<String, String> imageUrls = new HashMap<>();
    private UpLoadPhotoProgressDialog taskDialog;
    /**
     * Set while uploads are running; a submit during that time only brings the progress dialog
     * back instead of starting another batch.
     */
    private boolean isPostImg = false;
    /**
     * Helper from the latest addPhoto call, kept so onActivityResult knows which file was
     * captured.
     */
    private RefundPhotoHelper helper;

    /**
     * Values for the "flag" extra that pick the form fragment; any other value falls back to the
     * unsended form in getFragment.
     */
    public static final int FLAG_REFUND_UNSENDED = 10;
    public static final int FLAG_REFUND_SENDED = 20;
    public static final int FLAG_REFUND_RECEIVE = 30;

    /**
     * The three amounts are stored as longs and read back in onCreate with 0 as the default when
     * absent.
     */
    public static void start(Context context, String order_uid, String sku_uid, int flag,
                             long refundMaxAmount, long discount_amount, long point) {
        Intent intent = new Intent(context, RefundFragmentActivity.class);
        intent.putExtra("order_uid", order_uid);
        intent.putExtra("sku_uid", sku_uid);
        intent.putExtra("flag", flag);
        intent.putExtra("amount", refundMaxAmount);
        intent.putExtra("discount_amount", discount_amount);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_fragments);
        InjectUtils.injectViews(this);
        // The reason request starts before the fragment is assigned; its picker callback checks
        // fragment for null before forwarding a chosen reason.
        getRefundReasonList();
        sku_uid = getIntent().getStringExtra("sku_uid");
        order_uid = getIntent().getStringExtra("order_uid");
        refund.setSku_uid(sku_uid);
        fragment = getFragment(getIntent().getIntExtra("flag", RefundFragmentActivity.FLAG_REFUND_UNSENDED));
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", refund);
        bundle.putLong("amount", getIntent().getLongExtra("amount", 0));
        bundle.putLong("discount_amount", getIntent().getLongExtra("discount_amount", 0));
        bundle.putLong("point", getIntent().getLongExtra("point", 0));
        // Arguments are attached before the transaction commits, so the fragment has them when it
        // is created.
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();

        adapter = new RefundPhotoAdapter(this);
        gridView.setAdapter(adapter);
    }

    private void getRefundReasonList() {
        MKOrderCenter.getOrderRefundReasonList(new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                MKGetOrderRefundReasonListResponse response = (MKGetOrderRefundReasonListResponse) baseObject;
                // The picker exists only after this succeeds; on fail or error dialog stays null
                // and showReasonListDialog does nothing.
                List<MKOrderRefundReason> reasons = response.getData().getRefund_reason_list();
                dialog = new RefundReasonDialog(RefundFragmentActivity.this, reasons);
                dialog.setListener(new RefundReasonDialog.OnWheelResultListener() {
                    @Override
                    public void onWheelResult(MKOrderRefundReason reason) {
                        // The chosen reason id goes into the shared refund object before the
                        // fragment is notified, so the submitted request carries it.
                        refund.setRefund_reason_id(reason.getRefund_reason_id());
                        if (fragment != null) {
                            fragment.onWheelResult(reason);
                        }
                    }
                });
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
            }

            @Override
            public void onError() {
            }
        });
    }

    private BaseRefundFragment getFragment(int flag) {
        BaseRefundFragment fragment;
        switch (flag) {
            case FLAG_REFUND_SENDED:
                fragment = new RefundSendedFragment();
                break;
            case FLAG_REFUND_RECEIVE:
                fragment = new RefundReceiveFragment();
                break;
            default:
                fragment = new RefundUnSendedFragment();
                break;
        }
        return fragment;
    }

    /**
     * Shows the reason picker only once it has loaded and only if it is not already visible.
     */
    public void showReasonListDialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void sendRequest(View view) {
        // Nothing happens unless the fragment's checkInput passes; with uploads already running it
        // just reshows the progress dialog.
        if (fragment.checkInput()) {
            if (isPostImg) {
                showDialog();
            } else {
                beginUploadImg();
            }
        }
    }

    private void beginUploadImg() {
        // Example: photos A, B, C with A already uploaded give list [B, C], so two tasks start;
        // with only A, list is empty and the refund is sent at once using A's stored URL.
        List<String> paths = adapter.getPaths();
        List<String> list = checkUploadAndPath(paths);
        if (paths.size() > 0 && list.size() > 0) {
            isPostImg = true;
            // Clears any earlier batch before the new tasks are added, so checkTasks counts only
            // this batch.
            cancelAllTasks();
            for (String path : list) {
                UpLoadPhotoTask task = new UpLoadPhotoTask(RefundFragmentActivity.this);
                task.setListener(new UpLoadPhotoTask.onUploadListener() {
                    @Override
                    public void onPostExecute(JSONObject obj, UpLoadPhotoTask upLoadPhotoTask) {
                        try {
                            // Only response code 10000 stores a URL; any other code or a JSON
                            // error leaves the path without one, so the next submit uploads it
                            // again, while checkTasks still runs to update progress.
                            if (obj.getInt("code") == 10000) {
                                imageUrls.put(upLoadPhotoTask.getPath(), obj.optJSONObject("data").getString("url"));
                                Log.i("UpLoadPhotoTask", "上传图片成功:" + "path====" + upLoadPhotoTask.getPath() + "===url===" + obj.optJSONObject("data").getString("url"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        checkTasks();
                    }

                    @Override
                    public void onCancelled(JSONObject obj, UpLoadPhotoTask upLoadPhotoTask) {
                        checkTasks();
                    }
                });
                tasks.add(task);
                // Runs on the shared thread pool so the photos upload in parallel rather than one
                // after another.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
            }
            showDialog();
        } else {
            isPostImg = false;
            sendRequest();
        }
    }

    /**
     * Returns the paths still needing upload and, as a side effect, drops stored URLs whose paths
     * are no longer in the adapter, so removed photos are not submitted.
     */
    private List<String> checkUploadAndPath(List<String> paths) {
        List<String> temp = new ArrayList<>();
        for (String path : paths) {
            if (!imageUrls.containsKey(path) || TextUtils.isEmpty(imageUrls.get(path))) {
                temp.add(path);
            }
        }
        Iterator<Map.Entry<String, String>> iterator = imageUrls.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!paths.contains(entry.getKey())) {
                iterator.remove();
            }
        }
        return temp;
    }

    private void checkTasks() {
        // Progress compares tasks reporting isFinish against those not cancelled. Example: 3
        // tasks, 1 cancelled, 2 finished shows "2/2" and submits; with 1 finished it shows "1/2"
        // and waits.
        int size = tasks.size();
        int success = 0;
        int canceled = 0;
        for (UpLoadPhotoTask task : tasks) {
            if (task.isFinish()) {
                success++;
            }
            if (task.isCancelled()) {
                canceled++;
            }
        }
        String format = "照片上传中... {0}/{1}";
        taskDialog.setText(MessageFormat.format(format, success, size - canceled));
        if (success == (size - canceled)) {
            dismissDialog();
            cancelAllTasks();// 任务已经完成,清除全部任务
            sendRequest();
        }
    }

    private void sendRequest() {
        if (fragment.checkInput()) {
            // The image list is rebuilt from the whole map on every send, so URLs from earlier
            // batches are included; HashMap iteration means image order need not match photo
            // order.
            if (imageUrls.size() > 0) {
                List<MKOrderRefund.RefundImage> images = new ArrayList<>();
                for (Map.Entry<String, String> entry : imageUrls.entrySet()) {
                    images.add(new MKOrderRefund.RefundImage(entry.getValue()));
                }
                // The image list is set when URLs exist; otherwise any list it already held is
                // cleared.
                refund.setRefund_image_list(images.toArray(new MKOrderRefund.RefundImage[images.size()]));
            } else {
                refund.setRefund_image_list(null);
            }
            // On success the server message is shown and the screen closes; on fail or error a
            // message is shown and the form stays open for another attempt.
            showLoading(false);
            MKOrderCenter.refundOrder(order_uid, Collections.singletonList(refund),
                    new MKBusinessListener() {
                        @Override
                        public void onSuccess(MKBaseObject baseObject) {
                            hideLoading();
                            Toast.makeText(RefundFragmentActivity.this, baseObject.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFail(MKBaseObject baseObject) {
                            hideLoading();
                            Toast.makeText(RefundFragmentActivity.this, baseObject.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError() {
                            hideLoading();
                            Toast.makeText(RefundFragmentActivity.this, "网络连接异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Pending uploads are cancelled and their listeners detached before the activity is torn
        // down.
        cancelAllTasks();
        dismissDialog();
        super.onDestroy();
    }

    private void dismissDialog() {
        if (taskDialog != null) {
            if (taskDialog.isShowing()) {
                taskDialog.dismiss();
            }
        }
    }

    private void cancelAllTasks() {
        for (UpLoadPhotoTask task : tasks) {
            // Only unfinished tasks are cancelled and detached; finished ones are just dropped
            // when the list is cleared.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
                task.setListener(null);
            }
        }
        tasks.clear();
        isPostImg = false;
    }

    private void showDialog() {
        // The dialog is shown only when not already visible and there are tasks; checkTasks then
        // fills in the current count at once.
        if (taskDialog == null || !taskDialog.isShowing()) {
            if (taskDialog == null) {
                taskDialog = new UpLoadPhotoProgressDialog(this);
            }
            if (tasks.size() > 0) {
                taskDialog.show();
                checkTasks();
            }
        }
    }

    public void addPhoto(int position) {
        // Each capture gets a new helper for this SKU and grid position, replacing the previous
        // one.
        helper = new RefundPhotoHelper(sku_uid, position);
        RefundPhotoHelper.captureImage(this, helper.getRefundPhotoFile());
    }

    /**
     * Removing the stored URL keeps a deleted photo out of the image list on the next send; the
     * adapter's own path list is not changed here.
     */
    public void deletePhoto(String path) {
        if (imageUrls.containsKey(path)) {
            imageUrls.remove(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo capture result; helper is the one created by the latest addPhoto call.
        if (requestCode == RefundPhotoHelper.REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && helper != null) {
            helper.saveBitmap(helper.compressPhoto(), new SaveHandler(adapter, helper));
        }
    }

    /**
     * Static nested handler holding only the adapter and helper, not the activity; any message,
     * whatever its content, adds the helper's saved photo path to the grid and refreshes it.
     */
    static class SaveHandler extends Handler {
        private RefundPhotoAdapter adapter;
        private RefundPhotoHelper helper;

        public SaveHandler(RefundPhotoAdapter adapter, RefundPhotoHelper helper) {
            this.adapter = adapter;
            this.helper = helper;
        }

        @Override
        public void handleMessage(Message msg) {
            adapter.addPath(helper.getRefundPhotoPath());
            adapter.notifyDataSetChanged();
        }
    }


}
