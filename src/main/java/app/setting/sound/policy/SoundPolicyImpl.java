/*
 * Answers SoundPolicy by comparing the wrapped AudioPolicy with enum constants by identity, so a
 * null policy makes every check return false.
 */
package app.setting.sound.policy;

import com.brisatix.service.push.model.AudioPolicy;

public class SoundPolicyImpl implements SoundPolicy {

    public AudioPolicy policy;

    public SoundPolicyImpl(AudioPolicy policy) {
        this.policy = policy;
    }

    @Override
    public boolean isAmount() {
        return this.policy == AudioPolicy.AMOUNT;
    }

    @Override
    public boolean isClosed() {
        return this.policy == AudioPolicy.CLOSE;
    }

    @Override
    public boolean isSucceeded() {
        return this.policy == AudioPolicy.SUCC;
    }

    @Override
    public boolean isActivity() {
        return this.policy == AudioPolicy.ACTIVITY;
    }

    @Override
    public boolean isAmountAlert() {
        // This is the same test as isAmount, so both return true only for AMOUNT.
        return policy == AudioPolicy.AMOUNT;
    }
}
