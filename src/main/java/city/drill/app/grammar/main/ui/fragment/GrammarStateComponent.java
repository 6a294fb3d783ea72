/*
 * Declares the retained-scope graph that injects GrammarStateFragment and acts as parent of the
 * activity graph through activityBuilder. GrammarStateFragment.buildComponent fills its Builder
 * with a LessonFragmentModule wrapping itself and a new GrammarModule, in that order.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.grammar.main.ui.activity.GrammarComponent;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentModule;

@RetainedFragmentScope
public interface GrammarStateComponent extends GrammarStateFragment.StateInjector {

    GrammarComponent.Builder activityBuilder();

    interface Builder {
        Builder module(LessonFragmentModule module);

        Builder fragmentModule(GrammarModule module);

        GrammarStateComponent build();
    }
}
