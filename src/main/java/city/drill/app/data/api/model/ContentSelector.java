/*
 * Phrase with a foreign half and a native half; a ContentType resolved through
 * ContentTypeResolver.selectNative picks which half to read or, in the builder, which half to
 * write. Subclasses supply a per-type list of RecognitionResult through itemsFor, and findByText
 * searches that list for an exact text match. Reads through getContent or valueFor end in
 * bindTheme, so a subclass that overrides bindTheme changes all three.
 */
package city.drill.app.data.api.model;

import android.text.TextUtils;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.flow2.ContentTypeResolver;

import java.util.List;

public abstract class ContentSelector<T> extends TranslatedPhrase<T> {


    protected ContentSelector(Builder<? extends Builder, T, ? extends TranslatedPhrase> contentBuilder) {
        super(contentBuilder);
    }

    @Override
    public T bindTheme(ContentType contentType) {
        // A type that resolves to no kind, or to a kind other than FOREIGN or NATIVE, leaves this
        // null, so callers must handle a null half.
        T result = null;
        if (ContentTypeResolver.selectNative(contentType) != null) {
            switch (ContentTypeResolver.selectNative(contentType)) {
                case FOREIGN: {
                    result = foreign;
                    break;
                }
                case NATIVE: {
                    result = nativeFragment;
                    break;
                }
                default:
                    break;
            }
        }
        return result;
    }

    private RecognitionResult findItemByText(final String text, List<RecognitionResult> items) {
        // A null list gives null. Otherwise it returns the first item whose text equals the given
        // text, compared null-safely by TextUtils.equals, or null if none matches. The blocking
        // call turns the RxJava stream into a direct return.
        return items != null
                ? rx.Observable.from(items)
                .filter(i -> TextUtils.equals(text, i.text))
                .toBlocking()
                .firstOrDefault(null)
                : null;
    }

    public RecognitionResult findByText(String word, ContentType contentType) {
        // Returns null whenever the subclass has no list for this type.
        return findItemByText(word, itemsFor(contentType));
    }

    public abstract List<RecognitionResult> itemsFor(ContentType contentType);

    /** The half of the phrase that the content type selects, as bindTheme picks it. */
    public T getContent(ContentType contentType) {
        return bindTheme(contentType);
    }

    protected T valueFor(ContentType contentType) {
        return getContent(contentType);
    }

    public static abstract class Builder<B extends Builder, T, P extends TranslatedPhrase<T>> extends TranslatedPhrase.PhraseBuilder<B, T, P, P> {
        public Builder() {
        }

        public Builder(P phrase) {
            super(phrase);
        }

        /** Builders keep no change state; setters call this after storing a value. */
        protected void markChanged() {
        }

        /** Sets the same value for both the foreign and the native half. */
        public B setResults(T results) {
            setForeign(results);
            setNativeFragment(results);
            return self();
        }

        /** Replaces the value of both halves, dropping what was set before. */
        public B replaceResults(T results) {
            return setResults(results);
        }

        public B setContent(ContentType contentType, T content) {
            // Unlike bindTheme, an unresolvable type is an error here: anything but NATIVE or
            // FOREIGN, including a null kind, throws IllegalArgumentException and stores nothing.
            final ContentKind contentSelector = ContentTypeResolver.selectNative(contentType);
            if (contentSelector == ContentKind.NATIVE) {
                setNativeFragment(content);
            } else if (contentSelector == ContentKind.FOREIGN) {
                setForeign(content);
            } else throw new IllegalArgumentException("Invalid content type " + contentType);
            // The result of self() is unused; the cast below returns the same builder.
            self();
            return (B) this;
        }
    }
}
