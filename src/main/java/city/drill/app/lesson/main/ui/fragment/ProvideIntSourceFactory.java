/*
 * Supplies an ObservableValue<Integer> from LessonFragmentModule.provideElapsedTimeColor. That
 * method takes no inputs, so the factory holds only the module.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.binding.ObservableValue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideIntSourceFactory implements Factory<ObservableValue<Integer>> {
    private final LessonFragmentModule module;

    public ProvideIntSourceFactory(LessonFragmentModule module) {
        this.module = module;
    }

    public static ProvideIntSourceFactory create(LessonFragmentModule module) {
        return new ProvideIntSourceFactory(module);
    }

    public static ObservableValue<Integer> provideInstance(LessonFragmentModule module) {
        ObservableValue<Integer> instance = module.provideElapsedTimeColor();
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public ObservableValue<Integer> get() {
        return provideInstance(this.module);
    }
}
