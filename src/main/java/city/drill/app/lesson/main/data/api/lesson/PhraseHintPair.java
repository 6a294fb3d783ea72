/*
 * Holds MessageType arrays for before and after a phrase; toString joins each with commas, and a
 * null array prints as empty brackets, e.g. before=[].
 */
package city.drill.app.lesson.main.data.api.lesson;

import android.text.TextUtils;

import city.drill.app.actions.MessageType;
import city.drill.app.util.ClassNames;

public class PhraseHintPair {

	public MessageType[] before, after;

	@Override public String toString() {
		String result = ClassNames.getName(PhraseHintPair.class) + "{";

		result += "before=[" + (before == null ? "" : TextUtils.join(",", before)) + ']';
		result += ", after=[" + (after == null ? "" : TextUtils.join(",", after)) + ']';

		result += "}";
		return result;
	}
}
