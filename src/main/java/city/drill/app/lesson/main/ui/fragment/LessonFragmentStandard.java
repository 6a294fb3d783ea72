/*
 * Standard lesson fragment that, when the action stream emits, inflates the main content into the
 * drawer layout and then sets up the side menu, playback state and toolbar content. contentBinding
 * stays null until that point. Until then, bindModel binds only through the parent, and
 * getTextInput throws NullPointerException.
 */
package city.drill.app.lesson.main.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import city.drill.app.databinding.DrawerBinding;
import city.drill.app.databinding.LessonMainContentBinding;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.part.AppPart;

public abstract class LessonFragmentStandard<MODEL extends LessonPresenter2<?, ?, ?, ?>> extends LessonFragment<MODEL> {
    LessonMainContentBinding contentBinding;

    public LessonFragmentStandard(AppPart activity) {
        super(activity);
    }

    @Override
    protected void bindModel(MODEL model) {
        super.bindModel(model);
        // This skips content binding when the model arrives before the content has been inflated.
        if (contentBinding != null) {
            contentBinding.setLesson(model);
            // The position is set only for a non-null model; a null model is still passed to
            // setLesson.
            if (model != null) {
                contentBinding.setPosition(getContentLayoutId());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DrawerBinding) getBinding()).overlayAnimator.setDisplayedChild(((DrawerBinding) getBinding()).statusBarBinding.getRoot());

        subscribeStream(createActionStream(), m -> runOnView(() -> {
            // Inflating with attach set to true adds the content directly into the frame
            // container. The side menu, playback state and toolbar stub are then set up on the
            // view thread in this order.
            contentBinding = LessonMainContentBinding.inflate(getLayoutInflater(), ((DrawerBinding) getBinding()).frameContainer, true);
            addSideMenu();
            bindPlaybackState(view, savedInstanceState);
            ((DrawerBinding) getBinding()).toolbarBinding.contentStub.getViewStub().inflate();
        }));
    }

    /**
     * The layout id is passed to the content binding as its position each time a non-null model is
     * bound.
     */
    protected abstract int getContentLayoutId();

    @Override
    protected EditText getTextInput() {
        return this.contentBinding.contentView.filterInput;
    }
}
