/*
 * Casts each input to Boolean, passes it to RecognitionViewModel.access$2900 and returns that same
 * value; INSTANCE is the one shared instance.
 */
package city.drill.app.lesson.presenter3;

import rx.functions.Func1;

public final class BooleanIdentityFive implements Func1 {
    public static final BooleanIdentityFive INSTANCE = new BooleanIdentityFive();

    private BooleanIdentityFive() {
    }

    @Override
    public final Object call(Object result) {
        Boolean it = (Boolean) result;
        RecognitionViewModel.access$2900(it);
        return it;
    }
}
