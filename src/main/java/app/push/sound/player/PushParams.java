/*
 * Keys of the params map that players read for the message id and payload and write the play
 * result under.
 */
package app.push.sound.player;

public class PushParams {
    public static final String PARAM_MESSAGE_ID = "param_message_id";
    public static final String PARAM_PAYLOAD = "param_payload";
    public static final String PARAM_SOUND_PLAY_RESULT = "param_sound_play_result";
    public static final String PARAM_SOUND_NAME = "param_sound_name";
}
