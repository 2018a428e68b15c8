/*
 * Runs a presenter that does no work, and an unauthorized error, through ErrorObserver under
 * Robolectric. After each, the main looper is idled so a posted toast is shown before ShadowToast
 * is checked. The first test reads the toast's text view and expects the presenter's class name
 * followed by "does no work"; the second expects no toast at all.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.service.http.exception.UnauthorizedResponseException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import async.task.ApiCall;

/** A presenter's error reaches the screen as a toast, except an expired session. */
@RunWith(RobolectricTestRunner.class)
public class ErrorObserverTest {

    /** A use case that only declares itself, as the presenters' base class allows. */
    static class NoWorkPresenter extends BaseMvpPresenter<ApiCall.Params, ApiCall.Result> {
    }

    /**
     * Only onSuccess is given, so onError here is ErrorObserver's own handling, which is what both
     * tests exercise.
     */
    private static final ErrorObserver<ApiCall.Result> VIEW = new ErrorObserver<ApiCall.Result>() {
        @Override
        public void onSuccess(ApiCall.Result result) {
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void presenterWithoutWork_reportsErrorAsToast() {
        NoWorkPresenter presenter = new NoWorkPresenter();
        presenter.setCallback(VIEW);
        presenter.perform(null);
        // Idling the main looper runs any work the error handling posted, so the toast exists
        // before ShadowToast is asked for it.
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.widget_toast_text);
        assertEquals(NoWorkPresenter.class.getName() + " does no work", text.getText().toString());
    }

    @Test
    public void unauthorizedError_showsNoToast() {
        VIEW.onError(new UnauthorizedResponseException("token expired"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
