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

import j.c.d0;
import j.c.n_2;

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
        getBackend().registerHandler(new HighlightActionHandler());
    }

    @Override
    protected String getTextFor(ContentType contentType, String digit2D, String digit3D) {
        return ContentTypeUtils.contentTextFor(contentType, digit2D, digit3D, false);
    }

    class HighlightStartAction {

    }

    class HighlightActionHandler {
        n_2<Boolean> highlightInView(ContentType contentType, ActiveLearningPosition activeLearningPosition,
                                   boolean appendToAlreadyHighlightedWords, d0<DisplayItem> wordSource) {
            // NONE highlights nothing and skips the word source entirely. Wildcards are stripped
            // so the stored word matches the text shown on screen.
            return (contentType == ContentKind.NONE ? d0.M("") :
            wordSource.N(item -> item.selectFragment(contentType))
                    .N(value -> WordMatcher.stripWildcards(value.text)))
            .N(word -> {

                // An empty word adds nothing, so without appending the highlight set for that
                // position is cleared.
                Set<String> highlightedWordsSet = new HashSet<>();
                if (!StringUtils.isEmpty(word)) {
                    highlightedWordsSet.add(word);
                }

                CharSequence text = null;
                String language = null;
                boolean transparent = false;

                // A position other than TOP or BOTTOM leaves text and language null and stores
                // nothing, yet the event is still sent.
                switch (activeLearningPosition) {
                    case TOP:
                        text = mTopText;
                        language = mTopTextLanguage;
                        transparent = mTopTextTransparent;
                        if (appendToAlreadyHighlightedWords) {
                            highlightedWordsSet.addAll(mTopTextHighlightedWords);
                        }
                        // The stored set is read-only, while the same mutable set goes into the
                        // event below.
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

                return Boolean.TRUE;
            }).g0();
        }


        @ActionMethod
        public n_2<Boolean> handle(HighlightCurrentWordInViewTextAction action) {
            // Deferred, so the current word is requested only when the chain subscribes.
            // Optional::get expects a current word to be present.
            return highlightInView(action.contentType, action.displayType, action.appendToAlreadyHighlightedWords,
                    d0.p(() ->
                        request(new GetCurrentWordRequest<DisplayItem>()).N(Optional::get)
                    ));
        }

        @ActionMethod
        public n_2<Boolean> handle(HighlightWordInViewTextAction action) {
            return highlightInView(action.contentType, action.displayType, action.appendToAlreadyHighlightedWords,
                    d0.M(action.word));
        }

    }

}
