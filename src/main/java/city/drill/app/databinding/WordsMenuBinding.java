/*
 * Abstract base for the words-mode menu binding. It keeps seven menu item include bindings and a
 * LinearLayout container, and registers each include as a contained binding. inflate uses the
 * default binding component to inflate view_words_menu without a parent. A subclass supplies
 * setViewModel for MyLessonsMenu.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.wordsmode.impl.program.menu.presenter.MyLessonsMenu;

public abstract class WordsMenuBinding extends ViewDataBinding {
    @NonNull
    public final MenuItemBinding2 toolbar;
    @NonNull
    public final MenuItemBinding2 footer;
    @NonNull
    public final MenuItemBinding2 leftPanel;
    @NonNull
    public final MenuItemBinding2 rightPanel;
    @NonNull
    public final MenuItemBinding2 topBar;
    @NonNull
    public final MenuItemBinding2 bottomBar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final MenuItemBinding2 overlay;
    /**
     * Protected so the subclass can store the menu in setViewModel and read it while binding.
     */
    protected MyLessonsMenu viewModel;

    /**
     * The subclass must pass the arguments in this exact order; here the Space comes fourth,
     * between leftPanel and rightPanel.
     */
    protected WordsMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               MenuItemBinding2 toolbar, MenuItemBinding2 footer,
                               MenuItemBinding2 leftPanel, Space space,
                               MenuItemBinding2 rightPanel, MenuItemBinding2 topBar,
                               MenuItemBinding2 bottomBar, LinearLayout contentLayout,
                               MenuItemBinding2 overlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        setContainedBinding(toolbar);
        this.footer = footer;
        setContainedBinding(footer);
        this.leftPanel = leftPanel;
        setContainedBinding(leftPanel);
        this.rightPanel = rightPanel;
        setContainedBinding(rightPanel);
        this.topBar = topBar;
        setContainedBinding(topBar);
        this.bottomBar = bottomBar;
        setContainedBinding(bottomBar);
        // contentLayout is a plain view rather than a binding, so it is not registered as
        // contained.
        this.contentLayout = contentLayout;
        this.overlay = overlay;
        setContainedBinding(overlay);
    }

    public abstract void setViewModel(@Nullable MyLessonsMenu viewModel);

    @NonNull
    public static WordsMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload that supplies DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WordsMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToParent false, so the caller must add the root
        // view to a hierarchy itself.
        return (WordsMenuBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.view_words_menu, null, false, component);
    }
}
