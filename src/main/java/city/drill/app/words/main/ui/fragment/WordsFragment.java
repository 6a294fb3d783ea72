/*
 * Configures the shared standard lesson fragment for the words part: it supplies AppPart.WORDS,
 * the help and user settings fragment classes, a content id and a side menu bound to the lesson
 * controller. Injection casts the activity component to WordsFragmentInjector, which fills
 * componentProvider; the controller behind that Lazy is obtained only when getLessonComponent is
 * first used.
 */
package city.drill.app.words.main.ui.fragment;

import android.view.View;

import city.drill.app.DrawableResources;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.part.AppPart;
import city.drill.app.databinding.WordsMenuBinding;
import city.drill.app.lesson.main.help.ui.fragment.LessonHelpFragment;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentStandard;
import city.drill.app.lesson.main.di.LessonController;
import city.drill.app.words.main.help.ui.fragment.HelpFragment;
import city.drill.app.words.main.settings.global.ui.fragment.UserSettingsFragment;

import dagger.Lazy;

public class WordsFragment extends LessonFragmentStandard<LessonController> {public WordsFragment() {
        super(AppPart.WORDS);
    }
    /**
     * WordsActivityComponent implements this; injectComponent depends on that cast succeeding.
     */
    public interface WordsFragmentInjector { void injectFragment(WordsFragment fragment); }
    /**
     * Injects this fragment's own fields before delegating, so componentProvider is already set
     * when the base class continues with the same component.
     */
    @Override
    protected void injectComponent(ActivityComponent component) {
        ((WordsFragmentInjector)component).injectFragment(this);
        super.injectComponent(component);
    }
    @Override
    protected int getContentLayoutId() {
        return DrawableResources.words_logo;
    }
    
    /**
     * Package-private so WordsFragmentInjectionHelper can assign it; stays null until
     * injectComponent runs.
     */
    Lazy<LessonController> componentProvider;
    /**
     * Calling this before injection throws NullPointerException because componentProvider is still
     * null.
     */
    @Override
    public LessonController getLessonComponent() { return componentProvider.get(); }
    @Override
    protected Class<? extends LessonHelpFragment> getHelpFragmentClass() { return HelpFragment.class; }
    
    @Override
    protected View createSideMenuView() {
        // Inflates the data-binding menu and binds it to the controller's menuModel, which forces
        // the lazy controller to be obtained if that has not happened yet.
        WordsMenuBinding binding = WordsMenuBinding.inflate(getLayoutInflater());
        binding.setViewModel(getLessonComponent().menuModel);
        return binding.getRoot();
    }

    @Override
    protected Class<UserSettingsFragment> getUserSettingsFragmentClass() {
        return UserSettingsFragment.class;
    }
}
