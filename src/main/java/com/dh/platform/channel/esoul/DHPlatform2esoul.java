/*
 * Connects the esoul accounts to the platform union. login and link open DHSigninDialog with
 * request codes 1 and 23 under different tags. HistorySignin signs the newest account from
 * DHSigninDBHelper in again, and pay always refuses with code 2. init has nothing to prepare and
 * answers at once.
 */
package com.dh.platform.channel.esoul;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.dh.DHSigninCfg;
import com.dh.platform.channel.esoul.db.DHSigninDBHelper;
import com.dh.platform.channel.esoul.entities.DHSigninInfo;
import com.dh.platform.channel.esoul.ui.DHSigninDialog;
import com.dh.platform.entities.DHPlatformPayInfo;

import java.util.List;

/**
 * The esoul account union (login type "esoul"): sign-in, sign-up and the accounts kept on this
 * device. It has no pay of its own.
 */
public class DHPlatform2esoul extends IDHPlatformUnion {
    private static final DHPlatform2esoul instance = new DHPlatform2esoul();

    private DHPlatform2esoul() {
    }

    public static DHPlatform2esoul getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        dhsdkCallback.onDHSDKResult(0, 0, "init success");
    }

    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
        DHSigninDialog dialog = DHSigninDialog.newInstance();
        dialog.setDHSDKCallback(1, dhsdkCallback);
        dialog.showDialog(activity, DHSigninCfg.TAG_SIGNIN_DIALOG);
    }

    /**
     * A guest's esoul account: the sign-in dialog in link mode (request 23).
     */
    @Override
    public void link(Activity activity, String data, IDHSDKCallback callback) {
        DHSigninDialog dialog = DHSigninDialog.newInstance();
        dialog.setMode(DHSigninDialog.MODE_LINK);
        dialog.setDHSDKCallback(23, callback);
        dialog.showDialog(activity, DHSigninCfg.TAG_SIGNIN_LINK_DIALOG);
    }

    /**
     * Signs the newest kept account in again; 1 when none is kept.
     */
    @Override
    public int HistorySignin(Activity activity, IDHSDKCallback dhsdkCallback) {
        List<DHSigninInfo> infos = DHSigninDBHelper.getIntance(activity).getSigninInfos(activity);
        if (infos.isEmpty()) {
            // With no kept account the callback hears (1, 1), and the return value 1 tells the
            // caller the same thing directly.
            dhsdkCallback.onDHSDKResult(1, 1, "no histroy signin info");
            return 1;
        }
        // Index 0 is the newest account, because the store sorts by time descending; its token
        // lets the server sign in without the password.
        DHSigninInfo info = infos.get(0);
        DHSigninHelper.getInstance().historySignin(activity, info.getUid(), info.getUname(), info.getToken(),
                info.getRegion(), dhsdkCallback);
        // 0 only means the request was sent; the outcome arrives later through the callback.
        return 0;
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback dhsdkCallback) {
        dhsdkCallback.onDHSDKResult(2, 1, "esoul has no pay");
    }
}
