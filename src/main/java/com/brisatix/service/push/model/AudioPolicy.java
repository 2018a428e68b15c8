package com.brisatix.service.push.model;

/**
 * Voice broadcast policy of a payment push: 0 silent, 1 speak the amount, 2 speak only "received",
 * 3 speak the activity sound. Unknown values fall back to speaking the amount.
 */
public enum AudioPolicy {
    CLOSE(0),
    AMOUNT(1),
    SUCC(2),
    ACTIVITY(3);

    private final int policy;

    AudioPolicy(int policy) {
        this.policy = policy;
    }

    public int getPolicy() {
        return policy;
    }

    public static AudioPolicy createPolicy(int policy) {
        for (AudioPolicy p : values()) {
            if (p.policy == policy) {
                return p;
            }
        }
        return AMOUNT;
    }
}
