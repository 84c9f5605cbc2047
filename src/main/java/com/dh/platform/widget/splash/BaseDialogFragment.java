/*
 * Base class for the splash dialogs: shows a DialogFragment on a given Activity and closes it
 * without state-loss checks. showDialog keeps the Activity weakly for getShowActivity and commits
 * the add. onAttach stores the attached Activity in mActivity, which subclasses use for resource
 * lookups and sizing. The fragment is kept across configuration changes and uses a title-less Holo
 * light dialog theme.
 */
package com.dh.platform.widget.splash;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dh.logsdk.log.Log;

import java.lang.ref.WeakReference;

public class BaseDialogFragment extends DialogFragment {
    public final String tag = this.getClass().getSimpleName();
    private WeakReference<Activity> mShowActivity;
    protected Activity mActivity;

    //Activity弹出
    public void showDialog(Activity activity, String tag) {
        mShowActivity = new WeakReference<Activity>(activity);
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
        // after the Activity has saved its state; in that case the add can be lost if the Activity
        // is recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(tag, "----> onCreate");
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

    }

    public static int px2abpx(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Treats pxValue as a size for a density 3.0 screen and scales it to this screen: 900
        // gives 900 at density 3.0 and 825 at 2.75.
        return (int) (pxValue / 3.0F * scale);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //给出Activity
    public Activity getShowActivity() {
        return mShowActivity == null ? null : mShowActivity.get();
    }

    @Override
    public void onStart() {
        super.onStart();
        printSize(mActivity);
    }

    public void dismissDialog(){
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            Log.v("dismissDialog");
            // Only a showing dialog is dismissed, so repeated calls, or calls before the dialog
            // exists, do nothing.
            dismissAllowingStateLoss();
        }
    }

    public void cancelDialog(){
        Dialog dialog = getDialog();

        if (dialog != null && dialog.isShowing()) {
            Log.v("cancelDialog");
            // Unlike dismissDialog, cancel also notifies the dialog's cancel listener before the
            // dialog is dismissed.
            dialog.cancel();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.v("onDismiss");
        if (this.mShowActivity != null) {
            this.mShowActivity.clear();
        }

        this.mShowActivity= null;

    }

    private static void printSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Log.d("screen " + dm.widthPixels + "x" + dm.heightPixels + ", density " + dm.density);
    }
}
