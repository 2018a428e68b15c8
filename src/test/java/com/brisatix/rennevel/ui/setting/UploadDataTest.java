/*
 * Calls the "/service/uploadData" route with a JSON array holding one Base64 picture and one extra
 * entry, then waits for the route's callback. It asks the stub server's upload list what it kept
 * and checks the kept size, the file name pattern and the address handed back. The printer page
 * opened first serves only as the activity that the route is started from.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.core.v1.V1SettingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.core.navigation.router.Router;
import app.router.RouteCallbackAdapter;

/**
 * "/service/uploadData": the first Base64 picture of "data" is written to the cache and uploaded to
 * V2/Users/uploadImage, which keeps it; the caller gets the kept picture's address.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadDataTest extends SettingsTestBase {

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("01", "super_admin", "m-3001");
    }

    @Test
    public void firstPictureUploadedAndKept() throws Exception {
        // The 40 ASCII bytes are the length the kept file's size is compared with.
        byte[] picture = "not really a jpeg, 40 bytes of picture..".getBytes(StandardCharsets.US_ASCII);
        JSONArray data = new JSONArray();
        data.add(Base64.encodeToString(picture, Base64.NO_WRAP));
        // A second entry that must not be uploaded, so the answer holds one address.
        data.add("ignored");
        V1SettingActivity page = SettingsTestSupport.open("/page/printer", null);
        JSONArray[] answer = new JSONArray[1];
        // The array goes to the route as a JSON string under the "data" parameter.
        Router.getInstance().build("/service/uploadData").withParams(Collections.singletonMap("data", data.toJSONString()))
                .navigateWithCallback(page, new RouteCallbackAdapter<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray pics) {
                        answer[0] = pics;
                    }
                });
        // The callback arrives after the upload answers; until then answer[0] stays null.
        SettingsTestSupport.idleUntil(() -> answer[0] != null);

        String base = StubServerSupport.server().baseUrl();
        // /__settings/uploads lists the stub's kept uploads in order, so this test's upload is the
        // last one.
        JsonArray kept = JsonParser.parseString(new String(new URL(base + "/__settings/uploads").openStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data");
        JsonObject last = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals(picture.length, last.get("size").getAsInt());
        assertTrue(last.get("name").getAsString().matches("header-\\d+\\.jpg"));
        assertEquals(1, answer[0].size());
        // The address joins base, "/uploads/", the upload's position and its name; as the third
        // upload named header-123.jpg it would be base/uploads/3/header-123.jpg.
        assertEquals(base + "/uploads/" + kept.size() + "/" + last.get("name").getAsString(), answer[0].getString(0));
    }
}
