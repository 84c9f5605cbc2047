/*
 * Checks an update server for a newer build and prompts the player through a custom dialog.
 * Loading the class registers a cache observer whose init calls updateApp when not in China.
 * updateApp moves to a worker thread, where requestJumpData fetches a versioned URL through get,
 * maps the JSON onto JumpEntity with Gson and picks texts for the device language. show then
 * builds a HintDialog on the main thread over an activity, and its confirm button leads to jump.
 * The static force and dialog are shared by these steps and by the lifecycle observer that show
 * registers.
 */
package com.dh.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dh.DHSDKHelper;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.InitManager;
import com.dh.framework.manager.DHActivityManager;
import com.dh.framework.manager.ExecutorManager;
import com.dh.framework.utils.DHAPPUtils;
import com.dh.framework.utils.DHAndroidUtils;
import com.dh.logsdk.log.Log;
import com.dh.server.DHUrl;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;


@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DHUpdateManager {
    /**
     * Set by show from the entry's updateStatus; while true, updateApp returns at once, so a
     * forced prompt is never replaced by a new check.
     */
    static boolean force = false;
    /**
     * The one shared prompt: replaced by show and by the resume observer, closed by the click
     * handlers, jump and onDestroy.
     */
    static HintDialog dialog = null;
    /**
     * Set when the cancel button is tapped; that button exists only on dialogs that are not
     * forced.
     */
    static boolean alreadyCancle = false;
    /**
     * Counts overlay-permission requests across all HintDialogs in the process, so the settings
     * screen is opened at most once.
     */
    private static int requestCount = 0;

    static {
        // Runs when the class loads; the observer's init uses the InitManager.NOW_INIT type.
        CacheManager.registerObserver(new CacheManager.Observer() {

            @Override
            public void init(Context context) {
                // Any exception from the check is swallowed so it cannot break cache
                // initialisation.
                try {
                    if (!DHAPPUtils.isChina(context)) {
                        updateApp(context, null);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public int initType() {
                return InitManager.NOW_INIT;
            }
        });
    }

    //软件更新
    public static void updateApp(final Context context, IDHUnionSDKCallback callback) {
        // A forced prompt is already up, so no further check is made.
        if (force) return;
        // The request blocks on the network, so it runs through ExecutorManager instead of the
        // caller's thread.
        ExecutorManager.post(new Runnable() {
            @Override
            public void run() {
                requestJumpData(context, callback);
            }
        });
    }


    public static void requestJumpData(final Context context, final IDHUnionSDKCallback callback) {
        // A second gate: only builds for which isOversea is true go on to the request.
        if (!DHAPPUtils.isOversea(context))
            return;
        // Stays empty if the package lookup fails, which leaves an empty path segment before
        // update.json.
        String versionCode="";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            Log.d("versionCode  " + packageInfo.versionCode);
            versionCode=String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: app id A, package p and versionCode 12 give a path
        // A/android/p/12/update.json?<millis>; the millisecond suffix makes each request URL
        // different.
        String url = DHUrl.host(context, "https://update.example/"
                + CacheManager.getString("dh_appId") + "/android/" + context.getPackageName()
                + "/" + versionCode + "/update.json?" + System.currentTimeMillis());
        Log.d("request update josn url " + url);
        get(context, url, new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // Gson returns null for an empty body, hence the null check that follows.
                final JumpEntity jump = new Gson().fromJson(t, JumpEntity.class);
                if (jump != null) {
                    // Language choice happens only when default_language is set: first an entry
                    // matching the current language, else the default one. With list ja, en, a
                    // device in en gets en, and a device in fr with default ja gets ja. With no
                    // match, LanguageItem stays null and no dialog is shown.
                    if (!TextUtils.isEmpty(jump.default_language)) {
                        String language = LocalInfo.getCurrentLanguage();
                        for (Language languageItem : jump.language_list) {
                            if (languageItem != null) {
                                if (language.equals(languageItem.language)) {
                                    jump.LanguageItem = languageItem;
                                    break;
                                }
                            }
                        }
                        if (jump.LanguageItem == null) {
                            for (Language languageItem : jump.language_list) {
                                if (languageItem != null) {
                                    if (jump.default_language.equals(languageItem.language)) {
                                        jump.LanguageItem = languageItem;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Both are needed: result must be exactly "1" and some language entry must
                    // have been chosen.
                    if (jump.isSuccess() && jump.LanguageItem != null) {
                        // The current force is passed so a prompt that was forced stays without a
                        // cancel button.
                        show(context, jump, force);
                        if (callback != null) {
                            java.util.HashMap<String, String> params = new java.util.HashMap<>();
                            // The raw response text is forwarded to the caller unchanged.
                            params.put(IDHUnionSDKCallback.PARAM_DH_PAYNOTIFICATION_DATA, t);
                            callback.onSDKResult(IDHUnionSDKCallback.DH_CHECKUPDATE_CALLBACK, 0, params);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }

    /**
     * forceWindow only hides the cancel button; the static force is recomputed from the entry
     * before the dialog is built.
     */
    static void show(final Context context, final JumpEntity jump, final boolean forceWindow) {
        // called from the checking thread; the dialog is built on the main thread, over an activity:
        // the start-up check has only the Application, so over the game's one, once the SDK holds it
        DHFramework.MAINLOOP_HANDLER.post(() -> {
            Activity game = context instanceof Activity ? (Activity) context
                    : DHSDKHelper.getInstance().getActivity();
            // With no activity yet, it retries every 1000 ms with no limit until one is available.
            if (game == null) {
                DHFramework.MAINLOOP_HANDLER.postDelayed(
                        () -> show(context, jump, forceWindow), 1000);
                return;
            }
            force = jump.isForceUpdate();
            // Cancel is hidden if either the server marks the update forced or the caller asked
            // for a forced window.
            dialog = new HintDialog(game, force || forceWindow);
            dialog.setContent(jump.getTips(), jump.getContent(), jump.getOk(), jump.getCancel());
            dialog.setListener(new DHUpdateManager$4(jump, game));
            dialog.show();
            // Each call registers a new observer, which brings a forced prompt back on resume and
            // closes it on destroy.
            DHActivityManager.register(game, new DHUpdateManager$5(jump, force, game));
        });
    }

    // redirectType "1" opens the store page of redirectPackageName (else of this app), any other the redirectUrl
    static void jump(Context activity, JumpEntity jump) {
        if ("1".equals(jump.redirectType)) {
            String pkg = TextUtils.isEmpty(jump.redirectPackageName) ? activity.getPackageName() : jump.redirectPackageName;
            launchAppDetail(activity, pkg, GOOGLE_PLAY);
        } else if (!TextUtils.isEmpty(jump.redirectUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jump.redirectUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("no app opens " + jump.redirectUrl);
            }
        }
        // A forced prompt stays open after the jump so the game cannot be used without updating;
        // any other is closed.
        if (!jump.isForceUpdate() && dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Package name of the Google Play Store app, used to send the market link to that store.
     */
    private static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * Opens the store's details page for appPkg through a market:details link. An empty marketPkg
     * lets any app that handles the link open it. NEW_TASK allows starting from a context that is
     * not an Activity. No store installed is only logged.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("no store opens " + appPkg);
        }
    }


    /**
     * Keeps one extra radius beside the per-corner radii, for use by draw.
     */
    static class DHRoundRectShape extends RoundRectShape {

        /**
         * draw uses only this value: outerRadii and inset passed to the parent are ignored there.
         */
        float mRadius = 0;

        /**
         * 参见Android文档
         */
        public DHRoundRectShape(float[] outerRadii, RectF inset,
                                float[] innerRadii, float radius) {
            super(outerRadii, inset, innerRadii);
            this.mRadius = radius;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // Rounds the whole current bounds with one radius, e.g. 24 px at density 3.
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, paint);
        }

    }

    /**
     * Blocking GET that hands the body to the callback as UTF-8 text. Only the connect step is
     * bounded, at 20 s.
     */
    private static void get(final Context activity, final String url, final DHHttpCallBack<String> callBack) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20 * 1000);

            final int code = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {

                InputStream in = conn.getInputStream();
                // Null comes back only when reading fails; an empty body becomes an empty string
                // passed to onSuccess.
                byte[] bytes = getBytesByInputStream(in);
                if (bytes != null) {
                    String result = new String(bytes, "UTF-8");
                    if (callBack != null) callBack.onSuccess(result);
                } else {
                    if (callBack != null) {
                        callBack.onFailure(null, 0, "get data null");
                    }
                }

            } else {
                if (callBack != null) {
                    // Non-200 replies report failure without the status code.
                    callBack.onFailure(null, 0, "get json error ");
                }
            }

        } catch (MalformedURLException e) {
            if (callBack != null)
                callBack.onFailure(e, 0, "get json error " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            if (callBack != null)
                callBack.onFailure(e, 0, "get json error " + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] getBytesByInputStream(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Stops at end of stream, when read returns -1.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Full-screen translucent dialog with a centred white rounded card holding a title, message,
     * optional cancel button and confirm button. Its force flag hides the cancel button.
     */
    public static class HintDialog extends Dialog {
        private RelativeLayout root;
        private LinearLayout layout;
        private TextView hintView;
        private TextView contentView;
        private float radius = 0;
        private int width = 0;
        private int pading = 0;
        private int gap = 0;
        private TextView confirmView;
        private TextView cancelView;
        private LinearLayout clickLayout;
        private int topGap = 0;
        private boolean force = false;
        private Context activity;

        public HintDialog(Context context, boolean force) {
            // The translucent theme fills the screen with a see-through backdrop, and root centres
            // the card on it.
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
            activity = context;
            setAttribute(context);
            // Must be set before initView, which reads it to decide whether the cancel button
            // exists.
            this.force = force;
            initView(context);
        }

        @SuppressLint("InlinedApi")
        @TargetApi(Build.VERSION_CODES.M)
        private void setAttribute(Context context) {
            // The back key and outside touches cannot close it; only the buttons or code can.
            setCancelable(false);
            Window win = getWindow();
            if (win == null) {
                Log.w("system dialog", "dialog window is null");
            } else {
                // An overlay window type is used only when the app's manifest requests
                // SYSTEM_ALERT_WINDOW; otherwise the window keeps its default type.
                boolean isContainsSYSTEM_ALERT_WINDOW = false;
                PackageInfo installedInfo =
                        DHAndroidUtils.getInstallPackageInfo(context, context.getPackageName());
                if (installedInfo != null) {
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                                context.getPackageName(), PackageManager.GET_PERMISSIONS);
                        String[] requestedPermissions = packageInfo.requestedPermissions;
                        if (requestedPermissions != null) {
                            for (String p : requestedPermissions) {
                                if (p.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                                    isContainsSYSTEM_ALERT_WINDOW = true;
                                    break;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                //8.0 以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (isContainsSYSTEM_ALERT_WINDOW) {
                        if (Settings.canDrawOverlays(context)) {
                            // From API 26 this is the window type overlays must use. Without the
                            // grant, the settings screen is opened once and the dialog stays an
                            // ordinary window.
                            win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        } else {
                            if(requestCount==0) {
                                // Needs context to be an Activity, which holds for the dialogs
                                // that show and the resume observer build.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                ((Activity) context).startActivity(intent);
                                requestCount++;
                            }
                        }
                    }

                } else {
                    //Android6.0 <= sdk < 8.0
                    if (isContainsSYSTEM_ALERT_WINDOW) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.canDrawOverlays(context)) {
                                // Between API 23 and 25 the older alert type is used once the
                                // overlay grant exists.
                                win.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            } else {
                                if(requestCount==0) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                    ((Activity) context).startActivity(intent);
                                    requestCount++;
                                }
                            }
                        } else {
                            //6.0以下
                            win.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        }
                    }

                }
            }
        }

        @Override
        public void dismiss() {
            // Removing the views leaves a dismissed HintDialog empty, so show and the resume
            // observer always build a new one.
            if (root != null && root.getVisibility() == View.VISIBLE) {
                root.removeAllViews();
            }
            super.dismiss();

        }

        /**
         * 更新样式背景
         */
        public void roundBg(final View view, final float radius) {
            // Eight values give each of the four corners the same x and y radius.
            float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            ShapeDrawable bg = new ShapeDrawable(new DHRoundRectShape(radii, null, null, radius));
            bg.getPaint().setColor(Color.WHITE);
            view.setBackground(bg);
        }

        /**
         * 初始化提示文本
         */
        private void initView(Context activity) {
            // Sizes scale with density. At density 3 the radius is 24 px, padding 48, gap 72 and
            // top gap 60. The width takes the smaller of 85% of the screen and 340 dp, so 1080 px
            // wide gives 918 and 1440 px gives 1020.
            float density = activity.getResources().getDisplayMetrics().density;
            radius = 8 * density;
            pading = (int) (16 * density);
            gap = (int) (24 * density);
            topGap = (int) (20 * density);
            width = (int) Math.min(activity.getResources().getDisplayMetrics().widthPixels * 0.85f, 340 * density);
            root = new RelativeLayout(activity);
            layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(pading, topGap, pading, pading);
            roundBg(layout, radius);
            hintView = text(activity, 18, Color.BLACK);
            contentView = text(activity, 15, Color.DKGRAY);
            contentView.setPadding(0, pading, 0, topGap);
            clickLayout = new LinearLayout(activity);
            clickLayout.setGravity(Gravity.END);
            cancelView = text(activity, 16, Color.GRAY);
            confirmView = text(activity, 16, Color.rgb(0x1E, 0x6F, 0xD9));
            // The cancel button's right padding uses gap to separate it from confirm; confirm has
            // none, so it sits against the card's inner edge.
            cancelView.setPadding(pading, pading / 2, gap, pading / 2);
            confirmView.setPadding(pading, pading / 2, 0, pading / 2);
            if (force) {
                // GONE takes no space, so confirm alone stays at the right.
                cancelView.setVisibility(View.GONE);
            } else {
                cancelView.setOnClickListener(v -> {
                    alreadyCancle = true;
                    dismiss();
                });
            }
            // Cancel goes in first, so with the END gravity the order is cancel then confirm.
            clickLayout.addView(cancelView);
            clickLayout.addView(confirmView);
            layout.addView(hintView);
            layout.addView(contentView);
            layout.addView(clickLayout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            root.addView(layout, params);
            setContentView(root);
        }

        private static TextView text(Context context, int sp, int color) {
            TextView view = new TextView(context);
            // The int is taken as a size in sp.
            view.setTextSize(sp);
            view.setTextColor(color);
            return view;
        }

        /**
         * 设置提示文本内容
         */
        public void setContent(String tips, String content, String right, String left) {
            // right fills confirm and left fills cancel; show passes getOk and getCancel in that
            // order.
            hintView.setText(tips);
            contentView.setText(content);
            confirmView.setText(right);
            cancelView.setText(left);
        }

        public void setListener(View.OnClickListener listener) {
            // Only confirm gets a listener; a null listener leaves the previous one in place.
            if (confirmView != null && listener != null)
                confirmView.setOnClickListener(listener);
        }

    }

    /**
     * Gson target for the update JSON. LanguageItem is filled by requestJumpData, and the text
     * getters use it when set, falling back to the top-level texts.
     */
    public class JumpEntity {

        //默认多语言
        public String default_language;
        public List<Language> language_list;
        public Language LanguageItem;

        public String updateStatus;
        public String redirectType;
        //跳应用对应包名
        public String redirectPackageName;
        //外链跳转url
        public String redirectUrl;

        public String result;

        public String language;
        public String titleContent;
        public String okContent;
        public String modifyContent;
        public String cancelContent;

        public boolean isSuccess() {
            return check(result);
        }

        public boolean check(String value) {
            // True only for the exact string "1"; null and empty give false.
            return !TextUtils.isEmpty(value) && "1".equals(value);
        }

        public String getTips() {
            return LanguageItem != null ? LanguageItem.titleContent : titleContent;
        }

        public String getOk() {
            return LanguageItem != null ? LanguageItem.okContent : okContent;
        }

        public String getContent() {
            return LanguageItem != null ? LanguageItem.modifyContent : modifyContent;
        }

        public String getCancel() {
            return LanguageItem != null ? LanguageItem.cancelContent : cancelContent;
        }

        /**
         * Forced means updateStatus "1"; the click handlers treat "3" separately, only closing the
         * dialog.
         */
        public boolean isForceUpdate() {
            return check(updateStatus);
        }
    }

    /**
     * One localised set of dialog texts, chosen by matching language against the current language
     * or default_language.
     */
    public class Language {
        public String language;
        public String titleContent;
        public String modifyContent;
        public String cancelContent;
        public String okContent;
    }
}
