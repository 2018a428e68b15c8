package com.brisatix.biometric;

/**
 * Biometric recognition kinds. {@link #value} is the lower-case key used in the stored maps and
 * lists; {@code valueOf(value.toUpperCase())} gives the constant back.
 */
public enum RecognitionType {
    TOUCH("touch");

    public final String value;

    RecognitionType(String value) {
        this.value = value;
    }
}
