/*
 * Abstract binding for the lesson setup layout: it exposes the layout's single FrameLayout,
 * container, and holds a LessonSetupPresenter that concrete subclasses push into the views through
 * setViewModel. The static inflate methods are how callers build an instance from a
 * LayoutInflater.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;

public abstract class FragmentLessonSetupBinding extends ViewDataBinding {

    public final FrameLayout container;

    protected LessonSetupPresenter viewModel;

    protected FragmentLessonSetupBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }

    @NonNull
    public static FragmentLessonSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        // Passes the process-wide default binding component, so callers need not supply one.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLessonSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // Inflates fragment_lesson_setup; when attachToParent is true the new views are added to
        // root, otherwise root only supplies layout parameters.
        return ViewDataBinding.<FragmentLessonSetupBinding>inflateInternal(inflater, LayoutIds.fragment_lesson_setup, root, attachToParent, component);
    }

    /**
     * Accepts null, as its annotation states.
     */
    public abstract void setViewModel(@Nullable LessonSetupPresenter viewModel);
}
