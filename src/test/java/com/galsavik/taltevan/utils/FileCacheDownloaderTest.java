/*
 * Tests FileCacheDownloader's media cache against a local AdServer and a minimal socket server
 * that sets a chosen Cache-Control header. Every download goes through the helper at the end,
 * which starts the downloader and pumps the main looper until its callback fires. The helper
 * returns the result map keyed "image". Cache entries live in the "image_cache_pref" preferences,
 * keyed by URL, each holding JSON whose "path" is the cached file.
 */
package com.galsavik.taltevan.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galsavik.taltevan.adinterfaces.TalteVan;
import com.galsavik.taltevan.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import adserver.AdServer;

/** The media cache: a download is kept for its lifetime, served from disk, and dropped once expired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileCacheDownloaderTest {

    @Test
    public void imageIsCachedServedFromDiskAndDroppedWhenExpired() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port.
        AdServer adServer = AdServer.start(0);
        String url = adServer.baseUrl() + "media/spring-sale.png";
        byte[] downloaded;
        // The server is stopped in finally, so the second download can only succeed from the
        // cache.
        try {
            downloaded = (byte[]) download(context, url).get("image").getData();
        } finally {
            adServer.stop();
        }
        assertNotNull(downloaded);
        assertEquals((byte) 0x89, downloaded[0]);

        // the server is gone: the image comes from the cache
        assertArrayEquals(downloaded, (byte[]) download(context, url).get("image").getData());

        // The cache entry for the URL holds the file's path in its JSON.
        SharedPreferences prefs = PreferenceHelper.getSharedPreferences(context, "image_cache_pref");
        File cached = new File(new JSONObject(prefs.getString(url, null)).getString("path"));
        assertTrue(cached.exists());
        // Rewrites the entry with a time one millisecond before now, which the next download
        // treats as expired.
        CacheHelper.saveCachedFilePath(cached.getAbsolutePath(), System.currentTimeMillis() - 1, prefs, url);

        // expired: the file is dropped and a download is tried again, which gets nothing now
        Map<String, UnitAction> afterExpiry = download(context, url);
        // With the server gone, either no map or an "image" entry with null data counts as getting
        // nothing.
        assertTrue(afterExpiry == null || afterExpiry.get("image").getData() == null);
        assertFalse(cached.exists());
        // Expiry removes both the file and its preferences entry.
        assertNull(prefs.getString(url, null));
    }

    @Test
    public void aResponseNotToBeCachedIsStillDelivered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Closing the socket at the end of the try ends the server thread, whose accept then
        // throws.
        try (ServerSocket server = serve("no-cache")) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/banner.png";
            assertEquals("PNG", new String((byte[]) download(context, url).get("image").getData(), StandardCharsets.UTF_8));
            // A "no-cache" response is delivered but leaves no cache entry.
            assertNull(PreferenceHelper.getSharedPreferences(context, "image_cache_pref").getString(url, null));
        }
    }

    @Test
    public void aMaxAgeFollowedByAnotherDirectiveIsCached() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // "max-age=600" followed by ", public" must still be read as a lifetime.
        try (ServerSocket server = serve("max-age=600, public")) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/banner.png";
            assertNotNull(download(context, url).get("image").getData());
            assertNotNull(PreferenceHelper.getSharedPreferences(context, "image_cache_pref").getString(url, null));
        }
    }

    @Test
    public void aFailedDownloadIsToldOnceByItsResult() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so nothing listens there and the connection
        // fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closedPort + "/banner.png";
        // The failure comes back as null data in the result map.
        assertNull(download(RuntimeEnvironment.getApplication(), url).get("image").getData());
    }

    /** A local server answering each request with the body "PNG" under the given Cache-Control header. */
    private static ServerSocket serve(String cacheControl) throws IOException {
        // Bound to loopback only, with a backlog of 50.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Serves one request per connection until the server socket closes; accept then throws
            // and the thread returns.
            while (true) {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    // Reads and discards the request headers up to the blank line before
                    // answering.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) { }
                    // Content-Length 3 matches the 3-byte body "PNG", and Connection: close ends
                    // each exchange.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nCache-Control: " + cacheControl
                            + "\r\nContent-Length: 3\r\nConnection: close\r\n\r\nPNG").getBytes(StandardCharsets.UTF_8));
                } catch (IOException closed) {
                    return;
                }
            }
        }).start();
        return server;
    }

    private static Map<String, UnitAction> download(Context context, String url) throws InterruptedException {
        // One-element arrays let the callback lambda hand back its result.
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        // A single "image" entry, so the result map is read by that key.
        new FileCacheDownloader(context, Map.of("image", url), "", TalteVan.MediaType.IMAGE, true, "", "",
                map -> {
                    result[0] = map;
                    done[0] = true;
                }, 5).startDownload();
        // Fails the test if no result arrives within 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!done[0]) {
            // Idles the main looper in case the callback is posted there, and the 5 ms sleep gives
            // the download thread time to work.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no download result");
            }
            Thread.sleep(5);
        }
        @SuppressWarnings("unchecked")
        Map<String, UnitAction> map = (Map<String, UnitAction>) result[0];
        return map;
    }
}
