/*
 * Abstract base for the grammar lesson menu binding. It holds nine menu item include bindings and
 * a LinearLayout container, and registers each include as a contained binding of this one. The
 * same objects are also exposed under item-specific alias fields. inflate uses the default binding
 * component and inflates view_grammar_menu without a parent. A subclass supplies setViewModel.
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
import city.drill.app.menu.grammar.lesson.GrammarLessonMenu;

public abstract class GrammarMenuBinding extends ViewDataBinding {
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
    public final MenuItemBinding2 overlay;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final MenuItemBinding2 sidebar;
    @NonNull
    public final MenuItemBinding2 hintOverlay;
    /**
     * Protected so the subclass can store the menu in setViewModel and read it while binding.
     */
    protected GrammarLessonMenu viewModel;
    /** The same includes and container under the menu's item names, as CommonLessonMenuBinding reads them. */
    public final MenuItemBinding2 appearanceThemeItem, courseItem, helpItem, learningProgramItem,
            lessonDescriptionItem, myLessonsItem, reportProblemItem, speedtestItem, videoItem;
    public final LinearLayout menuContainer;

    /**
     * The subclass must pass the arguments in exactly this order, because each binding is stored
     * under the position-matched field and alias.
     */
    protected GrammarMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 MenuItemBinding2 toolbar, MenuItemBinding2 footer,
                                 MenuItemBinding2 leftPanel, MenuItemBinding2 rightPanel,
                                 Space space, MenuItemBinding2 topBar, MenuItemBinding2 bottomBar,
                                 MenuItemBinding2 overlay, LinearLayout contentLayout,
                                 MenuItemBinding2 sidebar, MenuItemBinding2 hintOverlay) {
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
        this.overlay = overlay;
        setContainedBinding(overlay);
        // contentLayout is a plain view rather than a binding, so it is not registered as
        // contained.
        this.contentLayout = contentLayout;
        this.sidebar = sidebar;
        setContainedBinding(sidebar);
        this.hintOverlay = hintOverlay;
        setContainedBinding(hintOverlay);
        // The aliases are the same objects as the positional fields; for example,
        // appearanceThemeItem is the toolbar binding and videoItem is the hintOverlay binding.
        this.appearanceThemeItem = toolbar;
        this.courseItem = footer;
        this.helpItem = leftPanel;
        this.learningProgramItem = rightPanel;
        this.lessonDescriptionItem = topBar;
        this.myLessonsItem = bottomBar;
        this.reportProblemItem = overlay;
        // menuContainer and contentLayout name the same LinearLayout.
        this.menuContainer = contentLayout;
        this.speedtestItem = sidebar;
        this.videoItem = hintOverlay;
    }

    public abstract void setViewModel(@Nullable city.drill.app.menu.grammar.lesson.GrammarLessonMenu viewModel);

    @NonNull
    public static GrammarMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload that supplies DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GrammarMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToParent false, so the caller is responsible for
        // adding the root view to a hierarchy.
        return (GrammarMenuBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.view_grammar_menu, null, false, component);
    }
}
