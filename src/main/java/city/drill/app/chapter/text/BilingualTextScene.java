/*
 * Holds the text shown in a top and a bottom view slot, with each slot's language, transparency
 * and highlighted words, plus the active learning program. A SetViewTextAction builds a text from
 * the current phrase, and optionally its previous and next neighbours trimmed by subtitle overlap
 * settings. That text is stored for the target slot and announced with a
 * ViewStateTextUpdatedEvent. RestoreViewStateRequest re-sends both slots and the program through
 * saveTexts. UpdateCurrentRootCommandRequest resets everything and announces the empty program.
 * Subclasses supply getTextFor, which chooses the language string recorded for a content type.
 */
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

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Maybe;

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
  /**
   * START marks the previous phrase, END the next one and NONE the current phrase, which
   * applyPosition leaves whole.
   */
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
   * Starts as the EMPTY instance; the emptiness check compares by identity with EMPTY or null, so
   * an equal but distinct empty program counts as not empty.
   */
  transient LearningProgram mActiveLearningProgram = LearningProgram.EMPTY;

  public BilingualTextScene() {
    getBackend().register(new ProgramHandlers());
    getBackend().register(new TextUpdateHandlers());
    getBackend().register(new ActiveProgramHandlers());
  }

  protected abstract String getTextFor(ContentType contentType, String learningLanguage, String nativeLanguage);

  /**
   * Settings are fetched once and shared by every line; Single.concat subscribes the parts in list
   * order, so lines come out previous, current, next.
   */
  private Single<? extends CharSequence> buildText(
    ContentType contentType,
    boolean appendNeighbourhoodPhrases
  ) {
    return request(new GetCurrentSettingsRequest<>())
      .flatMapPublisher(s -> {
        List<Single<CharSequence>> parts = new ArrayList<>();

        if (appendNeighbourhoodPhrases) {
          // The list is still empty here, so inserting at index 0 is the same as appending.
          parts.add(0, buildLine(-1, contentType, TextPosition.START, s));
        }

        parts.add(buildLine(0, contentType, TextPosition.NONE, s));

        if (appendNeighbourhoodPhrases) {
          parts.add(buildLine(+1, contentType, TextPosition.END, s));
        }

        return Single.concat(parts);
      })
      .filter(PredicateOps.not(StringTools::isEmpty))
      .collect(SpannableStringBuilder::new, (builder, charSequence) -> {
        if (builder.length() > 0) {
          builder.append("\n");
        }
        builder.append(charSequence);
      });
  }

  /**
   * index is relative to the current phrase: -1 previous, 0 current, +1 next; an absent phrase
   * yields an empty string through toSingle.
   */
  private Single<CharSequence> buildLine(
    int index,
    ContentType contentType,
    TextPosition position,
    ChapterData<? extends PlayerSettings> settings
  ) {
    Maybe<CharSequence> text = request(new GetNeighbourPhraseRequest<PHRASE>(index))
      .filter(Optional::isPresent)
      .map(Optional::get)
      .flatMapSingleElement(phrase -> {
        // The TimedText bound to the content type supplies both the text and the duration that
        // applyPosition uses for trimming.
        TimedText text1 = phrase.bindTheme(contentType);
        String appended = text1.text;
        return applyPosition(appended, text1.getDurationMs(), position, settings);
      })
      // a trailing line break is cut off
      .map(text1 -> text1.length() > 0 && text1.charAt(text1.length() - 1) == '\n'
        ? text1.subSequence(0, text1.length() - 1)
        : text1
      );

    return text
      .toSingle("");
  }

  /**
   * Returns every field to its declared initial value, including the EMPTY program.
   */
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

  /**
   * The trim ratio is overlap divided by duration: a back overlap of 500 with a duration of 2000
   * passes 0.25 to takeEnd. A zero duration passes 0, which avoids the Infinity or NaN that float
   * division would give.
   */
  protected Single<CharSequence> applyPosition(
    String text,
    long duration,
    TextPosition position,
    ChapterData<? extends PlayerSettings> settings
  ) {

    switch (position) {
      case START:
        text = StringTools.takeEnd(text, duration != 0
          ? (float) settings.learningSettings.getBackSubtitlesOverlap() / duration
          : 0
        );
        break;
      case END:
        text = StringTools.takeStart(text, duration != 0
          ? (float) settings.learningSettings.getStartSubtitlesOverlap() / duration
          : 0
        );
        break;
    }

    return Single.just(text);
  }

  /**
   * Sends top, bottom, then program events in that order, each time the Completable is subscribed,
   * rebuilding the view from stored state.
   */
  protected Completable saveTexts() {
    return Completable.fromAction(() -> {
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
    public Maybe<Boolean> handle(UpdateCurrentRootCommandRequest request) {
      // reset runs first, so the event always carries the EMPTY program; Maybe.fromAction
      // completes without a value, so this handler yields no Boolean.
      return Completable
        .fromAction(BilingualTextScene.this::reset)
        .andThen(Maybe.fromAction(() -> sendEvent(new ActiveLearningProgramUpdatedEvent(mActiveLearningProgram))));
    }

    @ActionMethod
    public Maybe<LearningProgram> handle(GetActiveLearningProgramRequest request) {
      return Maybe.fromCallable(() -> mActiveLearningProgram);
    }

    @ActionMethod
    public Maybe<Boolean> handle(RestoreViewStateRequest restoreViewStateRequest) {
      return saveTexts().andThen(Maybe.just(Boolean.TRUE));
    }
  }

  class TextUpdateHandlers {
    @ActionMethod
    public Maybe<Boolean> handle(SetActiveLearningProgramAction request) {
      return Maybe.fromCallable(() -> {
        // The program is stored before the event goes out, so listeners that query it get the new
        // value.
        mActiveLearningProgram = request.learningProgram;
        sendEvent(new ActiveLearningProgramUpdatedEvent(mActiveLearningProgram));

        return Boolean.TRUE;
      });
    }

    @ActionMethod
    public Maybe<Boolean> handle(SetViewTextAction request) {
      // Deferred so the request fields are read at subscription; a NONE content type skips phrase
      // requests and uses an empty text.
      return Single.defer(() -> {
        ContentType contentType = request.contentType;
        Single<? extends CharSequence> textRequest = contentType == ContentKind.NONE
          ? Single.just("")
          : buildText(contentType, request.appendPreviousAndNextTextParts);

        // Both the text and the learning unit must arrive; Optional::get is applied to the unit,
        // so it has to be present for the handler to succeed.
        return Single.zip(
          textRequest,
          BilingualTextScene.this.request(new GetCurrentLearningUnitRequest<>()).map(Optional::get),
          (charSequence, languages) -> {
            String languageForText = getTextFor(request.contentType, languages.foreignLanguage, languages.nativeLanguage);

            Set<String> highlightedWords = Collections.emptySet();

            ActiveLearningPositionType displayType = request.displayType;

            // Only ActiveLearningPosition values update a stored slot; any other display type
            // still gets the event, but nothing is stored and the highlight set stays empty.
            if (displayType instanceof ActiveLearningPosition) {
              switch ((ActiveLearningPosition) displayType) {
                case TOP:
                  mTopText = charSequence;
                  mTopTextLanguage = languageForText;
                  mTopTextTransparent = request.transparentText;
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
      }).toMaybe();
    }
  }

  class ActiveProgramHandlers {
    @ActionMethod
    public Maybe<Boolean> handle(ActiveLearningProgramIsEmptyCondition request) {
      return Maybe.fromCallable(() -> {
        LearningProgram activeProgram = mActiveLearningProgram;

        // Null is treated as empty as well as the EMPTY sentinel.
        return activeProgram == null || activeProgram == LearningProgram.EMPTY;
      });
    }
  }
}
