/*
 * Helpers for the log library: choosing cache directories, writing and reading a file of
 * newline-separated JSON records, sending records over HTTP, and small checks. A send starts in a
 * post overload, which builds a JSON array body and hands postServer to ExecutorManager, or in
 * syncPost, which runs it on the caller's thread. Both paths end in request, which reports back
 * through the callback. Kept records are re-sent in batches of POST_SIZE, and each successful
 * batch has localDeletePostLog rewrite the file. That method is synchronized, so two batches
 * finishing together do not interleave their rewrites.
 */
package com.dh.log.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.dh.framework.manager.ExecutorManager;
import com.dh.framework.callback.DHHttpCallBack;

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



    /**
     * When the platform gives no external cache dir, a path under external storage is built
     * instead. The mkdirs result is not checked, so the returned folder may not exist.
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache");
            dir.mkdirs();
        }
        return dir;
    }
 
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

    /**
     * An empty string written without append truncates the file to zero length, or creates it
     * empty if it is absent.
     */
    public static void clearInfoForFile(File file) {
        writeStringToFile("", "", file, false);
    }
    public static void clearInfoForFile(String path) {
        // A null or empty path does nothing, rather than clearing a file named "".
        if (TextUtils.isEmpty(path)) {
            return;
        }
        clearInfoForFile(new File(path));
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
		// With an empty folder, fileName is resolved as given, relative to the process's working
		// directory unless it is absolute.
		return writeStringToFile(res, "", fileName, append);
	}

    /** Writes res and a line end (nothing for an empty res) to the file, making its folder first. */
    public static boolean writeStringToFile(String res, String folder, File file, boolean isAppend) {
        // When a folder is given, that folder is created rather than the file's own parent; the
        // String overload puts the file inside the folder, so the two match there.
        File parent = TextUtils.isEmpty(folder) ? file.getParentFile() : new File(folder);
        if (parent != null) {
            parent.mkdirs();
        }
        // The writer is closed by try-with-resources and text is written as UTF-8. Only an
        // IOException turns into false; res must not be null.
        try (java.io.Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file, isAppend), "UTF-8")) {
            // For example, "abc" writes "abc\n", while "" writes nothing, so appending an empty
            // string adds no blank line.
            out.write(res.isEmpty() ? res : res + "\n");
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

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
    public static boolean writeStringToFile(String res, String folder, String fileName, boolean isAppend) {
        return writeStringToFile(res, folder, TextUtils.isEmpty(folder) ? new File(fileName) : new File(folder, fileName), isAppend);
    }

    /** The records of a log file: each line holds one record or an array of them. */
    public static List<JSONObject> readFile(File file) {
        List<JSONObject> records = new java.util.ArrayList<JSONObject>();
        // Elements that are not objects, such as numbers or nested arrays, give null from
        // optJSONObject and are dropped.
        for (JSONArray line : readFile(file.getPath())) {
            for (int i = 0; i < line.length(); i++) {
                JSONObject record = line.optJSONObject(i);
                if (record != null) {
                    records.add(record);
                }
            }
        }
        return records;
    }

    /** Each line of the file as an array (a line of one record becomes an array of it); bad lines are skipped. */
    public static List<JSONArray> readFile(String path) {
        List<JSONArray> lines = new java.util.ArrayList<JSONArray>();
        File file = new File(path);
        // A missing file gives an empty list instead of an exception.
        if (!file.exists()) {
            return lines;
        }
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(file), "UTF-8"))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                try {
                    // A trimmed line starting with "[" is parsed as an array, and anything else is
                    // wrapped as a one-record array. So {"a":1} becomes [{"a":1}]. Blank lines and
                    // bad JSON throw JSONException and are skipped, and a read error part way
                    // keeps the lines read so far.
                    lines.add(line.startsWith("[") ? new JSONArray(line) : new JSONArray().put(new JSONObject(line)));
                } catch (org.json.JSONException e) {
                    // not a record
                }
            }
        } catch (java.io.IOException e) {
            // unreadable: nothing to send
        }
        return lines;
    }

	/**
	 * 判断当前是否在主线程
	 * 
	 * @return true 在主线程
	 */
	public static boolean isInMainThread() {
		Looper looper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		// On a thread without a Looper, myLooper() is null, so the result is false.
		return looper == mainLooper;
	}

    /** A new object of the class made with the context, or null. */
    public static Object instance(Class<?> clazz, Object context) {
        try {
            // The class needs a public constructor taking exactly a Context. A missing
            // constructor, a context of the wrong type or a throwing constructor all give null.
            return clazz.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    public static void pushInfo(Object object, JSONObject json, Object context) {
        if (object instanceof com.dh.log.DHBaseInfo) {
            ((com.dh.log.DHBaseInfo) object).pairValue(json);
        }
    }

    public static void pushInfo(Class<?> clazz, JSONObject json, Object context) {
        // If instance cannot build the object, nothing is added to json.
        Object object = instance(clazz, context);
        if (object != null) {
            pushInfo(object, json, context);
        }
    }

    /** POSTs the JSON body; 200 gives onSuccess(reply), anything else onFailure. */
    @SuppressLint("NewApi")
    private static void postHTTPServer(Context context, String url,
                                              String params, DHHttpCallBack<String> httpCallBack) {
        request(url, params, httpCallBack);
    }

    /** A POST of body (a GET when it is null); 200 gives onSuccess(reply), anything else onFailure. */
    @SuppressWarnings("unchecked")
    private static void request(String url, String body, DHHttpCallBack callBack) {
        java.net.HttpURLConnection connection = null;
        try {
            connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            // Connecting and reading each wait at most 10 seconds before an exception sends the
            // call to onFailure with code -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A null body sends no output, so the connection keeps its default GET method;
            // getConfig relies on this.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (java.io.OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which may be null; then the
            // reply is empty.
            java.io.InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            java.io.ByteArrayOutputStream reply = new java.io.ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    reply.write(buffer, 0, n);
                }
                in.close();
            }
            // Only exactly 200 counts as success. For example, 204 or 302 reach onFailure with
            // that code and whatever reply was read.
            if (code == 200) {
                callBack.onSuccess(reply.toString("UTF-8"));
            } else {
                callBack.onFailure(null, code, reply.toString("UTF-8"));
            }
        } catch (Exception e) {
            callBack.onFailure(e, -1, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

	@SuppressLint("NewApi")
	private static void postHTTPSServer(final Context context,
			final String request, final String params,
			final DHHttpCallBack<String> callBack) {
		postHTTPServer(context, request, params, callBack);
	}

	@SuppressLint("NewApi")
	private static void postServer(final Context context, String request,final String params,final DHHttpCallBack callBack){
		// The scheme check ignores case. Both branches reach postHTTPServer and then request, and
		// HttpURLConnection takes TLS from an https URL itself.
		if (request.toLowerCase().startsWith("https")) {
			 postHTTPSServer(context, request, params, callBack);
		}else {
			 postHTTPServer(context,request,params,callBack);
		}
	}
	@SuppressLint("NewApi")
	public static void post(final Context context,final String request, final String params,
			final DHHttpCallBack callBack) {
        // The send is handed to ExecutorManager rather than run here, so the callback runs
        // wherever that executor runs the task.
        ExecutorManager.post(new Runnable() {
            @Override
            public void run() {
                postServer(context, request, params, callBack);
            }
        });

	}
	@SuppressLint("NewApi")
	public static void syncPost(final Context context,final String request, final String params,
			final DHHttpCallBack callBack) {

        // Runs on the caller's thread and blocks for up to both timeouts. On Android's main thread
        // the network call throws, and that exception reaches onFailure.
        postServer(context, request, params, callBack);

	}

	@SuppressLint("NewApi")
	public static void post(Context context, String request, JSONObject params,
			final DHHttpCallBack callBack){
		// A single record is wrapped as a one-element array, so {"a":"1"} is sent as [{"a":"1"}],
		// the same shape as the batch posts.
		JSONArray array = new JSONArray();
		array.put(params);
		post(context, request,array.toString(), callBack);
	};

	public static void post(Context context, String url, ConcurrentHashMap<String, String> postParams, DHHttpCallBack httpCallBack) {
        post(context, url, new JSONObject(postParams), httpCallBack);
	}

    /**
     * 把json数据异步post到服务器
     * @param context
     * @param url http or https
     * @param dataList json data
     * @param logFile json data的保留
     */

    /** Sends kept records again in arrays of up to POST_SIZE; each array sent is removed from the file. */
    public static void post(Context context, String url, List<JSONObject> dataList, File logFile) {
        // For example, 45 records give batches 0–19, 20–39 and 40–44, so three posts of 20, 20 and
        // 5 records. An empty list posts nothing.
        for (int start = 0; start < dataList.size(); start += POST_SIZE) {
            JSONArray array = new JSONArray();
            for (JSONObject record : dataList.subList(start, Math.min(start + POST_SIZE, dataList.size()))) {
                array.put(record);
            }
            // Each batch gets its own callback holding that batch, so a success deletes only the
            // records it carried.
            post(context, url, array.toString(), new DHUtils$1(array, logFile));
        }
    }

    private static final int POST_SIZE = 20;

    /** Rewrites the file without the records of jsonArray. */
    static synchronized void localDeletePostLog(JSONArray jsonArray, File logFile) {
        // Records are matched by their toString text. Both sides were parsed by readFile, so a
        // record matches its own earlier reading, and every identical line is dropped when one
        // copy was sent.
        java.util.Set<String> sent = new java.util.HashSet<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            sent.add(String.valueOf(jsonArray.opt(i)));
        }
        StringBuilder kept = new StringBuilder();
        for (JSONObject record : readFile(logFile)) {
            if (!sent.contains(record.toString())) {
                kept.append(record).append('\n');
            }
        }
        // Survivors are rewritten one record per line, so lines that held arrays are split and
        // unparsable lines vanish. trim drops the last newline before the writer adds one back. If
        // no record survives, the file is truncated to empty.
        writeStringToFile(kept.toString().trim(), "", logFile, false);
    }

	/**
	 * 获取远程服务器配置参数
	 * @param context 
	 * @param url 配置地址
	 * @param game tag
	 * @param version tag对应的版本号
	 * @param callBack
	 */

    public static void getConfig(Context context, String url, String game,
                                        String version, DHHttpCallBack callBack) {
        // A GET on the executor: 200 gives onSuccess(reply), anything else onFailure.
        String query = "game=" + Uri.encode(game) + "&version=" + Uri.encode(version);
        // The query joins with "&" when the URL already has "?". For example, url "u?x=1", game "g
        // 1" and version "2" give "u?x=1&game=g%201&version=2".
        final String request = url + (url.contains("?") ? "&" : "?") + query;
        ExecutorManager.post(() -> request(request, null, callBack));
    }

    //获取DNS列表
    public static String[] hostDns(String hostname) {
        try {
            // Blocks for the name lookup and returns every address as text. An unknown host or any
            // other failure gives an empty array.
            java.net.InetAddress[] addresses = java.net.InetAddress.getAllByName(hostname);
            String[] found = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                found[i] = addresses[i].getHostAddress();
            }
            return found;
        } catch (Exception e) {
            return new String[0];
        }
    }


	/**
	 * 格式化日期
	 * @param time
	 * 日志上报时间
	 * @return string
	 */

	public static String formatDate(long time) {
		// Year, month and day are separated by colons, followed by 24-hour time in the default
		// time zone. A new formatter per call shares no state between threads.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy:MM:dd HH:mm:ss");
		Date curDate = new Date(time);
		return formatter.format(curDate);
	}

	public static boolean compileExChar(String str) {

		// True when str holds at least one listed ASCII or full-width punctuation mark. For
		// example, "a.b" gives true but "abc_1" gives false, since '_' and '-' are not in the set.
		// A null str throws.
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern pattern = Pattern.compile(limitEx);

		Matcher m = pattern.matcher(str);
		return m.find();
	}
}
