package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' Auth entry point: the sign-in API token and GoogleSignInApi
 * (sign-in intent for the stand-in sign-in screen, its result, sign-out).
 */
public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static final class GoogleSignInApi {
        /** Status of a sign-in the user left without choosing an account. */
        public static final int SIGN_IN_CANCELLED = 12501;

        public Intent getSignInIntent(GoogleApiClient client) {
            GoogleSignInOptions options = (GoogleSignInOptions) client.getOptions(GOOGLE_SIGN_IN_API);
            Intent intent = new Intent(client.getContext(), SignInHubActivity.class);
            intent.putExtra("package", client.getContext().getPackageName());
            intent.putExtra("requestEmail", options != null && options.requestsEmail());
            return intent;
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra("googleId") == null)
                return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("googleId"),
                    data.getStringExtra("idToken"), data.getStringExtra("email"),
                    data.getStringExtra("displayName")), new Status(0));
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(new Status(0));
        }
    }
}
