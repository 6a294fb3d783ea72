/*
 * Loads the user's profile from the API and falls back to a copy stored on disk. Requests enter
 * through execute, which hands them to loadWithStatus. bindActions turns the inherited request
 * stream into one shared stream of (request, HTTP result) pairs, which splits into two
 * subscriptions. Successful results are written to disk, reported as analytics user properties and
 * then combined with a fresh disk read into one Result2. Failed results, unless marked
 * AUTH_PROBLEMS, are replaced by the disk copy carrying the failure's status. Both branches
 * deliver to resultConsumer, paired with the original request.
 */
package city.drill.app.feature.profile.edit.model;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.data.api.ApiResultFunctions;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.profile.mapper.ResultBodyMapper;
import city.drill.app.util.DownloadTransforms;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import retrofit2.adapter.rxjava2.Result;

@RetainedFragmentScope
public class ProfileDataLoader extends ApiBackedViewModel<Object, ProfileData> {
  /**
   * Each request triggers one getProfileData call on the io scheduler, composed with
   * retryOnResultError(2). The request itself is used only to pair it with the reply, so the
   * consumer can match the result to what asked for it.
   */
  private final Function<Object, Single<Pair<Object, Result<ProfileData>>>> fetchProfileFunction =
      input ->
          createService(ApiService.class)
              .getProfileData()
              .compose(DownloadTransforms.retryOnResultError(2))
              .subscribeOn(Schedulers.io())
              .map(result -> Pair.of(input, result));

  /**
   * The input is ignored and only triggers a read of the profile file on the io scheduler.
   */
  private final Function<? super Object, Maybe<ProfileData>> readFromDiskFunction =
          input -> ObjectDiskStorage.read(LessonFiles.getProfileFile(getContext()), ProfileData.class,
                  getSchedulers(), getErrorHandler()).subscribeOn(Schedulers.io());

  /**
   * Passes each profile through unchanged as the last mapping step of getProfileTransformer.
   */
  private Function<? super ProfileData, Maybe<ProfileData>> identityTransformer = Maybe::just;

  public ProfileDataLoader(ApiRegistry apiRegistry, com.squareup.moshi.Moshi retrofit, KeyedCrypto keyedCrypto,
                           @ForApplication Context context) {
    super(apiRegistry, retrofit, keyedCrypto, context);
    // Runs in the constructor, so both pipelines are subscribed before any execute call can feed
    // requestStream.
    bindActions();
  }

