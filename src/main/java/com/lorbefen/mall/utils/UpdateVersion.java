/*
 * Asks the update service about the newest version and compares its version code with the
 * installed one. It then shows either a dialog that offers the download or a toast that says the
 * app is current.
 */
package com.lorbefen.mall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.model.Version;
import com.lorbefen.mall.service.UpdateService;

/**
 * Checks for a newer version of the app: offers to download it when the update service has one with a
 * higher version code, else says the app is up to date.
 */
public class UpdateVersion {

    /**
     * This activity is used for the package lookup, the toast, the dialog and the download Intent.
     * It is checked before any UI is shown.
     */
    private final Activity activity;

    public UpdateVersion(Activity activity) {
        this.activity = activity;
    }

    public void update() {
        final PackageInfo installed;
        try {
            // Looking up the app's own package succeeds whenever the app is installed, so the
            // catch below turns an impossible case into an unchecked exception.
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The version name goes to the service, but the decision below compares version codes.
        UpdateService.updateVersion(activity, installed.versionName, new UpdateService.VersionListener() {
            @Override
            public void getVersion(final Version version) {
                // The reply can arrive after the user has left the screen. Showing a dialog on a
                // finishing activity would fail, so the reply is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                // For example, with installed code 12, an offer of 12 or no reply at all shows the
                // toast, and an offer of 13 opens the dialog.
                if (version == null || version.getVersion_code() <= installed.versionCode) {
                    UIUtil.toast(activity, "已是最新版本");
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("发现新版本 " + version.getVersion_name())
                        .setMessage(version.getDescription())
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This opens the download URL in whatever app handles ACTION_VIEW
                                // for it.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
                            }
                        })
                        .show();
            }
        });
    }
}
