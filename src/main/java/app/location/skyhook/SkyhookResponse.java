package app.location.skyhook;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A Skyhook WPS reply (LocationRS or ReverseGeoRS, namespace http://skyhookwireless.com/wps/2005):
 * the location's latitude, longitude and hpe (horizontal error, metres), and its street-address
 * (street-number, address-line, metro1, metro2, city, county, state, region, country with its
 * code). An element the reply lacks reads as "".
 */
public class SkyhookResponse {

    public String country;
    public String countryCode;
    public String province;
    public String region;
    public String city;
    public String metro;
    public String metro2;
    public String district;
    public String street;
    public String streetNumber;
    private final String latitude;
    private final String longitude;
    private final String hpe;

    public SkyhookResponse(String xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
        latitude = text(doc, "latitude");
        longitude = text(doc, "longitude");
        hpe = text(doc, "hpe");
        streetNumber = text(doc, "street-number");
        street = text(doc, "address-line");
        metro = text(doc, "metro1");
        metro2 = text(doc, "metro2");
        city = text(doc, "city");
        district = text(doc, "county");
        province = text(doc, "state");
        region = text(doc, "region");
        country = text(doc, "country");
        NodeList countries = doc.getElementsByTagName("country");
        countryCode = countries.getLength() == 0 ? "" : ((Element) countries.item(0)).getAttribute("code");
    }

    private static String text(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /** A reply that could not locate holds an error element instead of coordinates. */
    public boolean hasLocation() {
        return !latitude.equals("") && !longitude.equals("");
    }

    public double getLatitude() {
        return Double.parseDouble(latitude);
    }

    public double getLongitude() {
        return Double.parseDouble(longitude);
    }

    public float getAccuracy() {
        return hpe.equals("") ? 0 : Float.parseFloat(hpe);
    }

    /** Coordinates in mainland China are shown in GCJ-02, so a Chinese fix is converted from WGS-84. */
    public boolean needsGcj02() {
        return "CN".equals(countryCode);
    }
}
