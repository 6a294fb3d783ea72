/*
 * Base for a lesson settings item binding: it passes the slot count to ViewDataBinding and leaves
 * binding a LessonSettingsPresenter to subclasses.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;

public abstract class ItemBinding2 extends ViewDataBinding {

    protected ItemBinding2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setViewModel(LessonSettingsPresenter viewModel);

}
