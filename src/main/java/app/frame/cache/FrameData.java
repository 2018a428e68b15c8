/*
 * Holds one captured frame's bytes, length and timestamp, plus one image configuration shared by
 * every frame.
 */
package app.frame.cache;

import app.idcard.jni.ImageVerifyConf;

public class FrameData {
    public byte[] data;
    public int length;
    public long timestamp;

    public static ImageVerifyConf imageConf;

}
