/*
 * Gathers the logger setup through a builder: each setter writes into a DHInitEntity or a builder
 * field. Builder.build() creates the single DHLogInit, which gives the entity the base-info class
 * and the extra pairs. It then hands the entity to the registered handler and adds that handler to
 * DHLogManager; without register() nothing is added. getInstance returns null until build() has
 * run, and each later build() replaces the instance.
 */
package com.dh.log;

import android.content.Context;

import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DHLogInit {

    public static final class LoggerType {
        /** 调试模式 */
        public static final int DEBUG = 0;
        /** 正式环境 */
        public static final int RELEASE = 1;
    }

    /**
     * The values are bit flags that can be combined, e.g. SAVE_LOCAL | SAVE_AUTO_SERVER is 3.
     */
    public static final class ErrorHandle {
        /** 不处理 */
        public static final int NON = 0;
        /** 本地保存 */
        public static final int SAVE_LOCAL = 1;
        /** 自动上报服务器 */
        public static final int SAVE_AUTO_SERVER = 1 << 1;
    }

    private Object mContext;

    private DHLogInit(Builder builder) {
        build(builder);
    }

    private static DHLogInit mDHInit;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        Object mContext;
        DHInitEntity mEntity;
        int mErrorHandle;
        /**
         * Only stored and passed on to the entity as a Class; nothing here instantiates it.
         */
        Class<?> mBaseInfo;
        DHBaseHandler mHandler;
        /**
         * Extra key/value pairs from put(); a later put with the same key replaces the earlier
         * value.
         */
        JSONObject map = new JSONObject();

        private Builder() {
            mEntity = new DHInitEntity();
        }

        public Builder tag(String tag) {
            mEntity.setTag(tag);
            return this;
        }

        public Builder context(Context context) {
            mContext = context;
            mEntity.setContext(mContext);
            return this;
        }

        public Builder loggerType(int type) {
            mEntity.setLoggerType(type);
            return this;
        }

        public Builder errorHandle(int errorHandle) {
            mErrorHandle = errorHandle;
            mEntity.setErrorHandle(mErrorHandle);
            return this;
        }

        public Builder baseInfo(Class<?> baseInfo) {
            mBaseInfo = baseInfo;
            return this;
        }

        public Builder url(String url) {
            mEntity.setUrl(url);
            return this;
        }
        public Builder fileDirectory(String fileDirectory) {
            mEntity.setFileDirectory(fileDirectory);
            return this;
        }

        public Builder register(DHBaseHandler handler) {
            mHandler = handler;
            return this;
        }

        public Builder config(String config) {
            mEntity.setConfig(config);
            return this;
        }

        public Builder put(String key, String value) {
            try {
                // A null key makes put throw; the pair is then skipped and the builder is still
                // returned.
                map.put(key, value);
            } catch (JSONException e) {
                // json error
                e.printStackTrace();
            }
            return this;
        }

        public void build() {
            mDHInit = new DHLogInit(this);
        }
    }

    /** The entity takes the base-info class and the extra pairs; the handler gets it and is registered. */
    private void build(Builder builder) {
        mContext = builder.mContext;
        builder.mEntity.setBaseInfo(builder.mBaseInfo);
        builder.mEntity.setMap(builder.map);
        if (builder.mHandler != null) {
            builder.mHandler.setEntity(builder.mEntity);
            // A handler equal to one already registered is not added again, so building twice with
            // the same handler registers it once.
            DHLogManager.registerHander(builder.mHandler);
        }
    }

    public static DHLogInit getInstance() {
        return mDHInit;
    }

}
