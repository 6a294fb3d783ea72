/*
 * Phrase whose foreign and native halves are lists of strings, plus a separate list of questions
 * reached through the QUESTION content kind. Reads and builder writes for QUESTION go to that
 * list, and every other type falls through to the foreign/native handling in ContentSelector.
 */
package city.drill.app.data.api.model;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.util.ListUtils;

import java.util.List;

public class Questions extends ContentSelector<List<String>> {

    public final List<String> questions;

    /**
     * Puts the questions ahead of the fields the parent describes.
     */
    @Override
    protected String appendFields() {
        return "questions=" + questions
                + ", "
                + super.appendFields();
    }

    @Override
    public List<String> bindTheme(ContentType contentType) {
        if (contentType == ContentKind.QUESTION) return questions;
        else return super.bindTheme(contentType);
    }

    private Questions(Builder builder) {
        super(builder);
        // The builder stores questions as given, so the unmodifiable wrap happens only here.
        questions = ListUtils.unmodifiable(builder.questions);
    }

    @Override
    public List<RecognitionResult> itemsFor(ContentType contentType) {
        // No recognition list exists for any type, so findByText always returns null for this
        // class.
        return null;
    }

    public static final class Builder extends ContentSelector.Builder<Builder, List<String>, Questions> {
        List<String> questions;

        @Override
        public Builder setForeign(List<String> foreign) {
            // Wraps the list before storing it. setResults and the parent's setContent call this
            // method, so they also store unmodifiable lists.
            super.setForeign(ListUtils.unmodifiable(foreign));
            return this;
        }

        @Override
        public Builder setNativeFragment(List<String> nativeFragment) {
            super.setNativeFragment(ListUtils.unmodifiable(nativeFragment));
            return this;
        }


        @Override
        public Builder setContent(ContentType contentType, List<String> content) {
            if (contentType == ContentKind.QUESTION) {
                this.questions = content;
                self();
                return this;
            }
            return super.setContent(contentType, content);
        }

        public Questions build() {
            return new Questions(this);
        }
    }
}
