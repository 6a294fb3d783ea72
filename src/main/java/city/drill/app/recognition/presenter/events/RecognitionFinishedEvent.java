/*
 * Sticky message bundling the outcome of one recognition attempt: phrase and content type, match
 * result, recognition data, the action, two durations and five boolean flags for speech, network,
 * result, invalid session and failure handling. Every field is final and set once by the
 * constructor in the order of its parameters. The class has no toString of its own, so logging it
 * uses the inherited one.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.action.model2.Action;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.bus.StickyMessage;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.matching.MatchResult;
import city.drill.app.recognition.result.PhraseResult;

public class RecognitionFinishedEvent
    extends StickyMessage {

  public final PhraseTheme phrase;
  public final ContentType contentType;
  public final MatchResult matchResult;
  public final PhraseResult.RecognitionData recognitionData;

  public final int initialSilenceDuration;
  public final int noiseDuration;
  public final Action action;
  public final boolean speechDetected;
  public final boolean networkDetected;
  public final boolean resultDetected;

  public final boolean invalidSessionDetected;
  public final boolean handleFailure;

  /**
   * Twelve positional parameters, several of them adjacent booleans, so swapped arguments still
   * compile; call sites must follow this exact order.
   */
  public RecognitionFinishedEvent(
      PhraseTheme phrase, ContentType contentType,
      MatchResult matchResult,
      PhraseResult.RecognitionData recognitionData,
      int initialSilenceDuration,
      int noiseDuration, Action action,
      boolean speechDetected, boolean networkDetected,
      boolean resultDetected, boolean invalidSessionDetected,
      boolean handleFailure) {
    this.phrase = phrase;
    this.contentType = contentType;
    this.matchResult = matchResult;
    this.recognitionData = recognitionData;
    this.initialSilenceDuration = initialSilenceDuration;
    this.noiseDuration = noiseDuration;
    this.action = action;
    this.speechDetected = speechDetected;
    this.networkDetected = networkDetected;
    this.resultDetected = resultDetected;
    this.invalidSessionDetected = invalidSessionDetected;
    this.handleFailure = handleFailure;
  }
}
