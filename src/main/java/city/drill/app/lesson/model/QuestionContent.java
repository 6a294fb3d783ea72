/*
 * Phrase whose foreign and native parts are lists of strings, plus a list of question variants.
 * bindTheme reads the list that matches a content type, and the builder's setContentForType writes
 * one. Both check QUESTION first, then foreign, then native, and reject anything else with
 * IllegalArgumentException.
 */
package city.drill.app.lesson.model;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.content.util.ContentTypeUtils;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.util.ListUtils;

import java.util.List;

/**
 * Same as the {@link TranslatedPhrase} but it uses list of strings instead of typical strings, and additionally holds
 * a list of questions.
 */
public class QuestionContent extends TranslatedPhrase<List<String>> {

	/** Question variants. */
	public final List<String> questions;

	@Override
	public List<String> bindTheme(ContentType contentType) {
		// QUESTION is tested before the foreign and native checks, so that kind always maps to the
		// questions list whatever ContentTypeUtils says about it.
		if (contentType == ContentKind.QUESTION) {
			return questions;
		}

		if (ContentTypeUtils.isForeign(contentType)) {
			return foreign;
		}

		if (ContentTypeUtils.isNative(contentType)) {
			return nativeFragment;
		}

		throw new IllegalArgumentException("Invalid content type specified " + contentType);
	}

	@Override
	protected String appendFields() {
		return super.appendFields() + ", questions=" + questions;
	}

	public static final class QuestionContentBuilder extends PhraseBuilder<QuestionContentBuilder, List<String>, QuestionContent, QuestionContent> {
		List<String> questions;

		public QuestionContent build() {
			// The foreign and native lists pass through ListUtils.copyList here, and the
			// constructor does the same for questions, so all three lists get identical treatment
			// before the object is created.
			foreign = ListUtils.copyList(foreign);
			nativeFragment = ListUtils.copyList(nativeFragment);
			return new QuestionContent(this);
		}

		/**
		 * Returns void, so it ends any builder chain.
		 */
		public void setQuestions(List<String> questions) {
			this.questions = questions;
		}

		public void setContentForType(ContentType contentType, List<String> content) {
			if (contentType == ContentKind.QUESTION) {
				setQuestions(content);
				return;
			}

			if (ContentTypeUtils.isForeign(contentType)) {
				setForeign(content);
				return;
			}

			if (ContentTypeUtils.isNative(contentType)) {
				setNativeFragment(content);
				return;
			}

			throw new IllegalArgumentException("Invalid content type specified " + contentType);
		}
	}

	protected QuestionContent(QuestionContentBuilder builder) {
		super(builder);
		questions = ListUtils.copyList(builder.questions);
	}
}
