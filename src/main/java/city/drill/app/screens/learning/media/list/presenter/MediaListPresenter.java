/*
 * Runs the media list selection screen: removing an item first shows a confirmation prompt, then
 * sends a RemoveMediaDataRequest, then posts the shortened list as a
 * LearningUnitsListUpdatedEvent. A handler object registered on the event bus reacts to that event
 * type by saving only the premium units through SaveMediaListTask. The same task is added as a
 * child and appended to the action models. Units are keyed by episode number.
 */
package city.drill.app.screens.learning.media.list.presenter;

import android.content.Context;

import city.drill.app.model.ActionModel;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.selection.MenuSelectionPresenter;
import city.drill.app.learning.event.LearningUnitRemovalRequestedEvent;
import city.drill.app.learning.event.LearningUnitsListUpdatedEvent;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.features.watch.media.data.list.request.RemoveMediaDataRequest;
import city.drill.app.features.watch.media.di.presenter.RetainedMediaPresenter;
import city.drill.app.features.watch.menu.select.media.presenter.SelectMediaMenuPresenter;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class MediaListPresenter extends MenuSelectionPresenter<IdentifiedLessonSettings, SelectMediaMenuPresenter> {
  /**
   * Writes the premium subset of each updated list to disk and is also exposed as an extra action
   * model.
   */
  final SaveMediaListTask saveTask;

  public MediaListPresenter(@ParentId String parentId, MediaRepository repository, SaveMediaListTask saveTask, SelectMediaMenuPresenter menu, RetainedMediaPresenter pres, @ForApplication Context context) {
    // The screen id is parentId with ".Main" appended, so a parent id of "media" gives
    // "media.Main".
    super(parentId + ".Main", MessageAccessor.getMessageMedia(PromptId.ACTION_SELECT_MEDIA_TITLE).text(), MessageAccessor.getAudio(PromptId.ACTION_SELECT_MEDIA_CONFIRM).text(), menu, repository, pres, context);
    this.saveTask = saveTask;
    // Runs after saveTask is assigned, because bindActions passes it to addChild and the handlers
    // use it.
    bindActions();
  }

  private void bindActions() {
    eventBus().register(new MediaListHandlers());
    addChild(saveTask);
  }

  io.reactivex.Completable removeMedia(IdentifiedLessonSettings media) {
    // Nothing is removed unless the result is CONFIRMED; any other answer empties the chain, and
    // the returned Completable just completes.
    return request(new ShowConfirmationMessageRequest(MessageAccessor.getFormattedMessage(PromptId.ACTION_MEDIA_CONFIRM_REMOVAL, media.name)))
      .filter(confirmationState -> confirmationState == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED)
      .flatMapSingleElement(confirmationState -> request(new RemoveMediaDataRequest(media)))
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .doOnSuccess(download -> {
        // Runs on the main thread once removal succeeds and edits a copy, so the list returned by
        // getLoadedItems is left as it was.
        List<IdentifiedLessonSettings> newList = new ArrayList<>(getLoadedItems());
        // Items are matched by id, not by reference or episode number; -1 means the item is
        // already gone, and the unchanged copy is still posted.
        int downloadIndex = ListUtils.indexOfMatching(media, newList, (l, r) -> l.id.equals(r.id));
        if (downloadIndex != -1) {
          int removeIndex = downloadIndex;
          newList.remove(removeIndex);
        }
        // This is the event type that MediaListHandlers handles below, where the premium units of
        // the list are saved.
        post(new LearningUnitsListUpdatedEvent<>(newList));
      })
      .ignoreElement();
  }

  @Override
  protected ActionModel[] getModels() {
    // The save task's model goes after all of the superclass models.
    return ArrayUtils.concat(ActionModel.class, super.getModels(), new ActionModel[]{saveTask});
  }

  /**
   * Registered on the event bus in bindActions; each method takes one event type.
   */
  class MediaListHandlers {
    @RequestMethod
    public void handle(LearningUnitsListUpdatedEvent<IdentifiedLessonSettings> event) {
      List<IdentifiedLessonSettings> premiums = new ArrayList<IdentifiedLessonSettings>();
      for (IdentifiedLessonSettings unit : event.learningUnitsList) {
        if (unit.isPremium()) {
          premiums.add(unit);
        }
      }
      // For a list of three units with one premium unit, loadData3 receives a one-element list;
      // the save status is only logged.
      bindSingle(saveTask.loadData3(premiums), status -> Timber.d("Media list save status %s", status));
    }

    @RequestMethod
    public void handle(LearningUnitRemovalRequestedEvent<IdentifiedLessonSettings> removeRequest) {
      // Starts the confirm-and-remove chain for the unit named in the request.
      bindCompletableQuietly(removeMedia(removeRequest.learningUnit));
    }
  }

  @Override
  protected Object getUnitKey(IdentifiedLessonSettings media) {
    // Units with equal episode numbers share a key even when their ids differ.
    return media.episodeNumber;
  }
}
