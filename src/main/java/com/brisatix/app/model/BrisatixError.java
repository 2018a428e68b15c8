/*
 * Error value passed to bridge callbacks, built through the apply factories, where a missing code
 * becomes UNKNOWN (-1). Lombok adds accessors, and its setters return this for chaining.
 */
package com.brisatix.app.model;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Error handed to bridge callbacks: a code (-1 when none) and a message.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class BrisatixError implements Serializable {
    public static final int UNKNOWN = -1;

    public int code;
    public String message;

    public BrisatixError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * With no arguments, the code is UNKNOWN and the message is a fixed default text.
     */
    public static BrisatixError apply() {
        return new BrisatixError(UNKNOWN, "未知错误");
    }

    public static BrisatixError apply(String message) {
        return new BrisatixError(UNKNOWN, message);
    }

    public static BrisatixError apply(int code, String message) {
        return new BrisatixError(code, message);
    }
}
