/*
 * Dialog for a login type passed through newInstance: it fills a hint with the provider name, runs
 * a waiting animation, and is closed either by the confirm button, which calls onConfirm, or by a
 * three-second timer. The timer starts in onViewStateRestored, once the view exists. onDestroyView
 * stops the timer and reports dismiss to the listener.
 */
package com.dh.platform.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.framework.utils.DHResourceUtils;
import com.dh.platform.constants.PlatformConstants.LoginType;

public class HistoryDialog extends DHPlatformBaseDialog {
    private boolean completed = false;
    private int historyType = LoginType.NULL;
    /**
     * Non-null from startCountDown until stopCountDown or onDestroyView; startCountDown relies on
     * this to avoid a second timer.
     */
    private CountDownTimer countDownTimer;
    private AnimationDrawable animation;
    private HistoryListener listener;



    public interface HistoryListener extends DialogListener {
        void onConfirm();
    }

    /**
     * The type goes in the fragment arguments, so it is still readable after the fragment is
     * recreated.
     */
    public static HistoryDialog newInstance(int historyType) {
        HistoryDialog frag = new HistoryDialog();

        Bundle args = new Bundle();
        args.putInt("historytype", historyType);
        frag.setArguments(args);

        return frag;

    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the confirm click: the listener hears onConfirm before dismissal, and dismiss
     * later from onDestroyView.
     */
    final void notifyAndDismiss() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismissDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments from newInstance, since getArguments() is not null-checked; a missing
        // type falls back to LoginType.NULL and an empty provider name.
        historyType = getArguments().getInt("historytype", LoginType.NULL);
        // Header hidden, so the user has no back or close button and closes the dialog with
        // confirm or by waiting for the timer.
        View view = super.onCreateView(inflater, container, false, "dh_history_dialog");
        setupTextView((TextView) view.findViewById(DHResourceUtils.getId("dh_history_hint", mCtx)));
        view.findViewById(DHResourceUtils.getId("dh_history_confirm", mCtx)).setOnClickListener(new HistoryDialog$1(this));
        ImageView waiting = (ImageView) view.findViewById(DHResourceUtils.getId("dh_history_waiting", mCtx));
        // The waiting view's background must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) waiting.getBackground();
        animation.start();
        return view;
    }



    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Starts only while attached; startCountDown also needs the view.
        if (this.getActivity() != null) {
            this.startCountDown();
        }
    }



    @Override
    public void onDestroyView() {
        // Timer and animation stop before the view goes, so onFinish cannot act on a destroyed
        // view; nulling the fields lets a new view start a fresh timer.
        stopCountDown();
        super.onDestroyView();
        countDownTimer = null;
        animation = null;
        if (listener != null) {
            // Fires each time the view is destroyed, whether by confirm, timeout or any other
            // dismissal.
            listener.dismiss();
        }
    }

    private void startCountDown() {
        if (countDownTimer == null && getView() != null) {
            Button confirm = (Button) getView().findViewById(DHResourceUtils.getId("dh_history_confirm", mCtx));
            // 3000 ms in total with 1000 ms ticks; start() returns the timer so it can be
            // cancelled later.
            countDownTimer = new HistoryDialog$2(this, 3000, 1000, confirm).start();
        }
    }

    final void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (animation != null) {
            animation.stop();
        }
    }

    private void setupTextView(TextView mTextView) {
        String name = "";
        // Maps the three known providers to display names; any other type leaves the name empty.
        switch (historyType) {
            case LoginType.GOOGLE:
                name = "Google";
                break;
            case LoginType.FACEBOOK:
                name = "Facebook";
                break;
            case LoginType.NAVER:
                name = "Naver";
                break;
            default:
                break;
        }
        // The name fills the string resource's format argument, and the result is rendered as
        // HTML.
        mTextView.setText(Html.fromHtml(getString(DHResourceUtils.getStringId("dh_history_logining", mCtx), name)));
    }
}
