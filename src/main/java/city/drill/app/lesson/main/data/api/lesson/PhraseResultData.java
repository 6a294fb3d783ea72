/*
 * Concrete PhraseResult whose getTypeName reports a fixed name; the private constructor means
 * instances come only from Builder.build.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.lesson.model.PhraseResult;

public class PhraseResultData extends PhraseResult {

	@Override protected String getTypeName() {
		return "PhraseResultData";
	}

	public static final class Builder extends PhraseResult.PhraseResultBuilder<Builder, PhraseResultData> {

		@Override public PhraseResultData build() {
			return new PhraseResultData(this);
		}

	}

	private PhraseResultData(Builder builder) {
		super(builder);
	}

}
