package com.dh.platform.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HistoryDialog extends DHPlatformBaseDialog {
    private boolean completed = false;
    private int historyType = -2;
    private CountDownTimer countDownTimer;
    private AnimationDrawable animation;
    private HistoryListener listener;



    public interface HistoryListener extends DialogListener {
        void onConfirm();
    }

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

    final void notifyAndDismiss() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismissDialog();
    }

    @Nullable
    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);



    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (this.getActivity() != null) {
            this.startCountDown();
        }
    }



    @Override
    public void onDestroyView() {
        stopCountDown();
        super.onDestroyView();
        countDownTimer = null;
        animation = null;
        if (listener != null) {
            listener.dismiss();
        }
    }

    private native void startCountDown();
    final native void stopCountDown();
    private native void setupTextView(TextView mTextView);
}
