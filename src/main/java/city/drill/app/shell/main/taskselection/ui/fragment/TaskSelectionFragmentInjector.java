/*
 * Sets TaskSelectionFragment's package-private presenter field from outside the class for
 * injection.
 */
package city.drill.app.shell.main.taskselection.ui.fragment;

import city.drill.app.tasks.selection.TaskSelectionPresenter;

public final class TaskSelectionFragmentInjector {
    public static void setPresenter(TaskSelectionFragment fragment, TaskSelectionPresenter value) {
        fragment.presenter = value;
    }
}
