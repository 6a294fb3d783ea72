package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.core.lesson.data.model.common.ResultData;

/**
 * ResultData subtype whose type name is fixed as PhraseResultData.
 */
public class PhraseResultData extends ResultData {

	@Override protected String getTypeName() {
		return "PhraseResultData";
	}

	public static final class Builder extends ResultData.ResultDataBuilder<Builder, PhraseResultData> {

		@Override public PhraseResultData build() {
			return new PhraseResultData(this);
		}

	}

	private PhraseResultData(Builder builder) {
		super(builder);
	}

}
