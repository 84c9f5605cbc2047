package com.dh.log.base.info;

/**
 * Base for log handlers. Subclasses supply tag() and the four-argument log; the three-argument log
 * does nothing here.
 */
public abstract class DHBaseHandler {

	/**
	 * Public field, so callers can replace the entity without going through setEntity.
	 */
	public DHInitEntity entity;

	private String path = null;
	/**
	 * 上报post
	 * @param eventType
	 * @param type
	 * @param data
	 */
	public void log(String eventType, String type, String data) {
		
	}

	/**
	 * 获取tag
	 * @return
	 */
	
	public abstract String tag();

	/**
	 * 格式化过程日志
	 * 
	 * @param eventType 
	 * @param type 
	 * @param log String
	 * @param level char 
	 */
	public abstract void log(String eventType, String type, String log, char level);

	/**
	 * 用户方法
	 * @param eventType 事件类型
	 * @param level
	 */
	public void log(String eventType, char level) {
		if (entity != null && entity.getLoggerType() == com.dh.log.DHLogInit.LoggerType.DEBUG) {
			android.util.Log.println(level == 'e' ? android.util.Log.ERROR : level == 'w' ? android.util.Log.WARN
					: android.util.Log.DEBUG, tag(), eventType);
		}
	}
	
	public DHInitEntity getEntity() {
		return entity;
	}

	public void setEntity(DHInitEntity entity) {
		this.entity = entity;
	}

	/** The file this handler keeps its records in: the entity's directory, else the cache directory. */
	public String getLocalFilePath() {
		if (path == null) {
			String dir = entity.getFileDirectory();
			if (dir == null || dir.isEmpty()) {
				dir = com.dh.log.base.util.DHUtils.getDiskCacheDir((android.content.Context) entity.getContext());
			}
			path = new java.io.File(dir, "dh_log_" + tag() + ".log").getPath();
		}
		return path;
	}
}
