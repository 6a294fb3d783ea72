/*
 * A set of questions plus per-type FragmentAdditionalData records held in the ContentSelector
 * slots. Its Builder supports in-place updates. updateFragment takes a fragment builder seeded
 * from the native or foreign slot, lets a consumer change it, then stores the rebuilt record under
 * the same type. The question list becomes an immutable copy at build time.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.data.api.model.ContentSelector;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Json;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import java.util.List;

public class QuestionSet extends ContentSelector<FragmentAdditionalData> {

    @Json(name = "questions")
    public final List<PhraseSaveRequest> questions;

    @Override
    protected String appendFields() {
        return "questions=" + this.questions + ", " + super.appendFields();
    }

    @Override
    public QuestionSet clone() {
        // Goes through Builder and build(), so the result is a separate instance.
        return new Builder(this).build();
    }

    @Override
    public List<RecognitionResult> itemsFor(ContentType type) {
        // There are no recognition alternatives for any type.
        return null;
    }

    private QuestionSet(Builder builder) {
        super(builder);
        this.questions = ListUtils.immutableCopy(builder.questions);
    }

    public static final class Builder extends ContentSelector.Builder<Builder, FragmentAdditionalData, QuestionSet> {
        List<PhraseSaveRequest> questions;

        public Builder() {
        }

        public Builder(QuestionSet origin) {
            super(origin);
            // Shares the origin's list reference; build() copies it.
            this.questions = origin.questions;
        }

        public Builder setQuestions(List<PhraseSaveRequest> questions) {
            this.questions = questions;
            return this;
        }

        // Lets the consumer edit the fragment of the given type, then stores the rebuilt fragment.
        public Builder updateFragment(ContentType selector, PlainConsumer<FragmentAdditionalData.Builder> fragmentConsumer) {
            // The builder is seeded from the current fragment, so the consumer edits the existing
            // data rather than starting over.
            FragmentAdditionalData.Builder builder = getFragmentBuilder(selector);
            fragmentConsumer.accept(builder);
            this.setContent(selector, builder.build());
            return this;
        }

        public FragmentAdditionalData.Builder getFragmentBuilder(ContentType type) {
            FragmentAdditionalData.Builder builder = null;
            // Kinds other than native or foreign start from an empty fragment builder.
            ContentKind kind = ContentTypeResolver.selectNative(type);
            if (kind == ContentKind.NATIVE) {
                builder = (this.nativeFragment == null ? new FragmentAdditionalData.Builder() : new FragmentAdditionalData.Builder(this.nativeFragment));
            } else if (kind == ContentKind.FOREIGN) {
                builder = (this.foreign == null ? new FragmentAdditionalData.Builder() : new FragmentAdditionalData.Builder(this.foreign));
            } else {
                builder = new FragmentAdditionalData.Builder();
            }
            return builder;
        }

        public QuestionSet build() {
            return new QuestionSet(this);
        }

    }

}
