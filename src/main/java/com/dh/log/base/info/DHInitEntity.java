/*
 * Holds a log handler's settings as plain mutable fields, each with a getter and a setter and no
 * checks. Text fields start as "", numbers as 0, context and baseInfo as null, and map as an empty
 * JSONObject, so a handler that reads an unset field gets those values. The builder fills the
 * entity and the handler reads it, and nothing here validates or copies the values.
 */
package com.dh.log.base.info;

import org.json.JSONObject;

/**
 * The settings of a log handler, filled by DHLogInit.Builder: tag, context, logger type, error
 * handling bits, upload url, local file directory, config, the base-info class and extra pairs.
 */
public class DHInitEntity {

    private String tag = "";
    /**
     * Held as Object, so the setter accepts any value and code that reads it has to cast.
     */
    private Object context;
    private int loggerType;
    private int errorHandle;
    private String url = "";
    private String fileDirectory = "";
    private String config = "";
    /**
     * Stores a class object rather than an instance, and stays null until set.
     */
    private Class<?> baseInfo;
    /**
     * getMap returns this same object, so changes made through the getter change the entity
     * itself.
     */
    private JSONObject map = new JSONObject();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    public int getLoggerType() {
        return loggerType;
    }

    public void setLoggerType(int loggerType) {
        this.loggerType = loggerType;
    }

    public int getErrorHandle() {
        return errorHandle;
    }

    public void setErrorHandle(int errorHandle) {
        this.errorHandle = errorHandle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    public void setFileDirectory(String fileDirectory) {
        this.fileDirectory = fileDirectory;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public Class<?> getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(Class<?> baseInfo) {
        this.baseInfo = baseInfo;
    }

    public JSONObject getMap() {
        return map;
    }

    /**
     * A null passed here replaces the empty default, and getMap then returns null.
     */
    public void setMap(JSONObject map) {
        this.map = map;
    }
}
