/*
 * Specialises the phrase-results manager for timed lessons whose items carry no content of their
 * own. Each result starts as an empty PhraseResultData builder, and the placeholder item type
 * answers every content query with null or zero.
 */
package city.drill.app.features.speak.lesson.timed.content;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.domain.lesson.player.manager.session.result.PhraseResultsManager;
import city.drill.app.lesson.main.data.api.lesson.PhraseResultData;
import city.drill.app.watch.main.data.api.lesson.PhraseFragment;

import io.reactivex.Single;

public class LessonContentProvider extends PhraseResultsManager <
            LessonContentProvider.EmptyLessonItem, PhraseResultData, PhraseResultData.Builder,
            LessonContentProvider> {

  /**
   * No lookup is done; the Single completes at once with a new builder for each item.
   */
  @Override protected Single<PhraseResultData.Builder> createPhraseResult(EmptyLessonItem item) {
    return Single.just(new PhraseResultData.Builder());
  }

  static class EmptyLessonItem extends TranslatedPhrase<PhraseFragment>
      implements Phrase {
    @Override public String getText() {
      return null;
    }

    @Override public PhraseFragment bindTheme(ContentType contentType) {
      return null;
    }

    @Override public int getDuration() {
      return 0;
    }

    protected EmptyLessonItem() {
      super(null);
    }
  }
}
