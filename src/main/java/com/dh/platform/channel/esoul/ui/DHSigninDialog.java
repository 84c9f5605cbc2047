/*
 * Lets a player sign in with a typed account and password, sign in with an account kept in the
 * local database, or, in link mode, bind a typed account to the current guest. onCreateView finds
 * the views and, in sign-in mode, reads the stored rows. onViewStateRestored turns those rows into
 * a spinner whose list ends with two uid "-1" rows, drawn as the other-account and clear-all
 * buttons. The submit button goes through signin, which picks history sign-in when the password
 * field holds the mask and normal or link sign-in otherwise. The static mode is shared by every
 * instance; hideDialog and reShowDialog hide and restore the fields without dismissing.
 */
package com.dh.platform.channel.esoul.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.channel.dh.DHSigninCfg;
import com.dh.platform.channel.esoul.DHSigninHelper;
import com.dh.platform.channel.esoul.db.DHSigninDBHelper;
import com.dh.platform.channel.esoul.entities.DHSigninInfo;
import com.dh.platform.widget.DHPlatformBaseDialog;

import java.util.List;

public class DHSigninDialog extends DHPlatformBaseDialog {

    /**
     * Values for the static mode: sign-in against stored or typed accounts, or linking a typed
     * account to the guest.
     */
    public static final int MODE_LOGIN = 0;
    public static final int MODE_LINK = 1;
    /**
     * Static, so setMode on any instance and ModeSwitchClickListener read and write one shared
     * value; onDestroyView puts it back to MODE_LOGIN.
     */
    static int mode = MODE_LOGIN;

    EditText name;
    EditText pwd;
    CheckedTextView rememberMe;

    private Spinner spinner;

    private SigninHistoryAdapter historyAdapter;
    /**
     * Stored accounts from the database plus, once the spinner is built, the two sentinel rows at
     * the end. The adapter is built on this same list, so its clear and remove change this list
     * too.
     */
    private List<DHSigninInfo> infos;
    /**
     * Created on first use and reused for every later sign-up.
     */
    private DHSignupDialog mSignupDialog;

    private boolean showForgotPwd = false;



    public static DHSigninDialog newInstance() {
        return new DHSigninDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 refreshes anything, and only while an activity is shown. In
        // either mode the dialog is then shown again through reShowDialog.
        if (requestCode == 2000 && getShowActivity() != null) {
            if (mode == MODE_LOGIN) {
                Activity activity = getShowActivity();
                List<DHSigninInfo> storedInfos = DHSigninDBHelper.getIntance(activity)
                                                            .getSigninInfos(activity);
                if(storedInfos != null && storedInfos.size() > 0) {
                    // Refills an existing list in place, so anything already holding the list sees
                    // the new rows.
                    if (infos != null) {
                        infos.clear();
                        infos.addAll(storedInfos);
                    }else {
                        infos = storedInfos;
                    }
                    DHSigninInfo clear = new DHSigninInfo();
                    clear.setUid("-1");
                    clear.setAccountview("clear");
                    DHSigninInfo other = new DHSigninInfo();
                    other.setUid("-1");
                    other.setAccountview("other");
                    // Order matters: other and then clear are appended after the accounts.
                    // Position 0 therefore stays a real account, and the last two rows are the
                    // sentinels that the drop-down draws as buttons.
                    infos.add(other);
                    infos.add(clear);
                    historyAdapter = new SigninHistoryAdapter(mCtx,
                            DHResourceUtils.getLayout("dh_signin_history_item", mCtx), infos);
                    historyAdapter.setDropDownViewResource(
                            DHResourceUtils.getLayout("dh_signin_history_item", mCtx));
                    historyAdapter.setNotifyOnChange(true);
                    spinner.setAdapter(historyAdapter);
                    // Selects the first stored account; reShowDialog below then copies it into the
                    // fields.
                    spinner.setSelection(0, true);
                }else {
                    // With no stored rows, the adapter and list are emptied, so reShowDialog finds
                    // nothing and clears the fields.
                    if (historyAdapter != null) {
                        historyAdapter.clear();
                    }
                    if (infos != null) {
                        infos.clear();
                    }
                }
            }
            reShowDialog();
        }
    }

    /**
     * The sign-up dialog reports through SignupResultCallback under request code 1.
     */
    final void showSignupDialog() {
        if (mSignupDialog == null) {
            mSignupDialog = DHSignupDialog.newInstance();
            mSignupDialog.setDHSDKCallback(1, new SignupResultCallback(this));
        }
        mSignupDialog.showDialog(getShowActivity());
    }

