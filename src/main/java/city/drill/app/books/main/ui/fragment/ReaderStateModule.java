/*
 * Holds the factory methods that the reader's retained fragment draws its objects from. Most are
 * choosers: they take the standalone flag, read from ReaderActivity's metadata, and return one of
 * two candidates. Only the chosen candidate has get() called on it. Others build shared reactive
 * streams with replay(1).autoConnect(), so later subscribers get the last value without restarting
 * the source. The fragment passed to the constructor is the only instance state, and only
 * provideRxBilling reads it.
 */
package city.drill.app.books.main.ui.fragment;

import android.content.pm.PackageManager;

import city.drill.app.Strings;
import city.drill.app.books.main.book.data.di.qualifiers.ActiveBook;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.lesson.di.qualifiers.AskQuestionAvailable;
import city.drill.app.listen.fragment.LessonResultsRepository;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.presenter.BookFetchPresenter;
import city.drill.app.lesson.presenter.GlobalLessonPresenter;
import city.drill.app.lesson.presenter.NextLessonPresenter;
import city.drill.app.reader.lesson.saver.ProgressRetainedLoader;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.books.lesson.loader.BooksLessonApi;
import city.drill.app.books.lesson.loader.BooksLessonLoader;
import city.drill.app.books.lesson.loader.RetainedBooksLessonLoader;
import city.drill.app.books.loader.BooksLoader;
import city.drill.app.lesson.parent.loader.RetainedParentLessonLoader;
import city.drill.app.part.AppPart;
import city.drill.app.payment.purchase.di.PurchaseRepository;
import city.drill.app.payment.tariffs.di.TariffsRepository;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.globalsettings.events.UpdateGlobalSettings;
import city.drill.app.settings.books.retained.BooksSettingsRepository;
import city.drill.app.shellapp.payment.purchase.data.manager.ShellPurchaseManager;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.util.ActivityMetadata;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.io.File;


public class ReaderStateModule {

    /**
     * Used only for its lifecycle when creating RxBilling.
     */
    private final ReaderStateFragment fragment;

    ReaderStateModule(ReaderStateFragment fragment) {
        this.fragment = fragment;
    }

    @RetainedFragmentScope
    AppPart provideReaderMode() {
        // Fixed answer, independent of any input.
        return AppPart.LISTEN;
    }

    @RetainedFragmentScope
    @AskQuestionAvailable
    Flowable<Boolean> provideAskQuestionAvailable(@ActiveBook Flowable<Optional<BookItem>> bookSource,
                                             Flowable<ProfileData> userSource) {
        // combineLatest emits only once both sides have a value. startWith(false) gives the
        // profile side one immediately, so the first output waits only for the book stream. The
        // result is true only when the user is registered and the book is present with hasTeacher
        // set. An empty Optional gives false. For example, before any profile arrives, a teacher
        // book yields false && true = false.
        return Flowable.combineLatest(userSource.map(ProfileData::isRegistered).startWith(false),
                bookSource.map(item -> item.isPresent() && item.get().hasTeacher),
                (p1, p2) -> p1 && p2).replay(1).autoConnect();
    }

    @RetainedFragmentScope
    io.reactivex.Observable<BookSettings> provideBookEvents(BooksSettingsRepository bookHub) {
        // Live UpdateGlobalSettings messages are cast to BookSettings, which throws
        // ClassCastException for any other settings type. They are merged with a one-shot request
        // for the current settings. Single.defer postpones that request until subscription.
        // replay(1).autoConnect() connects on the first subscriber and replays the latest settings
        // to later ones.
        return bookHub.getEventBus()
                .observeMessages(UpdateGlobalSettings.class)
                .map(update -> (BookSettings) update.globalSettings)
                .mergeWith(Single.defer(() -> bookHub.request(new GetCurrentGlobalSettings<>())))
                .replay(1)
                .autoConnect();
    }

    @RetainedFragmentScope
    @StandaloneActivity
    boolean provideStandaloneFlag(@ForApplication android.content.Context context) {
        // Reads a boolean, keyed by the settings_standalone_activity string resource, from the
        // metadata ActivityMetadata returns for ReaderActivity.
        try {
            return ActivityMetadata.getActivityMetadata2(context, ReaderActivity.class)
                    .getBoolean(context.getString(Strings.settings_standalone_activity));
        } catch (PackageManager.NameNotFoundException e) {
            // The checked NameNotFoundException is rethrown unchecked, so a missing activity entry
            // fails injection of the flag and of every chooser that depends on it.
            throw new RuntimeException(e);
        }
    }

