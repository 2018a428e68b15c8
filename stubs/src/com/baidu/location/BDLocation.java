// Stand-in for the Baidu location SDK classes com.baidu.location.BDLocation / Jni (not served; Jni is native).
// Member names are those of the obfuscated SDK build that app/location/skyhook calls.
package com.baidu.location;

/** One location fix: type code, coordinates, accuracy, coordinate system, time, address... */
public class BDLocation {

    private int locType;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private int operators;
    private String coorType;
    private String networkLocationType;
    private String time;
    private String locationDescribe;
    private float direction = -1;
    private Object address;

    /** setLocType (61 GPS, 161 network, 63 network failure, 167 no location...). */
    public void k0(int type) {
        this.locType = type;
    }

    public int getLocType() {
        return locType;
    }

    /** setLongitude. */
    public void n0(double longitude) {
        this.longitude = longitude;
    }

    /** getLongitude. */
    public double B() {
        return longitude;
    }

    /** setLatitude. */
    public void j0(double latitude) {
        this.latitude = latitude;
    }

    /** getLatitude. */
    public double x() {
        return latitude;
    }

    /** setRadius (accuracy, metres). */
    public void t0(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    /** setOperators. */
    public void m0(int operators) {
        this.operators = operators;
    }

    /** setCoorType ("wgs84", "gcj02"). */
    public void f0(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /** setNetworkLocationType. */
    public void o0(String type) {
        this.networkLocationType = type;
    }

    /** setTime. */
    public void w0(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    /** setLocationDescribe. */
    public void p0(String describe) {
        this.locationDescribe = describe;
    }

    /** setDirection (degrees). */
    public void g0(float direction) {
        this.direction = direction;
    }

    public float getDirection() {
        return direction;
    }

    /** setAddr: the address object of the fix. */
    public void a0(Object address) {
        this.address = address;
    }

    public Object getAddress() {
        return address;
    }
}
