/*
 * Implemented by a TextView to learn whether the latest touch hit a span.
 */
package app.text.touch;

public interface TouchSpanHitReceiver {

    void setTouchSpanHit(boolean beHit);
}
