/*
 * Shows a title-less sign-in chooser over the host activity, whose Google, Facebook and Naver
 * buttons each sign in through that platform's singleton. A listener dismisses the dialog only on
 * result code 0 and forwards every result to mCallback. It reads mCallback when the result
 * arrives, so the callback may be set any time before then.
 */
package com.dh.platform.channel.cross;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;

public class DHOverseaLoginDialog extends Dialog {
    private ImageButton google_login_btn;
    private ImageButton facebook_login_btn;
    private ImageButton naver_login_btn;

    /**
     * Package-private so the login click listeners' callbacks can hand results on.
     */
    IDHSDKCallback mCallback = null;
    private Dialog dialog = null;
    Activity mContext;

    public static boolean isMustInit = true;

    public DHOverseaLoginDialog(Activity activity) {
        // The activity is kept in mContext for resource lookups and for the listeners' sign-in
        // calls.
        super(activity, android.R.style.Theme_Holo_Light_Dialog);
        this.mContext = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate and set the layout for the dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android needs window features requested before content is set, so the title is removed
        // first; the layout is found by name through DHResourceUtils.
        setContentView(DHResourceUtils.getLayout("dialog_os_login", mContext));

        dialog = this;

        initSDK();
        initView();
    }

    private void initSDK() {
    }

    private void initView() {
        google_login_btn = (ImageButton) findViewById(DHResourceUtils.getId("google_login_btn", mContext));
        facebook_login_btn = (ImageButton) findViewById(DHResourceUtils.getId("facebook_login_btn", mContext));
        naver_login_btn = (ImageButton) findViewById(DHResourceUtils.getId("naver_login_btn", mContext));
        google_login_btn.setOnClickListener(new GoogleLoginClickListener(this));
        facebook_login_btn.setOnClickListener(new FacebookLoginClickListener(this));
        naver_login_btn.setOnClickListener(new NaverLoginClickListener(this));
    }

    public void setIDHSDKCallback(IDHSDKCallback callback) {
        mCallback = callback;
    }
}
