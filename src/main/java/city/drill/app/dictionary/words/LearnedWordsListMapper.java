/*
 * Identity mapper handed to mapApiResult when the learned-words dictionary is loaded: apply
 * returns the very list it receives, unchanged.
 */
package city.drill.app.dictionary.words;

import io.reactivex.functions.Function;

import java.util.List;

public final class LearnedWordsListMapper implements Function<List<String>, List<String>> {
    public static final LearnedWordsListMapper INSTANCE = new LearnedWordsListMapper();

    private LearnedWordsListMapper() {
    }

    @Override
    public final List apply(List list) {
        return list;
    }
}
