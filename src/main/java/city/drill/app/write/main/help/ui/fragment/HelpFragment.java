/*
 * Gives the write-lesson help screen its presenter. The activity component, cast to
 * HelpFragmentComponent, fills the presenter field in inject, and getViewModel hands that same
 * object to the base fragment.
 */
package city.drill.app.write.main.help.ui.fragment;

import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.help.ui.fragment.LessonHelpFragment;
import city.drill.app.write.help.WriteHelpPresenter;

public class HelpFragment extends LessonHelpFragment<WriteHelpPresenter> {

    public interface HelpFragmentComponent {

        void injectHelpFragment(HelpFragment fragment);

    }

    /**
     * Package-private, so HelpFragmentInjector in this package can assign it; it stays null until
     * inject has run.
     */
    WriteHelpPresenter presenter;

    @Override
    protected void inject(ActivityComponent component) {
        ((HelpFragmentComponent)component).injectHelpFragment(this);
    }

    @Override
    public WriteHelpPresenter getViewModel() {
        return presenter;
    }

}
