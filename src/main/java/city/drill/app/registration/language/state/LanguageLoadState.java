/*
 * States shown by the language flow; LanguageStep maps each of its steps to them.
 */
package city.drill.app.registration.language.state;

import city.drill.app.k0.e.a.a.state.StateType;

public enum LanguageLoadState implements StateType {
	LOADING,
	RETRY,
	LANGUAGE_CONFIRMATION,
	LANGUAGE_SELECTION
}
