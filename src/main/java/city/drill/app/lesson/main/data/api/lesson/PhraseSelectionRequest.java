/*
 * Immutable request naming a section, exercise program, settings and list of phrases, serialized
 * with Moshi under sectionId and program. Instances come only from Builder. The constructor copies
 * the builder's list, so later builder changes do not reach a built request. withSettings rebuilds
 * through the copy builder with every other field kept.
 */
package city.drill.app.lesson.main.data.api.lesson;

import android.text.TextUtils;

import city.drill.app.recognition.result.ExerciseType;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class PhraseSelectionRequest {

	@Json(name = "sectionId")
	public final SectionType sectionType;

	public final PhraseSettings settings;

	public final List<PhraseTheme> phrases;

	@Json(name = "program")
	public final ExerciseType learningProgramType;

	public PhraseSelectionRequest withSettings(PhraseSettings settings) {
		return new PhraseSelectionRequest.Builder(this).setSettings(settings).build();
	}

	@Override public String toString() {
		String result = ClassNames.getName(PhraseSelectionRequest.class) + "{";

		result += "learningProgramType='" + learningProgramType + "'";
		result += ", sectionType='" + sectionType + "'";
		result += ", settings=" + settings;

		result += ", phrases=[" + (phrases == null ? "" : TextUtils.join(", ", phrases)) + ']';

		result += "}";
		return result;
	}

	public static final class Builder {

		private final List<PhraseTheme> phrases;

		private ExerciseType learningProgramType;

		private SectionType sectionType;

		private PhraseSettings settings;

		public Builder() {
			phrases = new ArrayList<>();
		}

		/**
		 * Copies every field of an existing request; setPhrases copies the phrase list instead of
		 * sharing it.
		 */
		public Builder(PhraseSelectionRequest purchase) {
			this();
			setLearningProgramType(purchase.learningProgramType);
			setSectionType(purchase.sectionType);
			setSettings(purchase.settings);
			setPhrases(purchase.phrases);
		}

		public Builder setLearningProgramType(ExerciseType learningProgramType) {
			this.learningProgramType = learningProgramType;
			return this;
		}

		/**
		 * Clears before adding, so a second call replaces rather than appends; null leaves the
		 * list empty, never null.
		 */
		public Builder setPhrases(List<PhraseTheme> phrases) {
			this.phrases.clear();
			if (phrases != null) {
				this.phrases.addAll(phrases);
			}
			return this;
		}

		public Builder setSectionType(SectionType sectionType) {
			this.sectionType = sectionType;
			return this;
		}

		public Builder setSettings(PhraseSettings settings) {
			this.settings = settings;
			return this;
		}

		public PhraseSelectionRequest build() {
			return new PhraseSelectionRequest(this);
		}
	}

	/**
	 * The phrase list is copied through ListUtils.copyOf rather than shared with the builder.
	 */
	private PhraseSelectionRequest(Builder builder) {
		learningProgramType = builder.learningProgramType;
		sectionType = builder.sectionType;
		settings = builder.settings;
		phrases = ListUtils.copyOf(builder.phrases);
	}

}
