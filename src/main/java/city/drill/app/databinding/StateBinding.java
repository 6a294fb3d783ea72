package city.drill.app.databinding;

import android.view.View;

import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;

/**
 * Base for a binding whose variable is a LessonSettingsPresenter. Subclasses store it and schedule
 * a rebind.
 */
public abstract class StateBinding extends androidx.databinding.ViewDataBinding {

    protected StateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setUiState(LessonSettingsPresenter uiState);

}
