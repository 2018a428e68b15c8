// Stand-in for commons-codec relocated to org.apache.commons.codec1 (a shaded copy that is not served):
// delegates to the real commons-codec (org.apache.commons.codec) on the class path.
package org.apache.commons.codec1.binary;

public class Hex {

    public static String encodeHexString(byte[] data) {
        return org.apache.commons.codec.binary.Hex.encodeHexString(data);
    }

    public static char[] encodeHex(byte[] data) {
        return org.apache.commons.codec.binary.Hex.encodeHex(data);
    }
}
