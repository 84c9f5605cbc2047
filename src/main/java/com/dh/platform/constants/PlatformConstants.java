package com.dh.platform.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Channel keys and platform names used to select login and pay platforms. The class is final, so
 * it cannot be subclassed.
 */
public final class PlatformConstants {

    public static final String PLATFORM_TYPE_KEY = "platform_type"; //渠道key
    public static final String PLATFORM_NAME_KEY = "platform_name"; //渠道名称key

    public static final String ALL_PLATFORMS = "all"; //所有渠道

    public static final String GOOGLE_PLATFORM = "google"; //google平台
    public static final String FACEBOOK_PLATFORM = "facebook"; //facebook平台
    public static final String NAVER_PLATFORM = "naver"; //naver平台
    public static final String ESOUL_PLATFORM = "esoul"; //esoul平台
    public static final String MOL_PLATFORM = "mol"; //mol平台
    public static final String HUAWEI_OVERSEA_PLATFORM = "huaweioversea"; //华为平台
    public static final String ONESTORE_PLATFORM = "onestore"; //onestore平台
    public static final String MYCARD_PLATFORM = "mycard"; //Mycard平台
    public static final String KICK9_PLATFORM = "kick9"; //Kick9平台
    public static final String BLUEPAY_PLATFORM = "bluepay"; //Bluepay平台
    public static final String UCOC_PLATFORM = "ucoc"; //Ucoc平台
    public static final String SAMSUNG_OC_PLATFORM = "samsungoc"; //SamsungOC

    public static final String JCODE_PLATFORM = "jcode"; //JCODE平台
    public static final String AMAZON_PLATFORM = "amazon"; //Amazon平台
    public static final String EPAY_PLATFORM = "epay"; //EPAY平台

    /**
     * 登录方式定义
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginTypeDef {

    }

    /**
     * Integer codes for login channels. NULL (-2) and the unset field value (-1) both lie outside
     * the 0 to 8 range of the named codes, so neither matches a real channel.
     */
    public static class LoginType {
        public static final int NULL = -2;
        public static final int ALL = 0;
        public static final int GOOGLE = 1;
        public static final int FACEBOOK = 2;
        public static final int NAVER = 5;

        public static final int LOGIN_TYPE_6 = 6;
        public static final int LOGIN_TYPE_7 = 7;
        public static final int LOGIN_TYPE_8 = 8;

        /**
         * -1 marks an unset login type; the no-argument constructor leaves it that way.
         */
        private int loginType = -1;

        public LoginType() {
        }

        public LoginType(int loginType) {
            this.loginType = loginType;
        }

        /**
         * Channel names by code; codes 3, 4, 7 and 8 have none.
         */
        private static final String[] CHANNELS = {ALL_PLATFORMS, GOOGLE_PLATFORM, FACEBOOK_PLATFORM, null, null,
                NAVER_PLATFORM, ESOUL_PLATFORM};

        public int parseChannel(String channel) {
            return codeOf(CHANNELS, channel);
        }

        public String getChannel() {
            return nameOf(CHANNELS, loginType);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PayTypeDef {

    }

    /**
     * Integer codes for pay channels: NULL is -2, ALL is 0, GOOGLE is 1, ONESTORE is 4, and the
     * other codes from 2 through 12 have only numbered names. The numbered constants are not
     * declared in numeric order.
     */
    public static class PayType {
        public static final int NULL = -2;
        public static final int ALL = 0;
        public static final int GOOGLE = 1;

        public static final int PAY_TYPE_5 = 5;
        public static final int PAY_TYPE_6 = 6;
        public static final int PAY_TYPE_2 = 2;
        public static final int PAY_TYPE_3 = 3;
        public static final int ONESTORE = 4;
        public static final int PAY_TYPE_7 = 7;
        public static final int PAY_TYPE_8 = 8;
        public static final int PAY_TYPE_9 = 9;
        public static final int PAY_TYPE_10 = 10;
        public static final int PAY_TYPE_11 = 11;
        public static final int PAY_TYPE_12 = 12;

        /**
         * Unlike LoginType, this field has no explicit default, so the no-argument constructor
         * leaves it at 0, the same value as ALL.
         */
        private int payType;

        public PayType(int payType) {
            this.payType = payType;
        }

        public PayType() {
        }

        /**
         * Channel names by code, in the order the platform names are declared above.
         */
        private static final String[] CHANNELS = {ALL_PLATFORMS, GOOGLE_PLATFORM, MOL_PLATFORM, HUAWEI_OVERSEA_PLATFORM,
                ONESTORE_PLATFORM, MYCARD_PLATFORM, KICK9_PLATFORM, BLUEPAY_PLATFORM, UCOC_PLATFORM, SAMSUNG_OC_PLATFORM,
                JCODE_PLATFORM, AMAZON_PLATFORM, EPAY_PLATFORM};

        public int parseChannel(String channel) {
            return codeOf(CHANNELS, channel);
        }

        public String getChannel() {
            return nameOf(CHANNELS, payType);
        }
    }

    /**
     * The code of a channel name, or NULL (-2) for a name with no code.
     */
    private static int codeOf(String[] channels, String channel) {
        for (int i = 0; i < channels.length; i++) {
            if (channels[i] != null && channels[i].equals(channel)) {
                return i;
            }
        }
        return LoginType.NULL;
    }

    /**
     * The channel name of a code, or null for a code with no name.
     */
    private static String nameOf(String[] channels, int code) {
        return code >= 0 && code < channels.length ? channels[code] : null;
    }
}
