// Stand-in for commons-codec relocated to org.apache.commons.codec1 (a shaded copy that is not served):
// delegates to the real commons-codec (org.apache.commons.codec) on the class path.
package org.apache.commons.codec1.digest;

public class MessageDigestAlgorithms {

    private MessageDigestAlgorithms() {
    }

    public static String[] values() {
        return org.apache.commons.codec.digest.MessageDigestAlgorithms.values();
    }
}
