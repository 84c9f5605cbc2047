/*
 * File logging helpers. writeLog resolves <logDir>/<evenType>/<level>.log, creates any missing
 * directories and the file, then appends one UTF-8 line. For example, dir "/srv/log", event
 * "login" and level 'e' give /srv/log/login/error.log.
 */
package com.dh.log.server.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	/**
	 * Read once when the class loads; getLogDir and getServerDir both build on it.
	 */
	private static final String CURRENT_PATH = System.getProperty("user.dir");
	private static final String PARENT_LOG_DIR = "log";
	private static final String LOG_SUFFIX = ".log";
	private static final String INFO = "info";
	private static final String ERROR = "error";
	private static final String WARN = "warn";

	public static native String getAppPath(Class<?> cls);

	/**
	 * 获取日志目录
	 */
	public static String getLogDir() {
		return CURRENT_PATH + File.separator + PARENT_LOG_DIR;
	}

	/**
	 * 日志等级
	 */
	public static String getLevel(char level) {
		// Only 'e' and 'w' are told apart; any other char, such as 'i' or 'd', goes to info.
		return level == 'e' ? ERROR : level == 'w' ? WARN : INFO;
	}

	/**
	 * 获取存放日志的文件
	 */
	public static File getLogPath(String logDir,String evenType, char level) {
		File file = new File(new File(logDir, evenType), getLevel(level) + LOG_SUFFIX);
		createFile(file);
		return file;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param dir
	 */
	public static void mkdirs(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	/**
	 * 创建文件
	 * @param file
	 */
	public static void createFile(File file) {
		/*
		 * 判断文件是否存在
		 */
		if (!file.exists()) {
			/*
			 * 创建文件
			 */
			FileUtils.mkdirs(file.getParent());
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Static synchronized, so appends from threads in this process take one class lock and do not
	 * interleave; each call reopens the file in append mode.
	 */
	public static synchronized void writeLog(File logFile, String log) {
		try (java.io.Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(logFile, true), "UTF-8")) {
			out.write(log + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeLog(String logDir, String log, String evenType, char level) {
		FileUtils.writeLog(FileUtils.getLogPath(logDir, evenType, level), log);
	}

	public static String getServerDir() {
		return CURRENT_PATH;
	}
}
