/*
 * Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: makes the error of a code.
 */
package com.anythink.network.myoffer;

public class MyOfferErrorCode {

    public static MyOfferError get(String code, String desc) {
        return new MyOfferError(code, desc);
    }
}
