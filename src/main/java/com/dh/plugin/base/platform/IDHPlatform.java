/*
 * Lists what a platform plugin can be asked to do: sign in and out, check and perform real-name
 * auth, link accounts, pay, query SKUs, and show the user centre and float ball. Every call does
 * nothing by default, so an unimplemented call simply never answers its callback. Results come
 * back through the callback given with each call.
 */
package com.dh.plugin.base.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.plugin.base.IDHPlugin;

import java.util.ArrayList;

/**
 * The account, pay and user-centre calls of a platform plugin. Request codes of the answers: 1
 * login, 2 pay, 3 exit, 4 logout, 20 SKUs, 22 real-name auth, 23 link, 24 linked accounts, 31
 * real-name check.
 */
public interface IDHPlatform extends IDHPlugin {

    default void login(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    /**
     * Does the same as the other login but names the channel to sign in with.
     */
    default void login(Activity activity, String channelName, IDHSDKCallback dhsdkCallback) {
    }

    /** Shows the channel's sign-in choices (no automatic sign-in). */
    default void openLogin(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    default void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    /**
     * Returns false by default, meaning no stored login was cleared.
     */
    default boolean clearLogin(Activity activity) {
        return false;
    }

    default void checkRealName(Activity activity, IDHSDKCallback callback) {
    }

    default void realNameAuth(Activity activity, IDHSDKCallback callback) {
    }

    default void link(Activity activity, IDHSDKCallback callback) {
    }

    /**
     * Does the same as the other link but carries extra data for the link.
     */
    default void link(Activity activity, String data, IDHSDKCallback callback) {
    }

    default void queryLinkedInfo(Activity activity, IDHSDKCallback callback) {
    }

    /**
     * desc is the pay request as a single string, and its answer comes back under request code 2.
     */
    default void pay(Activity activity, String desc, IDHSDKCallback dhsdkCallback) {
    }

    default void querySkus(Activity activity, ArrayList<String> skus, IDHSDKCallback dhsdkCallback) {
    }

    default void openUserCenter(Activity activity) {
    }

    default void showFloat(Activity activity) {
    }

    default void hideFloat(Activity activity) {
    }

    /**
     * jsonStr is the role data the game sends, in the shape of DHPlatformGameUserInfo; eventId
     * says which game event the data comes with.
     */
    default void setGameUserInfo(Activity activity, String eventId, String jsonStr) {
    }

    default void reservatMethod(String threadStyle, String params, IDHSDKCallback dhsdkCallback) {
    }

    /**
     * The only call here answered through IDHUnionSDKCallback rather than IDHSDKCallback.
     */
    default void exec(Activity activity, String param, IDHUnionSDKCallback callback) {
    }
}
