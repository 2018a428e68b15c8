/*
 * Recognizer contract plus a check for enrolled fingerprints.
 */
package auth.fingerprint.driver;

import auth.Recognizer;

public interface FingerprintDriver extends Recognizer {

    boolean hasEnrolledFingerprints();

}
