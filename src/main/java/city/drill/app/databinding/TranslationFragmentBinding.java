/*
 * Abstract binding for the fragment_translation layout, exposing a button, a TabLayout and a
 * ViewPager, and holding a DefaultTranslationViewModel that subclasses store through setViewModel.
 * Both inflate methods end in ViewDataBinding.inflateInternal with the fragment_translation layout
 * id.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import city.drill.app.LayoutIds;
import city.drill.app.feature.wordinfo.base.viewmodel.DefaultTranslationViewModel;

public abstract class TranslationFragmentBinding extends ViewDataBinding {

    public final Button button;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    protected DefaultTranslationViewModel viewModel;

    /**
     * Views arrive as space, viewPager, button and tabLayout, and callers must keep that order.
     */
    protected TranslationFragmentBinding(Object component, View root, int localFieldCount, Space space, ViewPager viewPager, Button button, TabLayout tabLayout) {
        super(component, root, localFieldCount);
        this.viewPager = viewPager;
        this.button = button;
        this.tabLayout = tabLayout;
    }

    public abstract void setViewModel(DefaultTranslationViewModel viewModel);

    public static TranslationFragmentBinding inflate(LayoutInflater source, ViewGroup viewGroup, boolean attachToParent) {
        // Uses the default DataBindingComponent. attachToParent follows LayoutInflater rules, so
        // with false the caller adds the root to viewGroup itself.
        return inflateWithComponent(source, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TranslationFragmentBinding inflateWithComponent(LayoutInflater source, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // The cast succeeds only when the layout's binding class is a subclass of this type.
        return (TranslationFragmentBinding) ViewDataBinding.inflateInternal(source, LayoutIds.fragment_translation, viewGroup, attachToParent, component);
    }
}
