/*
 * Retained dialog fragment that lists learning-program items in a RecyclerView and returns the
 * user settings the user confirms. The constructor derives the dialog tag from the part name, and
 * inject registers two handlers on the event bus. onViewCreated attaches the adapter's bus, binds
 * the model and sets up the list. applySettings pushes settings into the model and rebuilds the
 * items. On OK, the current settings are mapped through the model; success sends a
 * HandleResultEvent and dismisses, and failure goes to status handling. Subclasses supply the
 * current settings and the item list.
 */
package city.drill.app.lesson.main.settings.global.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.part.AppPart;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.databinding.ListButtonBinding;
import city.drill.app.selection.program.LearningProgramSelectionAdapter;
import city.drill.app.selection.model.SelectionBase;
import city.drill.app.learning.mode.settings.LearningModeSettingsPresenter;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;

import io.reactivex.Maybe;

import java.util.List;

public abstract class BaseUserSettingsFragment
    extends CommonFragmentWithViewBinding<ListButtonBinding, LearningModeSettingsPresenter> {

  /**
   * Created once in the constructor and destroyed in disposeAll. Because the instance is retained,
   * the adapter survives configuration changes along with the fragment.
   */
  final LearningProgramSelectionAdapter adapter;

  protected abstract UserSettings getCurrentSettings();

  public BaseUserSettingsFragment(AppPart part) {
    setRetainInstance(true);
    setDismissOnStop(false);
    setDialogTag(part.getName() + ".UserSettings");
    setSkipTracking(false);
    // setDialogTag runs first so the adapter gets this tag; a part named X gives "X.UserSettings".
    adapter = new LearningProgramSelectionAdapter(getDialogTag());
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.fragment_lesson_learning_mode_settings;
  }

  @Override
  protected void inject(ActivityComponent component) {
    // The component is not used here. The model arrives through BaseUserSettingsInjector, and this
    // method only registers the two handlers.
    getEventBus().register(new SettingsEventHandler());
    getEventBus().register(new LearningModeHandler());
  }

  /**
   * Set by BaseUserSettingsInjector; getViewModel and applySettings rely on it being non-null.
   */
  LearningModeSettingsPresenter model;

  @Override
  public LearningModeSettingsPresenter getViewModel() {
    return model;
  }

  /**
   * The caller chooses T without any check, so asking for the wrong type fails with a
   * ClassCastException where the result is used.
   */
  public <T> T getItemAt(int position) {
    return adapter.getSelectedItem(position);
  }

  /**
   * The model is updated before the list is rebuilt, and then an ItemSelectedEvent carrying null
   * is sent.
   */
  public void applySettings(UserSettings settings) {
    model.setSelectedProgram(settings);
    adapter.replaceItems(createItems(settings));
    sendEvent(new ItemSelectedEvent<>(null));
  }

  class SettingsEventHandler {

    @RequestMethod
    public void handle(OkClickedEvent event) {
      UserSettings resultSettings = getCurrentSettings();
      // When the subclass returns null, OK does nothing and the dialog stays open.
      if (null == resultSettings) {
        return;
      }
      bindSingle(getViewModel().mapSettingResult(resultSettings.learningModeSettings), result -> {
        if (result.isOk()) {
          sendEvent(new HandleResultEvent<>(resultSettings));
          // runWhenResumed defers dismissal until the fragment is resumed, because the mapped
          // result may arrive while it is paused.
          runWhenResumed(() -> dismiss());
        } else {
          // The handling result itself is ignored. The subscription is added as a disposable so
          // that disposeAll clears it.
          addDisposable(ResultUtils.handleStatus(result.getStatus(), result.getErrorMessage(), true, BaseUserSettingsFragment.this).ignoreElement().subscribe());
        }
      });
    }

    @RequestMethod
    public void handle(CloseClickedEvent event) {
      dismiss();
    }
  }

  class LearningModeHandler {

    @ActionMethod
    public Maybe<Boolean> handle(ShowNotificationMessageRequest action) {
      return ShowNotificationMessageRequest.showDialog(action, BaseUserSettingsFragment.this);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupView();
  }

  private void setupView() {
    // Linking the adapter's bus to the fragment's bus is what lets events from list items reach
    // the handlers registered in inject.
    getEventBus().attach(adapter.getEventBus());
    getBinding().setItemModel(getViewModel());
    getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    getBinding().recyclerView.setAdapter(adapter);
  }

  @Override
  public void disposeAll() {
    // The base class disposes first, and then the adapter is torn down.
    super.disposeAll();
    adapter.destroy();
  }

  protected abstract List<SelectionBase> createItems(UserSettings settings);

}
