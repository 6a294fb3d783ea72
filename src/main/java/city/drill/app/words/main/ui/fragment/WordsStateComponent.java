/*
 * Declares the retained-fragment-scoped component that WordsStateFragment builds from a
 * LessonFragmentModule and a WordsFragmentModule. It injects the state fragment and hands out the
 * builder for the activity component, so activity-scoped objects are created from the retained
 * component.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentModule;
import city.drill.app.words.main.ui.activity.WordsActivityComponent;

@RetainedFragmentScope
public interface WordsStateComponent extends WordsStateFragment.WordsStateFragmentInjector {

    /**
     * Obtained from ApplicationComponent.wordsStateComponentBuilder; WordsStateFragment sets both
     * modules before calling build.
     */
    interface WordsStateComponentBuilder {

        WordsStateComponentBuilder setFragmentModule(LessonFragmentModule module);

        WordsStateComponentBuilder setWordsModule(WordsFragmentModule module);

        WordsStateComponent build();
    }

    /**
     * Returns a builder for a new WordsActivityComponent created from this component;
     * WordsActivity asks for one in each createComponent call.
     */
    WordsActivityComponent.WordsActivityComponentBuilder getActivityComponentBuilder();
}
