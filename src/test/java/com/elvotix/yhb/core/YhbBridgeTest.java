/*
 * Opens a fresh YhbWebActivity before each test and plays the web page's side of its bridge: send
 * encodes a JSON message into a message URL and pushes it through the web view's client, and call
 * also parses the answer script the activity last evaluated. Each handler is checked by its answer
 * or by its effect on the activity, clipboard, file chooser or media player.
 */
package com.elvotix.yhb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.elvotix.yhb.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The yhb page's bridge: a page's message (yy://message/...) reaches the handler registered under its
 * name, and the handler's answer goes back to the page as _handleMessageFromNative({responseId, responseData}).
 */
@RunWith(RobolectricTestRunner.class)
public class YhbBridgeTest {

    /**
     * Rebuilt by openPage before every test, so no handler state carries over between tests.
     */
    private YhbWebActivity page;

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YhbWebActivity.class)
                .putExtra("WEB_URL", "https://yhb.example/zfb/?access_token=t1");
        page = Robolectric.buildActivity(YhbWebActivity.class, intent).setup().get();
        // Runs the page's posted start-up work before any message is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the page: sends {handlerName, data, callbackId} as the page's message url. */
    private void send(String handler, String data, String callbackId) throws Exception {
        WebView view = page.xwftWebView;
        // putOpt leaves out a null value, so a null data or callbackId is absent from the message
        // rather than set to null.
        JSONObject message = new JSONObject().put("handlerName", handler).putOpt("data", data).putOpt("callbackId", callbackId);
        // True means the client took the URL as a bridge message instead of loading it.
        assertTrue(shadowOf(view).getWebViewClient()
                .shouldOverrideUrlLoading(view, BridgeWebView.MESSAGE_URL + Uri.encode(message.toString())));
    }

    /** Sends the message and returns the answer's responseData, read from the script given the page. */
    private String call(String handler, String data, String callbackId) throws Exception {
        send(handler, data, callbackId);
        String script = shadowOf(page.xwftWebView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("WebViewJavascriptBridge._handleMessageFromNative({"));
        // The answer object is the text between the first '(' and the last ')':
        // "..._handleMessageFromNative({...})" yields "{...}".
        JSONObject answer = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals(callbackId, answer.getString("responseId"));
        return answer.getString("responseData");
    }

    @Test
    public void getSystemInfo_answersDeviceInfo() throws Exception {
        // A known brightness, so the answer's brightness can be checked against 128.
        Settings.System.putInt(page.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        JSONObject info = new JSONObject(call("getSystemInfo", null, "cb-1"));
        assertEquals("Android", info.getString("platform"));
        assertEquals(35, info.getInt("sdkVersion"));
        assertEquals("2", info.getString("platformType"));
        assertEquals(128, info.getInt("brightness"));
    }

    @Test
    public void getSystemInfo_grantedLocationAndStorage_answersAllowed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.System.putInt(page.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        JSONObject info = new JSONObject(call("getSystemInfo", null, "cb-4"));
        assertTrue(info.getBoolean("locationPermission"));
        assertTrue(info.getBoolean("storagePermission"));
    }

    @Test
    public void clipboard_setThenGet_answersText() throws Exception {
        // Set through send, then read back through call with its own callback id, so the answer
        // parsed is the get's.
        send("clipboard", "{\"type\":\"set\",\"text\":\"单号 20261216\"}", "cb-2");
        assertEquals("单号 20261216", call("clipboard", "{\"type\":\"get\"}", "cb-3"));
    }

    @Test
    public void closeWebview_finishesPage() throws Exception {
        // No callbackId: only the activity's finishing is checked.
        send("closeWebview", null, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileChooser_pickedWithoutFile_answersPage() {
        WebView view = page.xwftWebView;
        List<Uri[]> answers = new ArrayList<>();
        // Calls the page's chooser directly with a callback that records each answer, then answers
        // the chooser activity with RESULT_OK and an intent carrying no data.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());

        assertEquals("the page's file chooser got no answer", 1, answers.size());
        // A pick with no file must still answer exactly once, with null.
        assertNull(answers.get(0));
    }

    @Test
    public void audio_closedThenPlayedAgain_plays() throws Exception {
        String url = "https://yhb.example/audio/guide.mp3";
        // Registers the audio URL with a 60000 ms duration and no preparation delay so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String play = "{\"action\":\"play\",\"url\":\"" + url + "\",\"text\":\"语音导读\"}";

        send("playAudio", play, null);
        send("playAudio", "{\"action\":\"close\"}", null);
        send("playAudio", play, null);

        // A single player across play, close and play means the second play reuses the player the
        // first created, and it must be playing at the end.
        assertEquals(1, players.size());
        assertTrue("no audio after playing again", players.get(0).isPlaying());
    }
}
