/*
 * Backs a profile edit screen: it owns name and email text fields, a save-button model and a
 * toolbar model, and forwards updates to ProfileUpdater. The three models are attached with
 * addChild before initialize and the two merge calls run. Its own loadingState2 and statusText are
 * exposed through the ModelProvider getters. The save model's emailState is kept as the opposite
 * of loadingState2.
 */
package city.drill.app.feature.profile.edit.model;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.operation.ModelProvider;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.item.BaseItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.model.LoadingModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;

import io.reactivex.Single;
import io.reactivex.Flowable;

public class ProfileEditViewModel extends LoadingModel<Boolean>
        implements ModelProvider {
  public final StringObservable emailInput = new StringObservable();
  public final StringObservable nameInput = new StringObservable();
  public final BaseItem modeState = new BaseItem(BaseItem.ItemType.PLAIN);

  public final PurchaseDialogViewModel saveAction;
  public final CloseableFieldsModel toolbar;
  private final ProfileUpdater profileUpdater;

  public ProfileEditViewModel(@ParentId String parentId, ProfileUpdater profileUpdater) {
    setModelName(parentId + ".ProfileEdit");
    // The save model's first text stream is the ACTION_COMMON_SAVE audio observable. Its second
    // stream is empty, so saveAction.nameInput is never updated.
    saveAction = new PurchaseDialogViewModel(
            MessageAccessor.getAudio(PromptId.ACTION_COMMON_SAVE).asObservable(),
            Flowable.empty()
    );
    // getModelName() is read here, so setModelName must run first for the toolbar to get the
    // ProfileEdit-suffixed name.
    toolbar = new CloseableFieldsModel(getModelName(),
            MessageAccessor.getMessageMedia(PromptId.ACTION_PROFILE_EDIT_TITLE).asObservable(),
            Flowable.empty(),
            Flowable.empty()
    );
    this.profileUpdater = profileUpdater;
    bindActions();
  }

  private void bindActions() {
    // The children are attached before initialize and the merge calls, so those calls run with all
    // three present.
    addChild(saveAction);
    addChild(toolbar);
    addChild(profileUpdater);
    initialize();
    mergeLoadingStateAll();
    mergeLoadingStatusAll();

    // Inverts every loadingState2 value into saveAction.emailState: true gives false and false
    // gives true.
    addDisposable(loadingState2.observe()
            .map(PredicateUtils.negateFilter(PredicateUtils.identity()))
            .subscribe(saveAction.emailState.consumer()));
  }

  public void fillProfileFields(ProfileData profile) {
    // profile must be non-null; its name and email overwrite whatever the fields held.
    nameInput.setValue(profile.name);
    emailInput.setValue(profile.email);
  }

  public Single<Result2<Boolean>> updateProfile(String name, String emailLang) {
    // The second argument reaches ProfileUpdater as the language-to-learn field of the request.
    return profileUpdater.updateProfileData2(name, emailLang);
  }

  @Override
  public BooleanObservable getLoadingState() {
    return loadingState2;
  }

  @Override
  public StringObservable getStatusText() {
    return statusText;
  }
}
