/*
 * An ActionRequest answered with an Integer that carries a learning unit time and the chapter list
 * to resolve it against. Both fields are final.
 */
package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.lesson.model.ChapterContent;
import city.drill.app.bus.ActionRequest;
import city.drill.app.util.ClassNames;

import java.util.List;

public class GetChapterNumberForLearningUnitTime<CHAPTER extends ChapterContent> extends ActionRequest<Integer> {
    public final long learningUnitTime;
    /**
     * The list reference is stored as passed, without a copy, and toString runs it through
     * ClassNames.describe instead of printing each chapter.
     */
    public final List<CHAPTER> chapters;

    public GetChapterNumberForLearningUnitTime(long learningUnitTime, List<CHAPTER> chapters) {
        this.learningUnitTime = learningUnitTime;
        this.chapters = chapters;
    }

    @Override
    public String toString() {
        return "GetChapterNumberForLearningUnitTime{learningUnitTime=" + learningUnitTime
                + ", chapters=" + ClassNames.describe(chapters) + "}";
    }
}
