/*
 * Calling showDialog to attach the fragment is what starts the login. The fragment stays attached
 * only until the login screen returns its result.
 */
package com.dh.platform.channel.facebook;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Fragment without a view that starts the Facebook login for the profile and e-mail, hands the
 * login screen's result to DHPlatform2facebook's CallbackManager and removes itself.
 */
public class FacebookLoginFragment extends Fragment {

    public static FacebookLoginFragment newInstance() {
        return new FacebookLoginFragment();
    }

    public void showDialog(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where a plain commit would throw.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh fragment starts the login. A fragment rebuilt from saved state waits for
        // the result of the login that was already started, so no second login screen opens.
        if (savedInstanceState == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DHPlatform2facebook.getInstance().getCallbackManager() != null) {
            DHPlatform2facebook.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        // The fragment removes itself once the result is handled, so each showDialog gives one
        // login attempt. A detached fragment has no manager and is left as it is.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
