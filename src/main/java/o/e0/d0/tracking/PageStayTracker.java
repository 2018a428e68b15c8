/*
 * Times how long each named page stays in view and reports the result as an analytics event.
 * Timings are kept per page name: startPage or switchPage records a start, and endPage stamps the
 * end and hands it to reportPage, which sends the event and drops the timing. A single lazily made
 * instance is shared through getInstance, and currentPage holds the name most recently started or
 * set.
 */
package o.e0.d0.tracking;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sound.cache.Analytics;
import app.util.log.AppLog;
import app.util2.NumberUtils;

public class PageStayTracker {

    public static PageStayTracker instance;

    /**
     * Open timings by page name; an entry exists only between its start and its report.
     */
    public Map<String, PageTiming> pageTimings;

    public Map<String, String> pageNames;

    public long startTime;

    public long endTime;

    /**
     * Name that switchPage uses to decide what to end; endPage does not clear it.
     */
    public String currentPage;


    public static PageStayTracker getInstance() {
        if (instance == null) {
            instance = new PageStayTracker();
        }
        return instance;
    }


    public PageStayTracker() {
        this.pageTimings = new HashMap<>();
        this.pageNames = new HashMap<>();
    }

    public void register(Application application) {
        // Registering connects ActivityLifecycleTracker to the app, so activity resumes and stops
        // drive startPage and endPage.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    public void startPage(String pageName) {
        currentPage = pageName;
        startPageAt(pageName, System.currentTimeMillis());
    }

    public void startPageAt(String pageName, long startAt) {
        // A second start for a page that is already open is ignored, so the first start time is
        // kept.
        if (!pageTimings.containsKey(pageName)) {
            PageTiming pageTiming = new PageTiming();
            pageTiming.setStart(startAt);
            pageTimings.put(pageName, pageTiming);
        }
    }

    public void switchPage(final String pageName) {
        if (!TextUtils.isEmpty(currentPage)) {
            // Switching to the page that is already current does nothing; any other page first
            // ends and reports the current one, then starts.
            if (!pageName.equals(currentPage)) {
                endPage(currentPage);
                startPage(pageName);
            }
        } else {
            startPage(pageName);
        }
    }

    public void endPage(final String pageName) {
        // Ends only pages with an open timing, so a stop without a matching start sends nothing.
        if (pageTimings.containsKey(pageName)) {
            PageTiming pageTiming = pageTimings.get(pageName);
            pageTiming.setEnd(System.currentTimeMillis());
            reportPage(pageName);
        }
    }

    public void removePage(final String pageName) {
        if (pageTimings.containsKey(pageName)) {
            pageTimings.remove(pageName);
        }
    }

    public void reportPage(final String pageName) {
        // Expects an open timing for the name; endPage checks this before calling.
        PageTiming pageTiming = pageTimings.get(pageName);
        trackPageStay(pageName, pageTiming.getStart(), pageTiming.getEnd());
        removePage(pageName);
    }

    public void trackPageStay(String name, long startTime, long endTime) {
        JSONObject pageStayJson = new JSONObject();
        // Timestamps are sent in seconds: a start of 1000 ms and an end of 3500 ms become 1.0 and
        // 3.5, with a duration of 2.5 before rounding.
        double start = startTime * 0.001;
        try {
            pageStayJson.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure to add any property drops the whole event.
            return;
        }
        double end = endTime * 0.001;
        try {
            pageStayJson.put("end", end);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        double duration = (endTime - startTime) * 0.001;
        try {
            pageStayJson.put("duration_page", NumberUtils.roundDouble(duration, 3, 1));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The page name itself is used as the event name.
        Analytics.getInstance().getTracker().track(name, pageStayJson);
        AppLog.debug(">>> trackPageStayTime >>> %s", pageStayJson.toString());
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public static class PageTiming {

        /**
         * Milliseconds since the epoch, taken from System.currentTimeMillis unless startPageAt is
         * given another value.
         */
        public long startTime;

        public long endTime;

        /**
         * Static accessors that return the same values as getStart and getEnd.
         */
        public static long startOf(PageTiming pageTiming) {
            return pageTiming.getStart();
        }

        public static long endOf(PageTiming pageTiming) {
            return pageTiming.getEnd();
        }

        public long getEnd() {
            return endTime;
        }

        public long getStart() {
            return startTime;
        }

        public void setEnd(long endTime) {
            this.endTime = endTime;
        }

        public void setStart(long startTime) {
            this.startTime = startTime;
        }
    }
}
