/*
 * Wraps Android runtime permission checks and requests, treating every permission as granted below
 * Android M. The basic-permission path runs hasBasicPermission, then checkBasicPermission, which
 * keeps only the BASIC_PERMISSIONS that the manifest declares but the app does not hold; if any
 * remain, a DHPermissionDialog is shown. The static isChecking flag, set before the dialog opens
 * and cleared by PermissionListenerWrapper.onGranted, keeps a second dialog from opening while one
 * is pending. hasPermission, used by the device utilities, demands both a manifest declaration and
 * a grant.
 */
package com.dh.framework.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dh.framework.widget.DHPermissionDialog;

import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.M)
public abstract class DHPermissionUtils {
	/**
	 * Package-private so PermissionListenerWrapper can reset it once permissions are granted.
	 */
	static boolean isChecking = false;
	/**
	 * 权限
	 *
	 * @param grantResults
	 * @return 全部授予则返回true，有一个拒绝则返回false
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		// Verify that each required permission has been granted, otherwise
		// return false.
		for (int result : grantResults) {
			// An empty results array passes the loop and counts as all granted.
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否已授予
	 * @param grantResult
	 * @return
	 */
	public static boolean verifyPermission(int grantResult) {
		return grantResult == PackageManager.PERMISSION_GRANTED;
	}


	public static boolean hasSelfPermission(Context context, String[] permissions) {
		if (isMNC()) {
			for (String permission : permissions) {
				// A null context skips the check for every entry, so the array version then
				// returns true.
				if (context != null && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
					return false;
			}
		}
		return true;
	}

	public static boolean hasSelfPermission(Context context, String permission) {
		// Below Android M this is true without consulting the context; from M on a null context
		// gives false.
		return !isMNC() || (context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * 是否需要显示权限说明
	 *
	 * @return
	 */
	public static boolean shouldShowPermissionRational(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
		fragment.requestPermissions(permissions, requestCode);
	}

	public static boolean isMNC() {
		return Build.VERSION_CODES.M <= Build.VERSION.SDK_INT;
	}

	/**
	 * The permissions the SDK can't start without.
	 */
	private static final String[] BASIC_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * True when every basic permission the app declares is granted. Else the permission dialog is
	 * shown (once at a time) and the listener hears of the grant; false.
	 */
	public static boolean hasBasicPermission(Activity activity, DHPermissionDialog.IPermissionListener permissionListener) {
		ArrayList<String> list = checkBasicPermission(activity);
		// Nothing missing, which includes the case where the app declares neither basic
		// permission, lets the caller go on at once.
		if (list.isEmpty()) {
			return true;
		}
		// A call made while a dialog is pending only returns false; its listener is not registered
		// with the dialog.
		if (!isChecking) {
			isChecking = true;
			DHPermissionDialog dialog = DHPermissionDialog.newInstance(list);
			dialog.setPermissionListener(new PermissionListenerWrapper(permissionListener));
			dialog.showDialog(activity.getFragmentManager(), "DHPermissionDialog");
		}
		return false;
	}

	/**
	 * The basic permissions the app declares but doesn't hold.
	 */
	static ArrayList<String> checkBasicPermission(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		for (String permission : BASIC_PERMISSIONS) {
			// An undeclared permission can never be granted, so it is left out rather than asked
			// for.
			if (isDeclared(context, permission) && !hasSelfPermission(context, permission)) {
				list.add(permission);
			}
		}
		return list;
	}

	/**
	 * Declared in the manifest and granted.
	 */
	public static boolean hasPermission(Context context, String permission) {
		return isDeclared(context, permission) && hasSelfPermission(context, permission);
	}

	private static boolean isDeclared(Context context, String permission) {
		try {
			String[] declared = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			// Declared means listed in this package's requestedPermissions; a package with no
			// requested permissions yields null, which counts as not declared.
			return declared != null && Arrays.asList(declared).contains(permission);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
