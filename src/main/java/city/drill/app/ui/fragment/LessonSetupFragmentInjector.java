/*
 * Sets LessonSetupFragment's package-private viewModel field, which only code in this package can
 * reach.
 */
package city.drill.app.ui.fragment;

import city.drill.app.lesson.duration.ui.LessonSetupPresenter;

public final class LessonSetupFragmentInjector {
    public static void setViewModel(LessonSetupFragment target,
                                    LessonSetupPresenter viewModel) {
        target.viewModel = viewModel;
    }
}
