/*
 * Dialog offering Google Play and, when enabled, MOL payment for one order. The caller builds it
 * with the MOL switch, then sets the result callback and the pay info. The button listeners read
 * payInfo and mCallback from the dialog at click time, so the setters can run before or after
 * show; a click with no pay info set does nothing. Each pay result closes the dialog before it is
 * forwarded.
 */
package com.dh.platform.channel.dh.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.platform.channel.google.DHPlatform2google;
import com.dh.platform.entities.DHPlatformPayInfo;

public class DHOverseaPayDialog extends Dialog{
	Activity mContext;
	IDHSDKCallback mCallback = null;
	DHPlatformPayInfo payInfo ;
	private Dialog dialog;
	private Button google_pay_btn1;
	private Button google_pay_btn2;
	private Button mol_pay_btn;
	
	private boolean openMolPay;// 是否开启mol支付
	private DHPlatform2google googlePay;// google支付
	public static boolean isMustInit = true;//是否必须初始化
	
	public DHOverseaPayDialog(Activity context, boolean openMolPay) {
		// The Holo light dialog theme is applied by the Dialog constructor, before any content
		// view is set.
		super(context, android.R.style.Theme_Holo_Light_Dialog);
		mContext = context;
		this.openMolPay = openMolPay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DHResourceUtils.getLayout("dialog_os_pay", mContext));
		dialog = this;
		// initView must run after setContentView, because its button lookups find nothing until
		// the layout is inflated.
		initView();
		initSDK();
	}

	/**
	 * Both Google buttons pay with Google Play; the MOL button shows only when MOL is offered.
	 */
	private void initView() {
		google_pay_btn1 = (Button) findViewById(DHResourceUtils.getId("google_pay_btn1", mContext));
		google_pay_btn2 = (Button) findViewById(DHResourceUtils.getId("google_pay_btn2", mContext));
		mol_pay_btn = (Button) findViewById(DHResourceUtils.getId("mol_pay_btn", mContext));
		google_pay_btn1.setOnClickListener(new PayButtonClickListener(this));
		google_pay_btn2.setOnClickListener(new PayButtonClickListener(this));
		mol_pay_btn.setOnClickListener(new MolPayClickListener(this));
		mol_pay_btn.setVisibility(openMolPay ? View.VISIBLE : View.GONE);
	}

	//初始化GooglePay
	private void initSDK() {
		googlePay = DHPlatform2google.getInstance();
	}

	public void setIDHSDKCallback(IDHSDKCallback dhsdkCallback){
		mCallback = dhsdkCallback;
	}
	
	/**
	 * Both pay listeners read this on each click, so a later call replaces the order used by the
	 * next payment.
	 */
	public void setPayInfo(DHPlatformPayInfo payInfo){
		this.payInfo = payInfo;
	}
}
