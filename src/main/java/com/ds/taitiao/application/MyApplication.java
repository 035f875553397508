/*
 * Sets up process-wide state when the app starts and exposes it through static members. onCreate
 * stores the instance, creates the activity list, and initializes LitePal, RongIM (main process
 * only), a push Handler, a crash handler and the WeChat API. It then calls initData, which fills
 * Settings with screen sizes and storage paths and loads the user. addCurrentActivity appends to
 * mActivityList and removeCurrentActivity removes from it, so the last entry is treated as the
 * current activity; the clear and finish helpers and the crash dialog read the list. finish and
 * exit both close activities, delete the temp directory and end the process.
 */
package com.ds.taitiao.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.callback.MyConnectionStatusListener;
import com.ds.taitiao.callback.MyReceiveMsgListener;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.common.Settings;
import com.ds.taitiao.util.DensityUtils;
import com.ds.taitiao.util.FileUtils;
import com.ds.taitiao.util.PreferenceUtil;
import com.ds.taitiao.util.SPUtils;
import com.ds.taitiao.util.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MyApplication extends MultiDexApplication {
    public static NotificationCompat.Builder builder;
    /**
     * Stays null until onCreate runs, and most static helpers call size() on it without a null
     * check, so they need onCreate to have run first.
     */
    public static List<Activity> mActivityList;
    public static MyApplication mApplication;
    public static UserInfo mUserInfo;
    public static MainActivity mainActivity;
    public static IWXAPI iwxapi;
    public static StringBuilder payloadData = new StringBuilder();
    public static String errorMessage = "";
    /**
     * Created in onCreate on the main thread, so messages are handled there; sendMessage and
     * sendEmptyMessage dereference it and need onCreate first.
     */
    private static PushHandler handler;
    /**
     * Filled by initData and returned by getVersion.
     */
    private static String version;
    private NotificationManager manager;

    public MyApplication() {
    }

    /**
     * The two-argument getDrawable with a null theme is only available from API 21, so older
     * devices use the single-argument form.
     */
    public static Drawable getDrawableResource(int i) {
        if (Build.VERSION.SDK_INT < 21) {
            return getInstance().getResources().getDrawable(i);
        }
        return getInstance().getResources().getDrawable(i, null);
    }

    //获取登录用户id
    public static Long getLoginUserId() {
        // Returns 0 when there is no user or the id is empty; otherwise it parses the id, so "42"
        // gives 42L and a non-numeric id throws NumberFormatException.
        if (mUserInfo == null || mUserInfo.getUserinfo() == null || TextUtils.isEmpty(mUserInfo.getUserinfo().getId())) {
            return 0L;
        }
        return Long.parseLong(mUserInfo.getUserinfo().getId());
    }

    //判断用户是否已登录
    public static boolean isUserLogin() {
        // Only a positive parsed id counts as logged in, so an id of "0" is treated as logged out.
        return mUserInfo != null && getLoginUserId() > 0;

    }

    //获取用户角色类型
    public static int getUserRoleType() {
        if (mUserInfo == null || mUserInfo.getUserinfo() == null || TextUtils.isEmpty(mUserInfo.getUserinfo().getId())) {
            return 0;
        }
        // The role comes from preferences rather than from mUserInfo, but it is reported as 0
        // whenever no user id is present, even if "role" was stored.
        return PreferenceUtil.getInt("role", 0);
    }

    //获取登录用户id
    public static String getMUserId() {
        if (mUserInfo == null || mUserInfo.getUserinfo() == null || TextUtils.isEmpty(mUserInfo.getUserinfo().getId())) {
            return "";
        }
        return mUserInfo.getUserinfo().getId();
    }

    //初始化用户信息
    private void initUserInfo() {
        if (mUserInfo == null) {
            // Created at most once; later calls keep the existing object.
            mUserInfo = new UserInfo(getApplicationContext());
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view 焦点所在的View
     */
    public static void hideIme(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

        // When the input method is inactive there is nothing to hide, so the call is skipped.
        if (imm.isActive()) {
            IBinder binder = view.getApplicationWindowToken();
            imm.hideSoftInputFromWindow(binder, 0);
        }
    }

    public static void showKeyboard(View view) {

        InputMethodManager im = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles instead of forcing the keyboard open and ignores the view, so calling it while
        // the keyboard is shown hides it.
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


    private void writeLogToFile(String msg) {
        // Appends to log.txt under TEMP_PATH, so initData must have set that path. Each message is
        // written after a newline, and all I/O errors are printed rather than thrown.
        File file = new File(Settings.INSTANCE.getTEMP_PATH(), "log.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter write = null;
        try {
            write = new BufferedWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(file, true)));
            write.write("\n" + msg);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (write != null) {
                try {
                    write.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the instance stored by onCreate; before that, each call builds a new object that is
     * not stored.
     */
    public static MyApplication getInstance() {
        if (mApplication == null) {
            return new MyApplication();
        }
        return mApplication;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Returns null when the lookup throws; getVersionName dereferences the result without checking
     * it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    static {
        // Runs once when the class loads, before any activity creates a SmartRefreshLayout, so
        // refresh layouts get the app's own header and footer by default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {

                return new com.ds.taitiao.customview.RefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {

                return new com.ds.taitiao.customview.RefreshFooter(context);

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance returns this object during the rest of startup.
        mApplication = this;
        mActivityList = new ArrayList();
        //litepal
        LitePal.initialize(getApplicationContext());

        // onCreate runs once in every process of the app, so RongIM and its listeners are set up
        // only when the current process name equals the package name.
        if (getApplicationInfo().packageName.equals(CommonUtils.getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
            RongIM.setOnReceiveMessageListener(new MyReceiveMsgListener());
            RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
        }
        if (handler == null) {
            handler = new PushHandler();
        }
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Replaces the default crash handling. Once the stack trace has been captured, a new
        // thread shows the result or ends the app.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            // Holds the latest crash's stack trace and is overwritten on each crash.
            String errMsg = "";

            @Override
            public void uncaughtException(Thread thread, final Throwable ex) {
                Writer writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                errMsg = writer.toString();

                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // The helper thread needs its own Looper to show a dialog; Looper.loop at
                        // the end keeps it processing dialog events until finish calls
                        // System.exit.
                        Looper.prepare();

                        // 有界面且可显示悬浮窗时弹出错误对话框，否则记录日志后退出
                        if (mActivityList.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && android.provider.Settings.canDrawOverlays(MyApplication.getInstance())) {

                            // Uses the top of the activity stack as the dialog context; pressing
                            // the button calls finish, which ends the process.
                            new AlertDialog.Builder(getCurrentActivity()).setTitle(R.string.app_name)
                                    .setMessage(Log.getStackTraceString(ex))
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    }).setCancelable(false).show();

                        } else {
                            // When no dialog can be shown, the trace is logged only in debug
                            // builds and the app is closed at once.
                            if (Settings.INSTANCE.getDEBUG()) Log.e(Settings.INSTANCE.getTAG(), errMsg);
                            finish();
                        }

                        Looper.loop();
                    }
                }).start();
                // Runs on the crashing thread right after the helper thread starts, so in debug
                // builds the crash is logged while the dialog is being prepared.
                if (Settings.INSTANCE.getDEBUG()) Log.e(Settings.INSTANCE.getTAG(), ex.getMessage(), ex);
            }
        });

        // Creates the WeChat API with the configured app id and signature checking on, then
        // registers that same id.
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.INSTANCE.getWEIXIN_APP_ID(), true);
        iwxapi.registerApp(Constants.INSTANCE.getWEIXIN_APP_ID());

        initData();
    }

    /**
     * Finishes every tracked activity and then empties the list itself, so the list is empty even
     * before the activities are destroyed.
     */
    public static void clearActivityList() {
        int size = mActivityList.size();
        for (int i = 0; i < size; i++) {
            mActivityList.get(i).finish();
        }
        mActivityList.clear();
    }

    //只保留最后一个activity，把之前的都清除
    public static void clearActivityListOnlyOne() {
        // Finishes all entries except the last without removing them from the list; with 4
        // entries, indices 0 to 2 are finished.
        int size = mActivityList.size();
        for (int i = 0; i < size - 1; i++) {
            mActivityList.get(i).finish();
        }
    }

    //移除最后一个
    public static void removeActivityLastOne() {
        // Drops the top entry from the list without finishing that activity, and never removes the
        // only remaining entry.
        int size = mActivityList.size();
        if (size > 1) {
            mActivityList.remove(size - 1);
        }
    }

    //结束最后num个activity
    public static void finishActivityListByNum(int num) {
        // Finishes the top num entries only when the list holds more than num, leaving them in the
        // list; with 5 entries and num 2, indices 4 and 3 are finished, while with 2 entries
        // nothing happens.
        int size = mActivityList.size();
        if (size > num) {
            for (int i = 0; i < num; i++) {
                mActivityList.get(size - i - 1).finish();
            }
        }
    }

    private void initData() {
        Settings.INSTANCE.setDISPLAY_HEIGHT(getResources().getDisplayMetrics().heightPixels);
        Settings.INSTANCE.setDISPLAY_WIDTH(getResources().getDisplayMetrics().widthPixels);
        Settings.INSTANCE.setSTATUS_BAR_HEIGHT(DensityUtils.getStatusBarHeight(mApplication));

        String app_path;
        String pkg_name = getPackageName();
        // Uses external storage when it is mounted, otherwise the data directory. For package
        // com.ds.taitiao on mounted storage, TEMP_PATH becomes <external>/com.ds.taitiao/tmp.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            app_path = Environment.getExternalStorageDirectory().getPath() + File.separator + pkg_name;
        } else {
            app_path = Environment.getDataDirectory().getPath() + "/data/" + pkg_name;
        }
        Settings.INSTANCE.setTEMP_PATH(app_path + "/tmp");
        Settings.INSTANCE.setPIC_PATH(app_path + "/.pic");
        Settings.INSTANCE.setAPK_PATH(app_path + "/apk");

        //创建临时、图片和apk目录
        File file = new File(Settings.INSTANCE.getTEMP_PATH());
        // mkdirs returns false when the directory already exists, and that result is ignored.
        file.mkdirs();

        file = new File(Settings.INSTANCE.getPIC_PATH());
        file.mkdirs();

        file = new File(Settings.INSTANCE.getAPK_PATH());
        file.mkdirs();

        version = CommonUtils.getVersionName(this);
        initUserInfo();
    }

    //关闭除登录页外的所有activity
    public void removeAllActivity() {
        int size = mActivityList.size();
        for (int i = 0; i < size; i++) {
            Activity activity = mActivityList.get(i);
            if (activity != null && !activity.getLocalClassName().equals("activity.login.LoginActivity")) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }

    public void removeAllActivitys() {
        // After each removal the later entries shift down, so i is decremented to look at the same
        // slot again; null entries are skipped and stay in the list.
        for (int i = 0; i < mActivityList.size(); i++) {
            Activity activity = mActivityList.get(i);
            if (activity != null) {
                activity.finish();
                mActivityList.remove(i);
                i--;
            }
        }

        // Cancels notification ids 0 through messageId-1; for a messageId of 3 it cancels 0, 1 and
        // 2.
        if (Settings.INSTANCE.getMessageId() != null && Settings.INSTANCE.getMessageId() > 0) {
            if (manager != null) {
                for (int i = 0; i < Settings.INSTANCE.getMessageId(); i++) {
                    try {
                        manager.cancel(i);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    public Activity getCurrentActivity() {
        // Returns null when the list is null or empty.
        if (mActivityList == null || mActivityList.size() < 1) {
            return null;
        }
        return mActivityList.get(mActivityList.size() - 1);
    }

    /**
     * Returns the second-to-last entry, or null when fewer than two are tracked.
     */
    public Activity getBelowCurrentActivity() {
        if (mActivityList.size() > 1) {
            return mActivityList.get(mActivityList.size() - 2);
        }
        return null;
    }

    /**
     * Null is ignored, and duplicates are not checked, so adding the same activity twice tracks it
     * twice.
     */
    public void addCurrentActivity(Activity activity) {
        if (activity != null) {
            if (mActivityList != null) {
                mActivityList.add(activity);
            }
        }
    }

    /**
     * List.remove drops only the first matching entry.
     */
    public void removeCurrentActivity(Activity activity) {
        if (activity != null && mActivityList != null) {
            mActivityList.remove(activity);
        }
    }

    /**
     * Keeps the login activity while closing the rest. Errors while deleting the temp directory
     * are swallowed so that System.exit still runs.
     */
    public void finish() {
        removeAllActivity();

        try {
            FileUtils.deleteFile(Settings.INSTANCE.getTEMP_PATH());
        } catch (Exception e2) {

        }

        System.exit(0);
    }

    public void logout() {
        // Clears the stored data through mUserInfo but keeps the object, so later checks rely on
        // UserInfo reporting an empty id.
        mUserInfo.delUserInfo();
    }

    /**
     * Unlike finish, this closes every tracked activity, including the login activity, and cancels
     * notifications before deleting temp files and exiting.
     */
    public void exit() {
        removeAllActivitys();

        try {
            FileUtils.deleteFile(Settings.INSTANCE.getTEMP_PATH());
        } catch (Exception e2) {

        }

        System.exit(0);
    }

    public String getVersion() {
        return version;
    }

    public static class PushHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (mainActivity != null) {
                    }
                    break;
                case 1:
                    // Message 1 carries the push id as a String in obj and saves it under
                    // "push_id".
                    SPUtils.setParam(MyApplication.mApplication, "push_id", (String) message.obj);
                    break;
                default:
                    break;
            }
        }
    }

    public static void sendMessage(Message message) {
        // Lets any thread hand a message to the main-thread handler.
        handler.sendMessage(message);
    }

    public static void sendEmptyMessage(int i) {
        handler.sendEmptyMessage(i);
    }

    public void delUserInfo(){
        // Works on a new UserInfo built from this context rather than the static mUserInfo.
        new UserInfo(this).delUserInfo();
    }
}
