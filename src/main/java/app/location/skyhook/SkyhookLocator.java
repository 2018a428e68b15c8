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
import app.location.core.LocationManager2;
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

/**
 * Posts an XML request built from wifi and cell scans and turns the reply into a BDLocation.
 * ReverseGeoRequest attaches an address to an existing location.
 */
public class SkyhookLocator implements LocationListener {
    /**
     * One shared instance. SimpleDateFormat keeps mutable state while formatting.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public CellInfoProvider cellInfo = null;
    public WifiInfoProvider wifiInfo = null;
    public SkyhookResponse response = null;
    public boolean fromGps = false;
    public long lastRequestTime = 0;
    public SessionTimer timer;

    /**
     * Creation and request times get the same uptime value, so later timer stamps are measured
     * from construction. Only when flag is true does onResponse report a parsed reply.
     */
    public SkyhookLocator(CellInfoProvider cellInfo, WifiInfoProvider wifiInfo, boolean flag) {
        timer = new SessionTimer();
        this.cellInfo = cellInfo;
        this.wifiInfo = wifiInfo;
        fromGps = flag;
        timer.reset();
        long l = SystemClock.uptimeMillis();
        timer.setCreateTime(l);
        timer.setRequestTime(l);
    }

    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public static SessionTimer getTimer(SkyhookLocator skylocator) {
        return skylocator.timer;
    }

    /**
     * Leaves cellInfo and wifiInfo null, so requestLocation sends nothing. The timer is neither
     * reset nor stamped.
     */
    public SkyhookLocator() {
        timer = new SessionTimer();
    }

    public void requestLocation() {
        StringBuffer stringbuffer = new StringBuffer(1024);
        String s = null;
        // Wifi data is used only when there is more than one entry, and cell data only when
        // isValid.
        if (wifiInfo != null && wifiInfo.size() > 1) {
            s = wifiInfo.toXml(15);
        }
        String s1 = null;
        if (cellInfo != null && cellInfo.isValid()) {
            s1 = cellInfo.toXml();
        }
        // With neither source nothing is sent, and lastRequestTime keeps its old value.
        if (s != null || s1 != null) {
            stringbuffer
                    .append("<LocationRQ xmlns=\"http://skyhookwireless.com/wps/2005\"\nversion=\"2.24\"\nstreet-address-lookup=\"full\">\n<authentication version=\"2.2\">\n<key key=\""
                            + Jni.i() + "\"\nusername=\"EXAMPLE_USER\"/></authentication>\n");
            // Wifi XML goes before cell XML, inside the root element and after the authentication
            // block.
            if (s != null) {
                stringbuffer.append(s);
            }
            if (s1 != null) {
                stringbuffer.append(s1);
            }
            stringbuffer.append("</LocationRQ>");
            SkyhookRequest skyhookrequest = new SkyhookRequest();
            skyhookrequest.send(stringbuffer.toString());
            // Wall-clock time, unlike the uptime values kept in the timer.
            lastRequestTime = System.currentTimeMillis();
        }
    }


    public class SkyhookRequest extends HttpTask {

        @Override
        public void prepare() {
        }

