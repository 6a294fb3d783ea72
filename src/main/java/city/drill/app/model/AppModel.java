/*
 * Builds the application root from the token and session models, folds their loading into its own,
 * and holds session saves while the token model is loading.
 */
package city.drill.app.model;

import city.drill.app.di.qualifiers.ApplicationScope;

@ApplicationScope
public class AppModel extends RootModel {

    public AppModel(
            TokenModel tokenModel,
            SessionModel sessionModel) {

        addChild(tokenModel);
        addChild(sessionModel);

        mergeAllLoading();

        addSubscription(tokenModel.loadingState2.toObservable()
                .subscribe(sessionModel.awaitingState.asAction()));
    }
}
