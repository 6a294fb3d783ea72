/*
 * Immutable reader settings: an ordered list of learning programs plus sound, vibration and
 * speech-rate values, built only through BookSettingsBuilder. The static DEFAULT is built in a
 * static block with fixed volumes and four preset programs, so the presets class must be loadable
 * when this class initialises. Callers look up a program by its MessageType name, either requiring
 * a match (exception) or falling back to a default. A builder can be seeded from existing settings
 * to change a few values, and putLearningProgram swaps in a program with the same name while
 * keeping its position.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.books.main.data.api.content.presets.LearningProgramPresets;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.actions.MessageType;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;
import org.threeten.bp.ZonedDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookSettings extends BooksBaseData implements SettingsFactory {
	/**
	 * Matches the builder's starting versionCode and the value that hasCustomVersion treats as not
	 * custom.
	 */
	static final int VERSION = 1;
	public static final BookSettings DEFAULT;
	/**
	 * Set from the builder's private versionCode, which starts at 1 and which no method of this
	 * builder changes.
	 */
	final int mSerialVersion;
	@com.squareup.moshi.Json(name = "lastModified")
	public final ZonedDateTime lastModified;
	@com.squareup.moshi.Json(name = "learningPrograms")
	final List<LearningProgram> learningPrograms;
	/** Sound settings of the reader: volumes in percent, speech rate in percent of normal. */
	public final boolean soundEnabled;
	public final long foreignVoiceVolume;
	public final long nativeVoiceVolume;
	public final long effectsVolume;
	public final boolean vibrationEnabled;
	public final long backgroundVolume;
	public final int speechRate;

	@Override
	public LearningProgram createBinding(MessageType message) {
		return findLearningProgram(message, true);
	}

	@Override
	protected String describeFields() {
		// The program names are joined with commas. A null list, which the constructor itself
		// can't produce, prints as empty text.
		return "mSerialVersion=" + this.mSerialVersion + ", lastModified=" + this.lastModified
			+ ", learningPrograms=[" + (this.learningPrograms == null ? "" : StringUtils.join(",", this.learningPrograms,
			learningProgram -> learningProgram.name.toString())) + ", " + super.describeFields();
	}

	/**
	 * defaultValue is returned unchanged when nothing matches, so passing null gives the same
	 * result as the non-required lookup.
	 */
	public LearningProgram findLearningProgramOrDefault(MessageType message, LearningProgram defaultValue) {
		LearningProgram learningProgram = findLearningProgram(message, false);
		return learningProgram != null ? learningProgram : defaultValue;
	}

	public LearningProgram findLearningProgram(MessageType message, boolean required) {
		// The lambda compares the searched message with each program's name through
		// ObjectUtils.areEqual, and -1 means no program matched.
		int i = ListUtils.indexOf(message, this.learningPrograms, (m, p) -> ObjectUtils.areEqual(m, p.name));
		if (i != -1) {
			return this.learningPrograms.get(i);
		}
		if (required) {
			throw new IllegalArgumentException("Invalid learning program name " + message);
		}
		return null;
	}

	/**
	 * Builds a new list on each call with hidden programs left out, in the stored order. Changing
	 * it doesn't affect these settings.
	 */
	public List<LearningProgram> getVisiblePrograms() {
		ArrayList<LearningProgram> arrayList = new ArrayList<>();
		for (LearningProgram learningProgram : this.learningPrograms) {
			if (!learningProgram.hidden) {
				arrayList.add(learningProgram);
			}
		}
		return arrayList;
	}

	public boolean hasCustomVersion() {
		// Any version other than 1 counts as custom. For example 2 gives true, and 1 (the builder
		// default) gives false.
		return (this.mSerialVersion == 1) ? false : true;
	}

	static {
		// lastModified is parsed with the same date format that the ZonedDateTime adapter uses.
		BookSettingsBuilder bookSettingsBuilder = new BookSettingsBuilder();
		bookSettingsBuilder.setLastModified(ZonedDateTime.parse("2019-11-22T00:00:00.000Z", ZonedDateTimeAdapter.getDateFormat()));
		// Volumes are 100 except background at 50, and the speech rate is 90. The add order fixes
		// the program order that getVisiblePrograms returns.
		DEFAULT = bookSettingsBuilder.setSoundEnabled(true).setForeignVoiceVolume(100L).setNativeVoiceVolume(100L)
			.setEffectsVolume(100L).setVibrationEnabled(true).setBackgroundVolume(50L).setSpeechRate(90)
			.addLearningProgram(LearningProgram.EMPTY)
			.addLearningProgram(LearningProgramPresets.VOCABULARY_REPLENISHMENT)
			.addLearningProgram(LearningProgramPresets.HEARING_TRAINING)
			.addLearningProgram(LearningProgramPresets.FULL)
			.build();
	}

	private BookSettings(BookSettingsBuilder builder) {
		super(builder);
		this.mSerialVersion = builder.versionCode;
		this.lastModified = builder.lastModified;
		// unmodifiableList is a read-only view of the builder's own list, so adding programs
		// through the same builder after build would show up in these settings.
		this.learningPrograms = Collections.unmodifiableList(builder.learningPrograms);
		this.soundEnabled = builder.soundEnabled;
		this.foreignVoiceVolume = builder.foreignVoiceVolume;
		this.nativeVoiceVolume = builder.nativeVoiceVolume;
		this.effectsVolume = builder.effectsVolume;
		this.vibrationEnabled = builder.vibrationEnabled;
		this.backgroundVolume = builder.backgroundVolume;
		this.speechRate = builder.speechRate;
	}

	public static final class BookSettingsBuilder extends Builder<BookSettingsBuilder, BookSettings, BookSettings> {
		private int versionCode = 1;
		ZonedDateTime lastModified;
		private List<LearningProgram> learningPrograms = new ArrayList();
		private boolean soundEnabled;
		private long foreignVoiceVolume;
		private long nativeVoiceVolume;
		private long effectsVolume;
		private boolean vibrationEnabled;
		private long backgroundVolume;
		private int speechRate;

		public BookSettingsBuilder() {
		}

		/**
		 * Programs are copied into this builder's fresh list, so editing it leaves the original
		 * untouched. versionCode stays 1 whatever the original held.
		 */
		public BookSettingsBuilder(BookSettings original) {
			super(original);
			this.lastModified = original.lastModified;
			this.learningPrograms.addAll(original.learningPrograms);
			this.soundEnabled = original.soundEnabled;
			this.foreignVoiceVolume = original.foreignVoiceVolume;
			this.nativeVoiceVolume = original.nativeVoiceVolume;
			this.effectsVolume = original.effectsVolume;
			this.vibrationEnabled = original.vibrationEnabled;
			this.backgroundVolume = original.backgroundVolume;
			this.speechRate = original.speechRate;
		}

		@Override
		public BookSettings build() {
			return new BookSettings(this);
		}

		/**
		 * Appends even when a program with the same name is already present. putLearningProgram
		 * replaces it instead.
		 */
		public BookSettingsBuilder addLearningProgram(LearningProgram learningProgram) {
			this.learningPrograms.add(learningProgram);
			return this;
		}

		public BookSettingsBuilder putLearningProgram(LearningProgram learningProgram) {
			// Names are matched by reference with ==, not through areEqual as in
			// findLearningProgram.
			int i = ListUtils.indexOf(learningProgram, this.learningPrograms, (l, p) -> {
				return l.name == p.name;
			});
			// With no match the program goes to the end. With a match it takes the old entry's
			// index, so the list order is kept.
			if (i == -1) {
				this.learningPrograms.add(learningProgram);
			} else {
				this.learningPrograms.set(i, learningProgram);
			}
			return this;
		}

		public BookSettingsBuilder setLastModified(ZonedDateTime dateTimeValue) {
			this.lastModified = dateTimeValue;
			return this;
		}

		public BookSettingsBuilder setSoundEnabled(boolean soundEnabled) {
			this.soundEnabled = soundEnabled;
			return this;
		}

		public BookSettingsBuilder setForeignVoiceVolume(long foreignVoiceVolume) {
			this.foreignVoiceVolume = foreignVoiceVolume;
			return this;
		}

		public BookSettingsBuilder setNativeVoiceVolume(long nativeVoiceVolume) {
			this.nativeVoiceVolume = nativeVoiceVolume;
			return this;
		}

		public BookSettingsBuilder setEffectsVolume(long effectsVolume) {
			this.effectsVolume = effectsVolume;
			return this;
		}

		public BookSettingsBuilder setVibrationEnabled(boolean vibrationEnabled) {
			this.vibrationEnabled = vibrationEnabled;
			return this;
		}

		public BookSettingsBuilder setBackgroundVolume(long backgroundVolume) {
			this.backgroundVolume = backgroundVolume;
			return this;
		}

		public BookSettingsBuilder setSpeechRate(int speechRate) {
			this.speechRate = speechRate;
			return this;
		}
	}
}
