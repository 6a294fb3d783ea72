package city.drill.app.lesson.presenter2;

import io.reactivex.functions.Function;

/**
 * Maps every emitted learning program to the page index it was created with.
 */
final public class LessonPageMapper implements Function {
    public final Integer value;

    public LessonPageMapper(Integer value) {
        this.value = value;
    }

    /**
     * The incoming element is ignored, so whatever the upstream stream emits, downstream sees only
     * the page index fixed at construction.
     */
    @Override
    public final Object apply(Object o) throws Exception {
        Integer pageIndex = this.value;
        return pageIndex;
    }
}
