package liveness.model;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Hands frames from the camera thread to the detection thread. When the queue is full a new
 * frame is refused, so detection always works on recent frames and the camera never waits.
 */
public class FrameQueue {

    private final ArrayBlockingQueue<FrameData> queue;

    public FrameQueue(int capacity) {
        queue = new ArrayBlockingQueue<>(Math.max(1, capacity));
    }

    /** @return false when the queue is full and the frame was dropped */
    public boolean offer(FrameData frame) {
        return frame != null && queue.offer(frame);
    }

    /** Waits for the next frame. */
    public FrameData take() throws InterruptedException {
        return queue.take();
    }

    public int size() {
        return queue.size();
    }

    /** Drops every waiting frame. */
    public void release() {
        queue.clear();
    }
}
