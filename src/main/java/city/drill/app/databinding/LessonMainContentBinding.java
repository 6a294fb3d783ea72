/*
 * Holds a lesson content layout's bottom space and an included search-bar binding, with a
 * protected lesson presenter and a protected int position that subclasses set through the abstract
 * setters; the static inflate methods build it from the view_lesson_main_content layout.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.lesson.presenter3.LessonPresenter2;

public abstract class LessonMainContentBinding extends ViewDataBinding {
    public final Space bottomSpace;

    public final SearchBarBinding contentView;

    protected LessonPresenter2 lesson;

    protected int position;

    protected LessonMainContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       View contentBackground, View contentContainer, View contentScroll, Space topSpace,
                                       SearchBarBinding contentView, View nextPageProgress, Space progressBottomSpace,
                                       Guideline progressGuideline, View scrollingContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
        // Links the included binding to this one, so its rebind requests are routed through here.
        setContainedBinding(this.contentView);
        // bottomSpace is the space passed as progressBottomSpace, not topSpace; the other views
        // passed in are not stored.
        this.bottomSpace = progressBottomSpace;
    }

    public static LessonMainContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LessonMainContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                   Object bindingComponent) {
        // Inflates view_lesson_main_content under root, attaching only when attachToRoot is true.
        return (LessonMainContentBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.view_lesson_main_content, root, attachToRoot, bindingComponent);
    }

    public abstract void setPosition(int position);

    public abstract void setLesson(LessonPresenter2 lesson);
}
