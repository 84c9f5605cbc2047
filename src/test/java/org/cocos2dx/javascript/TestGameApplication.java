package org.cocos2dx.javascript;

import android.content.Context;

import com.dh.framework.utils.DHMetaDataUtils;

import gameserver.GameServer;

/**
 * The game's Application as the tests start it (Robolectric takes a Test-prefixed application
 * class): the game server stand-in runs before the SDK starts, and the server address setting
 * names it.
 */
public class TestGameApplication extends GameApplication {

    @Override
    protected void attachBaseContext(Context base) {
        DHMetaDataUtils.putString(base, "dh_server_url", GameServer.start());
        super.attachBaseContext(base);
    }
}
