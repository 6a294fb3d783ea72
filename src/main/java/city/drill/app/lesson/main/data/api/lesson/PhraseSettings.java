/*
 * Section configuration with nothing added to SectionConfig. clone copies through the Builder
 * instead of Object.clone, and Builder accepts any SectionConfig, so it can also convert one.
 */
package city.drill.app.lesson.main.data.api.lesson;

public class PhraseSettings extends SectionConfig {

	public static class Builder extends SectionConfig.SectionConfigBuilder<Builder, PhraseSettings> {

		public Builder() {
		}

		public Builder(SectionConfig settings) {
			super(settings);
		}

		@Override
		public PhraseSettings build() {
			return new PhraseSettings(this);
		}

	}

	protected PhraseSettings(Builder builder) {
		super(builder);
	}

	@Override
	public PhraseSettings clone() {
		return new PhraseSettings.Builder(this).build();
	}
}
