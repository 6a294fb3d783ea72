package city.drill.app.tariff.merge;

import city.drill.app.data.model.util.Result2;

import io.reactivex.functions.Function;

/**
 * Mapper that folds each incoming result into one stored model and returns ModelUtils.mergeInto of
 * the two.
 */
public final class ModelMerger implements Function {

    public final Result2 model;

    public ModelMerger(Result2 model) {
        this.model = model;
    }


    @Override
    public final Object apply(Object t) throws Exception {
        return ModelUtils.mergeInto(model, (Result2) t);
    }
}
