/*
 * Device info that adds a position to the base keys. The constructor reads a last known GPS fix
 * once, and getTags and valueFromTag expose it as dev_lat and dev_lon; every other key is answered
 * by a fresh DHLogBaseInfo. A fix is read only when the manifest requests ACCESS_FINE_LOCATION
 * and, from API 23, that permission is also granted at run time. Without a fix both coordinates
 * stay 0.
 */
package com.dh.log.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.dh.log.DHBaseInfo;
import com.dh.log.DHLogBaseInfo;
import com.dh.log.DHLogger;
import com.dh.log.base.info.DHBaseTable.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class DHGameBaseInfo extends DHBaseInfo{
	
	/**
	 * Stay 0 when no fix was read, so a record then carries "0.0" for both keys.
	 */
	double latitude = 0;
	double longitude = 0;
	
	@SuppressLint("NewApi")
	public DHGameBaseInfo(Context context) {
		super(context);
		try {
			PackageInfo mPackageInfo=null;
			try {
				// The scan only proves that this app's package is listed; only whether
				// mPackageInfo ends non-null matters below.
				List<PackageInfo> packages = context.getPackageManager()
						.getInstalledPackages(0);
				for (int i = 0; i < packages.size(); i++) {
					PackageInfo packageInfo = packages.get(i);
					if (context.getPackageName().equals(packageInfo.packageName)) {
						mPackageInfo=packageInfo;
					}
				}
				
			} catch (Exception e) {
				DHLogger.e("===============获取应用包信息失败");
			}
			//判断是否有该权限
			boolean hasAttribute=false;
			try {
				if(null!=mPackageInfo){
					// A second lookup with GET_PERMISSIONS is needed because the scan above asked
					// for flags 0, which leaves requestedPermissions unfilled.
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
					String[] permissions = packageInfo.requestedPermissions;
					if (null!=permissions) {
						for (String permission : permissions) {
							if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
								hasAttribute = true;
								DHLogger.d(String.valueOf(hasAttribute));
								break;
							}
						}
					}else{
						DHLogger.d("PackageInfo permissions is null");
					}
				}else{
					DHLogger.d("PackageInfo is null");
				}
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			
			int apiLevel = Build.VERSION.SDK_INT;
			DHLogger.d(String.valueOf(apiLevel));
			// Below API 23 a requested permission is granted at install, so the manifest check is
			// enough; from 23 the run-time grant is checked as well.
			if (apiLevel < 23) {
				if (hasAttribute) {
					getLngAndLat();
				}
			} else if (apiLevel >= 23) {
				if (hasAttribute) {
					int checkSelfPermission = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
					if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
						getLngAndLat();
					}else{
						DHLogger.d("ACCESS_FINE_LOCATION = PackageManager.PERMISSION_GRANTED");
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/** The last known fix of the network provider, if there is one. */
	@SuppressLint("MissingPermission")
	public void getLngAndLatWithNetwork() {
		lastKnown(LocationManager.NETWORK_PROVIDER);
	}

	/** The last known GPS fix, if there is one. */
	@SuppressLint("MissingPermission")
	private void getLngAndLat() {
		lastKnown(LocationManager.GPS_PROVIDER);
	}

	@SuppressLint("MissingPermission")
	private void lastKnown(String provider) {
		try {
			// getLastKnownLocation returns only a cached fix and waits for no update; a null
			// result leaves both coordinates as they were.
			Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(provider);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (Exception e) {
			// no provider or no permission: no position
		}
	}

	/** The base keys of DHLogBaseInfo, and the position. */
	@Override
	public List<String> getTags() {
		// The base list is copied before the two keys are added, so the list from DHLogBaseInfo is
		// not modified.
		List<String> tags = new ArrayList<String>(new DHLogBaseInfo(context).getTags());
		tags.add(BaseTable.dev_lat);
		tags.add(BaseTable.dev_lon);
		return tags;
	}

	@Override
	public String valueFromTag(String tag) {
		if (BaseTable.dev_lat.equals(tag)) {
			return String.valueOf(latitude);
		}
		if (BaseTable.dev_lon.equals(tag)) {
			return String.valueOf(longitude);
		}
		// Each call for a key other than the two coordinates builds a new DHLogBaseInfo.
		return new DHLogBaseInfo(context).valueFromTag(tag);
	}

}
