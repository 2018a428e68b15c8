/*
 * Boolean checks on which audio policy currently applies.
 */
package app.setting.sound.policy;

public interface SoundPolicy {

    boolean isAmount();

    boolean isClosed();

    boolean isSucceeded();

    boolean isActivity();

    boolean isAmountAlert();
}
