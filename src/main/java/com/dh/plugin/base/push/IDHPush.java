package com.dh.plugin.base.push;

import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPlugin;

import java.util.ArrayList;

/** Push: switching it on and off, and the alias and tags a device is reached by. */
public interface IDHPush extends IDHPlugin {

    default void startPush(Context context) {
    }

    default void closePush(Context context) {
    }

    default void setAlias(Context context, String alias, IDHSDKCallback callback) {
    }

    default void delAlias(Context context, String alias) {
    }

    default void setTags(Context context, ArrayList<String> tags, IDHSDKCallback callback) {
    }

    default void delTags(Context context, ArrayList<String> tags) {
    }
}
