/*
 * Checks Observable.create(...).subscribe(...) with a recorder that logs each SubscriberHandler
 * callback together with the thread it ran on. The work runs off the main thread and the callbacks
 * come back on it, so each test polls the paused main looper until the expected number of events
 * has arrived. The tests expect the order start, then success or failure, then finally. After any
 * failure, including one thrown from onSuccess, finally receives null.
 */
package net.evtatec.observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObservableTest {

    /** Records each callback with whether it ran on the main thread. */
    private static class Recorder<T> extends SubscriberHandler<T> {
        final List<String> events = new ArrayList<>();
        Throwable failure;

        private String main() {
            // A background thread without a looper gets null from myLooper, so it is tagged "bg".
            return Looper.myLooper() == Looper.getMainLooper() ? "main" : "bg";
        }

        @Override
        public void onStart() {
            events.add("start@" + main());
        }

        @Override
        public void onSuccess(T response) throws Exception {
            events.add("success " + response + "@" + main());
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Kept so the tests can check that the very same throwable arrived.
            failure = throwable;
            events.add("failure@" + main());
        }

        @Override
        protected void onFinally(T response) {
            events.add("finally " + response + "@" + main());
        }
    }

    private static void awaitEvents(Recorder<?> recorder, int count) throws InterruptedException {
        // Waits at most 5 seconds. On timeout it returns quietly and leaves the failure to the
        // assertEquals that follows.
        long end = System.currentTimeMillis() + 5000;
        while (recorder.events.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            // Each pass runs the callbacks posted to the main looper; without this, the events
            // would never arrive in a Robolectric test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void executeRunsOffTheMainThreadAndTheResultReachesTheHandlerOnIt() throws Exception {
        // An array lets the anonymous class store the worker thread even though the local variable
        // is final.
        final Thread[] worker = new Thread[1];
        Recorder<String> recorder = new Recorder<>();
        Observable.create(new OnSubscribeCompat<String>("face", 3) {
            @Override
            public String execute() throws Exception {
                worker[0] = Thread.currentThread();
                // The params "face" and 3 given to the constructor join to "face#3", as asserted
                // below.
                return getParams(0) + "#" + getParams(1);
            }
        }).subscribe(recorder);

        awaitEvents(recorder, 3);
        // Proves that execute ran on a thread other than the main one.
        assertNotSame(Looper.getMainLooper().getThread(), worker[0]);
        assertEquals(Arrays.asList("start@main", "success face#3@main", "finally face#3@main"), recorder.events);
    }

    @Test
    public void anErrorFromExecuteReachesOnFailureThenOnFinallyWithNull() throws Exception {
        final IllegalStateException error = new IllegalStateException("The pay result is NULL");
        Recorder<String> recorder = new Recorder<>();
        Observable.create(new OnSubscribeImpl<String>() {
            @Override
            public String execute() throws Exception {
                throw error;
            }
        }).subscribe(recorder);

        awaitEvents(recorder, 3);
        assertEquals(Arrays.asList("start@main", "failure@main", "finally null@main"), recorder.events);
        // onFailure gets the thrown instance itself, not a wrapper.
        assertSame(error, recorder.failure);
    }

    @Test
    public void anExceptionThrownByOnSuccessGoesToOnFailure() throws Exception {
        final RuntimeException shareError = new RuntimeException("share failed");
        Recorder<String> recorder = new Recorder<String>() {
            @Override
            public void onSuccess(String response) throws Exception {
                // Records the success first, then throws, so four events are expected: start,
                // success, failure, finally.
                super.onSuccess(response);
                throw shareError;
            }
        };
        Observable.create(new OnSubscribeImpl<String>() {
            @Override
            public String execute() {
                return "content";
            }
        }).subscribe(recorder);

        awaitEvents(recorder, 4);
        assertEquals(Arrays.asList("start@main", "success content@main", "failure@main", "finally null@main"),
                recorder.events);
        assertSame(shareError, recorder.failure);
    }
}
