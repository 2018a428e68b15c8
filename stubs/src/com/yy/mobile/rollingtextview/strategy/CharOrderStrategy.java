// Stand-in for RollingTextView (com.github.YvesCheung:RollingText, jitpack only, not served): shows the text it
// is given; a change with animation runs an animator (duration, interpolator, listeners) over the change.
package com.yy.mobile.rollingtextview.strategy;

/** How characters roll from the old text to the new one. */
public interface CharOrderStrategy {
    Direction getDirection();
}
