/*
 * Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad error, its code and
 * its description.
 */
package com.anythink.network.myoffer;

public class MyOfferError {

    private final String code;
    private final String desc;

    public MyOfferError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + desc;
    }
}
