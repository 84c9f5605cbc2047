package org.cocos2dx.javascript;

import android.content.Context;

import com.dh.framework.utils.DHMetaDataUtils;

import gameserver.GameServer;

/**
 * The game's Application as the tests and the start command start it (Robolectric takes a
 * Test-prefixed application class): the game server stand-in runs before the SDK starts, and the
 * server address setting names it. The system property dh.settings ("key=value;key=value") changes
 * other settings first, typed as the manifest types meta-data (whole numbers, true/false, text).
 */
public class TestGameApplication extends GameApplication {

    @Override
    protected void attachBaseContext(Context base) {
        DHMetaDataUtils.putString(base, "dh_server_url", GameServer.start());
        for (String setting : System.getProperty("dh.settings", "").split(";")) {
            String[] kv = setting.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            if (kv[1].matches("-?\\d+")) {
                DHMetaDataUtils.putInt(base, kv[0].trim(), Integer.parseInt(kv[1]));
            } else if (kv[1].equals("true") || kv[1].equals("false")) {
                DHMetaDataUtils.putBoolean(base, kv[0].trim(), Boolean.parseBoolean(kv[1]));
            } else {
                DHMetaDataUtils.putString(base, kv[0].trim(), kv[1]);
            }
        }
        super.attachBaseContext(base);
    }
}
