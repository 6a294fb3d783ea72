package city.drill.app.chapter.text;

import android.text.SpannableStringBuilder;

import city.drill.app.bus.ActionMethod;
import city.drill.app.core.functional.predicate.helpers.PredicateOps;
import city.drill.app.lesson.model.ChapterData;
import city.drill.app.lesson.model.PlayerSettings;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.action.core.ActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.action.model.lesson.flow.command.requests.UpdateCurrentRootCommandRequest;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPositionType;
import city.drill.app.k0.l.c.b.x.learning.SetActiveLearningProgramAction;
import city.drill.app.k0.l.c.b.x.learning.request.GetActiveLearningProgramRequest;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.phrase.request.GetNeighbourPhraseRequest;
import city.drill.app.state.StateType;
import city.drill.app.engine.lesson.episode.flow.base.view.action.SetViewTextAction;
import city.drill.app.engine.lesson.episode.flow.base.view.condition.ActiveLearningProgramIsEmptyCondition;
import city.drill.app.engine.lesson.episode.flow.base.view.event.ActiveLearningProgramUpdatedEvent;
import city.drill.app.engine.lesson.episode.flow.base.view.event.ViewStateTextUpdatedEvent;
import city.drill.app.engine.lesson.episode.flow.base.view.request.RestoreViewStateRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.util.Optional;
import city.drill.app.util.StringTools;

