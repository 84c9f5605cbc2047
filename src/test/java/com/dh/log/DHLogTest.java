/*
 * Sends SDK logs through DHLogger, DHLogManager and a hand-configured DHErrorHandler, and checks
 * what reaches GameServer's log store or the local files. setUp starts GameServer and loads the
 * framework configuration before each test. waitForLog scans GameServer.LOGS for up to ten
 * seconds, holding the list's lock while iterating, and returns the whole matching record so its
 * JSON fields can be checked.
 */
package com.dh.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHLogJson;
import com.dh.log.error.DHErrorBaseInfo;
import com.dh.log.error.DHErrorHandler;
import com.dh.log.server.DHServerHandler;
import com.dh.server.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DHLogTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GameServer.start();
        DHFramework.getInstance().getConf(app);
    }

    @Test
    public void anErrorLogReachesTheLogEndpointAsTheHandlersRecord() throws Exception {
        // The event type, the log type and the DHLogJson body must all appear in the stored
        // record, together with a dev_model field the test does not supply.
        DHLogger.e("430000::SDK_CLIENT_LOGIN", "401",
                DHLogJson.Json().log("login fail 7").data("sub_event_id", "1").toJson());
        String record = waitForLog("login fail 7");
        assertTrue(record, record.contains("\"log_type\":\"401\"") && record.contains("\"sub_event_id\":\"1\"")
                && record.contains("\"event_type\":\"430000::SDK_CLIENT_LOGIN\"") && record.contains("\"dev_model\""));
    }

    @Test
    public void aGameEventReachesTheLogEndpointThroughTheGameHandler() throws Exception {
        DHLogManager.log("100001::GAME_ENTER_SCENE", DHLogJson.Json().log("scene 12 entered").data("scene_id", "12").toJson(), "101");
        String record = waitForLog("scene 12 entered");
        assertTrue(record, record.contains("\"log_type\":\"101\"") && record.contains("\"scene_id\":\"12\"")
                && record.contains("\"event_type\":\"100001::GAME_ENTER_SCENE\""));
    }

    @Test
    public void aLogIsKeptInTheFileWhileTheServerIsDownAndSentLater() throws Exception {
        File dir = Files.createTempDirectory("dhlog").toFile();
        DHErrorHandler offline = new DHErrorHandler();
        // This first URL is the down server of the test's name, so the record can only be kept in
        // the local file.
        offline.setEntity(entity(dir, "http://127.0.0.1:9/sdklog"));
        offline.log("530000::SDK_CLIENT_PAY", "401", "order 42 lost", 'e');
        File kept = new File(offline.getLocalFilePath());
        // Polls every 20 ms for up to ten seconds until the file exists and holds the order text.
        long end = System.currentTimeMillis() + 10000;
        while (!(kept.exists() && new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).contains("order 42"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(kept.exists());

        // A second handler on the same directory, pointed at the live server, uploads the record
        // the first one kept; the file's length must then drop to zero.
        new DHErrorHandler().setEntity(entity(dir, GameServer.baseUrl() + "/sdklog"));
        waitForLog("order 42 lost");
        TestServer.await(() -> kept.length() == 0);
        assertEquals("sent records leave the file", 0, kept.length());
    }

    @Test
    public void aCrashIsWrittenToTheLocalLog() throws Exception {
        File dir = Files.createTempDirectory("dhcrash").toFile();
        // The log setup is built with the temp directory before the crash, so the crash log is
        // written under it.
        DHLogInit.builder().context(app).fileDirectory(dir.getPath()).register(new DHServerHandler()).build();
        new DHException().uncaughtException(Thread.currentThread(), new IllegalStateException("boom at level 3"));
        // The crash text must be in crash/error.log under the configured directory as soon as
        // uncaughtException returns, with no waiting.
        File log = new File(dir, "crash/error.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom at level 3"));
    }

    private DHInitEntity entity(File dir, String url) {
        DHInitEntity entity = new DHInitEntity();
        entity.setContext(app);
        entity.setUrl(url);
        entity.setFileDirectory(dir.getPath());
        entity.setBaseInfo(DHErrorBaseInfo.class);
        // The two flags are combined with |, so the handler gets both the local-save and the
        // server-upload modes.
        entity.setErrorHandle(DHLogInit.ErrorHandle.SAVE_LOCAL | DHLogInit.ErrorHandle.SAVE_AUTO_SERVER);
        return entity;
    }

    private static String waitForLog(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (GameServer.LOGS) {
                for (String record : GameServer.LOGS) {
                    if (record.contains(text)) {
                        return record;
                    }
                }
            }
            Thread.sleep(20);
        }
        // Puts the full log list in the failure message to show what did arrive.
        throw new AssertionError("no log with " + text + " in " + GameServer.LOGS);
    }
}
