package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Errors RxJava can no longer deliver (the page let go of its request first) go to the handler the
 * app installs at its start: a late I/O error or a subscription without an error callback is logged
 * and the app goes on; a late programming error still reaches the thread's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class UndeliverableErrorTest {

    @Test
    public void lateErrors_areLoggedOrDropped_butBugsStillReported() {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));

        lateError(new IOException("connection reset"));
        Observable.error(new RuntimeException("no answer")).subscribe(o -> { });
        assertTrue(uncaught.toString(), uncaught.isEmpty());

        IllegalStateException bug = new IllegalStateException("bug");
        lateError(bug);
        assertEquals(List.of(bug), uncaught);
    }

    /** A request whose subscriber went away before its error arrived. */
    private static void lateError(Throwable error) {
        AtomicReference<ObservableEmitter<Object>> request = new AtomicReference<>();
        Observable.create(request::set).subscribe(o -> { }, e -> { }).dispose();
        request.get().onError(error);
    }
}
