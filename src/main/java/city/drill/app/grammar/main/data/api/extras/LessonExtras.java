/*
 * Immutable grammar lesson extras built through LessonExtrasBuilder, whose values the private
 * constructor copies into public final fields. The builder's copy constructor starts from an
 * existing instance, so a caller can change one value and build a new object. References such as
 * video and the images list are shared between the two objects, not duplicated.
 */
package city.drill.app.grammar.main.data.api.extras;

import city.drill.app.data.api.model.MediaItem;

import java.util.List;

public class LessonExtras {
    public final String learningUnitId;
    /**
     * This is a primitive long, so it is 0 rather than null when the builder never set it.
     */
    public final long theoreticalLessonNumber;
    public final MediaItem video;
    public final List<MediaItem> images;
    public final String wikiPage;

    @Override
    public String toString() {
        return "LessonExtras{" +
                "learningUnitId=" + learningUnitId +
                ", theoreticalLessonNumber=" + theoreticalLessonNumber +
                ", video=" + video +
                ", images=" + images +
                ", wikiPage='" + wikiPage + '\'' +
                '}';
    }

    private LessonExtras(LessonExtrasBuilder builder) {
        this.learningUnitId = builder.learningUnitId;
        this.theoreticalLessonNumber = builder.theoreticalLessonNumber;
        this.video = builder.video;
        this.images = builder.images;
        this.wikiPage = builder.wikiPage;
    }

    public static final class LessonExtrasBuilder {
        private String learningUnitId;
        private long theoreticalLessonNumber;
        private MediaItem video;
        private List<MediaItem> images;
        private String wikiPage;

        public LessonExtrasBuilder() {
        }

        /**
         * Only references are copied, so edits to the images list through either object are seen
         * by both.
         */
        public LessonExtrasBuilder(LessonExtras copy) {
            this.learningUnitId = copy.learningUnitId;
            this.theoreticalLessonNumber = copy.theoreticalLessonNumber;
            this.video = copy.video;
            this.images = copy.images;
            this.wikiPage = copy.wikiPage;
        }
        public LessonExtrasBuilder setLearningUnitId(String learningUnitId) {
            this.learningUnitId = learningUnitId;
            return this;
        }

        /**
         * Each call returns a new instance, and the builder can still be reused afterwards.
         */
        public LessonExtras build() {
            return new LessonExtras(this);
        }

    }
}
