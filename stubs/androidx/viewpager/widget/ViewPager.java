// Stand-in for androidx.viewpager.widget.ViewPager: shows one adapter page at a time (no swipe animation).
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Instantiates every page of its adapter and shows the current one. */
public class ViewPager extends FrameLayout {

    private PagerAdapter adapter;

    private final List<Object> pages = new ArrayList<>();

    private int currentItem;

    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    private final List<OnAdapterChangeListener> adapterListeners = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Layout params of a page: fills the pager. */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /** Told when the shown page changes. */
    public interface OnPageChangeListener {
        /**
         * This stub never calls onPageScrolled or onPageScrollStateChanged, and sends only
         * onPageSelected; the library reports all three as pages move.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Told when the pager gets another adapter (a TabLayout set inside the pager takes its titles so). */
    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.add(listener);
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = this.adapter;
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            destroyPages();
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterListeners)) {
            listener.onAdapterChanged(this, old, adapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        showCurrent();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(target);
            }
        }
    }

    private void destroyPages() {
        adapter.startUpdate(this);
        for (int i = 0; i < pages.size(); i++) {
            adapter.destroyItem(this, i, pages.get(i));
        }
        adapter.finishUpdate(this);
        pages.clear();
    }

    private void populate() {
        // Every data set change destroys and re-instantiates all pages without asking
        // getItemPosition, unlike the library, which keeps pages that report POSITION_UNCHANGED.
        destroyPages();
        adapter.startUpdate(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.instantiateItem(this, i));
        }
        if (currentItem >= pages.size()) {
            currentItem = Math.max(0, pages.size() - 1);
        }
        if (!pages.isEmpty()) {
            adapter.setPrimaryItem(this, currentItem, pages.get(currentItem));
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDecor(child)) {
                continue;
            }
            boolean current = currentItem < pages.size() && adapter.isViewFromObject(child, pages.get(currentItem));
            // Pages other than the current one are set GONE and switched at once, where the
            // library lays pages side by side and scrolls between them.
            child.setVisibility(current ? VISIBLE : GONE);
        }
    }

    /** A child that is none of the pages (a TabLayout written inside the pager) stays shown. */
    private boolean isDecor(View child) {
        for (Object page : pages) {
            if (adapter.isViewFromObject(child, page)) {
                return false;
            }
        }
        return true;
    }
}