    final void showLinkDialog() {
        // A new dialog is made each time, put in link mode, and reports under request code 23.
        // Success is passed on and this dialog is dismissed; failure goes to isForceClose.
        DHSignupDialog linkSignupDialog = DHSignupDialog.newInstance();
        linkSignupDialog.setDHSDKCallback(23, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                if (23 == requestCode) {
                    if (resultCode == 0) {
                        callbackOk(requestCode, resultData);
                        dismissDialog();
                    }else {
                        isForceClose(resultData);
                    }
                }
            }
        });
        linkSignupDialog.setMode(MODE_LINK);
        linkSignupDialog.showDialog(getShowActivity(), DHSigninCfg.TAG_SIGNUP_LINK_DIALOG);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // History exists only when onCreateView loaded rows, which happens in sign-in mode.
        boolean hasHistory = infos != null && infos.size() > 0;
        shouldShowHistroy(hasHistory);
        if(hasHistory) {
            DHSigninInfo clear = new DHSigninInfo();
            clear.setUid("-1");
            clear.setAccountview("clear");
            DHSigninInfo other = new DHSigninInfo();
            other.setUid("-1");
            other.setAccountview("other");
            // Same sentinel order as in onActivityResult: accounts first, then other, then clear.
            infos.add(other);
            infos.add(clear);
            historyAdapter = new SigninHistoryAdapter(mCtx,
                                        DHResourceUtils.getLayout("dh_signin_history_item", mCtx), infos);
            historyAdapter.setDropDownViewResource(
                                        DHResourceUtils.getLayout("dh_signin_history_item", mCtx));
            historyAdapter.setNotifyOnChange(true);
            spinner.setAdapter(historyAdapter);
            spinner.setSelection(0, true);

            // The mask DEFAULT_PWD ("******") is what signin looks for to sign in from history
            // instead of with a typed password.
            name.setText(infos.get(0).getAccountview());
            pwd.setText(DHSigninCfg.DEFAULT_PWD);
        }
        // Remember-me starts checked each time the view state is restored.
        rememberMe.setChecked(true);

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("afterTextChanged");
                // Any edit of the account clears the error shown on it.
                name.setError(null);
            }
        });

        pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard action to the default handling.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The focus listener is set only while the dialog is resumed; onPause and hideDialog
        // remove it again.
        name.setOnFocusChangeListener(new NameFocusChangeListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        name.setOnFocusChangeListener(null);
    }

    @Override
    public void cancelDialog() {
        // Empties both fields and their errors before the base class closes the dialog;
        // dismissDialog does the same.
        clearEditText();
        super.cancelDialog();
    }

    @Override
    public void dismissDialog() {
        clearEditText();
        super.dismissDialog();
    }

    @Override
    public void reShowDialog() {
        // Brings back the fields that hideDialog hid.
        name.setVisibility(View.VISIBLE);
        pwd.setVisibility(View.VISIBLE);
        // With history, shows the first account with the mask. Otherwise (no rows, or only the
        // sentinel rows left after deleting every account) it empties both fields and moves focus
        // to the name field.
        if (infos != null && infos.size() > 0 && !"-1".equals(infos.get(0).getUid())) {
            shouldShowHistroy(true);
            name.setText(infos.get(0).getAccountview());
            pwd.setText(DHSigninCfg.DEFAULT_PWD);
        }else {
            shouldShowHistroy(false);
            resetEditText();
        }
        name.setOnFocusChangeListener(new NameFocusChangeListener());
        super.reShowDialog();
    }

    @Override
    public void hideDialog() {
        // Detaches the focus listener and hides both fields; reShowDialog shows them again and
        // refills them.
        name.setOnFocusChangeListener(null);
        name.setVisibility(View.GONE);
        pwd.setVisibility(View.GONE);
        super.hideDialog();
    }

    private void resetEditText() {
        // Clears the fields, then moves focus to the account. Used when there is no account to
        // prefill or the other-account row is chosen.
        clearEditText();
        focusOnName();
    }

    private void clearEditText() {
        name.setText(null);
        pwd.setText(null);
        name.setError(null);
        pwd.setError(null);
    }

    private void switchHistory(boolean show) {

    }

    private void showRememberMe() {
        if (mode == MODE_LOGIN) {
            rememberMe.setVisibility(View.VISIBLE);
        }
    }

    private void shouldShowHistroy(boolean shouldShowHistroy) {
        spinner.setVisibility(shouldShowHistroy ? View.VISIBLE : View.GONE);
    }

    private void focusOnName() {
        // Password focus is cleared first, so focus ends on the account field.
        pwd.clearFocus();
        name.requestFocus();
    }

    private void signin(String accountStr, String passwordStr) {

    }

    // A masked password on a known account signs in from history instead of with credentials.
    void signin(EditText name, EditText pwd) {
        String accountStr = name.getText().toString().trim();
        String passwordStr = pwd.getText().toString().trim();

        // Takes the first row whose shown account equals the trimmed input while the trimmed
        // password equals the mask. For example, "alice" with "******" signs in from history when
        // alice is stored. "alice" with a typed password, or any account that is not stored, falls
        // through to normalSignin.
        if (infos != null && infos.size() > 0) {
            for (DHSigninInfo info : infos) {
                if (info != null) {
                    if (accountStr.equals(info.getAccountview())
                            && DHSigninCfg.DEFAULT_PWD.equals(passwordStr)) {
                        historySignin(getShowActivity(), info);
                        return;
                    }
                }
            }

            normalSignin(name, pwd, accountStr, passwordStr);
        }else {
            normalSignin(name, pwd, accountStr, passwordStr);
        }
    }

    /**
     * Signs in with the typed account and password once both pass their checks; in link mode the
     * account becomes the guest's.
     */
    private void normalSignin(EditText name, EditText pwd, String accountStr, String passwordStr) {
        Activity activity = getShowActivity();
        // Stops when no activity is shown or a check fails. Because of short-circuiting, checkPwd
        // runs only after checkName passes, and it also receives the name field.
        if (activity == null || !DHSigninCfg.checkName(mCtx, name) || !DHSigninCfg.checkPwd(mCtx, pwd, name)) {
            return;
        }
        // Link mode goes to linkSignin instead of the normal helper call.
        if (mode == MODE_LINK) {
            linkSignin(accountStr, passwordStr);
            return;
        }
        // The remember-me state goes with the request, and SigninResultCallback handles the
        // result.
        DHSigninHelper.getInstance().signin(activity, accountStr, passwordStr, rememberMe.isChecked(),
                new SigninResultCallback(this));
    }

    private void linkSignin(String accountStr, String passwordStr) {
        Activity activity = getShowActivity();
        if (activity != null) {
            // Only request code 23 is handled. Success reports the result and dismisses the
            // dialog; failure shows the link failure message and keeps the dialog open.
            DHSigninHelper.getInstance().guestLinkSignin(activity, accountStr, passwordStr, new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                    if (23 == requestCode) {
                        if (resultCode == 0) {
                            callbackOk(requestCode, resultData);
                            dismissDialog();
                        }else {
                            DHSigninCfg.showLinkSingninFail(mCtx, resultData);
                        }
                    }
                }
            });
        }
    }

    private void historySignin(Activity activity, DHSigninInfo info) {
        if (activity != null) {
            // Uses the row's stored uid, name, token and region in place of a password. Only
            // request code 1 is acted on, and failure shows the sign-in failure message.
            DHSigninHelper.getInstance().historySignin(activity,
                    info.getUid(), info.getUname(),
                    info.getToken(), info.getRegion(),
                    new IDHSDKCallback() {
                        @Override
                        public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                            if (1 == requestCode) {
                                if (resultCode == 0) {
                                    callbackOk(requestCode, resultData);
                                    dismissDialog();
                                }else {
                                    DHSigninCfg.showSigninFail(mCtx, resultData);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The account and password fields, remember-me (sign-in mode only), the kept accounts, the
     * sign-in, mode-switch and forgotten-password buttons.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, false, "dh_signin_dialog");
        // Consumes every touch on the root view.
        view.setOnTouchListener(new DialogTouchListener(this));
        name = (EditText) DHUIHelper.findViewById(view, "dh_signin_account", mCtx);
        pwd = (EditText) DHUIHelper.findViewById(view, "dh_signin_pwd", mCtx);
        rememberMe = (CheckedTextView) DHUIHelper.findViewById(view, "dh_signin_remember", mCtx);
        spinner = (Spinner) DHUIHelper.findViewById(view, "dh_signin_history", mCtx);
        rememberMe.setOnClickListener(new RememberMeClickListener(this));
        DHUIHelper.findViewById(view, "dh_signin_submit", mCtx).setOnClickListener(new SigninClickListener(this));
        DHUIHelper.findViewById(view, "dh_signin_mode_switch", mCtx).setOnClickListener(new ModeSwitchClickListener(this));
        DHUIHelper.findViewById(view, "dh_signin_forgot", mCtx)
                .setOnClickListener(new ForgotPwdClickListener(this));
        // Rows are read from the database only in sign-in mode. In link mode, infos keeps whatever
        // it already held, which is null for a new instance.
        if (mode == MODE_LOGIN) {
            infos = DHSigninDBHelper.getIntance(mCtx).getSigninInfos(mCtx);
        }
        // Remember-me is made visible only in sign-in mode.
        showRememberMe();
        return view;
    }

    public void setMode(int mode) {
        DHSigninDialog.mode = mode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        name = null;
        pwd = null;
        spinner = null;
        rememberMe = null;
        // Resets the shared mode, so the next dialog starts in sign-in mode unless setMode is
        // called again.
        mode = MODE_LOGIN;
    }


    class NameFocusChangeListener implements View.OnFocusChangeListener {
        private NameFocusChangeListener() {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }

    /**
     * Spinner adapter over infos. The closed spinner is the item layout inflated with no data
     * bound; each drop-down row is bound either to an account or to one of the sentinel buttons.
     */
    private class SigninHistoryAdapter extends ArrayAdapter<DHSigninInfo> {
        private LayoutInflater infalter;
        private int dropDownRes;
        private int layoutRes;
        public SigninHistoryAdapter(Context context, int resource, List<DHSigninInfo> objects) {
            super(context, resource, objects);
            this.layoutRes = resource;
            this.infalter = LayoutInflater.from(context);
        }

        @Override
        public void setDropDownViewResource(int resource) {
            super.setDropDownViewResource(resource);
            // Kept here because getDropDownView inflates the drop-down layout itself.
            this.dropDownRes = resource;
        }

        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled view as it is; nothing in it is set per position.
            return convertView == null ? infalter.inflate(layoutRes, parent, false) : convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = infalter.inflate(dropDownRes, parent, false);
            }
            TextView historyName = (TextView) DHUIHelper.findViewById(convertView, "dh_signin_history_name", getContext());
            ImageButton selector = (ImageButton) DHUIHelper.findViewById(convertView, "dh_signin_history_selector", getContext());
            View history = DHUIHelper.findViewById(convertView, "dh_signin_history_layer", getContext());
            Button clear = (Button) DHUIHelper.findViewById(convertView, "dh_signin_history_clear", getContext());
            Button other = (Button) DHUIHelper.findViewById(convertView, "dh_signin_other", getContext());
            // Listeners are set again on every bind, since a recycled row may have shown another
            // item.
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the database delete succeeds. The name and password are
                    // emptied only when the typed name is one of the stored accounts. The adapter,
                    // and with it infos and its sentinel rows, is then emptied and the spinner
                    // hidden.
                    if (DHSigninDBHelper.getIntance(getContext()).deleteAll(getContext())) {
                        for(DHSigninInfo info:infos) {
                            if(info != null && !"-1".equals(info.getUid())) {
                                if (info.getAccountview().equals(name.getText().toString().trim())) {
                                    name.setText(null);
                                    pwd.setText(null);
                                    break;
                                }
                            }
                        }
                        clear();
                        hideHistory();
                    }
                }
            });
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the history and starts over with empty fields and focus on the
                    // account.
                    shouldShowHistroy(false);
                    resetEditText();
                }
            });

            DHSigninInfo info = getItem(position);
            if (info != null) {
                // Sentinel rows are told apart by uid "-1" together with their shown text; every
                // other row shows its account name and a delete button.
                if ("-1".equals(info.getUid()) && "other".equals(info.getAccountview())) {
                    history.setVisibility(View.GONE);
                    other.setVisibility(View.VISIBLE);
                    clear.setVisibility(View.GONE);
                }else if ("-1".equals(info.getUid()) && "clear".equals(info.getAccountview())){
                    history.setVisibility(View.GONE);
                    other.setVisibility(View.GONE);
                    clear.setVisibility(View.VISIBLE);
                } else {
                    history.setVisibility(View.VISIBLE);
                    other.setVisibility(View.GONE);
                    clear.setVisibility(View.GONE);
                    historyName.setText(info.getAccountview());

                    historyName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("selected: " + info.toString());

                            // Fills the fields the way a history sign-in expects, then signs in at
                            // once.
                            name.setText(info.getAccountview());
                            pwd.setText(DHSigninCfg.DEFAULT_PWD);

                            historySignin(getShowActivity(), info);
                        }
                    });

                    selector.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("del user:" + info.toString());
                            // The count afterwards includes the two sentinel rows. Above 1, the
                            // fields follow the spinner's current selection, or the first row when
                            // the selection has moved onto a sentinel. At exactly 2 only the
                            // sentinels remain, so the later branch also clears the name and hides
                            // the history. For example, deleting the only stored account leaves a
                            // count of 2.
                            if (DHSigninDBHelper.getIntance(getContext()).delete(getContext(), info.getUid())) {
                                remove(info);
                                int count = getCount();
                                Log.d("left count:" + count);
                                if (count > 1) {
                                    if (spinner.getSelectedItem() instanceof DHSigninInfo) {
                                        DHSigninInfo selected =
                                                (DHSigninInfo) spinner.getSelectedItem();
                                        if ("-1".equals(selected.getUid())) {
                                            selected = getItem(0);
                                        }
                                        name.setText(selected.getAccountview());
                                        pwd.setText(DHSigninCfg.DEFAULT_PWD);
                                    }
                                }
                                if (count == 2) {
                                    name.setText(null);
                                    hideHistory();
                                }
                            }

                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Used after clear-all and when deleting leaves only the sentinels.
         */
        private void hideHistory() {
            shouldShowHistroy(false);
        }
    }
}
