/*
 * Keeps the form's state in two places: photos holds a local path or a URL for each side, and
 * locked freezes the inputs and photo taps. A photo tap opens SelectPhotoDialog, and PhotoUtil
 * sends the picture back to onActivityResult, which copies it into the cache. fetchAuthInfo fills
 * the form from the server and sets the lock. On an unlocked form, upLoad validates, locks, then
 * runs uploadPhoto on side 0, then side 1, then save. Each failure unlocks again and reports
 * through the listener.
 */
package com.lorbefen.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.authInfo.MKAuthInfo;
import com.brilelia.lib.business.user.authInfo.MKAuthInfoResponse;
import com.brilelia.lib.foundation.network.MKImage;
import com.brilelia.lib.utils.PhotoUtil;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.application.AppContext;
import com.lorbefen.mall.task.UpLoadPhotoTask;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Real-name verification: name, ID number and, when the shop asks for them (verifyPhoto), photos
 * of both sides of the ID card. A verified user's form is locked until upLoad() unlocks it for
 * changes; upLoad() on an unlocked form uploads the new photos and saves the verification.
 */
public class VerifyFragment extends BaseFragment {

    /**
     * Callbacks for lock changes, a saved verification and whether the server returned auth info.
     */
    public interface VerifyListener {
        void onStateLocked();

        void onStateUnlocked();

        void onUploadSuccess();

        void onAuth();

        void onUnAuth();
    }

    /**
     * Called with no null check by setLocked and the network callbacks, so it must be set before
     * fetchAuthInfo or upLoad runs.
     */
    private VerifyListener mVerifyListener;
    private EditText nameView, idCardView;
    /**
     * Index 0 is the front and 1 the back, the same indexes as photos and side.
     */
    private final ImageView[] photoViews = new ImageView[2];
    /** Per side: a chosen photo's local path until it is uploaded, then its URL. */
    private final String[] photos = new String[2];
    /** The side whose photo is being taken or chosen. */
    private int side;
    /**
     * While true, the inputs are disabled and photo taps are ignored. It is also true while an
     * upload or save is running.
     */
    private boolean locked;

