package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile: the name of the user of the current token.
 */
public class Profile {
    private final String id, name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? null : new Profile(token.getUserId(), GraphRequest.nameOf(token.getUserId()));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
