/*
 * Two suggestion modes, regular and operational suggestion, as plain constants.
 */
package city.drill.app.recognition.result;

public enum SuggestionMode {

	REGULAR,
	
	OPERATIONAL_SUGGESTION,
}
