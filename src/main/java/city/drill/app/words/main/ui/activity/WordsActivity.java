/*
 * Hosts the words lesson screen by handing WordsFragment to the shared lesson activity base. Its
 * dependency graph comes from the retained WordsStateFragment: that fragment's component supplies
 * the builder for the activity component, so activity-scoped objects are built below the retained
 * ones.
 */
package city.drill.app.words.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.lesson.main.ui.activity.LessonActivityModule;
import city.drill.app.words.main.ui.fragment.WordsFragment;
import city.drill.app.words.main.ui.fragment.WordsStateComponent;
import city.drill.app.words.main.ui.fragment.WordsStateFragment;

public class WordsActivity extends BaseLessonActivity {

    /**
     * The base class receives WordsFragment as the fragment class this activity shows.
     */
    public WordsActivity() {
        super(WordsFragment.class);
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent component) {
        // The state fragment is attached to this activity through create; its component is built
        // only on the first getComponent call and cached afterwards.
        WordsStateComponent fragmentComponent = WordsStateFragment.create(this).getComponent(component);
        WordsActivityComponent.WordsActivityComponentBuilder builder = fragmentComponent.getActivityComponentBuilder();
        // Each call supplies a LessonActivityModule made for this activity instance, while
        // retained-scope objects come from the parent state component.
        builder.activityModule(new LessonActivityModule(this));
        return builder.build();
    }

    /**
     * Explicit intent with no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, WordsActivity.class);
    }

}
