package app.video.render;

/**
 * The view a player draws its video frames on; {@link app.video.surface.RenderCallback} is told
 * when one has a frame ready.
 */
public interface RenderView {
}
