/*
 * Runs the splash gate, made of an agreement notice and runtime permissions read from a JSON
 * assets config, and then calls a PermissionsListener. hasBasicPermission passes at once below
 * Android 6.0, or once a first run has been completed. Otherwise it shows the agreement notice,
 * and accepting it leads to next. next requests the configured permissions that are still missing.
 * When all are granted, or none are missing, it stores the completed-first-run flag and calls
 * onSuccess; a refusal offers retry or exit instead. The listener must be set before next can
 * finish.
 */
package com.dh.platform.widget.splash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.utils.AssetsConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSpashActivity extends Activity {
    protected int splash_time = 0;
    public Activity mActivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;

    }

    protected void setSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void killProcess() {
        try {
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (final Exception e) {
            Log.e("killApp", e.getLocalizedMessage());
        }
    }

    private String readAssetsConfig(final Context ctx, final String name) {
        // Reads the whole asset in 1024-byte chunks and decodes it as UTF-8; try-with-resources
        // closes the stream on both paths.
        try (InputStream in = ctx.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.d("no assets config " + name);
            // A missing or unreadable file yields an empty string, which readConfig turns into an
            // empty JSONObject.
            return "";
        }
    }

    private JSONObject readConfig() {
        try {
            return new JSONObject(readAssetsConfig(this, AssetsConfig.FILENAME));
        } catch (JSONException e) {
            // Malformed or empty text, such as the "" from a missing asset, throws JSONException
            // here, so callers always get an object and their opt reads return defaults.
            return new JSONObject();
        }
    }

    /**
     * Asks for the permissions of the assets config that are not granted yet; with none missing the
     * gate is passed.
     */
    void next() {
        JSONObject config = readConfig();
        configPermissions = config.optJSONArray("permissions");
        // optString gives "" for a missing key, and showSettingDialog then uses the
        // dh_splash_permission_desc string.
        permissionDesc = config.optString("permission_desc");
        basicPermission = new ArrayList<String>();
        // isMNC is part of the loop test because checkSelfPermission exists only from API 23;
        // below that, nothing is collected and the gate passes. A missing "permissions" key leaves
        // configPermissions null, with the same result.
        for (int i = 0; isMNC() && configPermissions != null && i < configPermissions.length();
                i++) {
            if (checkSelfPermission(configPermissions.optString(i))
                    != PackageManager.PERMISSION_GRANTED) {
                basicPermission.add(configPermissions.optString(i));
            }
        }
        if (basicPermission.isEmpty()) {
            // The flag is written here and in onRequestPermissionsResult, both after every
            // configured permission is held, so a refusal leaves isFristInstall true for the next
            // launch.
            setFristInstallIndex(mActivity);
            permissionsListener.onSuccess();
            return;
        }
        permissionName = basicPermission.toArray(new String[0]);
        requestPermissions(permissionName, 1);
    }

    /*
     * 判断是不是第一次安装
     * */
    public boolean isFristInstall(final Activity context){
        return DHSPUtils.getInstance(context).getBool("frist_install_index", true);
    }

    public void setFristInstallIndex(final Activity context){
        Log.d("权限完成");
        DHSPUtils.getInstance(context).setBool("frist_install_index", false);
    }

    /*
     * 海外动态权限
     * @param listener
     * */
    public void overseaHasBasicPermission(final PermissionsListener listener) {
        // Skips the first-run check and the agreement notice and goes straight to the permission
        // step.
        this.permissionsListener = listener;
        next();
    }

    /*
     * 动态权限获取
     * 权限申请以弹窗显示
     * */
    public void hasBasicPermission(final PermissionsListener listener) {

        this.permissionsListener = listener;
        if (!isMNC()) {
            listener.onSuccess();
        } else {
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
        return Build.VERSION_CODES.M <= Build.VERSION.SDK_INT;
    }

    private String[] permissionName = null;
    private ArrayList<String> basicPermission;
    /**
     * The agreement notice of the assets config; agreeing goes on to the permissions.
     */
    private void showDialog() {
        JSONObject config = readConfig();
        // An empty or missing agreement_content skips the notice and goes directly to next.
        if (config.optString("agreement_content").isEmpty()) {
            next();
            return;
        }
        NoticeDialog dialog = NoticeDialog.newInstance(config.optString("agreement_title"), config.optString("agreement_content"));
        dialog.setMessageListener(new BaseSpashActivity$3(this, dialog));
        dialog.showDialog(this, "NoticeDialog");
    }

    private int index = 0;

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Any single denial stops the loop and opens the retry or exit dialog. An empty
        // grantResults array, which Android sends when the request is interrupted, passes as
        // granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showSettingDialog(requestCode);
                return;
            }
        }
        setFristInstallIndex(mActivity);
        permissionsListener.onSuccess();
    }

    private void showSettingDialog(final int code) {
        Log.d("permission refused, request " + code);
        // The dialog is not cancelable, so the user must pick retry or exit. Retry runs next
        // again, which asks only for the permissions still missing; exit kills the process.
        new android.app.AlertDialog.Builder(this)
                .setMessage(permissionDesc.isEmpty() ? DHResourceUtils.getString("dh_splash_permission_desc", this) : permissionDesc)
                .setCancelable(false)
                .setPositiveButton(DHResourceUtils.getString("dh_splash_retry", this), new BaseSpashActivity$1(this))
                .setNegativeButton(DHResourceUtils.getString("dh_splash_exit", this), new BaseSpashActivity$2(this))
                .show();
    }

    private String permissionDesc;
    private JSONArray configPermissions = null;


/*
* 监听权限成功与失败回调
* */
    public interface PermissionsListener {
        void onSuccess();

        void onFail();
    }

}
