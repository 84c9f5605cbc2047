/*
 * Handles the linked-account query result (request 24): it closes the loading dialog if one was
 * given, then reports a failed link or opens the link dialog with the accounts it parsed. Any
 * other request code is only logged; this is how it handles results when logout uses it as the
 * callback for init.
 */
package com.dh.platform.channel.dhunion;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.widget.DHLoadingDialog;
import com.dh.logsdk.log.Log;
import com.dh.platform.channel.dhunion.entity.LinkedInfo;

import org.json.JSONObject;

class UnionResultCallback implements IDHSDKCallback {

    final DHPlatform2dhunion owner;
	private final DHLoadingDialog loadingDialog;

    UnionResultCallback(DHPlatform2dhunion dhPlatform2dhunion) {
        this(dhPlatform2dhunion, null);
    }

    UnionResultCallback(DHPlatform2dhunion dhPlatform2dhunion, DHLoadingDialog loadingDialog) {
        this.owner = dhPlatform2dhunion;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        if (requestCode != 24) {
            Log.d("union result " + requestCode + " " + resultCode + " " + resultData);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        // A failed query, or a response that does not parse, ends as a request 23 failure to the
        // owner's mDhsdkCallback, which must be non-null.
        JSONObject jobj = resultCode == 0 ? DHJsonUtils.fromJson(resultData) : null;
        if (jobj == null) {
            owner.mDhsdkCallback.onDHSDKResult(23, 1, resultData);
            return;
        }
        // The "data" array is converted back to JSON text through String.valueOf; a missing array
        // becomes the text "null".
        LinkedInfo[] infos = DHJsonUtils.fromJson(String.valueOf(jobj.optJSONArray("data")), LinkedInfo[].class);
        owner.showLinkDialog(owner.mActivity, infos, new ShowFloatCallback(owner, owner.mActivity, owner.mDhsdkCallback));
    }
}
