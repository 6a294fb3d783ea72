/*
 * Holds the server-sent watch player settings and the list of learning programs, and finds
 * programs by their MessageType name. Instances are immutable and are made through Builder, which
 * starts empty or copies another instance and always stamps the current VERSION. isVersionMismatch
 * lets callers discard settings stored under another serial version. As a SettingsFactory,
 * createBinding turns a program name into its program and throws for an unknown name.
 */
package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.actions.MessageType;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.watch.main.data.api.lesson.program.LearningPrograms;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class GlobalSettings extends PlayerSettings implements SettingsFactory {

  // Settings loaded with a different serial version are treated as outdated
  static final int VERSION = 16;

  /**
   * Fixed fallback built through the normal Builder path, so it carries VERSION and a read-only
   * list of six programs, with LearningProgram.EMPTY first.
   */
  public static final GlobalSettings DEFAULT = new GlobalSettings.Builder()
      .setLastModified(ZonedDateTime.parse("2019-12-18T00:00:00.000Z", ZonedDateTimeAdapter.getDateFormat()))
      .setOverlapEnabled(true)
      .setStartOverlapValue(1500L)
      .setBackForeignOverlap(800L)
      .setBackNativeOverlap(1500L)
      .setStartSubtitlesOverlapValue(2000L)
      .setBackSubtitlesOverlap(2000L)
      .setFadeEnabled(true)
      .setFadeAudioOnlyEnabled(true)
      .setFadeValue(500L)
      .setControlsAutoHideEnabled(false)
      .setControlsAutoHideValue(5L)
      .setControlsAutoShowEnabled(true)
      .setDesiredCharactersCount(90)
      .setFastLearningProgramCharactersCountLimit(15)
      .setSoftSubtitlesLinesCountLimit(3)
      .addLearningProgram(LearningProgram.EMPTY)
      .addLearningProgram(LearningPrograms.FAST)
      .addLearningProgram(LearningPrograms.FAST_SMOOTH)
      .addLearningProgram(LearningPrograms.VOCABULARY_REPLENISHMENT)
      .addLearningProgram(LearningPrograms.HEARING_TRAINING)
      .addLearningProgram(LearningPrograms.FULL)
      .build();

  /**
   * Builder has no setter for versionCode, so any instance built by Builder holds VERSION here;
   * another value can only come from an instance made some other way.
   */
  final int mSerialVersion;
  @Json(name = "learningPrograms")
  final List<LearningProgram> learningPrograms;

  @Json(name = "lastModified")
  public final ZonedDateTime lastModified;
  public final boolean fadeAudioOnlyEnabled;

  /**
   * Strict lookup: an unknown name throws IllegalArgumentException instead of returning null.
   */
  @Override
  public LearningProgram createBinding(MessageType key) {
    return lookupLearningProgram(key, true);
  }

  @Override
  protected String describeFields() {
    return "" +
        "mSerialVersion=" + mSerialVersion +
        ", fadeAudioOnlyEnabled=" + fadeAudioOnlyEnabled +
        ", lastModified=" + lastModified +
        ", learningPrograms=[" + (learningPrograms == null ? "" : StringUtils.join(",", learningPrograms, p -> p.name.toString())) +
        ", " + super.describeFields();
  }

  /**
   * Lenient counterpart of createBinding: a name missing from learningPrograms yields defaultValue
   * instead of an exception.
   */
  public LearningProgram findLearningProgramOrDefault(MessageType name, LearningProgram defaultValue) {
    LearningProgram learningProgram = lookupLearningProgram(name, false);
    return learningProgram != null ? learningProgram : defaultValue;
  }

  /**
   * Linear search that compares name with each program's name using ObjectUtils.areEqual and
   * returns the first match. When crashOnError is false a miss returns null, so the caller must
   * check for it.
   */
  public LearningProgram lookupLearningProgram(MessageType name, boolean crashOnError) {
    int idx = ListUtils.indexOf(name, learningPrograms, (poi, lp) -> ObjectUtils.areEqual(poi, lp.name));
    if (idx != -1)
      return learningPrograms.get(idx);

    if (crashOnError)
      throw new IllegalArgumentException("Invalid learning program name " + name);

    return null;
  }

  /**
   * Keeps the list order and drops programs flagged hidden; duplicate names are kept as they
   * appear.
   */
  public List<MessageType> getVisibleProgramNames() {
    List<MessageType> l = new ArrayList<>();
    for (LearningProgram learningProgram : learningPrograms) {
      if (!learningProgram.hidden) {
        l.add(learningProgram.name);
      }
    }
    return l;
  }

  /**
   * Same filter as getVisibleProgramNames, but returns the program objects themselves.
   */
  public List<LearningProgram> getVisibleLearningPrograms() {
    List<LearningProgram> l = new ArrayList<>();
    for (LearningProgram learningProgram : learningPrograms) {
      if (!learningProgram.hidden) {
        l.add(learningProgram);
      }
    }
    return l;
  }

  /**
   * True when the stored serial version differs from VERSION (16); for example, a stored 15 gives
   * true.
   */
  public boolean isVersionMismatch() {
    return mSerialVersion != VERSION;
  }

  private GlobalSettings(Builder builder) {
    super(builder);
    mSerialVersion = builder.versionCode;
    lastModified = builder.lastModified;
    fadeAudioOnlyEnabled = builder.fadeAudioOnlyEnabled;
    // The list is a read-only view of the builder's own list, not a copy, so a builder should not
    // be changed after build().
    learningPrograms = Collections.unmodifiableList(builder.learningPrograms);
  }

  public static final class Builder extends PlayerSettings.BaseBuilder<Builder, GlobalSettings, GlobalSettings> {
    private int versionCode = VERSION;
    ZonedDateTime lastModified;
    boolean fadeAudioOnlyEnabled;
    private List<LearningProgram> learningPrograms = new ArrayList<>();

    public Builder() {
      super();
    }

    public Builder setLastModified(ZonedDateTime lastModified) {
      this.lastModified = lastModified;
      return this;
    }

    public Builder addLearningProgram(LearningProgram learningProgram) {
      this.learningPrograms.add(learningProgram);
      return this;
    }

    /**
     * Replaces the program that has the same name, keeping its position, or appends it when there
     * is no match. Names are compared with == (by reference), unlike the areEqual check in
     * lookupLearningProgram.
     */
    public Builder putLearningProgram(LearningProgram learningProgram) {
      int idx = ListUtils.indexOf(learningProgram, learningPrograms, (a, b) -> a.name == b.name);
      if (idx == -1)
        this.learningPrograms.add(learningProgram);
      else
        this.learningPrograms.set(idx, learningProgram);
      return this;
    }

    @Override
    public GlobalSettings build() {
      return new GlobalSettings(this);
    }

    public Builder setFadeAudioOnlyEnabled(boolean fadeAudioOnlyEnabled) {
      this.fadeAudioOnlyEnabled = fadeAudioOnlyEnabled;
      return this;
    }

    /**
     * Copy constructor: the base copies the PlayerSettings fields, then lastModified and the fade
     * flag are copied. Programs are appended to this builder's own mutable list, so
     * putLearningProgram can edit them, while versionCode stays VERSION.
     */
    public Builder(GlobalSettings source) {
      super(source);
      this.lastModified = source.lastModified;
      this.fadeAudioOnlyEnabled = source.fadeAudioOnlyEnabled;
      this.learningPrograms.addAll(source.learningPrograms);
    }
  }
}
