/*
 * Writes the given provider into ShellStateFragment's package-visible presenterProvider field,
 * which getMainRouter reads on each call.
 */
package city.drill.app.shell.main.ui.fragment;

import city.drill.app.feature.lesson.viewmodel.LessonShellViewModel;

public final class ShellStateFragmentInjector {

    public static void injectPresenterProvider(ShellStateFragment instance,
                                               g.a<LessonShellViewModel> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
