/*
 * Supplies the shell's scoped objects for ShellStateComponent: the lesson setup presenter, a lazy
 * file observable, the parent id, a replayed profile stream, the purchase manager and the
 * RxBilling it takes. The factory classes in this package call these methods and pass each result
 * through e_2.c.
 */
package city.drill.app.shell.main.ui.fragment;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.shellapp.payment.purchase.data.manager.ShellPurchaseManager;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import f.f.e.a.a;
import com.squareup.moshi.Moshi;

import io.reactivex.Flowable;

import java.io.File;

import rx.Observable;

public class ShellStateModule {

    private final ShellStateFragment fragment;

    ShellStateModule(ShellStateFragment shellFragment) {
        this.fragment = shellFragment;
    }

    LessonSetupPresenter provideRouter(LessonDurationModel model) {
        return new LessonSetupPresenter(model, null);
    }

    /**
     * defer postpones fileSource.f() until subscription and calls it again for each new
     * subscriber.
     */
    Observable<Pair<Integer, File>> provideFileCache(a fileSource) {
        return Observable.defer(() -> fileSource.f());
    }

    @RetainedFragmentScope
    @ParentId
    String provideParentId() {
        return AppPart.SHELL.getName();
    }

    /**
     * Keeps only results that hold data, so a result without data is dropped. With replay(1) and
     * autoConnect, the loader is subscribed when the first subscriber arrives, and each later
     * subscriber gets the last profile at once.
     */
    @RetainedFragmentScope
    Flowable<ProfileData> provideStream(ProfileDataLoader profileDataLoader) {
        return profileDataLoader.dataStream2()
                .map(Pair::getSecond)
                .filter(Result2::hasData)
                .map(Result2::getData)
                .cast(ProfileData.class)
                .replay(1)
                .autoConnect();
    }

    /**
     * Builds the shell's purchase manager from the billing client, API registry, Moshi, crypto and
     * application context.
     */
    @RetainedFragmentScope
    BasePurchaseViewModel provideBillingRepository(
            RxBilling billing,
            ApiRegistry dependency,
            Moshi client,
            KeyedCrypto settings,
            @ForApplication Context context) {
        return new ShellPurchaseManager(billing, dependency, client, settings, context);
    }

    @RetainedFragmentScope
    RxBilling provideRxBilling(@ForApplication Context context) {
        return new RxBilling(a.a(), context);
    }
}
