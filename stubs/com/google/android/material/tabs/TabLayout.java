// Stand-in for com.google.android.material.tabs.TabLayout, with the minified names the app calls.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs: the first child is the strip holding one view (a LinearLayout with the tab's
 * text) per tab, in tab order. Minified: c addOnTabSelectedListener, d_2 OnTabSelectedListener.
 */
public class TabLayout extends HorizontalScrollView {

    private final LinearLayout strip;

    private final List<Tab> tabs = new ArrayList<>();

    private final List<d_2> listeners = new ArrayList<>();

    private Tab selected;

    private Drawable indicator;

    private ViewPager pager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Minified OnTabSelectedListener: a onTabReselected, b onTabSelected, c onTabUnselected. */
    public interface d_2 {
        void a(Tab tab);

        void b(Tab tab);

        void c(Tab tab);
    }

    /** One tab; f() is the minified getPosition(). */
    public static class Tab {

        TabLayout parent;

        LinearLayout view;

        private CharSequence text;

        int position = -1;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                ((TextView) view.getChildAt(0)).setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        /** Minified getPosition(). */
        public int f() {
            return position;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(this);
            }
        }

        public boolean isSelected() {
            return parent != null && parent.selected == this;
        }
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new LinearLayout(getContext());
        tab.view.setGravity(Gravity.CENTER);
        TextView label = new TextView(getContext());
        tab.view.addView(label);
        tab.view.setOnClickListener(v -> tab.select());
        return tab;
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view);
        tab.setText(tab.getText());
        if (selected == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    /** Minified addOnTabSelectedListener. */
    public void c(d_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(d_2 listener) {
        listeners.remove(listener);
    }

    /**
     * Selection shows by setting the indicator as the tab's background (a fresh copy per tab when
     * the drawable has a constant state), where the real TabLayout draws a separate indicator line
     * under the strip.
     */
    void selectTab(Tab tab) {
        Tab previous = selected;
        if (previous == tab) {
            for (d_2 listener : new ArrayList<>(listeners)) {
                listener.a(tab);
            }
            return;
        }
        selected = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            previous.view.setBackground(null);
            for (d_2 listener : new ArrayList<>(listeners)) {
                listener.c(previous);
            }
        }
        if (tab != null) {
            tab.view.setSelected(true);
            tab.view.setBackground(indicator == null ? null : indicator.getConstantState() == null
                    ? indicator : indicator.getConstantState().newDrawable());
            for (d_2 listener : new ArrayList<>(listeners)) {
                listener.b(tab);
            }
        }
    }

    /** As the real TabLayout: written inside a ViewPager, it sets itself up with it. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof ViewPager && pager != getParent()) {
            setupWithViewPager((ViewPager) getParent());
        }
    }

    /** One tab per page, titled by the adapter; a selected tab shows its page and a shown page selects its tab. */
    public void setupWithViewPager(ViewPager viewPager) {
        // Each call adds new page, adapter and tab listeners without removing those of an earlier
        // pager, unlike the real method, which detaches them first.
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.addOnAdapterChangeListener((p, oldAdapter, newAdapter) -> populateFromPager());
        c(new d_2() {
            @Override
            public void a(Tab tab) {
            }

            @Override
            public void b(Tab tab) {
                pager.setCurrentItem(tab.f());
            }

            @Override
            public void c(Tab tab) {
            }
        });
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        // Tabs go through addTab, so the first one is selected and its listener moves the pager to
        // page 0; the real TabLayout adds them unselected and then selects the pager's current
        // page. Changes in the adapter's data are not followed either.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
    }

    public void setSelectedTabIndicator(Drawable drawable) {
        indicator = drawable;
        if (selected != null) {
            selected.view.setBackground(drawable);
        }
    }

    public void setSelectedTabIndicator(int drawableRes) {
        setSelectedTabIndicator(drawableRes == 0 ? null : getContext().getDrawable(drawableRes));
    }
}
