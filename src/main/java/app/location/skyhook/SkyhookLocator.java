/*
 * Builds location requests from Wi-Fi and cell readings, posts them as XML through HttpTask
 * subclasses, and turns the replies into BDLocation objects for the rest of the service.
 * requestLocation assembles the request and hands it to SkyhookRequest. Its onResponse parses the
 * reply into the shared response field and fills in the address and other details. It then posts
 * the result as message 21 to MainController's handler, or on failure dispatches a bare BDLocation
 * through ListenerHub. One SessionTimer per locator collects uptime stamps across construction,
 * response and dispatch, and is submitted to LocationManager once a parsed reply is handled.
 * ReverseGeoRequest attaches an address to an existing location by XML POST or by a GET built from
 * ServiceConfig. It reads the outer response field to decide on coordinate conversion, so a reply
 * must already have been parsed.
 */
package app.location.skyhook;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.Jni;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.location.Address;
import app.location.core.HttpTask;
import app.location.core.LocationListener;
import app.location.core.LocationManager;
import app.location.core.ServiceConfig;
import app.location.core.SessionTimer;
import app.location.device.CellInfoProvider;
import app.device.DeviceInfo2;
import app.location.device.WifiInfoProvider;
import app.location.monitor.ListenerHub;
import app.location.monitor.MainController;
import app.location.monitor.OrientationSensor;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SkyhookLocator implements LocationListener {
    /**
     * Shared by every instance to stamp the formatted local time on each located result, using a
     * 24-hour pattern with zero-padded fields.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Read by requestLocation for cell XML and by onResponse for the cell summary stored on the
     * timer.
     */
    public CellInfoProvider cellInfo = null;
    /**
     * Contributes to a request only when it holds more than one entry.
     */
    public WifiInfoProvider wifiInfo = null;
    /**
     * Replaced on every successfully read SkyhookRequest reply, and read later by
     * ReverseGeoRequest for its coordinates and conversion check.
     */
    public SkyhookResponse response = null;
    /**
     * When false, a parsed reply still updates response, but nothing is dispatched and the timer
     * is not submitted.
     */
    public boolean fromGps = false;
    /**
     * Wall-clock milliseconds, unlike the uptime-based stamps kept in timer.
     */
    public long lastRequestTime = 0;
    public SessionTimer timer;

    /**
     * Creation and request times get the same uptime value, so later timer stamps are measured
     * from construction. Only when fromGps is true does onResponse report a parsed reply.
     */
    public SkyhookLocator(CellInfoProvider cellInfo, WifiInfoProvider wifiInfo, boolean fromGps) {
        timer = new SessionTimer();
        this.cellInfo = cellInfo;
        this.wifiInfo = wifiInfo;
        this.fromGps = fromGps;
        timer.reset();
        long now = SystemClock.uptimeMillis();
        timer.setCreateTime(now);
        timer.setRequestTime(now);
    }

    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Lets the inner request classes reach the enclosing instance's timer as
     * getTimer(SkyhookLocator.this).
     */
    public static SessionTimer getTimer(SkyhookLocator skylocator) {
        return skylocator.timer;
    }

    /**
     * Only the timer is created: with both providers null, requestLocation builds nothing and
     * sends nothing.
     */
    public SkyhookLocator() {
        timer = new SessionTimer();
    }

    public void requestLocation() {
        StringBuffer stringbuffer = new StringBuffer(1024);
        String wifiXml = null;
        // A single Wi-Fi entry is ignored; with size 1 and an invalid cell, no request goes out at
        // all.
        if (wifiInfo != null && wifiInfo.size() > 1) {
            wifiXml = wifiInfo.toXml(15);
        }
        String cellXml = null;
        if (cellInfo != null && cellInfo.isValid()) {
            cellXml = cellInfo.toXml();
        }
        // When neither source qualifies, the method returns without sending and leaves
        // lastRequestTime unchanged.
        if (wifiXml != null || cellXml != null) {
            // Opens the request with the authentication block, splicing the value of Jni.i() into
            // the key attribute; Wi-Fi XML always precedes cell XML.
            stringbuffer
                    .append("<LocationRQ xmlns=\"http://skyhookwireless.com/wps/2005\"\nversion=\"2.24\"\nstreet-address-lookup=\"full\">\n<authentication version=\"2.2\">\n<key key=\""
                            + Jni.i() + "\"\nusername=\"EXAMPLE_USER\"/></authentication>\n");
            if (wifiXml != null) {
                stringbuffer.append(wifiXml);
            }
            if (cellXml != null) {
                stringbuffer.append(cellXml);
            }
            stringbuffer.append("</LocationRQ>");
            SkyhookRequest skyhookrequest = new SkyhookRequest();
            skyhookrequest.send(stringbuffer.toString());
            // Stamped only when a request was actually built and handed to send.
            lastRequestTime = System.currentTimeMillis();
        }
    }


    /**
     * Posts the LocationRQ body and, on reply, either publishes a located BDLocation or reports a
     * failure.
     */
    public class SkyhookRequest extends HttpTask {

        /**
         * Left empty because send sets postData before calling executePost.
         */
        @Override
        public void prepare() {
        }

        @Override
        public void onResponse(boolean success) {
            // Stamped first, so the response time is recorded on every outcome, including
            // failures.
            getTimer(SkyhookLocator.this).setResponseTime(SystemClock.uptimeMillis());
            // Transport failure or an empty entity goes straight to ListenerHub with k0(63),
            // bypassing the main handler and skipping timer submission.
            if (!success || entity == null) {
                BDLocation bdlocation = new BDLocation();
                bdlocation.k0(63);
                ListenerHub.getInstance().dispatchLocation(bdlocation);
                return;
            }
            try {
                String body = EntityUtils.toString(entity, "utf-8");
                // Overwrites the outer response field, so a later ReverseGeoRequest sees this
                // reply's coordinates.
                response = new SkyhookResponse(body);
                if (fromGps && response.hasLocation()) {
                    BDLocation bdlocation = new BDLocation();
                    bdlocation.n0(response.getLongitude());
                    bdlocation.j0(response.getLatitude());
                    bdlocation.t0(response.getAccuracy());
                    bdlocation.k0(161);
                    bdlocation.m0(0);
                    // The label starts as "wgs84" and is replaced by "gcj02" below when the reply
                    // calls for conversion.
                    bdlocation.f0("wgs84");
                    bdlocation.o0("sky");
                    String country = response.country;
                    String province = response.province;
                    String city = response.city;
                    // Empty fields fall back in order: province to region, city to metro2, then to
                    // metro. For example, city "", metro2 "" and metro "X" give city "X". District
                    // has no fallback on this path.
                    if (province.equals("")) {
                        province = response.region;
                    }
                    if (city.equals("")) {
                        city = response.metro2;
                    }
                    if (city.equals("")) {
                        city = response.metro;
                    }
                    String district = response.district;
                    String street = response.street;
                    String streetNumber = response.streetNumber;
                    Address.AddressBuilder addressbuilder = new Address.AddressBuilder().country(country).province(province).city(city)
                            .district(district).street(street).streetNumber(streetNumber);
                    Address address = addressbuilder.build();
                    Date date = new Date();
                    // Stamps the time the reply was handled, not the time the request was sent.
                    bdlocation.w0(getDateFormat().format(date));
                    bdlocation.p0(DeviceInfo2.getInstance().getDescription());
                    // Azimuth is set only when the sensor reports ready; otherwise that field of
                    // the location is left untouched.
                    if (OrientationSensor.getInstance().isReady()) {
                        bdlocation.g0(OrientationSensor.getInstance().getAzimuth());
                    }
                    // The address is always built, but attached only when the configured address
                    // type is "all".
                    if (ServiceConfig.addrType.equals("all")) {
                        bdlocation.a0(address);
                    }
                    double[] coords;
                    // On conversion, element 0 of the array returned by Jni.l goes to n0 and
                    // element 1 to j0, replacing the values set from the reply above.
                    if (response.needsGcj02()) {
                        coords = Jni.l(response.getLongitude(), response.getLatitude(), "gps2gcj");
                        bdlocation.f0("gcj02");
                        bdlocation.n0(coords[0]);
                        bdlocation.j0(coords[1]);
                    }
                    // A located result travels through the main handler as what=21, whereas the
                    // failure paths dispatch through ListenerHub directly.
                    Message message = MainController.getInstance().handler.obtainMessage(21);
                    message.obj = bdlocation;
                    message.sendToTarget();
                    // The timer gets the dispatch stamp and result tag "skys" before submission;
                    // the cell summary is added only when a cell provider exists.
                    getTimer(SkyhookLocator.this).setDispatchTime(SystemClock.uptimeMillis());
                    getTimer(SkyhookLocator.this).setResult("skys");
                    if (cellInfo != null) {
                        getTimer(SkyhookLocator.this).setCellSummary(cellInfo.getCellSummary());
                    }
                    LocationManager.getInstance().submit(getTimer(SkyhookLocator.this));
                } else if (fromGps && !response.hasLocation()) {
                    BDLocation bdlocation = new BDLocation();
                    bdlocation.k0(167);
                    ListenerHub.getInstance().dispatchLocation(bdlocation);
                    getTimer(SkyhookLocator.this).setDispatchTime(SystemClock.uptimeMillis());
                    getTimer(SkyhookLocator.this).setResult("skyf");
                    if (cellInfo != null) {
                        getTimer(SkyhookLocator.this).setCellSummary(cellInfo.getCellSummary());
                    }
                    LocationManager.getInstance().submit(getTimer(SkyhookLocator.this));
                }
            } catch (Exception e) {
                BDLocation bdlocation = new BDLocation();
                bdlocation.k0(63);
                ListenerHub.getInstance().dispatchLocation(bdlocation);
                return;
            }
        }

        /**
         * The caller's XML becomes the POST body; prepare adds nothing to it.
         */
        public void send(String xml) {
            postData = xml;
            executePost();
        }
    }

    /**
     * Adds an address to an already located BDLocation and forwards it through the main handler
     * whether or not the lookup succeeds.
     */
    public class ReverseGeoRequest extends HttpTask {

        public BDLocation location = null;
        /**
         * Selects an XML POST when true or a query-string GET when false. It only takes effect
         * through setReverse, which also starts the request.
         */
        public boolean reverse = false;

        public ReverseGeoRequest(BDLocation location) {
            this.location = location;
        }

        @Override
        public void prepare() {
            // Builds the target and body from the current reverse flag, so the flag must be set
            // before execution.
            if (reverse) {
                url = "https://sapi.skyhookwireless.com/wps2/reverse-geo";
                StringBuffer stringbuffer = new StringBuffer(1024);
                stringbuffer
                        .append("<ReverseGeoRQ xmlns=\"http://skyhookwireless.com/wps/2005\"\nversion=\"2.24\"\nstreet-address-lookup=\"full\">\n<authentication version=\"2.2\">\n<key key=\""
                                + Jni.i() + "\"\nusername=\"EXAMPLE_USER\"/></authentication>\n");
                // The value of location.x() goes into the latitude element and location.B() into
                // the longitude element.
                stringbuffer.append("<point>").append("<latitude>")
                        .append((new StringBuilder()).append("").append(location.x()).toString()).append("</latitude>")
                        .append("<longitude>")
                        .append((new StringBuilder()).append("").append(location.B()).toString()).append("</longitude>")
                        .append("</point>").append("</ReverseGeoRQ>");
                postData = stringbuffer.toString();
            } else {
                try {
                    // The query maps x to B() and y to x(), with r fixed at 100. The addr value is
                    // the pipe-separated field list URL-encoded, so each | becomes %7C.
                    url = (new StringBuilder()).append(ServiceConfig.getReverseGeoUrl()).append("?&x=").append(location.B())
                            .append("&y=").append(location.x()).append("&r=").append(100)
                            .append("&prodname=searchbox&addr=")
                            .append(URLEncoder.encode("country|country_code|province|city|city_code|street|street_number|district", "UTF-8")).toString();
                } catch (UnsupportedEncodingException e) {
                    // Same coordinates and radius, but the prodname and addr parameters are
                    // dropped.
                    url = (new StringBuilder()).append(ServiceConfig.getReverseGeoUrl()).append("?&x=").append(location.B())
                            .append("&y=").append(location.x()).append("&r=").append(100).toString();
                }
            }
        }

        @Override
        public void onResponse(boolean success) {
            // On failure the location is still forwarded without an address, after the same
            // optional conversion, so callers receive it in every outcome.
            if (!success || entity == null) {
                double[] coords;
                if (response.needsGcj02()) {
                    coords = Jni.l(response.getLongitude(), response.getLatitude(), "gps2gcj");
                    location.f0("gcj02");
                    location.n0(coords[0]);
                    location.j0(coords[1]);
                }
                Message message = MainController.getInstance().handler.obtainMessage(21);
                message.obj = location;
                message.sendToTarget();
            } else {
                try {
                    String body = EntityUtils.toString(entity, "utf-8");
                    // In XML mode the fallbacks differ from SkyhookRequest: province falls back to
                    // region, city to metro, and district to metro2.
                    if (reverse) {
                        SkyhookResponse skyhookresponse = new SkyhookResponse(body);
                        String country = skyhookresponse.country;
                        String province = skyhookresponse.province;
                        String city = skyhookresponse.city;
                        if (province.equals("")) {
                            province = skyhookresponse.region;
                        }
                        if (city.equals("")) {
                            city = skyhookresponse.metro;
                        }
                        String district = skyhookresponse.district;
                        if (district.equals("")) {
                            district = skyhookresponse.metro2;
                        }
                        // Logs metro2 at info level; the tag is the literal text shown.
                        Log.i("skyhook rgc metro2 = ", (new StringBuilder()).append("").append(skyhookresponse.metro2).toString());
                        String street = skyhookresponse.street;
                        String streetNumber = skyhookresponse.streetNumber;
                        Address.AddressBuilder addressbuilder = new Address.AddressBuilder();
                        addressbuilder.country(country).province(province).city(city).district(district)
                                .street(street).streetNumber(streetNumber);
                        Address address = addressbuilder.build();
                        location.a0(address);
                    } else {
                        // In JSON mode only the "addr" object is read. Without it, the location is
                        // forwarded with no address attached.
                        JSONObject jsonobject = new JSONObject(body);
                        if (jsonobject.has("addr")) {
                            JSONObject addr = jsonobject.getJSONObject("addr");
                            // Each field becomes null when its key is missing or its value is
                            // empty, so the builder never receives "". For example,
                            // {"addr":{"city":""}} leaves city null.
                            String country = null;
                            if (addr.has("country")) {
                                country = addr.getString("country");
                                if (TextUtils.isEmpty(country)) {
                                    country = null;
                                }
                            }
                            String countryCode = null;
                            if (addr.has("country_code")) {
                                countryCode = addr.getString("country_code");
                                if (TextUtils.isEmpty(countryCode)) {
                                    countryCode = null;
                                }
                            }
                            String province = null;
                            if (addr.has("province")) {
                                province = addr.getString("province");
                                if (TextUtils.isEmpty(province)) {
                                    province = null;
                                }
                            }
                            String city = null;
                            if (addr.has("city")) {
                                city = addr.getString("city");
                                if (TextUtils.isEmpty(city)) {
                                    city = null;
                                }
                            }
                            String cityCode = null;
                            if (addr.has("city_code")) {
                                cityCode = addr.getString("city_code");
                                if (TextUtils.isEmpty(cityCode)) {
                                    cityCode = null;
                                }
                            }
                            String district = null;
                            if (addr.has("district")) {
                                district = addr.getString("district");
                                if (TextUtils.isEmpty(district)) {
                                    district = null;
                                }
                            }
                            String street = null;
                            if (addr.has("street")) {
                                street = addr.getString("street");
                                if (TextUtils.isEmpty(street)) {
                                    street = null;
                                }
                            }
                            String streetNumber = null;
                            if (addr.has("street_number")) {
                                streetNumber = addr.getString("street_number");
                                if (TextUtils.isEmpty(streetNumber)) {
                                    streetNumber = null;
                                }
                            }
                            Address.AddressBuilder addressbuilder = new Address.AddressBuilder().country(country).countryCode(countryCode)
                                    .province(province).city(city).cityCode(cityCode).district(district).street(street)
                                    .streetNumber(streetNumber);
                            Address address = addressbuilder.build();
                            location.a0(address);
                        }
                    }
                    // Conversion runs after the address is attached, using the outer response's
                    // coordinates rather than the location's own.
                    double[] coords;
                    if (response.needsGcj02()) {
                        coords = Jni.l(response.getLongitude(), response.getLatitude(), "gps2gcj");
                        location.f0("gcj02");
                        location.n0(coords[0]);
                        location.j0(coords[1]);
                    }
                    Message message = MainController.getInstance().handler.obtainMessage(21);
                    message.obj = location;
                    message.sendToTarget();
                } catch (Exception e) {
                    // A parse error still forwards the location. It carries an address only if the
                    // exception came after a0 was called.
                    double[] coords;
                    if (response.needsGcj02()) {
                        coords = Jni.l(response.getLongitude(), response.getLatitude(), "gps2gcj");
                        location.f0("gcj02");
                        location.n0(coords[0]);
                        location.j0(coords[1]);
                    }
                    Message message = MainController.getInstance().handler.obtainMessage(21);
                    message.obj = location;
                    message.sendToTarget();
                }
            }
        }

        /**
         * Stores the flag and immediately starts the request, a POST when true and a GET when
         * false. Each call sends one more request.
         */
        public void setReverse(boolean reverse) {
            this.reverse = reverse;
            if (reverse) {
                executePost();
            } else {
                executeGet();
            }
        }
    }
}
