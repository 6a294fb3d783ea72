/*
 * Program selection screen for the WORDS part, built on the base selection fragment. Injection
 * casts the activity component to SelectionBinder and calls bind, which is how the model field
 * gets filled. The screen supplies no settings stream and no settings fragment class, and its
 * applySettings throws.
 */
package city.drill.app.lesson.main.learningprogram.ui.fragment;

import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.part.AppPart;
import city.drill.app.feature.lesson.program.selection.model.LearningProgramSelectionModel;
import city.drill.app.general.learning.learningprogram.ui.fragment.BaseLearningProgramSelectionFragment;
import city.drill.app.general.learning.settings.learningprogram.ui.fragment.BaseLearningProgramSettingsFragment;
import city.drill.app.injection.component.ActivityComponent;

import io.reactivex.Flowable;

public class LearningProgramSelectionFragment
    extends BaseLearningProgramSelectionFragment<SettingsFactory, LearningProgramSelectionModel> {

  public LearningProgramSelectionFragment() {
    super(AppPart.WORDS.getName());
  }

  /**
   * The component must implement SelectionBinder; if it does not, this cast throws a
   * ClassCastException.
   */
  @Override
  protected void inject(ActivityComponent component) {
    ((SelectionBinder) component).bind(this);
  }

  @Override
  protected Flowable<SettingsFactory> getSettingsSource() {
    // This completes at once without emitting any settings.
    return Flowable.empty();
  }

  @Override
  protected SettingsFactory applySettings(SettingsFactory settings, LearningProgram program) {
    // selecting a program is not supported on this screen
    throw new kotlin.NotImplementedError();
  }

  @Override
  protected Class<? extends BaseLearningProgramSettingsFragment> getSettingsFragmentClass() {
    // this screen has no settings fragment
    return null;
  }

  /**
   * The field is package-private so LearningProgramSelectionInjector can assign it. It stays null
   * until then, and getViewModel returns it unchanged.
   */
  LearningProgramSelectionModel model;

  @Override
  public LearningProgramSelectionModel getViewModel() {
    return model;
  }

  /**
   * The activity component implements this so that inject can hand the fragment over for field
   * injection.
   */
  public interface SelectionBinder {
    void bind(LearningProgramSelectionFragment activity);
  }
}
