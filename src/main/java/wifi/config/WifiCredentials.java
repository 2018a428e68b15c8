/*
 * A mutable pair of Wi-Fi SSID and password with plain getters and setters. Neither value is
 * checked, so either may be null.
 */
package wifi.config;

public class WifiCredentials {
    public String ssid;
    public String password;

    public WifiCredentials(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
