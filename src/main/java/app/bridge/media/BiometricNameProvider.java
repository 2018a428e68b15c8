/*
 * Exposes the biometric manager's available types as this provider's names, and reset clears the
 * ciphers the manager holds.
 */
package app.bridge.media;

import java.util.List;

import auth.BiometricManager;
import app.module.component.NameProvider;

public class BiometricNameProvider implements NameProvider {
    @Override
    public void reset() {
        BiometricManager.getInstance().clearCiphers();
    }

    @Override
    public List<String> getNames() {
        return BiometricManager.getInstance().getAvailableTypes();
    }
}
