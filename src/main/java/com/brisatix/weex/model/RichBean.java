/*
 * One piece of rich text: its text, a start-to-end span, a RichType, a colour, link, regex, index,
 * and width and height ratios. Lombok supplies chained accessors. The two ratio accessors are
 * written by hand.
 */
package com.brisatix.weex.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RichBean implements Serializable {
    public String text;
    public int start;
    public int end;
    public float wRatio;
    public float hRatio;
    public RichType type;

    /**
     * The hand-written ratio accessors keep these exact names, and their setters return this so
     * they chain like the Lombok ones.
     */
    public float getwRatio() {
        return wRatio;
    }

    public RichBean setwRatio(float wRatio) {
        this.wRatio = wRatio;
        return this;
    }

    public float gethRatio() {
        return hRatio;
    }

    public RichBean sethRatio(float hRatio) {
        this.hRatio = hRatio;
        return this;
    }
    public String color;
    public String link;
    public String regex;
    public int index;
}
