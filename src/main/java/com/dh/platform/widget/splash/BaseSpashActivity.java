package com.dh.platform.widget.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dh.framework.utils.DHSPUtils;
import com.dh.logsdk.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Splash base that gates startup on runtime permissions. Subclasses use splash_time and mActivity.
 */
public class BaseSpashActivity extends Activity {
    protected int splash_time = 0;
    public Activity mActivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;

    }

    protected native void setSystemUiVisibility() ;

    public void killProcess() {
        try {
            // Pending finalizers get a chance to run before the process is killed. killProcess on
            // its own pid does not return normally.
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (final Exception localException) {
            Log.e("killApp", localException.getLocalizedMessage());
        }
    }

    private native String readAssetsConfig(final Context ctx, final String name);

    private native void next();

    /*
     * 判断是不是第一次安装
     * */
    public boolean isFristInstall(final Activity context){
        // Defaults to true, so a missing key counts as a first install.
        return DHSPUtils.getInstance(context).getBool("frist_install_index", true);
    }

    public void setFristInstallIndex(final Activity context){
        Log.d("权限完成");
        // Once this is written, later launches report success without showing the permission
        // dialog.
        DHSPUtils.getInstance(context).setBool("frist_install_index", false);
    }

    /*
     * 海外动态权限
     * @param listener
     * */
    public native void overseaHasBasicPermission(final PermissionsListener listener);

    /*
     * 动态权限获取
     * 权限申请以弹窗显示
     * */
    public void hasBasicPermission(final PermissionsListener listener) {

        // Stored before branching so the dialog flow can report back to it later.
        this.permissionsListener = listener;
        // Below API 23 permissions are granted at install, so success is reported at once.
        if (!isMNC()) {
            listener.onSuccess();
        } else {
            // The permission dialog is shown only on the first install.
            if (!isFristInstall(mActivity)) {
                listener.onSuccess();
            } else {
                this.showDialog();
            }
        }
    }

    public void setPermissionsListener(final PermissionsListener listener) {
        this.permissionsListener = listener;
    }

    private PermissionsListener permissionsListener;
    public boolean isMNC() {
        // True on API 23 (M) and above.
        return Build.VERSION_CODES.M <= Build.VERSION.SDK_INT;
    }

    private String[] permissionName = null;
    private ArrayList<String> basicPermission;
    private native void showDialog();

    private int index = 0;

    @Override
    public native void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults);

    private  native void showSettingDialog(final int code);

    private String permissionDesc;
    private JSONArray arr = null;


/*
* 监听权限成功与失败回调
* */
    public interface PermissionsListener {
        void onSuccess();

        void onFail();
    }

}
