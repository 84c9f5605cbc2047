/*
 * Resends lost orders. An intent with ACTION_QUERY_AND_CONSUME makes the worker thread of this
 * IntentService run DHTransService$1, which loads the pending rows and calls resendOrder for each.
 * resendOrder does not verify right away; it posts the verification to a main-looper handler after
 * the given delay. onCreate sets mContext, which the runnable uses to reach TransDatabase.
 */
package com.dh.platform.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dh.DHSDKHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.callback.OrderCallback;
import com.dh.platform.entities.DHTransData;

public class DHTransService extends IntentService {
    public static final String ACTION_QUERY_AND_CONSUME = "action.dh.queryandconsume";


    /**
     * Retry delays in milliseconds, used by the retry callback.
     */
    static final int DELAY_1S = 1000;
    /**
     * DELAY_30S is 30 × 1000 = 30,000 ms, since postDelayed takes milliseconds.
     */
    static final int DELAY_30S = 1000 * 30;
    static final int DELAY_60S = 1000 * 60;
    static final int DELAY_300S = 1000 * 300;



    Context mContext;

    private boolean bound = false;

    /**
     * Bound to the main looper, so resends and their callbacks run on the main thread, not on the
     * IntentService worker.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DHTransService() {
        super("DHTransService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("create trans service");
        mContext=getApplicationContext();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_QUERY_AND_CONSUME.equals(intent.getAction())) {
            // Called directly, so the database read happens on this worker thread before
            // onHandleIntent returns.
            new DHTransService$1(this).run();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("unbind trans service");
        bound = false;
        return super.onUnbind(intent);

    }

    @Override
    public void onDestroy() {
        Log.d("destroy trans service");
        bound = false;
        super.onDestroy();
    }

    public void resendOrder(final DHTransData data, final long delay,
                                       final OrderCallback orderCallback) {
        Log.d("resend the lost order after " + delay + "ms, " + data);
        // The verification runs against the game's activity, as every server call of the SDK.
        handler.postDelayed(() -> DHPlatform.getInstance().getSDKCfg()
                .verifyTransOrder(DHSDKHelper.getInstance().getActivity(), data, orderCallback), delay);
    }

}
