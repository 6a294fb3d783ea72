/*
 * Hosts the grammar lesson screen on the shared lesson activity and passes GrammarFragment as its
 * content fragment. The activity's dependency graph is not built directly. It is derived from the
 * component owned by GrammarStateFragment, so the activity graph becomes a child of that
 * fragment's state graph.
 */
package city.drill.app.grammar.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.grammar.main.ui.fragment.GrammarFragment;
import city.drill.app.grammar.main.ui.fragment.GrammarStateComponent;
import city.drill.app.grammar.main.ui.fragment.GrammarStateFragment;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.lesson.main.ui.activity.LessonActivityModule;

public class GrammarActivity extends BaseLessonActivity {

    /**
     * Each activity instance needs this no-argument constructor, which fixes the content fragment
     * class for the base activity.
     */
    public GrammarActivity() {
        super(GrammarFragment.class);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GrammarActivity.class);
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent component) {
        // The state fragment is looked up or added before its component is requested.
        // buildComponent caches its result, so later activity creations reuse the same state graph
        // as long as the same fragment instance is found.
        GrammarStateComponent stateComponent = GrammarStateFragment.obtain(this).buildComponent(component);
        GrammarComponent.Builder builder = stateComponent.activityBuilder();
        // The module wraps this activity instance. It is therefore added on every call, and a new
        // activity graph is built each time, even when the state graph is reused.
        builder.addModule(new LessonActivityModule(this));
        return builder.build();
    }

}