        @Override
        public void onResponse(boolean flag) {
            // Stamped before any branch, so failed replies also record a response time.
            getTimer(SkyhookLocator.this).setResponseTime(SystemClock.uptimeMillis());
            // Transport failure or no body: code 63 goes straight to ListenerHub, not through the
            // handler, and the timer is not submitted.
            if (!flag || entity == null) {
                BDLocation bdlocation = new BDLocation();
                bdlocation.k0(63);
                ListenerHub.getInstance().dispatchLocation(bdlocation);
                return;
            }
            try {
                String s = EntityUtils.toString(entity, "utf-8");
                // Stored in the outer field even when fromGps is false. ReverseGeoRequest later
                // reads it for coordinate conversion.
                response = new SkyhookResponse(s);
                if (fromGps && response.hasLocation()) {
                    BDLocation bdlocation1 = new BDLocation();
                    bdlocation1.n0(response.getLongitude());
                    bdlocation1.j0(response.getLatitude());
                    bdlocation1.t0(response.getAccuracy());
                    bdlocation1.k0(161);
                    bdlocation1.m0(0);
                    bdlocation1.f0("wgs84");
                    bdlocation1.o0("sky");
                    String s1 = response.country;
                    String s2 = response.province;
                    String s3 = response.city;
                    // Fallback order here is province then region, and city then metro2 then
                    // metro. The reverse path below uses a different order.
                    if (s2.equals("")) {
                        s2 = response.region;
                    }
                    if (s3.equals("")) {
                        s3 = response.metro2;
                    }
                    if (s3.equals("")) {
                        s3 = response.metro;
                    }
                    String s4 = response.district;
                    String s5 = response.street;
                    String s6 = response.streetNumber;
                    Address.AddressBuilder addressbuilder = new Address.AddressBuilder().country(s1).province(s2).city(s3)
                            .district(s4).street(s5).streetNumber(s6);
                    Address address = addressbuilder.build();
                    Date date = new Date();
                    bdlocation1.w0(getDateFormat().format(date));
                    bdlocation1.p0(DeviceInfo2.getInstance().getDescription());
                    if (OrientationSensor.getInstance().isReady()) {
                        bdlocation1.g0(OrientationSensor.getInstance().getAzimuth());
                    }
                    // The address is always built but is attached only when addrType is "all".
                    if (ServiceConfig.addrType.equals("all")) {
                        bdlocation1.a0(address);
                    }
                    double[] coords;
                    // The conversion reads the raw response coordinates, then overwrites the wgs84
                    // values set above.
                    if (response.needsGcj02()) {
                        coords = Jni.l(response.getLongitude(), response.getLatitude(), "gps2gcj");
                        bdlocation1.f0("gcj02");
                        bdlocation1.n0(coords[0]);
                        bdlocation1.j0(coords[1]);
                    }
                    Message message = MainController.getInstance().handler.obtainMessage(21);
                    message.obj = bdlocation1;
                    message.sendToTarget();
                    // Dispatch time and result are set before submit, so the submitted timer
                    // carries them.
                    getTimer(SkyhookLocator.this).setDispatchTime(SystemClock.uptimeMillis());
                    getTimer(SkyhookLocator.this).setResult("skys");
                    if (cellInfo != null) {
                        getTimer(SkyhookLocator.this).setCellSummary(cellInfo.getCellSummary());
                    }
                    LocationManager2.getInstance().submit(getTimer(SkyhookLocator.this));
                } else if (fromGps && !response.hasLocation()) {
                    // A reply without a location is reported as code 167 through ListenerHub and
                    // tagged "skyf".
                    BDLocation bdlocation2 = new BDLocation();
                    bdlocation2.k0(167);
                    ListenerHub.getInstance().dispatchLocation(bdlocation2);
                    getTimer(SkyhookLocator.this).setDispatchTime(SystemClock.uptimeMillis());
                    getTimer(SkyhookLocator.this).setResult("skyf");
                    if (cellInfo != null) {
                        getTimer(SkyhookLocator.this).setCellSummary(cellInfo.getCellSummary());
                    }
                    LocationManager2.getInstance().submit(getTimer(SkyhookLocator.this));
                }
            } catch (Exception e) {
                BDLocation bdlocation3 = new BDLocation();
                bdlocation3.k0(63);
                ListenerHub.getInstance().dispatchLocation(bdlocation3);
                return;
            }
        }

        public void send(String s) {
            // postData must be set before executePost.
            postData = s;
            executePost();
        }
    }

    /**
     * reverse picks the mode: an XML POST when true, or a GET to the configured reverse-geo URL
     * when false. Both paths read the outer response, so a SkyhookRequest reply must already be
     * parsed.
     */
    public class ReverseGeoRequest extends HttpTask {

        public BDLocation location = null;
        public boolean reverse = false;

        public ReverseGeoRequest(BDLocation location) {
            this.location = location;
        }

        @Override
        public void prepare() {
            if (reverse) {
                url = "https://sapi.skyhookwireless.com/wps2/reverse-geo";
                StringBuffer stringbuffer = new StringBuffer(1024);
                stringbuffer
                        .append("<ReverseGeoRQ xmlns=\"http://skyhookwireless.com/wps/2005\"\nversion=\"2.24\"\nstreet-address-lookup=\"full\">\n<authentication version=\"2.2\">\n<key key=\""
                                + Jni.i() + "\"\nusername=\"EXAMPLE_USER\"/></authentication>\n");
                // The value of x() goes into <latitude> and B() into <longitude>. The GET form
                // uses B() for x= and x() for y=.
                stringbuffer.append("<point>").append("<latitude>")
                        .append((new StringBuilder()).append("").append(location.x()).toString()).append("</latitude>")
                        .append("<longitude>")
                        .append((new StringBuilder()).append("").append(location.B()).toString()).append("</longitude>")
                        .append("</point>").append("</ReverseGeoRQ>");
                postData = stringbuffer.toString();
            } else {
                try {
                    // The field list is URL-encoded because of its '|' separators.
                    url = (new StringBuilder()).append(ServiceConfig.getReverseGeoUrl()).append("?&x=").append(location.B())
                            .append("&y=").append(location.x()).append("&r=").append(100)
                            .append("&prodname=searchbox&addr=")
                            .append(URLEncoder.encode("country|country_code|province|city|city_code|street|street_number|district", "UTF-8")).toString();
                } catch (UnsupportedEncodingException e) {
                    // The fallback URL leaves out prodname and addr.
                    url = (new StringBuilder()).append(ServiceConfig.getReverseGeoUrl()).append("?&x=").append(location.B())
                            .append("&y=").append(location.x()).append("&r=").append(100).toString();
                }
            }
        }

