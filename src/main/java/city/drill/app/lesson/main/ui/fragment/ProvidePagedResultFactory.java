/*
 * Supplies an ObservableValue holding an Optional<LessonPace>, obtained from
 * LessonFragmentModule.provideQuestionState with no further inputs. get() only forwards to the
 * static provideInstance.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.binding.ObservableValue;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.util.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePagedResultFactory implements Factory<ObservableValue<Optional<LessonPace>>> {
    private final LessonFragmentModule module;

    public ProvidePagedResultFactory(LessonFragmentModule module) {
        this.module = module;
    }

    public static ProvidePagedResultFactory create(LessonFragmentModule module) {
        return new ProvidePagedResultFactory(module);
    }

    /**
     * Only the holder must be non-null. An empty Optional inside it passes, because checkNotNull
     * inspects just the returned reference.
     */
    public static ObservableValue<Optional<LessonPace>> provideInstance(LessonFragmentModule module) {
        ObservableValue<Optional<LessonPace>> instance = module.provideQuestionState();
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public ObservableValue<Optional<LessonPace>> get() {
        return provideInstance(this.module);
    }
}
