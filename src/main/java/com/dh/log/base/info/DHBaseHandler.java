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
	public  native void log(String eventType, char level);
	
	public DHInitEntity getEntity() {
		return entity;
	}

	public void setEntity(DHInitEntity entity) {
		this.entity = entity;
	}

	public native String getLocalFilePath();
}
