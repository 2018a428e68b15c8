package com.brisatix.weex.model;

/**
 * Kind of a rich text piece: plain text, a clickable link or an inline icon.
 */
public enum RichType {
    TEXT,
    LINK,
    ICON
}
