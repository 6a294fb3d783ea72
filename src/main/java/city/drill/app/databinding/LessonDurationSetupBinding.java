/*
 * Abstract binding for the lesson-duration setup layout: it declares the four variables a subclass
 * binds and static helpers that inflate the layout and return its binding.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.ui.fragment.LessonSetupFragment;

public abstract class LessonDurationSetupBinding extends ViewDataBinding {

    @NonNull
    public static LessonDurationSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LessonDurationSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for it, so the cast
        // holds only while that layout's binding is a subclass of this type.
        return (LessonDurationSetupBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.view_lesson_setup_scene_set_lesson_duration, root, attachToRoot, component);
    }
    // variables
    protected LessonSetupFragment mFragment;
    /**
     * The field is named mLessonData but holds a HintPresenter.
     */
    protected HintPresenter mLessonData;
    protected LessonDurationModel mDurationViewModel;
    protected LessonSetupPresenter mSetupViewModel;

    /**
     * localFieldCount is the number of observable slots the concrete subclass registers.
     */
    protected LessonDurationSetupBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public abstract void setFragment(@Nullable LessonSetupFragment variable);
    public abstract void setLessonData(@Nullable HintPresenter variable);
    public abstract void setDurationViewModel(@Nullable LessonDurationModel variable);
    public abstract void setSetupViewModel(@Nullable LessonSetupPresenter variable);

}
