/*
 * Wraps Android runtime permission checks and requests behind a lazily created singleton reached
 * through getInstance. Request methods either call ActivityCompat.requestPermissions at once or
 * first show an AlertDialog with a rationale and request only when OK is tapped. Each request is
 * tagged with one of the distinct CODE_ constants, so the activity's onRequestPermissionsResult or
 * onActivityResult must match on that code and can pass the result arrays to
 * isPermissionPermitted. Overlay and write-settings access are not granted through
 * requestPermissions, so those methods open the matching system settings screen instead. The has*
 * checks report true below API 23, where permissions are granted at install time.
 */
package com.ds.taitiao.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.ds.taitiao.application.MyApplication;

import java.lang.ref.WeakReference;

/**
 * 权限获取工具
 */
@SuppressWarnings("All")
public class PermissionUtils {

    /**
     * 获取拍照权限
     */
    public static final int CODE_CAMERA = 77;
    /**
     * 存储权限
     */
    public static final int CODE_MEDIA = 72;

    /**
     * 获取定位权限
     */
    public static final int CODE_LOCATION = 73;

    /**
     * 获取联系人权限
     */
    public static final int CODE_CONTACT = 74;

    /**
     * 拨打电话权限
     */
    public static final int CODE_PHONE_CALL = 75;

    /**
     * 获取手机状态权限，例如IMEI
     */
    public static final int CODE_READ_PHONE_STATE = 76;

    /**
     * 改变手机配置权限
     */
    public static final int CODE_CHANGE_CONFIGURATION = 71;

    /**
     * 获取SYSTEM_ALERT_WINDOW权限
     */
    public static final int CODE_SYSTEM_ALERT_WINDOW = 78;

    /**
     * 获取WRITE_SETTING权限
     */
    public static final int CODE_WRITE_SETTING = 79;

    /**
     * Private so the only instance comes from the holder class.
     */
    private PermissionUtils() {
    }

    /**
     * Returns the instance held by BuildInstance; the JVM initialises that nested class on first
     * access, so creation is lazy and happens once without explicit locking.
     */
    public static PermissionUtils getInstance() {
        return BuildInstance.instance;
    }

