/*
 * Abstract data-binding base for a bottom bar with three tab switchers and an icon, holding those
 * views as final fields plus two bindable models that a concrete subclass receives through the
 * abstract setters. The constructor forwards the binding component, root and observable-slot count
 * to ViewDataBinding, then stores the views.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.lesson.main.ui.widget.BottomBarButtonSwitcher;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;

public abstract class BottomBarBinding extends ViewDataBinding {
    @NonNull
    public final BottomBarButtonSwitcher firstTab;
    @NonNull
    public final BottomBarButtonSwitcher secondTab;
    @NonNull
    public final BottomBarButtonSwitcher thirdTab;
    @NonNull
    public final ImageView tabIcon;

    /**
     * Aliases, not copies: each holds the same switcher object as its firstTab, secondTab or
     * thirdTab counterpart, so a change made through one name shows through the other.
     */
    public final BottomBarButtonSwitcher tabFirst, tabSecond, tabThird;
    @Bindable
    protected HintPresenter mProgressModel;

    @Bindable
    protected LessonViewModel mSessionModel;

    protected BottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BottomBarButtonSwitcher firstTab, BottomBarButtonSwitcher secondTab,
        BottomBarButtonSwitcher thirdTab, ImageView tabIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.tabIcon = tabIcon;
        // The same switchers under the names BottomBarBinding2 reads them by.
        this.tabFirst = firstTab;
        this.tabSecond = secondTab;
        this.tabThird = thirdTab;
    }

    /**
     * Implemented by the concrete binding; the annotation allows a null model.
     */
    public abstract void setProgressModel(@Nullable
    HintPresenter progressModel);

    public abstract void setSessionModel(@Nullable
    LessonViewModel sessionModel);
}
