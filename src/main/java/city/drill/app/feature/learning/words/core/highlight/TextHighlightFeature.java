/*
 * Bilingual text scene feature that answers two highlight actions by choosing a word, updating the
 * highlighted-word set for the top or bottom text, and emitting a view state event. Both action
 * handlers funnel into highlightInView and differ only in where the word comes from: the current
 * word requested on demand, or an item carried in the action. The per-position highlighted sets
 * are state held on the scene and are replaced on each call.
 */
package city.drill.app.feature.learning.words.core.highlight;

import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.bus.ActionMethod;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.core.lesson.engine.modules.words.requests.GetCurrentWordRequest;
import city.drill.app.chapter.text.BilingualTextScene;
import city.drill.app.engine.lesson.episode.flow.base.view.event.ViewStateTextUpdatedEvent;
import city.drill.app.feature.learning.words.core.content.util.ContentTypeUtils;
import city.drill.app.feature.learning.words.core.highlight.action.HighlightCurrentWordInViewTextAction;
import city.drill.app.feature.learning.words.core.highlight.action.HighlightWordInViewTextAction;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Lesson feature that allows for highlighting of words in view text on display
 */
public class TextHighlightFeature extends BilingualTextScene<TextHighlightFeature, BookTheme> {

    public TextHighlightFeature()
    {
        super();

        // Add highlight handling
        getBackend().registerHandler(new HighlightStartAction());
        // Carries both @ActionMethod handlers for the highlight actions.
        getBackend().registerHandler(new HighlightActionHandler());
    }

    @Override
    protected String getTextFor(ContentType contentType, String digit2D, String digit3D) {
        // Passes the two strings as foreign and native text with no language-code conversion, so
        // NONE gives an empty string and an unrecognised type throws.
        return ContentTypeUtils.contentTextFor(contentType, digit2D, digit3D, false);
    }

    class HighlightStartAction {

    }

    class HighlightActionHandler {
        Maybe<Boolean> highlightInView(ContentType contentType, ActiveLearningPosition activeLearningPosition,
                                   boolean appendToAlreadyHighlightedWords, Single<DisplayItem> wordSource) {
            // NONE never subscribes to the word source and yields an empty word. Any other type
            // takes that type's fragment from the item and strips its wildcards.
            return (contentType == ContentKind.NONE ? Single.just("") :
            wordSource.map(item -> item.selectFragment(contentType))
                    .map(value -> WordMatcher.stripWildcards(value.text)))
            .map(word -> {

                // A fresh set is built per call and an empty word is never added, so NONE without
                // appending clears the highlights for that position.
                Set<String> highlightedWordsSet = new HashSet<>();
                if (!StringUtils.isEmpty(word)) {
                    highlightedWordsSet.add(word);
                }

                CharSequence text = null;
                String language = null;
                boolean transparent = false;

                // A position other than TOP or BOTTOM leaves text and language null and stores
                // nothing, but the event below is still sent.
                switch (activeLearningPosition) {
                    case TOP:
                        text = mTopText;
                        language = mTopTextLanguage;
                        transparent = mTopTextTransparent;
                        // Appending merges the words stored earlier into the new set; without it
                        // the new word replaces them. Example: stored {"cat"} with new "dog" gives
                        // {"cat","dog"} when appending and {"dog"} when not.
                        if (appendToAlreadyHighlightedWords) {
                            highlightedWordsSet.addAll(mTopTextHighlightedWords);
                        }
                        // Stored wrapped as unmodifiable, while the same underlying set is handed
                        // to the event below.
                        mTopTextHighlightedWords = Collections.unmodifiableSet(highlightedWordsSet);
                        break;
                    case BOTTOM:
                        text = mBottomText;
                        language = mBottomTextLanguage;
                        transparent = mBottomTextTransparent;
                        if (appendToAlreadyHighlightedWords) {
                            highlightedWordsSet.addAll(mBottomTextHighlightedWords);
                        }
                        mBottomTextHighlightedWords = Collections.unmodifiableSet(highlightedWordsSet);
                        break;
                }

                sendEvent(new ViewStateTextUpdatedEvent(text,  language,  highlightedWordsSet, transparent, activeLearningPosition));

                // Always TRUE once the word resolves; an error from the word source propagates
                // instead.
                return Boolean.TRUE;
            }).toMaybe();
        }


        @ActionMethod
        public Maybe<Boolean> handle(HighlightCurrentWordInViewTextAction action) {
            // Single.defer holds back the current-word request until the result is subscribed.
            return highlightInView(action.contentType, action.displayType, action.appendToAlreadyHighlightedWords,
                    Single.defer(() ->
                        request(new GetCurrentWordRequest<DisplayItem>()).map(Optional::get)
                    ));
        }

        @ActionMethod
        public Maybe<Boolean> handle(HighlightWordInViewTextAction action) {
            // Uses the item carried in the action rather than requesting the current word.
            return highlightInView(action.contentType, action.displayType, action.appendToAlreadyHighlightedWords,
                    Single.just(action.word));
        }

    }

}