  private void bindActions() {
    // share() gives both subscriptions below one upstream subscription. Each request therefore
    // makes a single network call, whose result is tested by both filters; without it each branch
    // would fetch separately.
    Flowable<Pair<Object, Result<ProfileData>>> profileResult = requestStream().flatMapSingle(fetchProfileFunction)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .share();

    // Successful responses: save the profile to disk, report user properties and merge the statuses
    addDisposable(profileResult
            .filter(ApiResultFunctions.successPairPredicate())
            .doOnNext(pair -> Timber.d("loadProfileData: Loaded languages %1$s", pair))
            .flatMapSingle(pair ->
                    Single.just(pair.second)
                            .map(ResultBodyMapper.getInstance())

                            .flatMap(profileData ->
                                    Maybe.concat(
                                            Maybe.concat(
                                                    Maybe.just(profileData)
                                                            .doOnSuccess(ignored -> Timber.d("loadProfileData: Saving profile to disk"))
                                                            .flatMapCompletable(ignoredItem ->
                                                                    ObjectDiskStorage.write(profileData,
                                                                            LessonFiles.getProfileFile(getContext()), ProfileData.class,
                                                                            getSchedulers(), getErrorHandler())
                                                            )
                                                            .toMaybe(),
                                                    Maybe.fromAction(() -> {
                                                      // Reached only after the disk write completes,
                                                      // because concat subscribes its sources in order. A
                                                      // failed write skips these properties and the ok
                                                      // result, and the error handler below then turns the
                                                      // whole save chain into empty. The disk read that
                                                      // follows still runs, since it starts only after the
                                                      // save chain ends, and it reads the file just
                                                      // written. If both parts yield nothing, first falls
                                                      // back to an UNKNOWN status.
                                                      Analytics.setUserProperty("registered", String.valueOf(profileData.registered));
                                                      Analytics.setUserProperty("learningLanguage", String.valueOf(profileData.learningLanguage));
                                                    }),
                                                    Maybe.just(profileData)
                                                            .map(ResultUtils.toOkResultMapper())
                                            )
                                                    .takeUntil(result -> !result.isOk())
                                                    .lastElement()
                                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                    .doOnError(errorObserverAction())
                                                    .onErrorResumeNext(Maybe.empty()),

                                            Maybe.just(profileData)
                                                    .compose(getProfileTransformer())
                                                    .map(ResultUtils::localResult))
                                            .compose(ResultUtils.mergeStatusesObservable())
                                            .first(Result2.ofStatus(DataStatus.UNKNOWN))
                            )
                            .map(result -> Pair.of(pair.first, result))

            )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(resultConsumer()));


    // Failed responses: auth problems pass through, otherwise the profile is read back from disk
    addDisposable(profileResult
            .filter(PredicateFactory.negateSingle(ApiResultFunctions.successPairPredicate()))
            .flatMapMaybe(pair ->
                    Single.just(pair.second)
                            .map(ApiResultFunctions.outcomeMapper(getContext().getString(Strings.operation_get_profile_data),
                                    getContext()))
                            .flatMapMaybe(result -> {
                                  // Auth failures skip the disk fallback and reach the consumer
                                  // unchanged.
                                  if (result.hasStatus(DataStatus.AUTH_PROBLEMS)) {
                                    return Maybe.just(result);
                                  } else {
                                    // Otherwise the stored profile is sent with the failure's
                                    // status and error message. If the read yields nothing or
                                    // errors, getProfileTransformer gives empty and defaultIfEmpty
                                    // sends the original failure.
                                    return Maybe.just(result)
                                            .compose(getProfileTransformer())
                                            .map(ResultUtils.toResultMapper(result.getStatus(), result.getErrorMessage()))
                                            .defaultIfEmpty(result);
                                  }
                                }
                            )
                            .map(result -> Pair.of(pair.first, result))
            )
            .subscribe(resultConsumer()));
  }

  public Single<Result2<ProfileData>> execute(Object request) {
    // The third argument is false only when loadingState2 holds true and request equals
    // getStore2(); any other case gives true. request must be non-null, because equals is called
    // on it.
    return loadWithStatus(request,
            MessageAccessor.getMessage(PromptId.STATUS_LOADING_PROFILE),
            !loadingState2.getValue() || !request.equals(getStore2())
    );
  }

  /**
   * Each upstream value serves only as a trigger: it reads the profile file, maps it through
   * identityTransformer and switches to the main thread. Any error is reported to
   * errorObserverAction and turned into empty, and an empty upstream causes no read.
   */
  public <T> MaybeTransformer<T, ProfileData> getProfileTransformer() {
    return upstream -> upstream
            .doOnSuccess(ignored -> Timber.d("getProfileDataFromDiskAndCheckIntegrity"))
            .flatMap(readFromDiskFunction)
            .flatMap(identityTransformer)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnError(errorObserverAction())
            .onErrorResumeNext(Maybe.empty());
  }

  public void reload() {
    loadData2(true, MessageAccessor.getMessage(PromptId.STATUS_LOADING_PROFILE));
  }

  public Single<Result2<ProfileData>> getProfileData2() {
    // While loadingState2 is true, the stored request is re-executed, so equals matches and
    // execute passes false. Otherwise a new Object, which equals no stored request, makes the flag
    // true.
    return loadingState2.getValue()
            ? execute(getStore2())
            : execute(new Object());
  }

  // ---- The names the lesson presenter uses for the members above. ----

  public void loadProfile() {
    // loadProfile and getProfile only delegate to reload and getCurrentValue.
    reload();
  }

  public ProfileData getProfile() {
    return getCurrentValue();
  }
}
