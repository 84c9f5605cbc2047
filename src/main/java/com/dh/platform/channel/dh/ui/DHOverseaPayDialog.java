package com.dh.platform.channel.dh.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.channel.google.DHPlatform2google;
import com.dh.platform.entities.DHPlatformPayInfo;

public class DHOverseaPayDialog extends Dialog{
	private Activity mContext;
	private IDHSDKCallback mCallback = null;
	/**
	 * Package-private so the click listeners in this package can read it. Null until setPayInfo is
	 * called.
	 */
	DHPlatformPayInfo payInfo ;
	private Dialog dialog;
	private Button google_pay_btn1;
	private Button google_pay_btn2;
	private Button mol_pay_btn;
	
	private boolean openMolPay;// 是否开启mol支付
	private DHPlatform2google googlePay;// google支付
	/**
	 * Static, so one value is shared by every dialog instance and outlives any single dialog.
	 */
	public static boolean isMustInit = true;//是否必须初始化
	
	/**
	 * openMolPay is fixed at construction and cannot be changed later.
	 */
	public DHOverseaPayDialog(Activity context, boolean openMolPay) {
		super(context, android.R.style.Theme_Holo_Light_Dialog);
		mContext = context;
		this.openMolPay = openMolPay;
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native void initView();

	//初始化GooglePay
	private void initSDK() {
		// Takes the object from getInstance rather than constructing a new one.
		googlePay = DHPlatform2google.getInstance();
	}

	public void setIDHSDKCallback(IDHSDKCallback dhsdkCallback){
		mCallback = dhsdkCallback;
	}
	
	/**
	 * Stores the reference as given, so later changes to that object are seen here.
	 */
	public void setPayInfo(DHPlatformPayInfo payInfo){
		this.payInfo = payInfo;
	}
}
