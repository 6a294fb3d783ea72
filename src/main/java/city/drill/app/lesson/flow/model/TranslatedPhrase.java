/*
 * Holds a phrase's foreign and native fragments with its theme and phrase ids, and treats two
 * phrases as the same when both ids match. Instances are made from a self-typed PhraseBuilder,
 * which can also start as a copy of an existing phrase.
 */
package city.drill.app.lesson.flow.model;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

import com.squareup.moshi.Json;

import hu.akarnokd.rxjava2.functions.PlainBiFunction;

/**
 * A phrase with a foreign and a native fragment, identified by its theme id and phrase id.
 */
public abstract class TranslatedPhrase<P> {
    public final long themeId;
    public final int phraseId;
    public final P foreign;
    @Json(name = "native")
    public final P nativeFragment;

    protected TranslatedPhrase(final PhraseBuilder<? extends PhraseBuilder, P, ? extends TranslatedPhrase, ? extends TranslatedPhrase> builder) {
        phraseId = builder.phraseId;
        themeId = builder.themeId;
        foreign = builder.foreign;
        nativeFragment = builder.nativeFragment;
    }

    protected String appendFields() {
        final StringBuilder sb = new StringBuilder("");
        sb.append("themeId=").append(themeId);
        sb.append(", phraseId=").append(phraseId);
        sb.append(", foreign=").append(foreign);
        sb.append(", native=").append(nativeFragment);
        return sb.toString();
    }

    public abstract P bindTheme(final ContentType contentType);

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        // obj must be an instance of this object's runtime class; the fragments are ignored, so
        // two phrases with theme 5 and phrase 3 are equal whatever their texts.
        if (obj == null || !(getClass().isInstance(obj)))
            return false;
        final TranslatedPhrase that = (TranslatedPhrase) obj;
        return that.themeId == this.themeId && that.phraseId == this.phraseId;
    }

    @Override
    public int hashCode() {
        // Built from the same two ids that equals compares, so equal phrases share a hash code.
        return ObjectUtils.hashAll(this.themeId, this.phraseId);
    }

    /**
     * Compares only hash codes, which come from themeId and phraseId alone.
     */
    public final static PlainBiFunction<? super TranslatedPhrase, ? super TranslatedPhrase, Boolean> HASHCODE_EQUALS_COMPARATOR = (lhs, rhs) -> lhs.hashCode() == rhs.hashCode();

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("");
        sb.append(ClassNames.nameOf(getClass())).append("{");
        sb.append(appendFields());
        sb.append("}");
        return sb.toString();
    }

    public static abstract class PhraseBuilder<B extends PhraseBuilder, P, T extends TranslatedPhrase, T2 extends TranslatedPhrase<P>> {
        protected long themeId;
        protected int phraseId;
        protected P foreign;
        protected P nativeFragment;

        public PhraseBuilder() {
        }

        public B self() {
            return (B) this;
        }

        public B setForeign(final P foreign) {
            this.foreign = foreign;
            return self();
        }

        public B setNativeFragment(final P nativeFragment) {
            this.nativeFragment = nativeFragment;
            return self();
        }

        public B setPhraseId(final int phraseId) {
            this.phraseId = phraseId;
            return self();
        }

        public B setThemeId(final long themeId) {
            this.themeId = themeId;
            return self();
        }

        /**
         * Starts a builder from an existing phrase, copying both ids and both fragments so that a
         * changed copy can be built.
         */
        public PhraseBuilder(final T2 phrase) {
            this.phraseId = phrase.phraseId;
            this.themeId = phrase.themeId;
            this.setForeign(phrase.foreign);
            this.setNativeFragment(phrase.nativeFragment);
        }
    }
}
