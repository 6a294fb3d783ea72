/*
 * Steps of the language setup flow. Each step names which LanguageLoadState to show while it runs,
 * on success and on error, and whether it handles data status. The has methods report whether the
 * matching state is non-null.
 */
package city.drill.app.registration.language.state;

import city.drill.app.k0.e.a.a.state.ActionState;

public enum LanguageStep implements ActionState<LanguageLoadState> {

	LOAD_LANGUAGES(null),
	LOAD_DEFAULT_LANGUAGE_RESOURCES(null),
	INIT_DEFAULT_LANGUAGE_RESOURCES(null),
	/**
	 * Shows LOADING while running but has no error state, so hasErrorState is false.
	 */
	LOAD_INVITATION_CODE_INFORMATION(false, null, LanguageLoadState.LOADING, null),
	LOAD_DEVICE_REGISTERED_INFORMATION(null),
	CONFIRM_LANGUAGE(false, null, LanguageLoadState.LANGUAGE_CONFIRMATION, null),
	LANGUAGE_SELECTION(false, null, LanguageLoadState.LANGUAGE_SELECTION, null),
	/**
	 * Has no states at all: every has method returns false, and handlesDataStatus is false too.
	 */
	LOAD_SELECTED_LANGUAGE_RESOURCES(false, null, null, null),
	INIT_SELECTED_LANGUAGE_RESOURCES(false, null, null, null);

	boolean handleDataStatus;
	LanguageLoadState errorState;
	LanguageLoadState loadingState;
	LanguageLoadState okState;

	/**
	 * Shorthand for data-loading steps: LOADING while running, RETRY on error and no data-status
	 * handling. For example, LOAD_LANGUAGES gets okState null, so hasOkState is false.
	 */
	LanguageStep(LanguageLoadState okState) {
		this(false, okState, LanguageLoadState.LOADING, LanguageLoadState.RETRY);
	}

	LanguageStep(final boolean handleDataStatus, final LanguageLoadState okState,
			final LanguageLoadState loadingState, final LanguageLoadState errorState) {
		this.handleDataStatus = handleDataStatus;
		this.okState = okState;
		this.loadingState = loadingState;
		this.errorState = errorState;
	}

	@Override
	public boolean hasLoadingState() {
		return loadingState != null;
	}

	@Override
	public boolean hasErrorState() {
		return errorState != null;
	}

	@Override
	public boolean handlesDataStatus() {
		return handleDataStatus;
	}

	@Override
	public boolean hasOkState() {
		return okState != null;
	}

	@Override
	public LanguageLoadState getErrorState() {
		return errorState;
	}

	@Override
	public LanguageLoadState getLoadingState() {
		return loadingState;
	}

	@Override
	public LanguageLoadState getOkState() {
		return okState;
	}
}
