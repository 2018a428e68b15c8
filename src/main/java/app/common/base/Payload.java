/*
 * Plain mutable carrier with public fields, all starting at Java defaults.
 */
package app.common.base;

import android.os.Bundle;

public class Payload {
    public int what;
    public Object data;
    public Bundle bundle;
    public int resultCode;
    public String tag;
}
