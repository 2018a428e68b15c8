/*
 * Chainable Lombok data holder describing an installed app. appIcon is transient, so a serialized
 * copy comes back with a null icon.
 */
package com.brisatix.util.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AppInfo implements Serializable {
    public String appName;
    public String packageName;
    public String versionName;
    public String versionCode;
    public transient Drawable appIcon;
}
