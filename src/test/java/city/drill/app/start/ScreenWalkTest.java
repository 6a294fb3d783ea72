/*
 * Walks a new user's first screens with synthetic finger taps on a phone-sized Robolectric window.
 * The test method finds each control by its shown text or binding, and the `tap` and `tapView`
 * helpers first check that the control is visible, sized and wholly inside its window. They then
 * ask `hit` which clickable view a finger at the control's centre would press, and fail unless
 * that view is the control, one of its ancestors, or a view inside its list row. Only after that
 * do they send a down and up event through the decor view and pump. The learning server is started
 * at the beginning of the walk and stopped after it. `dump` writes nothing unless the `walk.dump`
 * property is set.
 */
package city.drill.app.start;

import static city.drill.app.start.LauncherStartTest.find;
import static city.drill.app.start.LauncherStartTest.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.ViewIds;
import city.drill.app.databinding.ShellMainBinding;
import city.drill.app.shell.main.applicationselection.ui.fragment.ApplicationSelectionFragment;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.shell.welcome.ui.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.LearningServer;

/**
 * A new user's first screens on a 360 x 740 dp phone, walked by touch as a finger would: each control the walk uses
 * must have a size, lie on the screen and take the tap itself (no view covering it). With -Dwalk.dump=DIR each
 * screen is also written to DIR as a PNG and a list of its views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xxhdpi")
public class ScreenWalkTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void aNewUserWalksByTouchToTheShellAndItsMenu() throws Exception {
        Context context = LauncherStartTest.startServer();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity setup = LauncherStartTest.firstScreen(WelcomeActivity.class, launch);
        View window = setup.getWindow().getDecorView();
        dump(window, "1_native_language");
        // Each step names the text to touch and a text the next state must show; here tapping
        // "Выбрать другой язык" has to bring "English" into view.
        tap(window, "Выбрать другой язык", "English");
        dump(window, "2_language_list");
        tap(window, "English", "Is this your native language?");
        dump(window, "3_confirmation");
        tap(window, "Is this your native language?", "No, I am new here");
        dump(window, "4_login_type");
        tap(window, "No, I am new here", "Continue");
        // No text is awaited, because Robolectric records a started activity instead of showing
        // it; the recorded intent is read just below.
        tap(window, "Continue", null);
        Intent next = Shadows.shadowOf(setup).getNextStartedActivity();
        assertNotNull("tapping 'Continue' opened no screen; shown:\n" + texts(window), next);
        // The window is reassigned because later lookups and hit tests must search the new
        // activity's views.
        Activity shell = LauncherStartTest.open(next);
        assertEquals(ShellActivity.class, shell.getClass());
        window = shell.getWindow().getDecorView();
        dump(window, "5_theme_selection");
        // A new user first picks a theme; the shell then starts again in it.
        tap(window, "Action common settings appearance theme blue", null);
        tap(window, "Action appearance theme selection confirm", null);
        Intent restart = Shadows.shadowOf(shell).getNextStartedActivity();
        assertNotNull("the theme's confirmation did not start the shell again; shown:\n" + texts(window), restart);
        shell = LauncherStartTest.open(restart);
        window = shell.getWindow().getDecorView();
        dump(window, "6_shell_main");

        // Controls without a text label are reached through the shell fragment's view binding and
        // checked directly with `usable`.
        ShellFragment main = (ShellFragment) ((ShellActivity) shell).getRootFragment();
        ShellMainBinding binding = main.getBinding();
        usable(binding.closeButton, "the shell's close button");
        RecyclerView tasks = (RecyclerView) LessonScreenRun.first(main.getView().findViewById(ViewIds.task_selection), RecyclerView.class::isInstance);
        usable(tasks, "the task list");
        assertTrue("the task list shows no task", tasks.getChildCount() > 0);
        // `getChildCount` counts only the rows the RecyclerView has laid out, so only those rows
        // are checked.
        for (int i = 0; i < tasks.getChildCount(); i++) {
            usable(tasks.getChildAt(i), "task " + i);
        }
        // A task, confirmed, asks (in a picker over the shell) for the part to run it in.
        tap(window, "Action shell application selection mood app description", null);
        tap(window, "Action shell task selection confirm", null);
        List<Fragment> shown = main.getChildFragmentManager().getFragments();
        // The fragment added last is taken as the one on top.
        Fragment top = shown.get(shown.size() - 1);
        assertTrue("the task's confirmation opened no part picker but " + top, top instanceof ApplicationSelectionFragment);
        DialogFragment picker = (DialogFragment) top;
        View pickerView = picker.getView();
        dump(window, "7_part_picker");
        RecyclerView parts = (RecyclerView) LessonScreenRun.first(pickerView, RecyclerView.class::isInstance);
        usable(parts, "the part list");
        assertTrue("the part picker shows no part", parts.getChildCount() > 0);
        // The row is chosen by position, not text, so `tapView` is called with the view itself.
        tapView(window, parts.getChildAt(0), "the first part");
        usable(find(pickerView, "Action shell application selection confirm"), "the picker's confirm button");
        // The picker is dismissed without confirming, and the pump lets the dismissal finish
        // before the menu button is hit-tested, so the picker cannot be found covering it.
        picker.dismiss();
        pump();
        // The menu button opens the side menu (the drawer).
        tapView(window, binding.menuButton, "the shell's menu button");
        assertTrue("the side menu did not open", binding.drawerLayout.isDrawerOpen(Gravity.END));
        usable(binding.drawerLayout.getChildAt(0), "the side menu");
        dump(window, "8_shell_menu");
        tap(window, "Menu help", "Action shell help main");
        dump(window, "9_help");
    }

    /** Taps the control showing this text in this window and waits for the text that the next state shows (null: none). */
    private static void tap(View window, String text, String expected) throws Exception {
        View view = find(window, text);
        assertNotNull("'" + text + "' is not shown in\n" + texts(window), view);
        String name = "'" + text + "' " + describe(view);
        // `tapView` returns a description of the view that took the touch, so the failure message
        // can say where the tap went.
        String target = tapView(window, view, name);
        if (expected != null) {
            assertNotNull("tapping " + name + " did not bring '" + expected + "': the touch went to " + target
                    + "; shown now:\n" + texts(window), find(window, expected));
        }
    }

    /** A finger's tap at the view's centre, through the window's root view. */
    private static String tapView(View window, View view, String name) throws Exception {
        usable(view, name);
        int[] c = center(view);
        View hit = hit(window, c[0], c[1]);
        // If the topmost clickable view at the centre is neither the control, one of its ancestors
        // nor inside its list row, something is covering the control and the test fails here.
        assertTrue("tapping " + name + " reaches " + describe(hit) + ", which covers it", hit != null && sameControl(view, hit));
        long now = SystemClock.uptimeMillis();
        // Both events share one point and one down time; the up follows 50 ms later, so the
        // gesture reads as a tap rather than a long press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c[0], c[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, c[0], c[1], 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        // The events are returned to MotionEvent's pool once dispatch is done with them.
        down.recycle();
        up.recycle();
        // Click handlers usually post their work, so the looper is pumped before the caller looks
        // for the next state.
        pump();
        return describe(hit);
    }

    private static String texts(View window) {
        StringBuilder out = new StringBuilder();
        // Passing null for `all` puts `views` into text-only mode, which yields one indented line
        // per non-empty text.
        views(window, "", null, out);
        return out.toString();
    }

    /** The view has a size and lies wholly within its window. */
    private static void usable(View view, String name) {
        assertNotNull(name + " is not shown", view);
        View root = view.getRootView();
        int[] p = new int[2];
        view.getLocationInWindow(p);
        String where = name + " " + describe(view);
        assertTrue(where + " is not shown", view.isShown());
        assertTrue(where + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // For example, in a 1080-pixel-wide window, a view at x=1000 that is 120 pixels wide fails
        // here, since 1000+120 > 1080.
        assertTrue(where + " is off the " + root.getWidth() + "x" + root.getHeight() + " window", p[0] >= 0 && p[1] >= 0
                && p[0] + view.getWidth() <= root.getWidth() && p[1] + view.getHeight() <= root.getHeight());
    }

    private static int[] center(View view) {
        int[] p = new int[2];
        view.getLocationInWindow(p);
        // Integer division: a view at x=0 that is 101 pixels wide gives centre x=50.
        return new int[] {p[0] + view.getWidth() / 2, p[1] + view.getHeight() / 2};
    }

    /** The topmost shown clickable view under the point (what a finger there would press), or null. */
    private static View hit(View view, int x, int y) {
        int[] p = new int[2];
        view.getLocationInWindow(p);
        // The bounds are half-open, so a point at exactly x = left + width lies outside the view.
        if (!view.isShown() || x < p[0] || y < p[1] || x >= p[0] + view.getWidth() || y >= p[1] + view.getHeight()) {
            return null;
        }
        // As Android hands a touch on: the highest child (by elevation, then drawing order) first.
        List<View> children = new ArrayList<>();
        // Each child is inserted at the front, so the list runs from last drawn to first.
        // `List.sort` is stable, so views with equal Z keep that order. Children A(z=4), B(z=0),
        // C(z=0) become C, B, A and then A, C, B after sorting.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            children.add(0, ((ViewGroup) view).getChildAt(i));
        }
        children.sort((a, b) -> Float.compare(b.getZ(), a.getZ()));
        for (View child : children) {
            View found = hit(child, x, y);
            if (found != null) {
                return found;
            }
        }
        // A view that is not clickable and has no clickable child under the point yields null, so
        // the search goes on to the next sibling or back up to the parent.
        return view.isClickable() ? view : null;
    }

    /** The touched view is the control, a view around it, or the list row it lies in. */
    private static boolean sameControl(View view, View touched) {
        View row = view;
        // Climbs from the control to the view whose parent is a RecyclerView, which is its list
        // row; `row` ends up null when the control is not inside a list.
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        // `within(view, touched)` holds when the touched view is the control or an ancestor of it;
        // `within(touched, row)` holds when the touched view is the row or anything inside it.
        return within(view, touched) || (row != null && within(touched, row));
    }

    private static boolean within(View view, View group) {
        // Returns true once `group` is reached while climbing, and false once the climb passes the
        // root.
        while (view != null && view != group) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null;
    }

    private static String describe(View v) {
        if (v == null) {
            return "nothing";
        }
        int[] p = new int[2];
        v.getLocationInWindow(p);
        // A positive id is shown by its resource entry name; any other view is shown by its tag,
        // which may print as "null".
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : String.valueOf(v.getTag());
        return v.getClass().getSimpleName() + "(" + id + ") at " + p[0] + "," + p[1] + " " + v.getWidth() + "x" + v.getHeight();
    }

    /** With -Dwalk.dump=DIR: the window as DIR/name.png and its shown views as DIR/name.txt. */
    static void dump(View root, String name) throws Exception {
        String dir = System.getProperty("walk.dump");
        if (dir == null) {
            return;
        }
        new File(dir).mkdirs();
        // The root must already be laid out: `createBitmap` throws an IllegalArgumentException for
        // a zero width or height.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
                PrintWriter text = new PrintWriter(new File(dir, name + ".txt"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            StringBuilder views = new StringBuilder();
            views(root, "", views, null);
            text.print(views);
        }
    }

    /** Each shown view (class, id or tag, place, size, text) into all, or only the texts into shown. */
    private static void views(View v, String indent, StringBuilder all, StringBuilder shown) {
        // The visibility filter applies only in text mode; the full listing also prints hidden
        // views, marked with `vis=`.
        if (v.getVisibility() != View.VISIBLE && shown != null) {
            return;
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (all != null) {
            all.append(indent).append(describe(v)).append(v.getVisibility() != View.VISIBLE ? " vis=" + v.getVisibility() : "")
                    .append(v instanceof TextView ? " '" + text + "'" : "").append('\n');
        } else if (!text.isEmpty()) {
            shown.append("  ").append(text).append('\n');
        }
        // The children of a view that is not VISIBLE are never visited in either mode.
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), indent + "  ", all, shown);
        }
    }
}