    /**
     * 查看是否应该对权限进行说明，如果应该说明，就让开发者说明一下使用这个功能需要这个权限
     *
     * @param activity    需要验证的Activity
     * @param permissions 所需的权限
     * @return true 应该说明，false 不需要说明
     */
    public boolean shouldShowPermissionRequest(Activity activity, String... permissions) {
        // Stops at the first permission for which the system suggests a rationale; an empty array
        // yields false. ActivityCompat also returns false when a permission was never requested or
        // was denied with "don't ask again", so false does not mean granted.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取拍照权限
     *
     * @param activity 用以执行申请权限的活动
     */
    public void requestCameraPermission(Activity activity) {
        // Storage write is requested together with the camera, matching hasCameraPermission, which
        // checks both; the answer arrives with CODE_CAMERA (77).
        requestPermission(activity, CODE_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 获取拍照权限
     *
     * @param activity 用以执行申请权限的活动
     * @param info     对申请这个权限的说明
     */
    public void requestCameraPermission(final Activity activity, String info) {
        // The message is shown whatever info holds, even null or empty; Cancel only dismisses, so
        // the caller gets no callback in that case.
        new AlertDialog.Builder(activity).setMessage(info).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            requestPermission(activity, CODE_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        }).create().show();
    }

    /**
     * 获取媒体资源权限
     *
     * @param activity 用以执行申请权限的活动
     */
    public void requestMediaPermission(Activity activity) {
        requestPermission(activity, CODE_MEDIA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 获取媒体资源权限
     *
     * @param activity 用以执行申请权限的活动
     * @param info     对申请这个权限的说明
     */
    public void requestMediaPermission(final Activity activity, String info) {
        new AlertDialog.Builder(activity).setMessage(info).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            requestPermission(activity, CODE_MEDIA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        }).create().show();
    }

    /**
     * 请求获取定位权限
     *
     * @param activity 用以执行申请权限的活动
     */
    public void requestLocation(Activity activity) {
        // Passing null skips the explanation dialog and requests at once.
        requestLocation(activity, null);
    }

    /**
     * 请求获取定位权限
     *
     * @param activity 用以执行申请权限的活动
     * @param info     对申请这个权限的说明
     */
    public void requestLocation(final Activity activity, String info) {
        // Text that is non-empty but blank, such as " ", still shows a dialog here, while the
        // phone-state, configuration and write-settings variants trim first and skip it.
        if (info != null && !info.isEmpty()) {
            new AlertDialog.Builder(activity).setMessage(info).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                requestPermission(activity, CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
            }).create().show();
        } else {
            requestPermission(activity, CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * 请求获取读取手机信息权限
     *
     * @param activity 用以执行申请权限的活动
     */
    public void requestReadPhoneStatePermission(Activity activity) {
        requestReadPhoneStatePermission(activity, null);
    }

    /**
     * 请求获取读取手机信息权限
     *
     * @param activity 用以执行申请权限的活动
     * @param info     申请这个权限的说明
     */
    public void requestReadPhoneStatePermission(final Activity activity, @Nullable String info) {
        // Whitespace-only info is treated as absent because of trim.
        if (info != null && !info.trim().isEmpty()) {
            new AlertDialog.Builder(activity).setMessage(info).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                requestPermission(activity, CODE_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
            }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
            }).create().show();
        } else {
            requestPermission(activity, CODE_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * 请求获取CHANGE_CONFIGURATION权限
     *
     * @param activity 用以执行申请权限的活动
     */
    public void requestChangeConfigurationPermission(Activity activity) {
        requestChangeConfigurationPermission(activity, null);
    }

    /**
     * 请求获取CHANGE_CONFIGURATION权限
     *
     * @param activity 用以执行申请权限的活动
     * @param info     申请这个权限的说明
     */
    public void requestChangeConfigurationPermission(final Activity activity, @Nullable String info) {
        if (info != null && !info.trim().isEmpty()) {
            new AlertDialog.Builder(activity).setMessage(info).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                requestPermission(activity, CODE_CHANGE_CONFIGURATION, Manifest.permission.CHANGE_CONFIGURATION);
            }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
            }).create().show();
        } else {
            requestPermission(activity, CODE_CHANGE_CONFIGURATION, Manifest.permission.CHANGE_CONFIGURATION);
        }
    }

    /**
     * 请求WRITE_SETTING权限
     *
     * @param activity 用以执行申请权限的活动
     */
    public void requestWRiteSettingPermission(Activity activity) {
        // Delegates with null info, so the settings screen opens without a dialog.
        requestWriteSettingPermission(activity, null);
    }

    /**
     * 请求WRITE_SETTING权限
     *
     * @param activity 用以执行申请权限的活动
     * @param info     申请这个权限的说明
     */
    public void requestWriteSettingPermission(final Activity activity, @Nullable String info) {
        if (info != null && !info.trim().isEmpty()) {
            new AlertDialog.Builder(activity).setMessage(info).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                // WRITE_SETTINGS is granted on a system settings page, not by requestPermissions;
                // the "package:" URI opens that page for the package named by
                // MyApplication.getPackageInfo, and the return comes through onActivityResult with
                // CODE_WRITE_SETTING, after which hasWriteSettingPermission tells whether it was
                // granted.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + MyApplication.getPackageInfo(activity).packageName));
                activity.startActivityForResult(intent, CODE_WRITE_SETTING);
            }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
            }).create().show();
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + MyApplication.getPackageInfo(activity).packageName));
            activity.startActivityForResult(intent, CODE_WRITE_SETTING);
        }
    }

    /**
     * 请求获取SYSTEM_ALERT_WINDOW权限
     *
     * @param activity            用以执行申请权限的活动
     * @param cancelClickListener 取消的回调
     */
    public void reqeustSystemAlertWindowPermission(final Activity activity, @Nullable DialogInterface.OnClickListener cancelClickListener) {
        // Null info means no dialog is built, so cancelClickListener is not used on this path.
        requestSystemAlertWindowPermission(activity, null, cancelClickListener);
    }

    /**
     * 请求获取SYSTEM_ALERT_WINDOW权限
     *
     * @param activity            用以执行申请权限的活动
     * @param info                申请权限的说明
     * @param cancelClickListener 取消的回调
     */
    public void requestSystemAlertWindowPermission(final Activity activity, @Nullable String info, @Nullable DialogInterface.OnClickListener cancelClickListener) {
        // The cancel listener becomes the negative button's handler; when it is null the button
        // still dismisses the dialog.
        if (info != null && !info.isEmpty()) {
            new AlertDialog.Builder(activity).setMessage(info).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                // Overlay access is also granted from a settings screen;
                // hasSystemAlertWindowPermission must be checked afterwards because the screen's
                // result code does not carry the grant.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + MyApplication.getPackageInfo(activity).packageName));
                activity.startActivityForResult(intent, CODE_SYSTEM_ALERT_WINDOW);
            }).setNegativeButton(android.R.string.cancel, cancelClickListener).create().show();
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + MyApplication.getPackageInfo(activity).packageName));
            activity.startActivityForResult(intent, CODE_SYSTEM_ALERT_WINDOW);
        }
    }

    /**
     * Every runtime request path ends here; the activity is wrapped in a WeakReference and read
     * back straight away, so requestPermissions receives the same activity. The system answers
     * through onRequestPermissionsResult with requestCode.
     */
    public void requestPermission(Activity activity, int requestCode, String... permissions) {
        WeakReference<Activity> mActivity = new WeakReference<>(activity);
        ActivityCompat.requestPermissions(mActivity.get(), permissions, requestCode);
    }

    public boolean hasCameraPermission(Context context) {
        // Both checks must pass; denying either makes the result false on API 23 and later.
        return hasPermission(ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean hasMediaPermission(Context context) {
        return hasPermission(ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean hasLocationPermission(Context context) {
        // The two permissions that requestLocation asks for.
        return hasPermission(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean hasReadPhoneStatePermission(Context context) {
        return hasPermission(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean hasChangeConfigurationPermission(Context context) {
        return hasPermission(ActivityCompat.checkSelfPermission(context, Manifest.permission.CHANGE_CONFIGURATION) == PackageManager.PERMISSION_GRANTED);
    }

    @SuppressLint("NewApi")
    public boolean hasSystemAlertWindowPermission(Context context) {
        // canDrawOverlays exists only from API 23; the short-circuit keeps it from running below
        // that, which is why the NewApi lint warning is suppressed.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    @SuppressLint("NewApi")
    public boolean hasWriteSettingPermission(Context context) {
        // Same version guard as the overlay check, here for Settings.System.canWrite.
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
    }

    /**
     * 判断是否所有的权限申请全部通过
     *
     * @param permissions  requestPermission回调参数 permissions
     * @param grantResults requestPermission回调参数 grantResults
     * @return true 都通过, false 还有某一个没有通过
     */
    public boolean isPermissionPermitted(String[] permissions, int[] grantResults) {
        // A null or empty permissions array counts as not permitted; the system delivers empty
        // arrays when a request is interrupted.
        if (permissions != null && permissions.length >= 1) {
            for (int result : grantResults) {
                // 0 is PackageManager.PERMISSION_GRANTED; any other value, such as
                // PERMISSION_DENIED (-1), fails the whole set, e.g. results {0, -1} give false.
                if (result != 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Below API 23 the computed check is ignored and true returned, since permissions there are
     * granted at install time.
     */
    private boolean hasPermission(boolean permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return permission;
    }

    /**
     * Initialization-on-demand holder that creates the singleton on first use of getInstance.
     */
    private static class BuildInstance {
        public static PermissionUtils instance = new PermissionUtils();
    }
}