    public void setmVerifyListener(VerifyListener listener) {
        this.mVerifyListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify, container, false);
        nameView = (EditText) view.findViewById(R.id.verify_name);
        idCardView = (EditText) view.findViewById(R.id.verify_id_card);
        photoViews[0] = (ImageView) view.findViewById(R.id.verify_front);
        photoViews[1] = (ImageView) view.findViewById(R.id.verify_back);
        // When photos are not required, the photo area is hidden, upLoad skips the photo check and
        // uploadPhoto goes straight to save.
        view.findViewById(R.id.verify_photos).setVisibility(AppContext.constant().isVerifyPhoto() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < 2; i++) {
            final int side = i;
            photoViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!locked) {
                        selectPhoto(side);
                    }
                }
            });
        }
        return view;
    }

    /** Offers the camera and the album for the side's photo. */
    private void selectPhoto(final int side) {
        // Stored in the field because the picture comes back later through onActivityResult, which
        // carries no side of its own.
        this.side = side;
        SelectPhotoDialog dialog = new SelectPhotoDialog();
        dialog.setListener(new SelectPhotoDialog.Listener() {
            @Override
            public void onGoToAlbumClicked(View v) {
                // Both PhotoUtil calls are given this fragment, so their results arrive at this
                // fragment's onActivityResult.
                PhotoUtil.choesePhoto(VerifyFragment.this);
            }

            @Override
            public void onGoToPhotoClicked(View v) {
                PhotoUtil.takePhotoByCamera(VerifyFragment.this);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getFragmentManager(), "select_photo");
    }

    /**
     * With auth info, fills the fields and photo URLs, locks the form and calls onAuth. Without
     * it, unlocks the form and calls onUnAuth. A failure or error only shows a toast and leaves
     * the state as it was.
     */
    public void fetchAuthInfo() {
        MKUserCenter.getUserAuthInfo(new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                MKAuthInfo info = ((MKAuthInfoResponse) baseObject).getData().getAuth_info();
                if (info != null) {
                    nameView.setText(info.getReal_name());
                    idCardView.setText(info.getId_card());
                    // These are server values, so uploadPhoto skips any that start with http and
                    // does not send them again.
                    photos[0] = info.getFront_image();
                    photos[1] = info.getBack_image();
                    MKImage.getInstance().getImage(photos[0], null, photoViews[0]);
                    MKImage.getInstance().getImage(photos[1], null, photoViews[1]);
                    setLocked(true);
                    mVerifyListener.onAuth();
                } else {
                    setLocked(false);
                    mVerifyListener.onUnAuth();
                }
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                UIUtil.toast(getActivity(), baseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(getActivity(), getString(R.string.http_error));
            }
        });
    }

    /**
     * On a locked form this only unlocks it and sends nothing. On an unlocked form it checks the
     * name, then the ID number: 17 digits followed by a digit, X or x passes, as do 15 digits,
     * while 16 digits fails. It then checks both photos when they are required.
     */
    public void upLoad() {
        if (locked) {
            setLocked(false);
        } else if (nameView.getText().toString().trim().isEmpty()) {
            UIUtil.toast(getActivity(), "请输入真实姓名");
        } else if (!idCardView.getText().toString().matches("\\d{17}[\\dXx]|\\d{15}")) {
            UIUtil.toast(getActivity(), "请输入正确的身份证号");
        } else if (AppContext.constant().isVerifyPhoto() && (photos[0] == null || photos[1] == null)) {
            UIUtil.toast(getActivity(), "请上传身份证正反面照片");
        } else {
            // Locking comes before the first request; every failure path below unlocks the form
            // again.
            setLocked(true);
            uploadPhoto(0);
        }
    }

    /** Uploads the photos still local, from the given side on, then saves the verification. */
    private void uploadPhoto(final int side) {
        // Side 2 means both sides are done. With photos not required, save sends whatever photos
        // holds.
        if (side == 2 || !AppContext.constant().isVerifyPhoto()) {
            save();
        } else if (photos[side].startsWith("http")) {
            uploadPhoto(side + 1);
        } else {
            UpLoadPhotoTask task = new UpLoadPhotoTask(getActivity());
            task.setListener(new UpLoadPhotoTask.onUploadListener() {
                @Override
                public void onPostExecute(JSONObject result, UpLoadPhotoTask task) {
                    // Success is JSON code 10000. The returned URL replaces the local path, so a
                    // later run skips this side.
                    if (result != null && result.optInt("code") == 10000) {
                        photos[side] = result.optJSONObject("data").optString("url");
                        uploadPhoto(side + 1);
                    } else {
                        // Any other result, including null, is handled like a cancel: the form
                        // unlocks and a toast reports the failure.
                        onCancelled(result, task);
                    }
                }

                @Override
                public void onCancelled(JSONObject result, UpLoadPhotoTask task) {
                    setLocked(false);
                    UIUtil.toast(getActivity(), "照片上传失败");
                }
            });
            // The task is given the local file path written by onActivityResult.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photos[side]);
        }
    }

    /**
     * Sends the trimmed name, the ID as typed and both photo values. On success the form stays
     * locked and the listener is told; on failure or error it unlocks.
     */
    private void save() {
        MKUserCenter.setUserAuthInfo(nameView.getText().toString().trim(), idCardView.getText().toString(),
                photos[0], photos[1], new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject baseObject) {
                        mVerifyListener.onUploadSuccess();
                    }

                    @Override
                    public void onFail(MKBaseObject baseObject) {
                        setLocked(false);
                        UIUtil.toast(getActivity(), baseObject.getMsg());
                    }

                    @Override
                    public void onError() {
                        setLocked(false);
                        UIUtil.toast(getActivity(), getString(R.string.http_error));
                    }
                });
    }

    /**
     * Toggles only the two text inputs, since photo taps read the field instead. The listener is
     * notified on every call, even when the state is unchanged.
     */
    private void setLocked(boolean locked) {
        this.locked = locked;
        nameView.setEnabled(!locked);
        idCardView.setEnabled(!locked);
        if (locked) {
            mVerifyListener.onStateLocked();
        } else {
            mVerifyListener.onStateUnlocked();
        }
    }

    /** Keeps a copy of the taken or chosen picture, which the upload task reads by path. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the camera, the picture is PhotoUtil's save file and data is unused. For the album,
        // it is data's URI. Any other request code gives null and returns.
        Uri picture = requestCode == PhotoUtil.CAMERA_WITH_DATA ? Uri.fromFile(PhotoUtil.getSaveFile(getActivity()))
                : requestCode == PhotoUtil.PHOTO_PICKED_WITH_DATA && data != null ? data.getData() : null;
        if (resultCode != Activity.RESULT_OK || picture == null) {
            return;
        }
        try {
            // One cache file per side, so a new pick for the same side overwrites the last one.
            File file = new File(getActivity().getCacheDir(), "verify_" + side + ".jpg");
            InputStream in = getActivity().getContentResolver().openInputStream(picture);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // From now on the side holds a local path, which upLoad will upload.
            photos[side] = file.getPath();
            photoViews[side].setImageBitmap(PhotoUtil.loadPhoto(Uri.fromFile(file), this));
        } catch (Exception e) {
            // A failed copy leaves photos and the image for that side unchanged.
            UIUtil.toast(getActivity(), "无法读取照片");
        }
    }
}
