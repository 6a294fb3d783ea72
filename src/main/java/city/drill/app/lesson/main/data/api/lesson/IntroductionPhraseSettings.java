/*
 * Voice lesson settings with one extra timeout setting for the introduction phrase. The Builder's
 * copy constructor copies an existing instance, including that field, so a caller can change one
 * value and rebuild. build passes the builder to the protected constructor, which copies fields
 * after the superclass has read its own.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.lesson.model.RecognitionTimeoutSettings;

public class IntroductionPhraseSettings extends VoiceLessonSettings {

	public static class Builder extends VoiceLessonSettings.VoiceLessonSettingsBuilder<Builder, IntroductionPhraseSettings, IntroductionPhraseSettings> {

		RecognitionTimeoutSettings introductionTimeoutSettings;

		public Builder() {
		}

		/**
		 * super copies the inherited settings; only the introduction timeout is added here.
		 */
		public Builder(IntroductionPhraseSettings settings) {
			super(settings);
			introductionTimeoutSettings = settings.introductionTimeoutSettings;
		}

		public Builder setIntroductionTimeoutSettings(RecognitionTimeoutSettings introductionTimeoutSettings) {
			this.introductionTimeoutSettings = introductionTimeoutSettings;
			return this;
		}

		@Override
		public IntroductionPhraseSettings build() {
			return new IntroductionPhraseSettings(this);
		}

	}

	public final RecognitionTimeoutSettings introductionTimeoutSettings;

	protected IntroductionPhraseSettings(Builder builder) {
		super(builder);
		introductionTimeoutSettings = builder.introductionTimeoutSettings;
	}
}