        @Override
        public void onResponse(boolean success) {
            // On failure the location is still dispatched without an address, after any coordinate
            // conversion.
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
                    String s = EntityUtils.toString(entity, "utf-8");
                    if (reverse) {
                        SkyhookResponse skyhookresponse = new SkyhookResponse(s);
                        String s1 = skyhookresponse.country;
                        String s2 = skyhookresponse.province;
                        String s3 = skyhookresponse.city;
                        if (s2.equals("")) {
                            s2 = skyhookresponse.region;
                        }
                        // Here city falls back only to metro, and district falls back to metro2.
                        if (s3.equals("")) {
                            s3 = skyhookresponse.metro;
                        }
                        String s4 = skyhookresponse.district;
                        if (s4.equals("")) {
                            s4 = skyhookresponse.metro2;
                        }
                        Log.i("skyhook rgc metro2 = ", (new StringBuilder()).append("").append(skyhookresponse.metro2).toString());
                        String s5 = skyhookresponse.street;
                        String s6 = skyhookresponse.streetNumber;
                        Address.AddressBuilder addressbuilder = new Address.AddressBuilder();
                        Address.AddressBuilder addressbuilder1 = addressbuilder.country(s1).province(s2).city(s3).district(s4)
                                .street(s5).streetNumber(s6);
                        Address address1 = addressbuilder1.build();
                        location.a0(address1);
                    } else {
                        JSONObject jsonobject = new JSONObject(s);
                        // Missing or empty JSON fields become null. Without "addr", the location
                        // keeps its existing address.
                        if (jsonobject.has("addr")) {
                            JSONObject jsonobject1 = jsonobject.getJSONObject("addr");
                            String s7 = null;
                            if (jsonobject1.has("country")) {
                                s7 = jsonobject1.getString("country");
                                if (TextUtils.isEmpty(s7)) {
                                    s7 = null;
                                }
                            }
                            String s8 = null;
                            if (jsonobject1.has("country_code")) {
                                s8 = jsonobject1.getString("country_code");
                                if (TextUtils.isEmpty(s8)) {
                                    s8 = null;
                                }
                            }
                            String s9 = null;
                            if (jsonobject1.has("province")) {
                                s9 = jsonobject1.getString("province");
                                if (TextUtils.isEmpty(s9)) {
                                    s9 = null;
                                }
                            }
                            String s10 = null;
                            if (jsonobject1.has("city")) {
                                s10 = jsonobject1.getString("city");
                                if (TextUtils.isEmpty(s10)) {
                                    s10 = null;
                                }
                            }
                            String s11 = null;
                            if (jsonobject1.has("city_code")) {
                                s11 = jsonobject1.getString("city_code");
                                if (TextUtils.isEmpty(s11)) {
                                    s11 = null;
                                }
                            }
                            String s12 = null;
                            if (jsonobject1.has("district")) {
                                s12 = jsonobject1.getString("district");
                                if (TextUtils.isEmpty(s12)) {
                                    s12 = null;
                                }
                            }
                            String s13 = null;
                            if (jsonobject1.has("street")) {
                                s13 = jsonobject1.getString("street");
                                if (TextUtils.isEmpty(s13)) {
                                    s13 = null;
                                }
                            }
                            String s14 = null;
                            if (jsonobject1.has("street_number")) {
                                s14 = jsonobject1.getString("street_number");
                                if (TextUtils.isEmpty(s14)) {
                                    s14 = null;
                                }
                            }
                            Address.AddressBuilder addressbuilder2 = new Address.AddressBuilder().country(s7).countryCode(s8)
                                    .province(s9).city(s10).cityCode(s11).district(s12).street(s13)
                                    .streetNumber(s14);
                            Address address = addressbuilder2.build();
                            location.a0(address);
                        }
                    }
                    double[] coords1;
                    // Runs after the address is attached. Coordinates come from the outer
                    // response, not from location.
                    if (response.needsGcj02()) {
                        coords1 = Jni.l(response.getLongitude(), response.getLatitude(), "gps2gcj");
                        location.f0("gcj02");
                        location.n0(coords1[0]);
                        location.j0(coords1[1]);
                    }
                    Message message1 = MainController.getInstance().handler.obtainMessage(21);
                    message1.obj = location;
                    message1.sendToTarget();
                } catch (Exception e2) {
                    double[] coords2;
                    if (response.needsGcj02()) {
                        coords2 = Jni.l(response.getLongitude(), response.getLatitude(), "gps2gcj");
                        location.f0("gcj02");
                        location.n0(coords2[0]);
                        location.j0(coords2[1]);
                    }
                    Message message2 = MainController.getInstance().handler.obtainMessage(21);
                    message2.obj = location;
                    message2.sendToTarget();
                }
            }
        }

        /**
         * Sets the mode and starts the request in one call, so the HTTP method always matches the
         * body that prepare builds.
         */
        public void setReverse(boolean flag) {
            reverse = flag;
            if (flag) {
                executePost();
            } else {
                executeGet();
            }
        }
    }
}
