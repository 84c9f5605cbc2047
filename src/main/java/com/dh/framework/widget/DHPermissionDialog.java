package com.dh.framework.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dh.framework.utils.DHUIHelper;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.M)
public class DHPermissionDialog extends DialogFragment {
    private IPermissionListener permissionListener;
    /**
     * Static, so all instances share one list, and each onCreate overwrites it with that
     * fragment's arguments.
     */
    private static ArrayList<String> permissionList;
    /**
     * PermissionRequestListener passes the literal 256. Keep both values equal or results arrive
     * under an unexpected code.
     */
    private static final int PERMISSION_REQUEST_CODE = 256;

    /**
     * The permissions travel in the arguments bundle so they are still there when the fragment is
     * recreated. onCreate reads them back.
     */
    public static DHPermissionDialog newInstance(final ArrayList<String> permissions) {
        Bundle bArgs = new Bundle();
        bArgs.putStringArrayList("permissionList", permissions);
        DHPermissionDialog dialog = new DHPermissionDialog();
        dialog.setArguments(bArgs);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        // The language is reapplied on attach, resume and configuration change so strings follow
        // the app locale each time.
        DHUIHelper.setLanguage(activity);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionList = getArguments().getStringArrayList("permissionList");
    }

    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState);

    @Override
    public void onResume() {
        DHUIHelper.setLanguage(getActivity());
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DHUIHelper.setLanguage(getActivity());
    }

    @Override
    public native void onActivityCreated(Bundle savedInstanceState);

    @Override
    public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public void onDetach() {
        super.onDetach();

        // After detach, onGranted does nothing.
        if (permissionListener != null) permissionListener = null;
    }

    public void onGranted() {
        if (permissionListener != null) permissionListener.onGranted();
    }

    public void setPermissionListener(IPermissionListener listener) {
        this.permissionListener = listener;
    }

    public interface IPermissionListener {
        void onShow();
        void onGranted();
    }

    /**
     * A null manager is ignored. commitAllowingStateLoss lets this run after the activity saved
     * its state, but the dialog is then dropped if that state is restored.
     */
    public void showDialog(FragmentManager manager, String tag) {
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public void dismissDialog() {
        this.dismiss();
    }

    /**
     * c(context) runs first. Nothing after killApp should be expected to execute.
     */
    final void exitApplication(Context context) {
        c(context);
        killApp();
    }

    private native void c(Context context);

    private void killApp() {
        try {
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception exc) {
            Log.e("killApp", exc.getLocalizedMessage());
        }
    }

    private boolean dismissed = false;
}
