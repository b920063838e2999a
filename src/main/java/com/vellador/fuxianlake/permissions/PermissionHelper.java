/*
 * Runs the storage permission flow for one Activity. applyPermissions asks only for the
 * permissions still denied, and the Activity must forward onRequestPermissionsResult and
 * onActivityResult here because those are the only ways back in. Once all are granted the listener
 * runs; otherwise a dialog offers the app settings page, and returning from it calls
 * applyPermissions again. The loop ends only in the listener or in the user cancelling, which
 * finishes the Activity. On Android 10 and later the list is empty, so applyPermissions calls the
 * listener at once.
 */
package com.vellador.fuxianlake.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 运行时权限申请：全部授权后回调 OnApplyPermissionListener；
 * 被拒绝时提示去设置中开启，取消则关闭当前界面
 */
public class PermissionHelper {

    /**
     * Both request codes share the hosting Activity's code space, so they must differ from any
     * other codes that Activity uses.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x1001;
    private static final int REQUEST_OPEN_SETTINGS = 0x1002;

    /**
     * 应用需要的权限：音频下载和安装包更新写外部存储，Android 10 起不再需要存储权限
     */
    private static final String[] PERMISSIONS = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];

    private final Activity mActivity;
    /**
     * Set this before calling applyPermissions: with no listener, a grant is silently dropped.
     */
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        mOnApplyPermissionListener = listener;
    }

    public boolean isAllRequestedPermissionGranted() {
        return getDeniedPermissions().isEmpty();
    }

    /**
     * 申请还没有授权的权限，都已授权时直接回调
     */
    public void applyPermissions() {
        List<String> denied = getDeniedPermissions();
        if (denied.isEmpty()) {
            // Calls back synchronously, inside applyPermissions, when nothing is missing.
            notifyAllGranted();
        } else {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]), REQUEST_PERMISSION_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION_CODE) {
            return;
        }
        // grantResults is ignored and the current state is read again, so the outcome reflects the
        // real grants even when the arrays come back empty.
        if (isAllRequestedPermissionGranted()) {
            notifyAllGranted();
        } else {
            showOpenSettingsDialog();
        }
    }

    /**
     * 从设置界面返回后重新检查
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OPEN_SETTINGS) {
            // Only the request code matters; resultCode and data are not read, and the grant state
            // is checked afresh.
            applyPermissions();
        }
    }

    private List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void notifyAllGranted() {
        if (mOnApplyPermissionListener != null) {
            mOnApplyPermissionListener.onAfterApplyAllPermission();
        }
    }

    private void showOpenSettingsDialog() {
        final MaterialDialog dialog = new MaterialDialog(mActivity);
        // Touching outside does not close the dialog, so it stays until the user picks one of its
        // two buttons.
        dialog.setTitle(R.string.tips)
                .setMessage("应用需要存储权限来保存下载的音频和更新包，请在设置中允许。")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.ok, new WithoutDoubleClickListener() {
                    @Override
                    public void withoutDoubleClick(View v) {
                        dialog.dismiss();
                        // Opens this app's own details page in system settings, found by its
                        // package name; the result returns through onActivityResult with
                        // REQUEST_OPEN_SETTINGS.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, REQUEST_OPEN_SETTINGS);
                    }
                })
                .setNegativeButton(R.string.cancel, new WithoutDoubleClickListener() {
                    @Override
                    public void withoutDoubleClick(View v) {
                        dialog.dismiss();
                        // Cancelling closes the Activity instead of letting it continue without
                        // the permission.
                        mActivity.finish();
                    }
                });
        dialog.show();
    }
}
