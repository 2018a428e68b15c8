/*
 * Engine names that are stored as the voice setting and matched by SoundDispatcher.getEngineFor.
 */
package app.push.sound.player;

public class EngineType {
    public static final String ENGINE_POOL = "pool";

    public static final String ENGINE_MP = "mp";

    public static final String ENGINE_EXO = "exo";
}
