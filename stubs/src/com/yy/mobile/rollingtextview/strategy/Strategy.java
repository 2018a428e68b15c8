// Stand-in for RollingTextView (com.github.YvesCheung:RollingText, jitpack only, not served): shows the text it
// is given; a change with animation runs an animator (duration, interpolator, listeners) over the change.
package com.yy.mobile.rollingtextview.strategy;

public final class Strategy {

    private Strategy() {
    }

    /** Every character rolls the same way. */
    public static CharOrderStrategy SameDirectionAnimation(final Direction direction) {
        return new CharOrderStrategy() {
            @Override
            public Direction getDirection() {
                return direction;
            }
        };
    }

    public static CharOrderStrategy NormalAnimation() {
        return SameDirectionAnimation(Direction.SCROLL_DOWN);
    }
}
