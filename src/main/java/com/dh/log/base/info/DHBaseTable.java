/*
 * Names the keys that log records carry and lets a key be looked up by its name at run time. Each
 * constant in BaseTable holds exactly its own field name as its value, so getTag turns a known
 * name into the same string and anything else into null. DHErrorHandler builds record heads with
 * log_type and record_time, and DHErrorBaseInfo adds dev_lat and dev_lon to the keys it reports.
 */
package com.dh.log.base.info;

public class DHBaseTable {

	/** The BaseTable key of that name, or null. */
	public static String getTag(String tag) {
		// Reflection finds the public static field with exactly that name, and case matters:
		// "RSSI" is found but "rssi" is not. get(null) is allowed because the field is static. For
		// example, getTag("app_ver") gives "app_ver".
		try {
			return (String) BaseTable.class.getField(tag).get(null);
		} catch (Exception e) {
			// An unknown name (NoSuchFieldException), a null name (NullPointerException) and any
			// other reflection failure all come back as null instead of an exception.
			return null;
		}
	}

	 /**
	  * getTag only sees public fields of this class. A new key should be a public static final
	  * String whose value equals its field name, so that getTag keeps returning its own argument.
	  */
	 public static final class BaseTable {
	    	//dh 库必备字段
	    	public static final String log_type="log_type";
	    	public static final String dh_eng="dh_eng";
	    	public static final String record_id="record_id";
	    	/**
	    	 * DHErrorHandler fills this key with formatDate's text, a colon-separated date and
	    	 * time, not epoch milliseconds.
	    	 */
	    	public static final String record_time="record_time";
	    	public static final String pkg_name = "pkg_name";
	    
	    	
	    	//基本信息
	    	public static final String source_name="source_name";
	    	public static final String app_ver="app_ver";
	    	public static final String sdk_name="sdk_name";
	    	public static final String sdk_ver="sdk_ver";

	    	public static final String channel_name="channel_name";
	    	public static final String product_id="product_id";
	    	public static final String timestamp="timestamp";
	    	public static final String ip="ip";
	    	public static final String zid="zid";
	    	public static final String scene="scene";
	    	public static final String ad_id="ad_id";

	    	
	    	//设备信息
	    	public static final String from_ch="from_ch";
	    	public static final String ad_type="ad_type";   	
	    	public static final String ad_subchannel="ad_subchannel";
	    	public static final String ad_channel="ad_channel";
	    	public static final String cpu_cores="cpu_cores";
	    	public static final String cpu_frequency="cpu_frequency";
	    	public static final String cpu_model="cpu_model";
	    	/**
	    	 * dev_lon and dev_lat are the two keys DHErrorBaseInfo adds to DHLogBaseInfo's list.
	    	 * Their values come from String.valueOf(double), so an unset position reads "0.0".
	    	 */
	    	public static final String dev_lon="dev_lon";
	    	public static final String dev_lat="dev_lat";
	    	public static final String dev_uuid="dev_uuid";
	    	public static final String network_type="network_type";
	    	public static final String dev_os_custom="dev_os_custom";
	    	public static final String dev_osver_custom="dev_osver_custom";
	    	public static final String dev_res="dev_res";
	    	public static final String dev_os="dev_os";
	    	public static final String dev_osver="dev_osver";
	    	public static final String user_id="user_id";
	    	public static final String dev_gpu="dev_gpu";
	    	public static final String dev_cpu="dev_cpu";
	    	public static final String dev_cpu_useinfo="dev_cpu_useinfo";
	    	public static final String dev_ram="dev_ram";
	    	public static final String dev_ram_use="dev_ram_use";
	    	public static final String user_ip="user_ip";
	    	public static final String dev_brand="dev_brand";
	    	public static final String dev_model="dev_model";
	    	public static final String dev_name="dev_name";
	    	public static final String dev_osver_orig="dev_osver_orig";
	    	public static final String dev_power="dev_power";
	    	public static final String session_id="session_id";
	    	public static final String gps_info="gps_info";
	    	public static final String android_id="android_id";
	    	public static final String fps="fps";
	    	public static final String RSSI="RSSI";
	    	public static final String dev_mac="dev_mac";
	    	public static final String dev_serial="dev_serial";
	    	public static final String dev_language="dev_language";
	    	public static final String dev_imei="dev_imei";
	    	//云采集
	    	public static final String gpu_model="gpu_model";
	    	public static final String ram="ram";
	    	//dh ping信息
	    	public static final String ping_baidu_avg="ping_baidu_avg";
	    	public static final String ping_baidu_max="ping_baidu_max";
	    	public static final String ping_taobao_avg="ping_taobao_avg";
	    	public static final String ping_taobao_max="ping_taobao_max";
	    	public static final String ping="ping";
	    	//合作方
	    	public static final String account_id="account_id";
	    	public static final String account_name="account_name";
	    	public static final String server_id="server_id";
	    	public static final String account_type="account_type";
	    	public static final String third_account_id="third_account_id";
	    	public static final String third_account_name="third_account_name";
	    	public static final String role_id="role_id";
	    	public static final String role_name="role_name";
	    	public static final String role_sex="role_sex";
	    	public static final String role_level="role_level";
	    	public static final String vip_level="vip_level";
	    	public static final String last_logintime="last_logintime";
	    	public static final String online_durt_tt="online_durt_tt";
	    	public static final String gmoney="gmoney";
	    	public static final String scene_id="scene_id";
	    	public static final String hot_name="hot_name";
	    }
}
