/*
 * Shared base for the SDK's dialog fragments: it inflates a named layout, wires an optional header
 * of back, close and logo views, and reports results to one IDHSDKCallback. Results use code 0 for
 * success or 1 for failure, tagged with the request code from setDHSDKCallback. Callers set the
 * callback, then call showDialog, which keeps the host Activity only through a WeakReference.
 * onDismiss drops that reference, and onViewStateRestored dismisses the dialog when no host
 * remains. hideDialog and reShowDialog toggle the window while the fragment stays attached, and
 * the isHidden flag makes onResume keep a hidden dialog hidden.
 */
package com.dh.platform.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;

import java.lang.ref.WeakReference;

public abstract class DHPlatformBaseDialog extends DialogFragment {
    /**
     * Sent by the close button and by isForceClose, which matches its argument against this value
     * exactly.
     */
    private static final String FORCE_CLOSE = "force close";
    private static final String USER_CANCEL = "user cancel";
    public Context mCtx;
    protected ImageButton mBackBtn;
    protected ImageView mLogo;
    protected ImageButton mCloseBtn;
    public IDHSDKCallback mCallback;
    /**
     * Stays -1 until setDHSDKCallback supplies a code; the one-argument overload also leaves it at
     * -1.
     */
    protected int mRequestCode = -1;
    /**
     * Set by hideDialog and cleared by showDialog and reShowDialog; onResume reads it to hide the
     * dialog again.
     */
    protected boolean isHidden = false;
    /**
     * Held weakly so the dialog does not keep its host Activity alive; null before showDialog and
     * after onDismiss.
     */
    private WeakReference<Activity> mShowActivity;


    public DHPlatformBaseDialog() {
        Log.v("new DHDialog");
    }

