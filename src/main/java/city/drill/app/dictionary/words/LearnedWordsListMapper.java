package city.drill.app.dictionary.words;

import j.c.n0.o_2;

import java.util.List;

/**
 * A stateless identity mapper, shared through INSTANCE. It returns the same list object it is
 * given.
 */
public final class LearnedWordsListMapper implements o_2<List<String>, List<String>> {
    public static final LearnedWordsListMapper INSTANCE = new LearnedWordsListMapper();

    private LearnedWordsListMapper() {
    }

    @Override
    public final List b(List list) {
        return list;
    }
}
