/*
 * Settings model for one learning program inside the global settings. It builds a LearningProgram
 * from the current settings and the selected program name, and caches it until the selection
 * changes or a non-local update arrives. Each ScenarioItemUpdatedEvent from a row fetches the
 * settings, applies the change to the cached program, records an analytics event and sends the
 * rewritten settings back as a local UpdateGlobalSettings. observeLearningProgramItems lists the
 * program's rows, leaving out placeholders.
 */
package city.drill.app.settings.items;

import city.drill.app.actions.MessageType;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.SettingChangeEvent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.modules.learning.program.settings.viewmodel.items.events.ScenarioItemUpdatedEvent;
import city.drill.app.modules.learning.program.settings.model.items.ProgramAdapterItem;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.PlaceholderItem;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.model.ActionModel;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.globalsettings.events.UpdateGlobalSettings;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public abstract class LearningProgramSettingsItem<GLOBAL_SETTINGS extends SettingsFactory>
    extends ActionModel {
  final BaseGlobalSettingsController<GLOBAL_SETTINGS> globalSettingsController;
  public final CloseableFieldsModel learningProgramList;
  /**
   * Null until set; passed to createSettings as the program name.
   */
  MessageType selectedLearningProgram;

  /**
   * Null means the next getLearningProgram call rebuilds it; reads and writes go through
   * synchronized methods.
   */
  LearningProgram cachedSettings;

  public LearningProgramSettingsItem(@ParentId String parentId,
      Flowable<CharSequence> subtitles,
      BaseGlobalSettingsController<GLOBAL_SETTINGS>
          globalSettingsController) {
    setModelName(parentId + ".Settings.LearningProgram");
    this.learningProgramList = new CloseableFieldsModel(getModelName(),
        subtitles, Flowable.empty(), Flowable.empty());
    this.globalSettingsController = globalSettingsController;
    bindActions();
  }

  private void bindActions() {
    getEventBus().register(new LearningProgramUpdateHandler());

    addChild(learningProgramList);
    addChildEntry(globalSettingsController, false);
    initialize();

    addDisposable(getEventBus()
        .observe(ScenarioItemUpdatedEvent.class)
        .flatMapSingle(event -> request(new GetCurrentGlobalSettings<GLOBAL_SETTINGS>())
            .map(settings -> {
              LearningProgram learningProgram = getLearningProgram(settings);
              LearningProgram updated;

              // A negative index addresses no list entry: the item's enabled flag becomes the
              // smooth playback flag instead, while index 2 replaces the third scenario item.
              if (event.index < 0) {
                LearningProgram.Builder builder = new LearningProgram.Builder(learningProgram);
                builder.setSmoothPlaybackEnabled(event.item.enabled);
                updated = builder.build();
              } else {
                LearningProgram.Builder builder = new LearningProgram.Builder(learningProgram);
                builder.setScenarioItem(event.index, event.item);
                updated = builder.build();
              }

              Analytics.trackScreenEvent(EventCategory.PROGRAM,
                  EventAction.SETTINGS_CHANGE,
                  new SettingChangeEvent(qualifiedName("Edit"),
                      learningProgram, updated));
              // The cache takes the change before the save so the next row event builds on it; the
              // local update that follows does not clear it.
              setCachedSettings(updated);
              return updateSettings(settings, updated);
            }))
        .subscribe(settings -> bindCompletableQuietly(
            request(new UpdateGlobalSettings<>(settings, true))
                .ignoreElement())));
  }

  protected abstract LearningProgram createSettings(GLOBAL_SETTINGS settings,
      MessageType name);

  protected abstract int getItemType(ScenarioItem item);

  protected abstract GLOBAL_SETTINGS updateSettings(
      GLOBAL_SETTINGS settings, LearningProgram learningProgram);

  protected synchronized LearningProgram getLearningProgram(
      GLOBAL_SETTINGS settings) {
    // Built lazily from the settings passed by the first caller after a clear; later callers get
    // the cached program even if their settings differ.
    if (cachedSettings == null) {
      cachedSettings = createSettings(settings, selectedLearningProgram);
    }
    return cachedSettings;
  }

  public MessageType getSelectedLearningProgram() {
    return selectedLearningProgram;
  }

  public Single<List<ProgramAdapterItem>> observeLearningProgramItems() {
    return request(new GetCurrentGlobalSettings<GLOBAL_SETTINGS>())
        .map(settings -> buildItems(getLearningProgram(settings)));
  }

  protected List<ProgramAdapterItem> buildItems(LearningProgram learningProgram) {
    List<ProgramAdapterItem> items = new ArrayList<>();
    // The index counts placeholders too, so positions match setScenarioItem: rows A, placeholder,
    // B give adapter items 0 and 2.
    for (int i = 0; i < learningProgram.learningProgramScenarioItems.size(); i++) {
      ScenarioItem item = learningProgram.learningProgramScenarioItems.get(i);
      if (!(item instanceof PlaceholderItem)) {
        items.add(new ProgramAdapterItem(i, item, getItemType(item)));
      }
    }
    return items;
  }

  synchronized void setCachedSettings(LearningProgram cachedSettings) {
    this.cachedSettings = cachedSettings;
  }

  public void setSelectedLearningProgram(MessageType selectedLearningProgram) {
    this.selectedLearningProgram = selectedLearningProgram;
    // Clearing makes the next read build the program for the new name.
    setCachedSettings(null);
  }

  class LearningProgramUpdateHandler {
    @ActionMethod public Maybe<Boolean> handle(UpdateGlobalSettings<GLOBAL_SETTINGS> event) {
      // Local updates are answered empty; any other update drops the cache and rebuilds it from
      // the event's settings at once.
      return event.localUpdate ? Maybe.empty() : Maybe.fromAction(() -> {
        setCachedSettings(null);

        getLearningProgram(event.globalSettings);
      });
    }
  }
}
