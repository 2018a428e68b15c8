package com.elvotix.yhb.model;

/** A page's "playAudio" / "playVideo" call. */
public class MediaOption {
    /** "play", "pause", "stop" or "close". */
    public String action;
    public String url;
    /** The text shown beside the player. */
    public String text;
    /** Load the url again even when it is the one playing. */
    public Boolean reload;
    public Boolean loop;
}
