/*
 * Shows one stored account with a waiting animation, waits out a two-second countdown, then signs
 * in with that account's stored uid, name, token and region. newInstance puts the account into the
 * arguments as a serializable value and onCreate reads it back, so it comes back when the fragment
 * is recreated. The countdown starts from onViewStateRestored when an activity is shown, and
 * isStart keeps it to one run; the change button cancels the countdown and the dialog. Without an
 * account, the dialog dismisses itself and reports a failure through the callback.
 */
package com.dh.platform.channel.esoul.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.channel.esoul.DHSigninHelper;
import com.dh.platform.channel.esoul.entities.DHSigninInfo;
import com.dh.platform.widget.DHPlatformBaseDialog;

public class DHSigninHistoryDialog extends DHPlatformBaseDialog {

    private DHSigninInfo info;

    private CountDownTimer timer;

    private AnimationDrawable waitingAnim;

    /**
     * Set by startCountDown and cleared by cancelCountDown, so a repeated restore does not start
     * the timer twice.
     */
    private boolean isStart = false;

    public static DHSigninHistoryDialog newInstance(DHSigninInfo info) {
        DHSigninHistoryDialog dialog = new DHSigninHistoryDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("signinfo", info);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            info = (DHSigninInfo) args.getSerializable("signinfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, false, "dh_signin_history_dialog");
        ImageView waitingView = (ImageView) DHUIHelper.findViewById(v, "dh_signin_waiting", mCtx);

        waitingView.setBackgroundResource(DHResourceUtils.getDrawable("dh_waiting", mCtx));
        waitingAnim = (AnimationDrawable) waitingView.getBackground();
        TextView name = (TextView) DHUIHelper.findViewById(v, "dh_signin_name", mCtx);
        name.setText(info == null ? "" : info.getAccountview());
        Button change = (Button) DHUIHelper.findViewById(v, "dh_signin_change", mCtx);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountDown();
                cancelDialog();
            }
        });
        // Signs in with the stored account once the countdown runs out.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("onTick:  " + millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                // Disables change, so the countdown can no longer be cancelled from the button
                // once sign-in begins.
                change.setEnabled(false);
                Log.v("onFinish");
                historySignin();
            }
        };
        // Without an account, the dialog closes straight away and no countdown is started from
        // this view.
        if (info == null) {
            noHistoryException();
        }
        return v;
    }

    private void noHistoryException() {
        // Dismisses first, then reports request code 1 with result code 1 and a fixed message,
        // only if a callback is set.
        dismissDialog();
        if (mCallback != null) {
            mCallback.onDHSDKResult(1, 1,
                    "no histroy signin info");
        }
    }

    /**
     * Synchronized, so two calls on one dialog run one after the other. With an account but no
     * shown activity, nothing happens.
     */
    private synchronized void historySignin() {
        if (info != null) {
            if (getShowActivity() != null) {
                DHSigninHelper.getInstance().historySignin(getShowActivity(),
                        info.getUid(),
                        info.getUname(),
                        info.getToken(),
                        info.getRegion(),
                        new IDHSDKCallback() {
                            @Override
                            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                                // The dialog is dismissed before either result is passed on under
                                // the helper's request code.
                                dismissDialog();
                                if (resultCode == 0) {
                                    callbackOk(requestCode, resultData);
                                } else {
                                    callbackFail(requestCode, resultData);
                                }
                            }
                        });
            }
        } else {
            noHistoryException();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (getShowActivity() != null) {
            startCountDown();
        }


    }

    private void startCountDown() {
        if (!isStart && timer != null) {
            if (waitingAnim != null) {
                waitingAnim.start();
            }
            timer.start();
            isStart = true;
        }
    }

    private void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        if (waitingAnim != null) {
            waitingAnim.stop();
        }
        isStart = false;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer and animation before the view goes, so onFinish cannot start a sign-in
        // afterwards.
        cancelCountDown();
        super.onDestroyView();
        timer = null;
        waitingAnim = null;
    }
}
