/*
 * Stores home screen data as JSON strings in one MMKV store opened under the id "home". Headline
 * channels and reports sit under fixed keys, while each channel's headlines sit under the channel
 * id itself. Each save method serializes its list with GsonHelper and writes it. The matching get
 * reads the string back, using an empty string when the key is absent, and parses it into a typed
 * list through a TypeToken. Any exception while parsing is swallowed and returned as null, so
 * callers must treat null as having no usable cached list.
 */
package app.main.data;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineChannelList;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineList;
import com.brisatix.rennevel.ui.main.domain.model.ReportInfo;

import java.util.List;

import app.json.GsonHelper;

public class HomeCache {

    public static final String HEADLINE_CHANNEL_KEY = "headline_channel";

    public static final String REPORT_KEY = "report";

    /**
     * Opened once when the class loads and shared by every method; getCache hands out this same
     * instance.
     */
    public static MMKV cache = MMKV.mmkvWithID("home");

    public static List<HeadlineChannelList.HeadlineChannel> getHeadlineChannels() {
        String value = cache.getString(HEADLINE_CHANNEL_KEY, "");
        try {
            return GsonHelper.fromJson(value, new TypeToken<List<HeadlineChannelList.HeadlineChannel>>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static List<HeadlineList.Headline> getHeadlines(String channelId) {
        // A null channel id becomes the empty string, so null and "" read the same entry;
        // saveHeadlines maps it the same way.
        if (null == channelId) {
            channelId = "";
        }
        String value = cache.getString(channelId, "");
        try {
            return GsonHelper.fromJson(value, new TypeToken<List<HeadlineList.Headline>>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static MMKV getCache() {
        return cache;
    }

    public static List<ReportInfo> getReports() {
        String value = cache.getString(REPORT_KEY, "");
        try {
            return GsonHelper.fromJson(value, new TypeToken<List<ReportInfo>>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveHeadlineChannels(List<HeadlineChannelList.HeadlineChannel> channels) {
        cache.putString(HEADLINE_CHANNEL_KEY, GsonHelper.toJson(channels));
    }

    public static void saveHeadlines(String channelId, List<HeadlineList.Headline> headlines) {
        if (null == channelId) {
            channelId = "";
        }
        cache.putString(channelId, GsonHelper.toJson(headlines));
    }

    public static void saveReports(List<ReportInfo> reportList) {
        cache.putString(REPORT_KEY, GsonHelper.toJson(reportList));
    }
}
