package city.drill.app.reader.learning.presenter;

import city.drill.app.books.main.data.api.content.BookLessonSet;

import j.c.n0.o_2;

/**
 * Function that ignores its input and always returns the lesson set it was given.
 */
public final class StateMapper implements o_2 {
    public final BookLessonSet state;

    public StateMapper(BookLessonSet state) {
        this.state = state;
    }

    @Override
    public final Object b(Object any) throws Exception {
        return state;
    }
}
