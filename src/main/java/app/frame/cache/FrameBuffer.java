/*
 * Bounded frame queue between a producer calling put and a consumer calling take. put numbers
 * every incoming frame and, as the queue fills, keeps only every second or third one. take waits
 * up to 200 ms for a frame and returns null when none arrives.
 */
package app.frame.cache;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import app.util.base.Logger;

public class FrameBuffer {
    public LinkedBlockingDeque frames;

    /**
     * Counts every put call, whether the frame is accepted or not; the value after the increment
     * is the frame number that shouldAccept tests.
     */
    public Long frameCounter = 0L;

    public long startTime = System.currentTimeMillis();

    public int capacity;

    public Object lock = new Object();

    public FrameBuffer(int capacity) {
        this.frames = new LinkedBlockingDeque(capacity);
        this.capacity = capacity;
    }

    private boolean shouldAccept(long frameNumber) {
        // Below half full, every frame passes. For example, capacity 10 holding 6 gives 0.6 and
        // interval 2, so only even frame numbers pass; holding 8 gives 0.8 and interval 3, so
        // frames 3, 6 and 9 pass.
        double fillRatio = (float) this.frames.size() / (float) this.capacity;
        int interval = 100000;
        if (fillRatio < 0.5D) {
            return true;
        }
        if (fillRatio >= 0.5D && fillRatio < 0.8D) {
            interval = 2;
        } else if (fillRatio >= 0.8D) {
            interval = 3;
        } else if (fillRatio >= 0.9D) {
            interval = 4;
        }
        if (frameNumber % interval != 0L) {
            return false;
        }
        return true;
    }

    private boolean isActive() {
        // put refuses frames while the clock reads earlier than startTime.
        if (System.currentTimeMillis() < this.startTime) {
            return true;
        }
        return false;
    }

    public FrameData take() throws InterruptedException {
        if (this.frames == null) {
            return null;
        }
        try {
            // Waits up to 200 ms; a null here means the wait timed out with the queue still empty.
            FrameData frameData = (FrameData) this.frames.poll(200L, TimeUnit.MILLISECONDS);
            if (frameData == null) {
                return null;
            }
            return frameData;
        } catch (NullPointerException exception) {
            Logger.error("FrameBuffer", "buffer take: ", exception);
            return null;
        }
    }

    public boolean put(FrameData frameData) {
        if (this.frames == null) {
            return false;
        }
        try {
            long frame = ++this.frameCounter;

            boolean isAccept = shouldAccept(frame);
            boolean isActive = isActive();

            if (isAccept && !isActive) {
                // offer returns false instead of blocking when the deque already holds capacity
                // frames.
                return this.frames.offer(frameData);
            }
            return false;
        } catch (NullPointerException exception) {
            Logger.error("FrameBuffer", "buffer put:", exception);
            return false;
        }
    }

}
