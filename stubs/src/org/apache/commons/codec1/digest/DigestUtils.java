// Stand-in for commons-codec relocated to org.apache.commons.codec1 (a shaded copy that is not served):
// delegates to the real commons-codec (org.apache.commons.codec) on the class path.
package org.apache.commons.codec1.digest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class DigestUtils {

    public static MessageDigest getDigest(String algorithm) {
        return org.apache.commons.codec.digest.DigestUtils.getDigest(algorithm);
    }

    public static boolean isAvailable(String messageDigestAlgorithm) {
        return org.apache.commons.codec.digest.DigestUtils.isAvailable(messageDigestAlgorithm);
    }

    public static MessageDigest updateDigest(MessageDigest digest, InputStream inputStream) throws IOException {
        return org.apache.commons.codec.digest.DigestUtils.updateDigest(digest, inputStream);
    }

    public static MessageDigest updateDigest(MessageDigest digest, File data) throws IOException {
        return org.apache.commons.codec.digest.DigestUtils.updateDigest(digest, data);
    }
}
