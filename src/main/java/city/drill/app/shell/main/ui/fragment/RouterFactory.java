/*
 * Builds a LessonSetupPresenter for the shell. get() reads a LessonDurationModel from its held
 * reference and passes it to the static provideRouter, which calls ShellStateModule.provideRouter
 * and sends the result, with the null-return message, through e_2.c.
 */
package city.drill.app.shell.main.ui.fragment;

import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class RouterFactory implements c<LessonSetupPresenter> {
    private final ShellStateModule module;

    private final a<LessonDurationModel> modelProvider;

    public RouterFactory(ShellStateModule module, a<LessonDurationModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    /**
     * The module builds the presenter with null as its second constructor argument.
     */
    public static LessonSetupPresenter provideRouter(ShellStateModule module, LessonDurationModel model) {
        return e_2.c(
                module.provideRouter(model),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LessonSetupPresenter get() {
        return provideRouter(module, modelProvider.get());
    }
}