    @RetainedFragmentScope
    LessonManagerLoader<BookItem, WordsLessonSession> createPlayer(@StandaloneActivity boolean standalone,
                                                                   g.a<BookFetchPresenter> listenPlayer,
                                                                   g.a<RetainedBooksLessonLoader> listenSource) {
        // Only the selected candidate's get() runs, so the other is never obtained.
        return standalone
                ? listenPlayer.get()
                : listenSource.get();
    }

    @RetainedFragmentScope
    GlobalLessonDataLoader<WordsLessonSession, GlobalLessonResponse> createPresenter(@StandaloneActivity boolean standalone,
                                                                                     g.a<GlobalLessonPresenter> presenter,
                                                                                     g.a<BooksLessonLoader> remote) {
        return standalone
                ? presenter.get()
                : remote.get();
    }

    @RetainedFragmentScope
    LocalLessonDataLoader<BookItem, ReadingSettings> createProgressTracker(@StandaloneActivity boolean standalone,
                                                                           g.a<NextLessonPresenter> progressPresenter,
                                                                           g.a<BooksLessonApi> progressLoader) {
        return standalone
                ? progressPresenter.get()
                : progressLoader.get();
    }

    @RetainedFragmentScope
    BaseTariffPresenter createMediaController(@StandaloneActivity boolean standalone,
                                              g.a<TariffsRepository> mediaController,
                                              g.a<ShellTariffPresenter> mediaRemoteController) {
        return standalone
                ? mediaController.get()
                : mediaRemoteController.get();
    }

    rx.Observable<Pair<Integer, File>> providePageCache(f.f.e.a.a fileSource) {
        return rx.Observable.defer(() -> fileSource.f());
    }

    @RetainedFragmentScope
    @ParentId
    String provideParentId() {
        // Same fixed LISTEN value as provideReaderMode, given as its name.
        return AppPart.LISTEN.getName();
    }

    @RetainedFragmentScope
    Flowable<ProfileData> provideUserState(ProfileDataLoader userRewardSource) {
        // dataStream2 emits pairs. Only the second element is kept, entries without data are
        // dropped rather than forwarded, and the data is cast to ProfileData, which fails with
        // ClassCastException for any other type. replay(1).autoConnect() shares one upstream
        // subscription and replays the last profile.
        return userRewardSource.dataStream2()
                .map(Pair::getSecond)
                .filter(Result2::hasData)
                .map(Result2::getData)
                .cast(ProfileData.class)
                .replay(1).autoConnect();
    }

    @RetainedFragmentScope
    BasePurchaseViewModel createPlaybackSession(@StandaloneActivity boolean standalone,
                                                g.a<PurchaseRepository> purchaseRepository,
                                                g.a<ShellPurchaseManager> shellPurchaseRepository) {
        return standalone
                ? purchaseRepository.get()
                : shellPurchaseRepository.get();
    }

    @RetainedFragmentScope
    RxBilling provideRxBilling(@ForApplication android.content.Context context) {
        // Ties billing to the retained fragment's lifecycle, paired with the application-qualified
        // context.
        return new RxBilling(fragment.getLifecycle(), context);
    }

    @RetainedFragmentScope
    LessonSaver<WordsLessonSession> createReaderQueue(@StandaloneActivity boolean standalone,
                                                      g.a<ProgressRetainedLoader> offlineRetainedQueue,
                                                      g.a<RetainedParentLessonLoader> platformQueue) {
        // Standalone true yields the ProgressRetainedLoader, and false yields the
        // RetainedParentLessonLoader.
        return standalone
                ? offlineRetainedQueue.get()
                : platformQueue.get();
    }

    @RetainedFragmentScope
    ResultsSender<BooksLessonResults> createReaderTracker(@StandaloneActivity boolean standalone,
                                                          g.a<LessonResultsRepository> ursTrackerSource,
                                                          g.a<BooksLoader> remote) {
        // Standalone true yields the LessonResultsRepository, and false yields the BooksLoader.
        // get() is called only on the one chosen.
        return standalone
                ? ursTrackerSource.get()
                : remote.get();
    }
}
