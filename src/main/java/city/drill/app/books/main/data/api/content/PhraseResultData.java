/*
 * Phrase result that also records episode and chapter numbers. It is built only through its
 * builder, which inherits the base result setters and adds these two. Both numbers go into the
 * field description ahead of the base fields, and the type name is reported as the class name.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.PhraseResult;

public class PhraseResultData extends PhraseResult {
	public final int episodeNumber;
	public final int chapterNumber;

	@Override
	protected String describeFields() {
		return "episodeNumber=" + this.episodeNumber + ", chapterNumber=" + this.chapterNumber
			+ ", " + super.describeFields();
	}

	private PhraseResultData(PhraseResultDataBuilder builder) {
		super(builder);
		this.episodeNumber = builder.episodeNumber;
		this.chapterNumber = builder.chapterNumber;
	}

	@Override
	protected String getTypeName() {
		// Returned as a literal, so renaming the class doesn't change this text.
		return "PhraseResultData";
	}

	/**
	 * Both numbers default to 0 when their setters aren't called before build.
	 */
	public static final class PhraseResultDataBuilder extends PhraseResultBuilder<PhraseResultDataBuilder, PhraseResultData> {
		private int chapterNumber;
		private int episodeNumber;

		@Override
		public PhraseResultData build() {
			return new PhraseResultData(this);
		}

		public PhraseResultDataBuilder setChapterNumber(int chapterNumber) {
			this.chapterNumber = chapterNumber;
			return this;
		}

		public PhraseResultDataBuilder setEpisodeNumber(int episodeNumber) {
			this.episodeNumber = episodeNumber;
			return this;
		}
	}
}
