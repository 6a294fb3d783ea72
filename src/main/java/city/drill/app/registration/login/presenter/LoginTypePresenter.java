/*
 * Selection model offering the two login types, with a titled view and a continue button added as
 * children. observeUserType turns each confirmed selection event into a successful Result2 holding
 * the chosen UserType. determineUserType subscribes to that stream together with an action that
 * may preselect a type from the device registration info. It resolves with the first confirmed
 * type.
 */
package city.drill.app.registration.login.presenter;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.value.NamedValue;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.selection.ui.ItemSelectionModel;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.registration.login.model.UserType;
import city.drill.app.general.registration.setup.main.data.api.deviceinfo.RegisteredDeviceInfo;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginTypePresenter extends ItemSelectionModel<NamedValue<UserType>> {

	/**
	 * Order matters: index 0 is NEW_USER and index 1 is EXISTING_USER, and determineUserType picks
	 * by these indexes.
	 */
	final List<NamedValue<UserType>> loginTypes;
	public final PurchaseDialogViewModel continueButton;
	public final CloseableFieldsModel loginTypeView;

	public LoginTypePresenter(@ParentId String parentModelName, final PromptId unitSelectionTitle) {
		// For a parent name of Setup, the model name becomes Setup.LoginType.
		super(parentModelName + ".LoginType");

		loginTypeView = new CloseableFieldsModel(getModelName(), Flowable.empty(), Flowable.empty(),
				MessageAccessor.getMessageMedia(unitSelectionTitle).f());
		addChild(loginTypeView);

		continueButton = new PurchaseDialogViewModel(
				MessageAccessor.getAudio(PromptId.ACTION_COMMON_CONTINUE).f(),
				Flowable.empty());
		addChild(continueButton);

		initialize();

		loginTypes = Collections.unmodifiableList(
				Arrays.asList(new NamedValue<>(UserType.NEW_USER, PromptId.ACTION_NEW_USER),
						new NamedValue<>(UserType.EXISTING_USER, PromptId.ACTION_EXISTING_USER)));

	}

	public List<NamedValue<UserType>> getLoginTypes() {
		return loginTypes;
	}

	public Flowable<Result2<UserType>> observeUserType() {
		// Assumes every confirmed item is a NamedValue holding a UserType; any other item would
		// fail the cast.
		return eventStream().observe(ItemSelectionConfirmedEvent.class).map(
				itemSelectionConfirmedEvent -> (UserType) ((NamedValue) itemSelectionConfirmedEvent.item).data)
				.map(Result2::success);
	}

	public Single<Result2<UserType>> determineUserType(RegisteredDeviceInfo state) {
		return observeUserType().mergeWith(io.reactivex.Completable.fromAction(() -> {
			// With null device info, nothing is preselected and the result waits for the user to
			// confirm a choice.
			if (state != null) {
				// For a registered device without a token, existing user is selected and confirmed
				// at once, so the Single resolves without user input. For example, registered true
				// and an empty token yields EXISTING_USER.
				if (state.registered && StringUtils.isEmpty(state.token)) {
					Analytics.trackInteraction(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
							qualifiedName("ExistingUser.Auto"));
					postSelection(loginTypes.get(1));
					postEvent(new ItemSelectionConfirmedEvent<>(getSelectedItem()));
				} else {
					if (!state.registered && !StringUtils.isEmpty(state.invitedUserName)) {
						Analytics.trackInteraction(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
								qualifiedName("NewUser.Auto"));
						// This only preselects; no confirmation event is posted, so the result
						// still waits for the user.
						postSelection(loginTypes.get(0));
					} else {
						Analytics.trackInteraction(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
								qualifiedName("NewUser.Default"));
						postSelection(loginTypes.get(0));
					}
				}

			}
		})).firstOrError();
	}
}
