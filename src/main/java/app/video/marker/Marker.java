/*
 * Class with only a no-argument constructor and no state or behaviour.
 */
package app.video.marker;

public class Marker {

    public Marker() {
    }
}
