package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import city.drill.app.lesson.duration.ui.LessonSetupPresenter;

/**
 * Base binding of the lesson setup screen (fragment_lesson_setup): a clickable frame whose clicks
 * go to the presenter.
 */
public abstract class AbstractClickableFrameBinding extends FragmentLessonSetupBinding {

    public final FrameLayout clickableFrame;

    protected AbstractClickableFrameBinding(Object bindingComponent, View root, int localFieldCount,
                                            FrameLayout clickableFrame) {
        super(bindingComponent, root, localFieldCount, clickableFrame);
        this.clickableFrame = clickableFrame;
    }

    public abstract void setViewModel(LessonSetupPresenter viewModel);

    public LessonSetupPresenter getViewModel() {
        return viewModel;
    }
}
