package org.cocos2dx.javascript;

import android.content.Context;

import com.dh.framework.utils.DHMetaDataUtils;

import gameserver.GameServer;

/**
 * The game's Application for the start command: before the SDK starts, the game server stand-in
 * is started on this machine and the setting dh_server_url points at it.
 */
public class StartApplication extends GameApplication {

    @Override
    protected void attachBaseContext(Context base) {
        DHMetaDataUtils.putString(base, "dh_server_url", GameServer.start());
        super.attachBaseContext(base);
    }
}
