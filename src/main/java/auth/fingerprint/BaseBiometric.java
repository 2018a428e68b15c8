/*
 * Adds an availability check to BaseRecognizer for biometric recognizers.
 */
package auth.fingerprint;

import auth.BaseRecognizer;

public abstract class BaseBiometric extends BaseRecognizer {

    public abstract boolean isAvailable();

}
