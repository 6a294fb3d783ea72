/*
 * Builds the main side menu for the speak feature. It holds the inherited settings item, shown
 * only in debug builds, plus items for choosing a learning program, choosing a course and running
 * a connection speed test. The injected unit-selection menu is attached as a child during
 * construction, before the base menu is initialized.
 */
package city.drill.app.features.speak.menu.main.viewmodel;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.connectivity.check.presentation.ResetSpeedTestAction;
import city.drill.app.item.BaseItem;
import city.drill.app.item.request.PickAndSaveMediaRequest;
import city.drill.app.menu.viewmodel.MenuViewModel;
import city.drill.app.training.presenter.lesson.steps.in.ForegroundConnectionSpeedTest;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;
import city.drill.app.training.request.SelectLearningProgramRequest;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class LearningProgramMenu extends MenuViewModel {

  SelectLearningUnitMenu selectMenu;

  protected LearningProgramMenu(
      @ParentId String activityId,
      SelectLearningUnitMenu curriculumMenu,
      Flowable<ProfileData> profileDataStream,
      boolean debugBuild,
      @InternalRelease boolean internalRelease,
      @StandaloneActivity boolean standaloneActivity,
      @ForApplication Context context) {

    super(activityId, internalRelease, debugBuild, standaloneActivity, profileDataStream, context);

    new HashMap<>();
    // Assigned before bindActions runs, because that call adds selectMenu as a child.
    selectMenu = curriculumMenu;
    bindActions();
  }

  @Override public BaseItem settingsMenu() {
    BaseItem result = super.settingsMenu();
    // Whatever visibility the base item had is replaced by the debug flag.
    result.visibleState.setValue(debugBuild);
    return result;
  }

  // ---- The items under the names the side-menu bindings read them by (each factory caches). ----

  public BaseItem getLearningProgramItem() {
    return buildSpeakLearningProgramMenu();
  }

  public BaseItem getCourseItem() {
    return buildSelectCourseMenu();
  }

  public BaseItem getSpeedtestItem() {
    return buildConnectionSpeedTestMenu();
  }

  public BaseItem buildConnectionSpeedTestMenu() {
    // Selecting this item first requests a speed-test reset, ignores the reset's value, and then
    // on the main thread fires the foreground test without waiting for its result.
    return createMenuItem(PromptId.MENU_CONNECTION_SPEED_TEST,
        "Lesson.Menu.ConnectionSpeedTest",
        () -> bindSingle(request(new ResetSpeedTestAction()).observeOn(AndroidSchedulers.mainThread()),
            ign -> requestIgnoreResult(new ForegroundConnectionSpeedTest())
        ));
  }

  public BaseItem buildSpeakLearningProgramMenu() {
    return createMenuItem(PromptId.MENU_SPEAK_LEARNING_PROGRAM, localize("Menu.LearningProgram"),
        () -> requestIgnoreResult(new SelectLearningProgramRequest()));
  }

  /**
   * Selecting this item fires a PickAndSaveMediaRequest and ignores the result.
   */
  public BaseItem buildSelectCourseMenu() {
    return createMenuItem(PromptId.MENU_SELECT_COURSE, localize("Menu.SelectLearningUnit"),
        () -> requestIgnoreResult(new PickAndSaveMediaRequest()));
  }

  void bindActions() {
    // The false flag goes to the base unchanged, and initialize is called only after the child is
    // attached.
    addChildEntry(selectMenu, false);

    initialize();
  }
}
