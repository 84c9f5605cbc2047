package com.dh.log.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.dh.log.DHExecutorManager;
import com.dh.log.callback.DHHttpCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class DHUtils {



    public native static File getExternalCacheDir(Context context);
 
	/**
	 * 获取当前app的缓存路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getDiskCacheDir(Context context) {
		String cacheDir = null;
		// 有SD直接用的情况
		if (checkSDCard()) {
			cacheDir = getExternalCacheDir(context).getPath();
		} else {
			cacheDir = getAppCacheDir(context);
		}
		return cacheDir;
	}

	/**
	 * Only MEDIA_MOUNTED counts. A read-only mount or no card returns false, so getDiskCacheDir
	 * falls back to the app cache directory.
	 */
	public static boolean checkSDCard() {
		String status = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(status);
	}

	/**
	 * 获取app的files路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 获取app的缓存路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppCacheDir(Context context) {
		return context.getCacheDir().getPath();
	}

    public native static void clearInfoForFile(File file);
    /**
     * A null or empty path returns at once without touching any file.
     */
    public static void clearInfoForFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        clearInfoForFile(file);
    }

	/**
	 * 通过String生成一个文件并写入数据
	 * 
	 * @param res
	 *            String里面的内容
	 * @param fileName
	 *            文件名称
	 * @param append
	 *            true 对同名文件续写
	 * @return
	 */
	public static boolean writeStringToFile(String res, String fileName,
                                            boolean append) {
		return writeStringToFile(res, "", fileName, append);
	}

    public native static boolean writeStringToFile(String res, String folder, File file, boolean isAppend);

    /**
     * 通过String生成一个文件并写入数据
     *
     * @param res
     *            String里面的内容
     * @param folder
     *             文件存放的目录
     * @param fileName
     *            文件名称
     * @param isAppend
     *            true 对同名文件续写
     * @return
     */
    public native static boolean writeStringToFile(String res, String folder, String fileName, boolean isAppend);

    public native static List<JSONObject> readFile(File file);
    public native static List<JSONArray> readFile(String path);

	/**
	 * 判断当前是否在主线程
	 * 
	 * @return true 在主线程
	 */
	public static boolean isInMainThread() {
		// On a thread with no Looper, myLooper() is null, so this returns false.
		Looper looper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		return looper == mainLooper;
	}

    public native static Object instance(Class<?> object, Object context);

    public native static void pushInfo(Object object, JSONObject json, Object context);

    public static void pushInfo(Class<?> clazz, JSONObject json, Object context) {
        // instance may give null. The push is then skipped silently, with no error to the caller.
        Object object = instance(clazz, context);
        if (object != null) {
            pushInfo(object, json, context);
        }
    }

    @SuppressLint("NewApi")
    private native static void postHTTPServer(Context context, String url,
                                              String params, DHHttpCallBack<String> httpCallBack);

	@SuppressLint("NewApi")
	private native static void postHTTPSServer(final Context context,
			final String request, final String params,
			final DHHttpCallBack<String> callBack);

	@SuppressLint("NewApi")
	private static void postServer(final Context context, String request,final String params,final DHHttpCallBack callBack){
		if (new String(request).toLowerCase().startsWith("https")) {
			 postHTTPSServer(context, request, params, callBack);
		}else {
			 postHTTPServer(context,request,params,callBack);
		}
	}
	@SuppressLint("NewApi")
	public static void post(final Context context,final String request, final String params,
			final DHHttpCallBack callBack) {
        // Queued on the executor, so this returns before the request is made.
        DHExecutorManager.post(new Runnable() {
            @Override
            public void run() {
                postServer(context, request, params, callBack);
            }
        });

	}
	@SuppressLint("NewApi")
	public static void syncPost(final Context context,final String request, final String params,
			final DHHttpCallBack callBack) {

        // Runs on the caller's thread and lasts as long as postServer does. Use post to avoid
        // blocking.
        postServer(context, request, params, callBack);

	}

	@SuppressLint("NewApi")
	public static void post(Context context, String request, JSONObject params,
			final DHHttpCallBack callBack){
		// Wraps the one object in an array, so {"a":"1"} is sent as [{"a":"1"}].
		JSONArray array = new JSONArray();
		array.put(params);
		post(context, request,array.toString(), callBack);
	};

	public static void post(Context context, String url, ConcurrentHashMap<String, String> postParams, DHHttpCallBack httpCallBack) {
        // ConcurrentHashMap holds no null keys or values, so none reach the JSONObject.
        JSONObject jsonObject = new JSONObject(postParams);
        post(context, url, jsonObject, httpCallBack);
	}

    /**
     * 把json数据异步post到服务器
     * @param context
     * @param url http or https
     * @param dataList json data
     * @param logFile json data的保留
     */

    public native static void post(Context context, String url, List<JSONObject> dataList, File logFile);

    static native void localDeletePostLog(JSONArray jsonArray, File logFile);

	/**
	 * 获取远程服务器配置参数
	 * @param context 
	 * @param url 配置地址
	 * @param game tag
	 * @param version tag对应的版本号
	 * @param callBack
	 */

    public native static void getConfig(Context context, String url, String game,
                                        String version, DHHttpCallBack callBack);

    //获取DNS列表
    public native static String[] hostDns(String hostname) ;


	/**
	 * 格式化日期
	 * @param time
	 * 日志上报时间
	 * @return string
	 */

	public static String formatDate(long time) {
		// A new formatter is made on each call, and separators are colons. For example, 0 gives
		// "1970:01:01 00:00:00" on a UTC device.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy:MM:dd HH:mm:ss");
		Date curDate = new Date(time);
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * True if str holds any listed ASCII or full-width punctuation. "a.b" gives true; "a-b_c"
	 * gives false. A null str throws.
	 */
	public static boolean compileExChar(String str) {

		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern pattern = Pattern.compile(limitEx);

		Matcher m = pattern.matcher(str);
		return m.find();
	}
}
