/*
 * Shows a dialog fragment with a WebView that loads one address and a button that closes it.
 * newInstance stores the address in the fragment's arguments, and onCreateView reads it back from
 * there when the view is built. The callback is optional: the button and a cancel (back or outside
 * touch) each dismiss the dialog and then notify the callback only if one was set.
 */
package com.dh.platform.widget.splash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dh.framework.utils.DHResourceUtils;

/**
 * Shows one agreement page (a link of the notice text) with a button that closes it.
 */
public class PrivacyPolicyTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private PrivacyPolicyTipsDialogCallback callback;

    /**
     * Passes the address through the arguments Bundle rather than a field, so Android keeps it
     * when it recreates the fragment.
     */
    public static PrivacyPolicyTipsDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        PrivacyPolicyTipsDialog fragment = new PrivacyPolicyTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(PrivacyPolicyTipsDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are looked up by resource name through DHResourceUtils and
        // mActivity, so they must exist under these exact names.
        View view = inflater.inflate(DHResourceUtils.getLayoutId("dh_privacy_policy_dialog", mActivity), container, false);
        WebView webView = (WebView) view.findViewById(DHResourceUtils.getId("dh_privacy_web", mActivity));
        webView.loadUrl(getArguments().getString("url"));
        view.findViewById(DHResourceUtils.getId("dh_privacy_ok", mActivity)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first and only then notifies the callback, so the callback runs with the
        // dialog already closing.
        dismissDialog();
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The superclass runs first and the callback is told afterwards; a cancel reaches
        // onCancel, never onClick.
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }

    public interface PrivacyPolicyTipsDialogCallback {
        void onClick();

        void onCancel();
    }
}
