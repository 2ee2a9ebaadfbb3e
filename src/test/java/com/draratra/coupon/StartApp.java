/*
 * Keeps its own stack of ActivityControllers in place of the system back stack. launch pushes a
 * controller for each started intent whose class resolves to an Activity, pausing and stopping the
 * screen below it. settle pops finished screens and restarts the one beneath. settle is the only
 * pump: it runs the looper, waits while the server keeps receiving requests, hands started intents
 * to launch, grants permission requests and prints toasts. The printing, tapping and snapshot code
 * walks the top screen and the dialogs owned by it, and counts a view only if part of it is on
 * screen.
 */
package com.draratra.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.draratra.coupon.module.welcome.AppStartActivity;
import com.draratra.coupon.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as a user would, against the stand-in server: launches the launcher Activity,
 * runs the main looper, taps the views whose texts -Dtaps lists (comma separated, in order), prints
 * each screen and writes the last one to target/screenshots/StartApp.png. Not a test of its own
 * (no Test suffix, so the plain test run leaves it out): run it with
 * {@code mvn -q test -Dtest=StartApp -Dtaps=同意}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The last controller is the top screen; an empty stack means the app has closed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request already granted, kept across settle calls so the same request is not granted
     * twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Toasts printed so far, so each toast is printed once.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        StubServer.start();
        launch(new Intent(RuntimeEnvironment.getApplication(), AppStartActivity.class));
        settle();
        print();
        // An unset property gives one empty string, which the trim check skips; each entry is
        // trimmed, so "同意, x" works too.
        for (String text : System.getProperty("taps", "").split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            System.out.println("== tap \"" + text.trim() + "\"");
            // The first text no view shows ends the taps, but the last screen is still drawn.
            if (!tap(text.trim())) {
                System.out.println("   no view shows \"" + text.trim() + "\"");
                break;
            }
            settle();
            print();
        }
        snapshot();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void launch(Intent intent) {
        // An intent with no component gets an empty name, which Class.forName rejects, so it falls
        // into the catch.
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            // The permission request is answered in settle(); other intents leave the app.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("   -> outside the app: " + intent);
            }
            return;
        }
        // A finishing top is left alone; settle destroys it and takes it off the stack.
        if (top() != null && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        System.out.println("   -> " + screen.getName());
        // setup takes the new screen through create, start, resume and visible.
        stack.add(Robolectric.buildActivity(screen, intent).setup());
    }

    /** Runs the main looper over 10 s of virtual time, letting the network and started screens in. */
    private void settle() throws Exception {
        // Baseline for spotting new requests within this settle call.
        int seen = StubServer.requests().size();
        // 100 rounds of 100 ms make 10 s of virtual time; real time is at least 100 × 20 ms = 2 s,
        // plus 200 ms for each change in the request count.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // While the app talks to the stand-in server, its answers get real time to come back.
            while (StubServer.requests().size() != seen) {
                seen = StubServer.requests().size();
                Thread.sleep(200);
            }
            Intent next;
            // Drains every queued intent; screens started here may start more, which a later round
            // picks up.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(next);
            }
            // Walking backwards keeps remove(j) from shifting indexes not yet visited.
            for (int j = stack.size() - 1; j >= 0; j--) {
                if (stack.get(j).get().isFinishing()) {
                    boolean wasTop = j == stack.size() - 1;
                    stack.remove(j).destroy();
                    // The screen below resumes only when the removed screen was the top one and
                    // another screen is left.
                    if (wasTop && top() != null) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            ShadowActivity.PermissionsRequest request = top() == null ? null
                    : shadowOf(top()).getLastRequestedPermission();
            // The shadow keeps returning the last request, so the identity check against answered
            // makes each request be granted once.
            if (request != null && request != answered) {
                answered = request;
                String[] asked = request.requestedPermissions;
                System.out.println("   permissions asked and granted: " + Arrays.toString(asked));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for
                // each permission.
                top().onRequestPermissionsResult(request.requestCode, asked, new int[asked.length]);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** The dialogs open over the top screen. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // Unwraps context wrappers around a dialog's context until an Activity or a plain
            // context is reached.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Dialogs whose context never reaches an Activity are kept, as are those owned by the
            // top screen.
            if (dialog.isShowing() && (!(owner instanceof Activity) || owner == top())) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    private void print() {
        System.out.println("== screen " + (top() == null ? "(none: the app has closed)" : top().getClass().getName()));
        if (top() != null) {
            System.out.println("   texts: " + texts(top().getWindow().getDecorView(), new ArrayList<>()));
        }
        for (Dialog dialog : dialogs()) {
            System.out.println("   dialog " + dialog.getClass().getName() + ": "
                    + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
    }

    /** Shown and at least partly on the screen (not on a pager's page beside the current one). */
    private boolean visible(View view) {
        // getGlobalVisibleRect returns false when the view is fully clipped, such as a pager page
        // beside the current one.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private List<String> texts(View view, List<String> out) {
        if (!visible(view)) {
            return out;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            } else if (view instanceof EditText && tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Taps the shown view (or the link inside a text) with that text, the open dialogs first. */
    private boolean tap(String text) {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        // Dialogs are added newest first, so the topmost one is searched before older dialogs and
        // the screen.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        for (View root : roots) {
            if (tap(root, text)) {
                return true;
            }
        }
        return false;
    }

    private boolean tap(View view, String text) {
        if (!visible(view)) {
            return false;
        }
        if (view instanceof TextView) {
            CharSequence content = ((TextView) view).getText();
            // The whole trimmed text must match; partial matches are tried only as links below.
            if (content.toString().trim().equals(text)) {
                View target = view;
                // Climbs to the first ancestor with a click listener, so a label inside a
                // clickable row taps the row.
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    if (target.getParent() instanceof TabHost) {
                        // Robolectric's TabHost holds the tab views itself, after its own layout,
                        // without the TabWidget that would take their taps.
                        TabHost host = (TabHost) target.getParent();
                        int tab = 0;
                        // Counts the earlier children that do not hold the tab widget; with
                        // children [tabs, A, B], tapping B counts only A, so tab 1 is selected.
                        for (int i = 0; i < host.indexOfChild(target); i++) {
                            tab += host.getChildAt(i).findViewById(android.R.id.tabs) == null ? 1 : 0;
                        }
                        host.setCurrentTab(tab);
                        return true;
                    }
                    target = (View) target.getParent();
                }
                // With no listener anywhere up the chain, performClick returns false; the tap
                // still counts as found, so the remaining taps go on.
                if (!target.performClick()) {
                    System.out.println("   nothing answers a tap on \"" + text + "\"");
                }
                return true;
            }
            if (content instanceof Spanned) {
                Spanned spanned = (Spanned) content;
                // Looks for a link whose covered text equals the wanted text and calls its onClick
                // with the text view.
                for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                    CharSequence link = content.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span));
                    if (link.toString().equals(text)) {
                        span.onClick(view);
                        return true;
                    }
                }
            }
        }
        // Depth first in child order; the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the top screen and its open dialogs (over a dim) into a PNG. */
    private void snapshot() throws Exception {
        if (top() == null) {
            return;
        }
        DisplayMetrics metrics = top().getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        View root = top().getWindow().getDecorView();
        // Measured exactly at display size, so the picture covers the whole display.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView();
            // AT_MOST lets each dialog size itself to its content; it is then centred by the
            // translate below.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The dim is painted over everything drawn so far, so each further dialog dims the
            // layers beneath it again.
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - view.getMeasuredWidth()) / 2f, (h - view.getMeasuredHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        // The folder comes from the screenshot.dir property, defaulting to target.
        File file = new File(System.getProperty("screenshot.dir", "target"), "StartApp.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture of the last screen: " + file.getAbsolutePath());
    }
}
