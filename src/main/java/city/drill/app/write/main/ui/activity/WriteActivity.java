/*
 * Lesson activity for the write flow. It passes WriteFragment's class to the base activity and
 * builds its dependency component through a WriteStateFragment, adding a LessonActivityModule
 * bound to this activity.
 */
package city.drill.app.write.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.lesson.main.ui.activity.LessonActivityModule;
import city.drill.app.write.main.ui.fragment.WriteFragment;
import city.drill.app.write.main.ui.fragment.WriteStateFragment;

public class WriteActivity extends BaseLessonActivity {

    public WriteActivity() {
        super(WriteFragment.class);
    }

    public static Intent createIntent(Context context) {
        // Explicit intent with no extras or flags.
        Intent intent = new Intent(context, WriteActivity.class);
        return intent;
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent component) {
        // The component builder is obtained from a WriteStateFragment created for this activity,
        // using the application component.
        final WriteActivityComponent.Builder builder = WriteStateFragment.newInstance(this).getComponent(component).builder();
        // The module is set before build, so the built component receives this activity.
        builder.setActivity(new LessonActivityModule(this));
        return builder.build();
    }

}
