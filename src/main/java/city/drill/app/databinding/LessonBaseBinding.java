/*
 * Abstract base for bindings driven by a HintPresenter: subclasses implement setViewModel, and
 * localFieldCount sets how many observable slots ViewDataBinding tracks.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public abstract class LessonBaseBinding extends ViewDataBinding {

    protected LessonBaseBinding(final Object bindingComponent, final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(final HintPresenter viewModel);
}
