/*
 * Abstract presenter that supplies the learning unit chosen during registration, reusing the unit
 * list code with item selection switched off. requestLearningUnit can reload the list for the
 * given languages and then waits for the selected item.
 */
package city.drill.app.registration.device.model;

import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.model.util.Result2;
import city.drill.app.selection.holder.LoadHolderItems;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.selection.UnitListPresenter;

import io.reactivex.Single;

public abstract class LearningUnitSetupPresenter<LEARNING_UNIT extends LearningUnit> extends
																					 UnitListPresenter<LEARNING_UNIT, RegistrationParams> {

	@Override
	public boolean isSelectionEnabled() {
		return false;
	}

	public Single<Result2<LEARNING_UNIT>> requestLearningUnit(final String languageToLearn,
			final LearningSettings nativeLanguageData, boolean load) {
		// With load false no list request is made; Single.just(TRUE) only lets the chain reach
		// observeSelectedItem, and the boolean is ignored.
		return (load
				? load(new LoadHolderItems<RegistrationParams, LEARNING_UNIT>(
						new RegistrationParams(languageToLearn, nativeLanguageData)), "")
				: Single.just(Boolean.TRUE)).flatMap(
						aBoolean -> observeSelectedItem());
	}

	protected LearningUnitSetupPresenter() {
		super(null, null, null, null, null);
	}

}
