/*
 * Per-lesson player settings: the active learning program plus a fast program and an empty-phrases
 * program. They are built through a self-typed BaseBuilder, so subclass builders can chain the
 * setters. The audio and video queries walk the active program's scenario items and read the first
 * ProgramMediaSettings whose content type matches. The chunk limit is the same fixed value for
 * every type.
 */
package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.watch.main.data.api.lesson.program.ProgramMediaSettings;

public class LearningProgramSettings extends PlayerSettings {
  public final LearningProgram learningProgram;
  public final LearningProgram fastLearningProgram;
  public final LearningProgram emptyPhrasesLearningProgram;

  /**
   * Builds from an empty Builder, so all three programs stay null and the base fields keep their
   * builder defaults.
   */
  private LearningProgramSettings() {
    this(new Builder());
  }

  @Override
  protected String describeFields() {
    return "" +
        ", learningProgram=" + learningProgram +
        ", fastLearningProgram=" + fastLearningProgram +
        ", emptyPhrasesLearningProgram=" + emptyPhrasesLearningProgram +
        ", " + super.describeFields();
  }


  public int getChunkLimit(ContentType ct) {
    // ct is ignored; every content type gets 100.
    return 100;
  }

  public boolean hasAudioEnabled(ContentType ct) {
    // learningProgram must be set before this call. The first ProgramMediaSettings for ct wins, so
    // of two entries for the same type the earlier one decides.
    for (ScenarioItem item : learningProgram.learningProgramScenarioItems) {
      if (item instanceof ProgramMediaSettings) {
        ProgramMediaSettings msb = (ProgramMediaSettings) item;
        if (msb.contentType == ct)
          return msb.audioEnabled;
      }
    }
    // Reached only when no scenario item is a ProgramMediaSettings for ct.
    throw new IllegalArgumentException("Invalid content type specified " + ct);
  }

  /**
   * Same search as hasAudioEnabled, but reads videoEnabled.
   */
  public boolean hasVideoEnabled(ContentType ct) {
    for (ScenarioItem item : learningProgram.learningProgramScenarioItems) {
      if (item instanceof ProgramMediaSettings) {
        ProgramMediaSettings msb = (ProgramMediaSettings) item;
        if (msb.contentType == ct)
          return msb.videoEnabled;
      }
    }
    throw new IllegalArgumentException("Invalid content type specified " + ct);
  }

  protected LearningProgramSettings(final BaseBuilder builger) {
    super(builger);
    this.learningProgram = builger.learningProgram;
    this.fastLearningProgram = builger.fastLearningProgram;
    this.emptyPhrasesLearningProgram = builger.emptyPhrasesLearningProgram;
  }

  public static class Builder extends BaseBuilder<Builder, LearningProgramSettings, LearningProgramSettings> {

    public Builder() {
    }

    public Builder(LearningProgramSettings source) {
      super(source);
    }

    @Override
    public LearningProgramSettings build() {
      return new LearningProgramSettings(this);
    }
  }

  /**
   * The self type B lets each setter return the concrete builder; each setter stores its value and
   * then calls onPropertyChanged.
   */
  public abstract static class BaseBuilder<B extends BaseBuilder, T extends LearningProgramSettings, T2 extends LearningProgramSettings> extends PlayerSettings.BaseBuilder<B, T, T2> {

    LearningProgram learningProgram;
    LearningProgram fastLearningProgram;
    LearningProgram emptyPhrasesLearningProgram;

    protected BaseBuilder() {
    }

    public B setEmptyPhrasesLearningProgram(LearningProgram emptyPhrasesLearningProgram) {
      this.emptyPhrasesLearningProgram = emptyPhrasesLearningProgram;
      onPropertyChanged();
      return (B) this;
    }

    public B setFastLearningProgram(LearningProgram fastLearningProgram) {
      this.fastLearningProgram = fastLearningProgram;
      onPropertyChanged();
      return (B) this;
    }

    public B setLearningProgram(LearningProgram learningProgram) {
      this.learningProgram = learningProgram;
      onPropertyChanged();
      return (B) this;
    }

    /**
     * Copies the three program references from source as they are, so the copy shares the same
     * program objects.
     */
    protected BaseBuilder(T2 source) {
      super(source);
      this.learningProgram = source.learningProgram;
      this.fastLearningProgram = source.fastLearningProgram;
      this.emptyPhrasesLearningProgram = source.emptyPhrasesLearningProgram;
    }


  }
}
