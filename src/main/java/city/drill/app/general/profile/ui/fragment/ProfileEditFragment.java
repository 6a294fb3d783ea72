/*
 * Screen for editing the user's name and the language to learn. showProfile fills the view model
 * and a single-choice language list. On OK the handler checks the name first and then the selected
 * language, and shows a prompt for the first one missing; otherwise it sends both to the view
 * model's profile update. Success posts a positive HandleResultEvent and then closes the screen in
 * a deferred run, while failure goes to the shared status handling. Bus handlers are registered at
 * injection, and the list is bound in onViewCreated.
 */
package city.drill.app.general.profile.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import city.drill.app.LayoutIds;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.databinding.ProfileEditBindingBase;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.value.NamedValue;
import city.drill.app.list.LessonSettingsAdapter2;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.NamedMessageKey;
import city.drill.app.actions.PromptId;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.feature.profile.edit.model.ProfileEditViewModel;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditFragment extends CommonFragmentWithViewBinding<ProfileEditBindingBase, ProfileEditViewModel> {
    /**
     * Created together with the instance, so it outlives view recreation while the instance is
     * retained; it is destroyed in disposeAll.
     */
    LessonSettingsAdapter2<String> listAdapter = new LessonSettingsAdapter2<>("ProfileEdit");
    /**
     * Set by ProfileEditInjector; showProfile and the OK handler both need it to be set already.
     */
    ProfileEditViewModel viewModel;

    /**
     * Like WebFragment: kept across onStop, and tracked.
     */
    public ProfileEditFragment() {
        // A retained instance keeps the fragment, its adapter and the current selection across
        // configuration changes.
        setRetainInstance(true);

        setDismissOnStop(false);
        setSkipTracking(false);
    }

    public interface ProfileEditInjectable {
        void inject(ProfileEditFragment f);
    }

    @SuppressWarnings("WeakerAccess")
    class ButtonHandler {
        @RequestMethod
        public void handle(CloseClickedEvent evt) {
            closeScreen();
        }


        @RequestMethod
        public void handle(OkClickedEvent evt) {
            // The name is checked before the language, so when both are missing only the name
            // prompt appears.
            if (getViewModel().nameInput.isEmpty()) {
                sendRequest(new ShowNotificationMessageRequest(
                        MessageAccessor.getSpannedMessage(PromptId.ACTION_COMMON_PLEASE_SPECIFY, MessageAccessor.getMessage(PromptId.ACTION_PROFILE_EDIT_NAME_TITLE))
                ));
            } else if (listAdapter.getSelectedItem() == null) {
                sendRequest(new ShowNotificationMessageRequest(
                        MessageAccessor.getSpannedMessage(PromptId.ACTION_COMMON_PLEASE_SPECIFY, MessageAccessor.getMessage(PromptId.ACTION_PROFILE_EDIT_LANGUAGE_TO_LEARN_TITLE))
                ));
            } else {
                // Sends the selected item's data, which showProfile filled with the raw language
                // code string.
                bindSingle(getViewModel().updateProfile(getViewModel().nameInput.getValue(), listAdapter.getSelectedItem().data), profile -> {

                    if (profile.isSuccessful()) {
                        postEvent(new HandleResultEvent<>(true));
                        // The close is scheduled through runDeferred after the result event has
                        // been posted.
                        runDeferred(() -> closeScreen());
                    } else {
                        // The status is passed to the shared handler with this fragment as host,
                        // its completion is bound quietly, and the screen stays open.
                        bindCompletableQuietly(ResultUtils.handleStatus(profile.getStatus(), profile.getError(), true, ProfileEditFragment.this).ignoreElement());
                    }

                });
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    class NotificationHandler {
        @ActionMethod
        public Maybe<Boolean> handle(ShowNotificationMessageRequest request) {
            // Shows the prompt as a dialog hosted by this fragment and returns the dialog's Maybe
            // result.
            return ShowNotificationMessageRequest.showDialog(request, ProfileEditFragment.this);
        }
    }

    private void setupRecyclerView() {
        getEventBus().attach(listAdapter.getEventBus());

        getBinding().setViewModel(getViewModel());
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        getBinding().recyclerView.setAdapter(listAdapter);
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((ProfileEditInjectable) component).inject(this);

        // Handlers are registered here, once per injection rather than once per view creation.
        getEventBus().registerHandler(new ButtonHandler());
        getEventBus().registerHandler(new NotificationHandler());
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_common_profile_edit;
    }

    @Override
    public ProfileEditViewModel getViewModel() {
        return viewModel;
    }

    public void showProfile(ProfileData profile) {
        viewModel.fillProfileFields(profile);

        // With a null language list only the text fields are refreshed, and the list keeps its old
        // items.
        if (profile.languagesToLearn != null) {
            NamedValue<String> selectedItem = null;
            List<NamedValue<String>> listItems = new ArrayList<>();

            for (String lang: profile.languagesToLearn) {
                listItems.add(new NamedValue<>(lang, new NamedMessageKey(lang)));

                // If learningLanguage matches nothing, selectedItem stays null and the event below
                // carries null; with duplicate codes the last match wins. Example: languages [de,
                // fr] with learningLanguage fr give two items and select the second.
                if (lang.equals(profile.learningLanguage)) {
                    selectedItem = listItems.get(listItems.size() - 1);
                }
            }

            listAdapter.replaceItems(listItems);
            // Posted after replaceItems, so the selected item is already in the list.
            postEvent(new ItemSelectedEvent<>(selectedItem));
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();
    }

    @Override
    public void disposeAll() {
        super.disposeAll();
        // The adapter is destroyed after the base class has disposed its own resources.
        listAdapter.destroy();
    }
}
