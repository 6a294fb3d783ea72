/*
 * Event payload carrying three PhraseResult result codes: the previous one, the new one and the
 * one requested. toString prints all three after the name that ClassNames.simpleName returns for
 * this class.
 */
package city.drill.app.analytics.event;

import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.util.ClassNames;

public class CodeChangeEvent extends Event {

	PhraseResult.ResultCode oldCode;
	PhraseResult.ResultCode newCode;
	PhraseResult.ResultCode requestedCode;

	public CodeChangeEvent(PhraseResult.ResultCode oldCode, PhraseResult.ResultCode newCode, PhraseResult.ResultCode requestedCode) {
		this.oldCode = oldCode;
		this.newCode = newCode;
		this.requestedCode = requestedCode;
	}
	
	@Override
	public String toString() {
		return ClassNames.simpleName(CodeChangeEvent.class) + "{" +
				"oldCode=" + oldCode +
				", newCode=" + newCode +
				", requestedCode=" + requestedCode +
				'}';
	}
}
