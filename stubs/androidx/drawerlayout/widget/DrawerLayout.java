// Stand-in for androidx.drawerlayout.widget.DrawerLayout (AAR only, not served from Maven).
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Content plus side drawers: a child whose layout gravity is start/end/left/right is a drawer,
 * hidden until opened.
 */
public class DrawerLayout extends FrameLayout {

    private final List<SimpleDrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Hears a drawer open and close. */
    public abstract static class SimpleDrawerListener {
        public void onDrawerOpened(View drawerView) {
        }

        public void onDrawerClosed(View drawerView) {
        }
    }

    /** Layout params with the gravity that marks a drawer. */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public void addDrawerListener(SimpleDrawerListener listener) {
        listeners.add(listener);
    }

    public void removeDrawerListener(SimpleDrawerListener listener) {
        listeners.remove(listener);
    }

    static boolean isDrawer(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int gravity = lp instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) lp).gravity : 0;
        return gravity != -1 && (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & ~Gravity.CENTER_HORIZONTAL) != 0;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            // A drawer is hidden with GONE as soon as it is added. The library lays closed drawers
            // out offscreen instead.
            child.setVisibility(GONE);
        }
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                int g = Gravity.getAbsoluteGravity(((FrameLayout.LayoutParams) child.getLayoutParams()).gravity,
                        getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
                if (g == wanted) {
                    return child;
                }
            }
        }
        return null;
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() != VISIBLE) {
            // Here the drawer opens at once and listeners hear onDrawerOpened right away. The
            // library slides the drawer in and reports it open only once the slide settles.
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            for (SimpleDrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(GONE);
            for (SimpleDrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    public void closeDrawers() {
        closeDrawer(Gravity.START);
        closeDrawer(Gravity.END);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
