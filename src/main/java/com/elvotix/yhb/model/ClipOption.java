package com.elvotix.yhb.model;

/** A page's "clipboard" call: type "set" puts text on the clipboard, "get" reads it. */
public class ClipOption {
    public String type;
    public String text;
}