import j.c.b;
import j.c.d0;
import j.c.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class BilingualTextScene<
    SCENE extends BilingualTextScene,
    PHRASE extends TranslatedPhrase<? extends TimedText> & Phrase
  >
  extends ActionManager<SCENE>
{
  public enum TextPosition {NONE, START, END}

  /**
   * The texts are transient, so they do not survive serialisation; copyState copies them
   * directly and saveTexts sends them again.
   */
  protected transient CharSequence mTopText;
  protected String mTopTextLanguage;
  protected boolean mTopTextTransparent;
  protected Set<String> mTopTextHighlightedWords = Collections.emptySet();

  protected transient CharSequence mBottomText;
  protected String mBottomTextLanguage;
  protected boolean mBottomTextTransparent;
  protected Set<String> mBottomTextHighlightedWords = Collections.emptySet();

  /**
   * EMPTY stands in for no program, so readers get EMPTY rather than null.
   */
  transient LearningProgram mActiveLearningProgram = LearningProgram.EMPTY;

  public BilingualTextScene() {
    getBackend().register(new ProgramHandlers());
    getBackend().register(new TextUpdateHandlers());
    getBackend().register(new ActiveProgramHandlers());
  }

  protected abstract String getTextFor(ContentType contentType, String learningLanguage, String nativeLanguage);

  private d0<? extends CharSequence> buildText(
    ContentType contentType,
    boolean appendNeighbourhoodPhrases
  ) {
    return request(new GetCurrentSettingsRequest<>())
      .J(s -> {
        List<d0<CharSequence>> parts = new ArrayList<>();

        if (appendNeighbourhoodPhrases) {
          // The previous phrase is always the first line, before the current one; the next phrase
          // is the last.
          parts.add(0, buildLine(-1, contentType, TextPosition.START, s));
        }

        parts.add(buildLine(0, contentType, TextPosition.NONE, s));

        if (appendNeighbourhoodPhrases) {
          parts.add(buildLine(+1, contentType, TextPosition.END, s));
        }

        return d0.k(parts);
      })
      .t0(PredicateOps.not(StringTools::isEmpty))
      .v(SpannableStringBuilder::new, (builder, charSequence) -> {
        // Line breaks go only between lines, never before the first one.
        if (builder.length() > 0) {
          builder.append("\n");
        }
        builder.append(charSequence);
      });
  }

  private d0<CharSequence> buildLine(
    int index,
    ContentType contentType,
    TextPosition position,
    ChapterData<? extends PlayerSettings> settings
  ) {
    n_2<CharSequence> text = request(new GetNeighbourPhraseRequest<PHRASE>(index))
      .E(Optional::isPresent)
      .K(Optional::get)
      .F(phrase -> {
        TimedText text1 = phrase.bindTheme(contentType);
        String appended = text1.text;
        return applyPosition(appended, text1.getDurationMs(), position, settings);
      })
      // a trailing line break is cut off
      .K(text1 -> text1.length() > 0 && text1.charAt(text1.length() - 1) == '\n'
        ? text1.subSequence(0, text1.length() - 1)
        : text1
      );

    return text
      .g0("");
  }

  @Override
  public void reset() {
    super.reset();

    mTopText = null;
    mTopTextLanguage = null;
    mTopTextTransparent = false;
    mTopTextHighlightedWords = Collections.emptySet();

    mBottomText = null;
    mBottomTextLanguage = null;
    mBottomTextTransparent = false;
    mBottomTextHighlightedWords = Collections.emptySet();

    mActiveLearningProgram = LearningProgram.EMPTY;
  }

  @Override
  public void copyState(SCENE predecessor, SCENE self, StateType stateType) {
    super.copyState(predecessor, self, stateType);

    if (predecessor != null) {
      self.mTopText = predecessor.mTopText;
      self.mTopTextLanguage = predecessor.mTopTextLanguage;
      self.mTopTextTransparent = predecessor.mTopTextTransparent;
      self.mTopTextHighlightedWords = predecessor.mTopTextHighlightedWords;

      self.mBottomText = predecessor.mBottomText;
      self.mBottomTextLanguage = predecessor.mBottomTextLanguage;
      self.mBottomTextTransparent = predecessor.mBottomTextTransparent;
      self.mBottomTextHighlightedWords = predecessor.mBottomTextHighlightedWords;

      self.mActiveLearningProgram = predecessor.mActiveLearningProgram;
    }
  }

  protected d0<CharSequence> applyPosition(
    String text,
    long duration,
    TextPosition position,
    ChapterData<? extends PlayerSettings> settings
  ) {

    // NONE leaves the text whole.
    switch (position) {
      case START:
        // The previous phrase keeps its end part, sized by the ratio of the preview duration to
        // the phrase duration; for example a preview of 500 ms over a 2000 ms phrase gives 0.25. A
        // zero duration gives a ratio of 0.
        text = StringTools.takeEnd(text, duration != 0
          ? (float) settings.learningSettings.getBackSubtitlesOverlap() / duration
          : 0
        );
        break;
      case END:
        // The next phrase keeps its start part, sized the same way from the next-text duration.
        text = StringTools.takeStart(text, duration != 0
          ? (float) settings.learningSettings.getStartSubtitlesOverlap() / duration
          : 0
        );
        break;
    }

    return d0.M(text);
  }

  protected b saveTexts() {
    // Both view slots and the program are sent again from the stored fields, so a view can rebuild
    // its state without computing the text again.
    return b.B(() -> {
      sendEvent(new ViewStateTextUpdatedEvent(
        mTopText, mTopTextLanguage, mTopTextHighlightedWords, mTopTextTransparent, ActiveLearningPosition.TOP
      ));

      sendEvent(new ViewStateTextUpdatedEvent(
        mBottomText, mBottomTextLanguage, mBottomTextHighlightedWords, mBottomTextTransparent, ActiveLearningPosition.BOTTOM
      ));

      sendEvent(new ActiveLearningProgramUpdatedEvent(mActiveLearningProgram));
    });
  }

  class ProgramHandlers {
    @ActionMethod
    public n_2<Boolean> handle(UpdateCurrentRootCommandRequest request) {
      // reset clears the texts and sets the program back to EMPTY, so the event sent afterwards
      // always reports EMPTY.
      return b
        .B(BilingualTextScene.this::reset)
        .h(n_2.G(() -> sendEvent(new ActiveLearningProgramUpdatedEvent(mActiveLearningProgram))));
    }

    @ActionMethod
    public n_2<LearningProgram> handle(GetActiveLearningProgramRequest request) {
      return n_2.H(() -> mActiveLearningProgram);
    }

    @ActionMethod
    public n_2<Boolean> handle(RestoreViewStateRequest restoreViewStateRequest) {
      return saveTexts().h(n_2.J(Boolean.TRUE));
    }
  }

  class TextUpdateHandlers {
    @ActionMethod
    public n_2<Boolean> handle(SetActiveLearningProgramAction request) {
      return n_2.H(() -> {
        mActiveLearningProgram = request.learningProgram;
        sendEvent(new ActiveLearningProgramUpdatedEvent(mActiveLearningProgram));

        return Boolean.TRUE;
      });
    }

    @ActionMethod
    public n_2<Boolean> handle(SetViewTextAction request) {
      return d0.p(() -> {
        ContentType contentType = request.contentType;
        // ContentKind.NONE skips building any phrase and sends an empty text.
        d0<? extends CharSequence> textRequest = contentType == ContentKind.NONE
          ? d0.M("")
          : buildText(contentType, request.appendPreviousAndNextTextParts);

        // The text is used only after the learning unit arrives; if that unit is absent,
        // OptionalValue.get runs on it.
        return d0.o0(
          textRequest,
          BilingualTextScene.this.request(new GetCurrentLearningUnitRequest<>()).N(Optional::get),
          (charSequence, languages) -> {
            String languageForText = getTextFor(request.contentType, languages.foreignLanguage, languages.nativeLanguage);

            Set<String> highlightedWords = Collections.emptySet();

            ActiveLearningPositionType displayType = request.displayType;

            // Only TOP and BOTTOM are stored for restoreViewState; other display types still get
            // the event but use no highlights and are not saved.
            if (displayType instanceof ActiveLearningPosition) {
              switch ((ActiveLearningPosition) displayType) {
                case TOP:
                  mTopText = charSequence;
                  mTopTextLanguage = languageForText;
                  mTopTextTransparent = request.transparentText;
                  // The highlights already kept for this slot are reused, since this request sets
                  // none of its own.
                  highlightedWords = mTopTextHighlightedWords;
                  break;

                case BOTTOM:
                  mBottomText = charSequence;
                  mBottomTextLanguage = languageForText;
                  mBottomTextTransparent = request.transparentText;
                  highlightedWords = mBottomTextHighlightedWords;
                  break;

                default:
                  break;
              }
            }

            sendEvent(new ViewStateTextUpdatedEvent(charSequence, languageForText, highlightedWords, request.transparentText, request.displayType));

            return Boolean.TRUE;
          }
        );
      }).g0();
    }
  }

  class ActiveProgramHandlers {
    @ActionMethod
    public n_2<Boolean> handle(ActiveLearningProgramIsEmptyCondition request) {
      return n_2.H(() -> {
        LearningProgram activeProgram = mActiveLearningProgram;

        // Both null and EMPTY count as empty.
        return activeProgram == null || activeProgram == LearningProgram.EMPTY;
      });
    }
  }
}
