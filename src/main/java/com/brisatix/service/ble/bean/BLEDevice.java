/*
 * Holds a Bluetooth LE device's name, MAC address and received signal strength, with chained
 * Lombok setters.
 */
package com.brisatix.service.ble.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BLEDevice implements Serializable {
    public String name;
    public String mac;
    public int rssi;
}
