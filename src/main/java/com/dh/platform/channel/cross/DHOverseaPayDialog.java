/*
 * Shows a title-less pay chooser for the pay info handed in by setPayInfo, with two Google Play
 * buttons and an optional MOL button. The Google listeners pay through the Google singleton, and
 * the MOL listener fails at once. Either way the result callback dismisses the dialog and forwards
 * to mCallback. Listeners read payInfo on click and mCallback on each result, so both setters
 * should run before the user clicks; with no payInfo a click does nothing.
 */
package com.dh.platform.channel.cross;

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

/**
 * DHOverseaPayDialog
 */
public class DHOverseaPayDialog extends Dialog {
    private Button google_pay_btn1;
    private Button google_pay_btn2;
    private Button mol_pay_btn;

    /**
     * Package-private, with mContext, so the pay click listeners and their callbacks can use them.
     */
    IDHSDKCallback mCallback = null;
    private Dialog dialog;
    Activity mContext;

    public static boolean isMustInit = true;
    private DHPlatform2google googlePay;
    private boolean openMolPay;

    /**
     * ismolPay is only stored here; initView later uses it to set the MOL button's visibility.
     */
    public DHOverseaPayDialog(Activity activity, boolean ismolPay) {
        super(activity, android.R.style.Theme_Holo_Light_Dialog);
        this.mContext = activity;
        openMolPay = ismolPay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate and set the layout for the dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested before setContentView, as Android requires for window
        // features.
        setContentView(DHResourceUtils.getLayout("dialog_os_pay", mContext));

        dialog = this;

        initView();

        initSDK();
    }

    private void initSDK() {
        googlePay = DHPlatform2google.getInstance();
    }

    /**
     * Both Google buttons pay with Google Play; the MOL button shows only when MOL is offered.
     */
    private void initView() {
        google_pay_btn1 = (Button) findViewById(DHResourceUtils.getId("google_pay_btn1", mContext));
        google_pay_btn2 = (Button) findViewById(DHResourceUtils.getId("google_pay_btn2", mContext));
        mol_pay_btn = (Button) findViewById(DHResourceUtils.getId("mol_pay_btn", mContext));
        google_pay_btn1.setOnClickListener(new GooglePayClickListener(this));
        google_pay_btn2.setOnClickListener(new GooglePayClickListener(this));
        mol_pay_btn.setOnClickListener(new MolPayClickListener(this));
        mol_pay_btn.setVisibility(openMolPay ? View.VISIBLE : View.GONE);
    }

    public void setIDHSDKCallback(IDHSDKCallback callback) {
        mCallback = callback;
    }

    /**
     * The pay listeners read this on each click; while it is null their clicks do nothing.
     */
    DHPlatformPayInfo payInfo;

    public void setPayInfo(DHPlatformPayInfo payInfo) {
        this.payInfo = payInfo;
    }

}
