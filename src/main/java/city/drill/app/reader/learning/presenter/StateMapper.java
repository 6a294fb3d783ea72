/*
 * Function that ignores its input and returns the BookLessonSet given at construction; it replaces
 * a request's reply with that settings object.
 */
package city.drill.app.reader.learning.presenter;

import city.drill.app.books.main.data.api.content.BookLessonSet;

import io.reactivex.functions.Function;

public final class StateMapper implements Function {
    public final BookLessonSet state;

    public StateMapper(BookLessonSet state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object any) throws Exception {
        return state;
    }
}
