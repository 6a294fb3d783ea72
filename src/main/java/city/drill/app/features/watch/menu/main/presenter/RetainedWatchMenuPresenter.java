/*
 * Watch menu presenter kept for a retained fragment's lifetime. It passes false for both the
 * internal-release and debug-build flags instead of having them injected, and it exposes a payment
 * flag that starts as true.
 */
package city.drill.app.features.watch.menu.main.presenter;

import android.content.Context;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.screens.learning.media.list.presenter.ScopedMediaListPresenter;

import io.reactivex.Flowable;

@RetainedFragmentScope
public class RetainedWatchMenuPresenter extends AbstractWatchMenuPresenter {

    /** Payments are offered on the watch screen (RegistrationSetupPresenter.isPaymentEnabled reads this). */
    public final city.drill.app.binding.BooleanObservable paymentEnabledFlag = new city.drill.app.binding.BooleanObservable(true);

    RetainedWatchMenuPresenter(
            @ParentId
                    String id,
            Flowable<ProfileData> client,
            ScopedMediaListPresenter parent,
            @StandaloneActivity
                    boolean standaloneActivity,
            @ForApplication
                    Context context

    ) {
        // The two false arguments fill the base constructor's internalRelease and debugBuild
        // parameters, in that order.
        super(id, client, parent, false, false, standaloneActivity, context);
    }
}
