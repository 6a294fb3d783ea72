/*
 * Writes the given provider into ShellFragment's package-visible presenterProvider field, which
 * getPresenter reads on each call.
 */
package city.drill.app.shell.main.ui.fragment;

import city.drill.app.feature.lesson.viewmodel.LessonShellViewModel;

public final class ShellFragmentInjector {

    public static void injectPresenterProvider(ShellFragment instance,
                                               g.a<LessonShellViewModel> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
