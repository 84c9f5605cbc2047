package com.dh.framework.callback;

import android.content.Context;

import com.dh.framework.utils.DHUIHelper;
import com.dh.framework.widget.DHLoadingDialog;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * HTTP answer of the SDK. With a context, onStart shows the loading spinner (showLoading) and a
 * failure shows the connection-failed toast (showError); both default to true.
 * Subclasses call get/post/getAppId/getMode of their enclosing class unqualified, so this class
 * declares no such members, and its fields are private so they hide no enclosing locals.
 */
public class DHHttpCallBack<T> extends AjaxCallBack<T> {
    private final Context callbackContext;
    private final boolean showLoading;
    private final boolean showError;
    private DHLoadingDialog loadingDialog;

    public DHHttpCallBack() {
        this(null, false, false);
    }

    public DHHttpCallBack(Context context) {
        this(context, true, true);
    }

    public DHHttpCallBack(Context context, boolean showLoading) {
        this(context, showLoading, true);
    }

    public DHHttpCallBack(Context context, boolean showLoading, boolean showError) {
        this.callbackContext = context;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showLoading && callbackContext != null && loadingDialog == null) {
            loadingDialog = new DHLoadingDialog(callbackContext);
            loadingDialog.showDialog();
        }
    }

    @Override
    public void onSuccess(T t) {
        super.onSuccess(t);
        dismissLoading();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        dismissLoading();
        if (showError && callbackContext != null) {
            DHUIHelper.showConnectionFailed(callbackContext, strMsg);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }
}
