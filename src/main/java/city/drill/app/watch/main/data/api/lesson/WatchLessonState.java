/*
 * Chapter state for a watch lesson, typed with LearningProgramSettings and made through Builder.
 */
package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.lesson.model.ChapterData;

public class WatchLessonState extends ChapterData<LearningProgramSettings> {

    private WatchLessonState() {
        this(new Builder());
    }

    @Override
    public WatchLessonState clone() {
        return new Builder(this).build();
    }

    protected WatchLessonState(Builder builder) {
        super(builder);
    }


    public static class Builder extends ChapterData.ChapterDataBuilder<Builder, LearningProgramSettings, WatchLessonState, WatchLessonState> {

        public Builder() {
        }

        @Override
        public WatchLessonState build() {
            return new WatchLessonState(this);
        }

        public Builder(WatchLessonState data) {
            super(data);
        }
    }
}