    @Override
    public void onAttach(Activity activity) {
        // Language is applied here with the attaching Activity; later calls on resume and
        // configuration change use the stored mCtx.
        DHUIHelper.setLanguage(activity);
        super.onAttach(activity);
        mCtx = activity;
        Log.v("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("onCreate");
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the callback, request code and isHidden
        // survive Activity recreation.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.v("onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches are ignored, so a stray tap cannot trigger the user-cancel callback.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Convenience overload, not the framework's Bundle signature, that inflates layoutName with
     * the header shown.
     */
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, String layoutName) {
        return this.onCreateView(inflater, container, true, layoutName);
    }

    @Override
    @SuppressLint("NewApi")
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.v("onViewStateRestored");
        // Dismisses when showDialog was never called, onDismiss cleared the reference, or the host
        // Activity has been collected.
        if (getShowActivity() == null) {
            this.dismissDialog();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DHUIHelper.setLanguage(mCtx);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("onStart");
    }

    @Override
    public void onResume() {
        DHUIHelper.setLanguage(mCtx);
        super.onResume();
        Log.v("onResume");
        // DialogFragment.onStart shows the dialog window again, so a dialog hidden through
        // hideDialog is re-hidden on each resume.
        if (isHidden) {
            hideDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("onPause");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.v("onSaveInstance");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.v("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.v("onDetach");
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.v("onDismiss");
        // Releases the host reference so getShowActivity returns null afterwards.
        if (this.mShowActivity != null) {
            this.mShowActivity.clear();
        }
        this.mShowActivity = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.v("onCancel");
        // Every Dialog.cancel, from cancelDialog or the back key, ends here and reports a failure
        // with "user cancel".
        callbackFail(mRequestCode, USER_CANCEL);
    }



    /**
     * Acts only while the dialog exists and is showing; state loss is allowed so dismissal still
     * works after the host has saved its state.
     */
    public void dismissDialog() {
        Dialog mDialog = this.getDialog();

        if (mDialog != null && mDialog.isShowing()) {
            Log.v("dismissDialog");
            this.dismissAllowingStateLoss();
        }
    }

    /**
     * Cancels rather than dismisses, which routes through onCancel and sends the user-cancel
     * failure before the dialog goes away.
     */
    public void cancelDialog() {
        Dialog mDialog = this.getDialog();
        if (mDialog != null && mDialog.isShowing()) {
            Log.v("cancelDialog");
            mDialog.cancel();
        }
    }

    /**
     * Returns true only for exactly "force close", after reporting it as a failure and dismissing;
     * any other value, including null, re-shows the dialog and returns false.
     */
    public boolean isForceClose(String what) {
        if (FORCE_CLOSE.equals(what)) {
            Log.v(FORCE_CLOSE);
            callbackFail(mRequestCode, what);
            dismissDialog();
            return true;
        } else {
            reShowDialog();
        }
        return false;
    }

    /**
     * Each header view is optional: a missing id leaves its field null and no listener is set.
     * Back cancels with a user cancel, close reports force close and dismisses.
     */
    private void initView(View mView) {
        mBackBtn = (ImageButton) mView.findViewById(DHResourceUtils.getId("dh_head_back", mCtx));
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(new DHPlatformBaseDialog$1(this));
        }
        mCloseBtn = (ImageButton) mView.findViewById(DHResourceUtils.getId("dh_head_close", mCtx));
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(new DHPlatformBaseDialog$2(this));
        }
        mLogo = (ImageView) mView.findViewById(DHResourceUtils.getId("dh_head_logo", mCtx));
    }

    /**
     * Arguments are View visibility constants such as View.VISIBLE or View.GONE; null header views
     * are skipped.
     */
    protected void showHideHead(int backBtn, int closeBtn, int logo) {
        if (mBackBtn != null) {
            mBackBtn.setVisibility(backBtn);
        }
        if (mCloseBtn != null) {
            mCloseBtn.setVisibility(closeBtn);
        }
        if (mLogo != null) {
            mLogo.setVisibility(logo);
        }
    }

    protected void showHead() {
        showHideHead(View.VISIBLE, View.VISIBLE, View.VISIBLE);
    }

    protected void hideHead() {
        showHideHead(View.GONE, View.GONE, View.GONE);
    }



    /**
     * Result code 1 marks failure; nothing is sent when no callback has been set.
     */
    public void callbackFail(int requestCode, String msg) {
        if (mCallback != null) {
            mCallback.onDHSDKResult(requestCode, 1, msg);
        }
    }

    public void setDHSDKCallback(int requestCode, IDHSDKCallback callback) {
        this.mCallback = callback;
        this.mRequestCode = requestCode;
    }

    public void setDHSDKCallback(IDHSDKCallback callback) {
        setDHSDKCallback(-1, callback);
    }

    /**
     * Result code 0 marks success, with data passed as the message.
     */
    public void callbackOk(int requestCode, String data) {
        if (mCallback != null) {
            mCallback.onDHSDKResult(requestCode,
                    0, data);
        }
    }



    /**
     * Inflates without attaching to container, binds the header, and hides all three header views
     * when showHead is false.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, boolean showHead,
                             String layoutName) {
        View mView = inflater.inflate(DHResourceUtils.getLayoutId(layoutName, mCtx), container,
                false);
        initView(mView);
        if (!showHead) {
            hideHead();
        }
        return mView;
    }


    public void showDialog(Activity activity, String tag) {
        // Must run before onViewStateRestored, which dismisses the dialog when this reference is
        // missing.
        mShowActivity = new WeakReference<Activity>(activity);
        isHidden = false;
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets the dialog be added even after the host Activity has saved its
        // state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Only the window is hidden and the fragment stays attached; before the dialog exists, just
     * the flag is set.
     */
    public void hideDialog() {
        isHidden = true;
        Dialog mDialog = this.getDialog();
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    /**
     * Clears the hidden flag so onResume stops re-hiding, and shows the window if the dialog
     * exists.
     */
    public void reShowDialog() {
        isHidden = false;
        Dialog mDialog = this.getDialog();
        if (mDialog != null) {
            mDialog.show();
        }
    }


    public Activity getShowActivity() {
        return mShowActivity == null ? null : mShowActivity.get();
    }


    /**
     * Listener pair that subclass listeners extend, as HistoryDialog.HistoryListener does.
     */
    public interface DialogListener {
        void dismiss();

        void onClose();
    }

}
