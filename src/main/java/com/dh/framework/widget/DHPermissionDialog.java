/*
 * Asks the player for a list of runtime permissions and keeps asking until all are granted or the
 * player exits. The list comes in through the fragment's arguments and is read in onCreate. It is
 * first asked for in onActivityCreated, through an alert whose button starts the system request.
 * onRequestPermissionsResult then reports success and closes, asks again, or offers the app's
 * settings page. After a visit to settings, onResume checks each permission itself and passes the
 * results to the same method, so both paths are handled alike.
 */
package com.dh.framework.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dh.framework.utils.DHPermissionUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.M)
public class DHPermissionDialog extends DialogFragment {
    private IPermissionListener permissionListener;
    /**
     * Static, so it is shared by every instance: the latest instance's onCreate overwrites it with
     * its own arguments.
     */
    private static ArrayList<String> permissionList;
    /**
     * The request code of the permission request; PermissionRequestListener asks with it too.
     */
    static final int PERMISSION_REQUEST_CODE = 256;

    /**
     * The list goes in the fragment's arguments under "permissionList", which onCreate reads back,
     * so the fragment must be created through this method.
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
        // The language is also set again in onResume and onConfigurationChanged, so it is
        // reapplied whenever the activity comes back or its configuration changes.
        DHUIHelper.setLanguage(activity);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; on a fragment made without them, getArguments()
        // is null and this throws.
        permissionList = getArguments().getStringArrayList("permissionList");
    }

    /**
     * The fragment's own window stays empty and see-through; the questions are alert dialogs over
     * it. It can't be cancelled: the player requests or exits.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(false);
        return null;
    }

    @Override
    public void onResume() {
        DHUIHelper.setLanguage(getActivity());
        super.onResume();
        if (inSettings) {
            // Back from the app's settings page: the permissions are checked again.
            inSettings = false;
            // For example, with two permissions where only the first was switched on in settings,
            // results holds one granted and one denied value, and the refused branch runs as it
            // would for a system reply.
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = getActivity().checkSelfPermission(permissions[i]);
            }
            onRequestPermissionsResult(PERMISSION_REQUEST_CODE, permissions, results);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DHUIHelper.setLanguage(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first question: its button, PermissionRequestListener, starts the system request
        // with PERMISSION_REQUEST_CODE. The listener's onShow is told once the alert has been
        // shown.
        showAsk("dh_permission_message", "dh_permission_request", new PermissionRequestListener(this, permissionList));
        if (permissionListener != null) permissionListener.onShow();
    }

    /**
     * All granted: the listener goes on and the dialog closes. Refused: asked again while the
     * system may still ask, else the way to the app's settings is offered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Replies to other requests made by the same activity are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE) return;
        if (DHPermissionUtils.verifyPermissions(grantResults)) {
            onGranted();
            dismissDialog();
            return;
        }
        // The rationale check also runs on permissions that are already granted. The request alert
        // comes back as soon as any one of them says the system may still ask.
        for (String permission : permissions) {
            if (DHPermissionUtils.shouldShowPermissionRational(getActivity(), permission)) {
                showAsk("dh_permission_message", "dh_permission_request", new PermissionRequestListener(this, permissionList));
                return;
            }
        }
        // No permission may be asked for again, so only the settings page can grant them; its
        // button sets inSettings, which makes onResume recheck.
        showAsk("dh_permission_settings_message", "dh_permission_settings", new PermissionClickListener(this));
    }

    /**
     * An alert with the message, one button going on and the exit button.
     */
    private void showAsk(String message, String button, DialogInterface.OnClickListener listener) {
        Activity activity = getActivity();
        // The builder needs the activity, so this runs only while the fragment is attached;
        // getActivity() is null otherwise.
        new AlertDialog.Builder(activity)
                .setTitle(DHResourceUtils.getString("dh_permission_title", activity))
                .setMessage(DHResourceUtils.getString(message, activity))
                .setCancelable(false)
                .setPositiveButton(DHResourceUtils.getString(button, activity), listener)
                .setNegativeButton(DHResourceUtils.getString("dh_permission_exit", activity), new PermissionDismissListener(this))
                .show();
    }

    @Override
    public void onDetach() {
        super.onDetach();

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
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state; with a null manager nothing is shown.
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
     * finishActivity(context) runs first. Nothing after killApp should be expected to execute.
     */
    final void exitApplication(Context context) {
        finishActivity(context);
        killApp();
    }

    /**
     * Finishes the activity the dialog belongs to.
     */
    private void finishActivity(Context context) {
        if (context instanceof Activity) ((Activity) context).finish();
    }

    private void killApp() {
        try {
            // Pending finalizers run before the process kills itself; an exception is only logged.
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception exc) {
            Log.e("killApp", exc.getLocalizedMessage());
        }
    }

    private boolean dismissed = false;

    /**
     * Set while the player is on the app's settings page (PermissionClickListener).
     */
    boolean inSettings = false;
}
