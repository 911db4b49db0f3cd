/*
 * Tests TagentManager's event counting, flushing to tagent.dat, uploading to StubServer and debug
 * monitor files under Robolectric. The manager's work runs on its handler, so each test runs that
 * handler's looper with idle() before asserting. runAction(1) flushes the cached counts to the
 * file and runAction(2) uploads the file; init points uploads at StubServer and puts the upload
 * limit into the app key so a payload can be matched to its test.
 */
package com.elsavia.tagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.mt.yhg.main.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TagentManager manager = new TagentManager(context, new TagentStrategy());
    /**
     * The file flushes write to; the tests read it, delete it or turn it into a directory
     * directly.
     */
    private final File file = new File(context.getFilesDir(), "tagent.dat");

    @After
    public void tearDown() {
        // DEBUG is static and the monitor test turns it on, so it is reset after every test.
        TagentEnv.DEBUG = false;
    }

    private void init(int uploadLimit) {
        TagentConfig config = new TagentConfig();
        config.uploadConfig = "http://127.0.0.1:" + StubServer.PORT + "/upload";
        // e.g. init(100) gives app-100, which the upload test finds in the payload header.
        config.appKey = "app-" + uploadLimit;
        config.uploadLimit = uploadLimit;
        manager.init(context, config);
    }

    /**
     * attrs alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at attrs[i
     * + 1].
     */
    private void event(String name, String... attrs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < attrs.length; i += 2) {
            map.put(attrs[i], attrs[i + 1]);
        }
        manager.onEvent(name, map);
    }

    private void idle() {
        shadowOf(manager.handler.getLooper()).idle();
    }

    private List<String> savedLines() {
        // Reads through TagentModel, which returns plain lines although the raw file holds no
        // readable ev_id.
        TagentModel model = new TagentModel(context, null);
        model.config = file.getName();
        return model.readFromFile();
    }

    @Test
    public void eventsBeforeInitAreDroppedAndInitTakesOnlyTheFirstConfig() {
        event("open");
        // The event before init is dropped and the second init is ignored, so the limit stays 100
        // and the cache holds one event.
        init(100);
        init(1);
        event("open");
        idle();
        assertEquals(100, manager.uploadLimit);
        assertEquals(1, manager.cache.count());
    }

    @Test
    public void eventsAreCountedByEventAndAttributes() {
        init(100);
        // Both orderings give the key ev_id=buy`item=a`n=1` with count 2, while item=b makes a
        // second key; count() sums the counts to 3 rather than counting keys.
        event("buy", "item", "a", "n", "1");
        event("buy", "n", "1", "item", "a");
        event("buy", "item", "b");
        idle();
        assertEquals(Integer.valueOf(2), manager.cache.getEvents().get("ev_id=buy`item=a`n=1`"));
        assertEquals(3, manager.cache.count());
    }

    @Test
    public void flushWritesEncryptedLinesAndKeepsTheCountsWhenTheWriteFails() throws Exception {
        init(100);
        // Flushing an empty cache writes no line, so the file ends up with a single line.
        manager.runAction(1);
        event("open");
        event("open");
        manager.runAction(1);
        idle();
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("ev_id"));
        List<String> lines = savedLines();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("ev_id=open`ev_vl=2`stm=\\d+`"));
        assertEquals(0, manager.cache.count());

        // A directory at the file's path makes the next write fail, and the event then stays in
        // the cache.
        file.delete();
        file.mkdir();
        event("open");
        manager.runAction(1);
        idle();
        assertEquals(1, manager.cache.count());
    }

    @Test
    public void reachingTheUploadLimitFlushes() {
        // With limit 2 the first event leaves the file absent and the second flushes both, one
        // line per key.
        init(2);
        event("open");
        idle();
        assertFalse(file.exists());
        event("close");
        idle();
        assertEquals(2, savedLines().size());
        assertEquals(0, manager.cache.count());
    }

    @Test
    public void uploadSendsHeaderAndLinesThenRemovesTheFile() throws Exception {
        StubServer server = StubServer.start();
        // uploads may already hold entries, so counts are compared with the size taken here.
        int before = server.uploads.size();
        init(100);
        // With no file yet this upload sends nothing; only the upload after the flush adds one.
        manager.runAction(2);
        event("open");
        manager.runAction(1);
        manager.runAction(2);
        idle();
        assertEquals(before + 1, server.uploads.size());
        JSONObject payload = new JSONObject(server.uploads.get(before));
        assertEquals("app-100", payload.getJSONObject("header").getString("app_key"));
        assertTrue(payload.getJSONArray("data").getString(0).startsWith("ev_id=open`ev_vl=1`stm="));
        assertFalse(file.exists());

        Field uploader = TagentManager.class.getDeclaredField("uploader");
        uploader.setAccessible(true);
        ((TagentUploader) uploader.get(manager)).uploading = true;
        event("open");
        manager.runAction(1);
        manager.runAction(2);
        idle();
        assertEquals(before + 1, server.uploads.size());
        assertTrue(file.exists());
    }

    @Test
    public void debugMonitorCountsEventsSavesAndReads() throws Exception {
        StubServer.start();
        TagentEnv.DEBUG = true;
        init(100);
        event("open");
        event("open");
        event("close");
        manager.runAction(1);
        manager.runAction(2);
        idle();
        File monitor = new File(context.getFilesDir(), "tagent_monitor");
        // Three events of two kinds, one flush and one successful upload lead to this line.
        assertEquals("3,2,2,0\n", new String(Files.readAllBytes(new File(monitor, "upl_suc.log").toPath())));
        assertEquals("0", new String(Files.readAllBytes(new File(monitor, "save_file.log").toPath())));
    }
}
