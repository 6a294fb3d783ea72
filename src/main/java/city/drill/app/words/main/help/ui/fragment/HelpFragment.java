/*
 * Words help screen that runs a LessonHelpFragment driven by a HelpUnitPresenter. inject casts the
 * activity component to HelpFragmentComponent, which fills the presenter field. getViewModel then
 * returns that field.
 */
package city.drill.app.words.main.help.ui.fragment;

import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.help.ui.fragment.LessonHelpFragment;
import city.drill.app.wordsmode.impl.help.menu.presenter.HelpUnitPresenter;

public class HelpFragment extends LessonHelpFragment<HelpUnitPresenter> {

    /**
     * Set by HelpFragmentInjector; getViewModel returns null until injection has run.
     */
    HelpUnitPresenter component;

    @Override
    protected void inject(ActivityComponent activityComponent) {
        ((HelpFragmentComponent) activityComponent).inject(this);
    }

    @Override
    public HelpUnitPresenter getViewModel() {
        return component;
    }

    public interface HelpFragmentComponent {
        void inject(HelpFragment fragment);
    }
}
