package city.drill.app.operation;

import city.drill.app.data.model.util.Result2;

/**
 * A model whose results arrive as they are, without the request; StatefulRequestPresenter reports
 * them as operation outcomes.
 */
public class ResultRequestViewModel<T, R> extends StatefulViewModel<T, Result2<R>> {
}
