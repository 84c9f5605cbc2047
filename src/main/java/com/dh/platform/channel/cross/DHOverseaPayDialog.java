package com.dh.platform.channel.cross;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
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

    private IDHSDKCallback mCallback = null;
    private Dialog dialog;
    private Activity mContext;

    public static boolean isMustInit = true;
    private DHPlatform2google googlePay;
    /**
     * Set only by the constructor, so the Mol option is fixed for the dialog's lifetime.
     */
    private boolean openMolPay;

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
        // The title feature is removed before setContentView, because Android rejects it after
        // content is added.
        setContentView(DHResourceUtils.getLayout("dialog_os_pay", mContext));

        dialog = this;

        // Unlike the login dialog, this one sets up its views before initSDK fetches the Google
        // instance.
        initView();

        initSDK();
    }

    private void initSDK() {
        googlePay = DHPlatform2google.getInstance();
    }

    private native void initView();

    public void setIDHSDKCallback(IDHSDKCallback callback) {
        mCallback = callback;
    }

    /**
     * Package-private so the pay click listeners can read it. It stays null until setPayInfo is
     * called.
     */
    DHPlatformPayInfo payInfo;

    public void setPayInfo(DHPlatformPayInfo payInfo) {
        this.payInfo = payInfo;
    }

}
