package com.draratra.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ax.ad.cpc.pkg.AppInstaller;
import com.draratra.coupon.stub.StubServer;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the stand-in server answers every host, the main looper is run by hand
 * while the network threads answer, and views are found by the text they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServer() {
        StubServer.start();
        // Tests assert on exact hit and request lists and change the served data, so each test
        // starts from a reset server.
        StubServer.reset();
    }

    /** Fresco, FileProvider's roots and the installer live as long as the process, but each test has a new app and folders. */
    @After
    public void resetProcessState() throws ReflectiveOperationException {
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
        }
        // FileProvider caches its roots per authority in this private static field; a stale entry
        // would point at an earlier test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Cleared so the next use builds an installer for this test's application.
        Field installer = AppInstaller.class.getDeclaredField("sInstance");
        installer.setAccessible(true);
        installer.set(null, null);
    }

    /** Runs the main looper over that much virtual time, giving the network threads real time too. */
    protected static void idle(long millis) {
        // Steps of 100 ms of virtual time with 5 ms of real sleep each: idle(1000) is 10 steps and
        // about 50 ms of real time. Any part of a step counts as a whole step, so idle(50) still
        // runs 100 ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until done, in small steps of virtual time, giving the network as much real time. */
    protected static void await(BooleanSupplier done) {
        // At most 1000 rounds of 10 ms (10 s of virtual time). Unlike until, this does not fail
        // when the time runs out, so callers check the outcome themselves.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Gives the work set off by the condition time to finish.
        idle(300);
    }

    /** Runs the step while the server holds back its answers; it still records each request. */
    protected static void whileServerWaits(Runnable step) {
        // The server's answers wait on this lock, so anything in step that needs an answer can
        // only time out.
        synchronized (StubServer.class) {
            step.run();
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent == null
                ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
        // Lets the start-up requests answer and their results reach the screen.
        idle(2000);
        return activity;
    }

    /** The next Activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether the view is laid out with a height and some of it shows on screen. */
    protected static boolean onScreen(View view) {
        // getGlobalVisibleRect is false when the view is clipped away entirely.
        return view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The shown texts under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root whose text is that text, or null. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Requests the server received whose URL contains that part. */
    protected static List<String> requestsTo(String part) {
        List<String> out = new ArrayList<>();
        for (String request : new ArrayList<>(StubServer.requests())) {
            if (request.contains(part)) {
                out.add(request);
            }
        }
        return out;
    }
}
