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

import j.c.d0;
import j.c.i_2;
import j.c.n0.o_2;
import j.c.n_2;
import j.c.s;
import j.c.t0.a;

import q.a.c;

import retrofit2.adapter.rxjava2.Result;

/**
 * Loads profile data from the API; on success it saves the profile to disk, and on failure it
 * falls back to the saved copy.
 */
@RetainedFragmentScope
public class ProfileDataLoader extends ApiBackedViewModel<Object, ProfileData> {
  /**
   * Fetches the profile with up to two retries on result errors and pairs the response with the
   * request that caused it.
   */
  private final o_2<Object, d0<Pair<Object, Result<ProfileData>>>> fetchProfileFunction =
      input ->
          createService(ApiService.class)
              .getProfileData()
              .h(DownloadTransforms.retryOnResultError(2))
              .d0(a.b())
              .N(result -> Pair.of(input, result));

  /**
   * Reads the profile saved on disk; used after saving and as the fallback when the network fails.
   */
  private final o_2<? super Object, n_2<ProfileData>> readFromDiskFunction =
          input -> ObjectDiskStorage.read(LessonFiles.getProfileFile(getContext()), ProfileData.class,
                  getSchedulers(), getErrorHandler()).a0(a.b());

  private o_2<? super ProfileData, n_2<ProfileData>> identityTransformer = n_2::J;

  public ProfileDataLoader(ApiRegistry apiRegistry, f.g.a.y retrofit, KeyedCrypto keyedCrypto,
                           @ForApplication Context context) {
    super(apiRegistry, retrofit, keyedCrypto, context);
    bindActions();
  }

  private void bindActions() {
    // A single shared network stream feeds both the success and the failure branch below, so each
    // request hits the API only once.
    i_2<Pair<Object, Result<ProfileData>>> profileResult = requestStream().H0(fetchProfileFunction)
            .b1(j.c.j0.c.a.c())
            .u1();

    // Successful responses: save the profile to disk, report user properties and merge the statuses
    addDisposable(profileResult
            .t0(ApiResultFunctions.successPairPredicate())
            .m0(pair -> c.a("loadProfileData: Loaded languages %1$s", pair))
            .H0(pair ->
                    d0.M(pair.second)
                            .N(ResultBodyMapper.getInstance())

                            .F(profileData ->
                                    n_2.j(
                                            n_2.k(
                                                    n_2.J(profileData)
                                                            .y(ignored -> c.a("loadProfileData: Saving profile to disk"))
                                                            .C(ignoredItem ->
                                                                    ObjectDiskStorage.write(profileData,
                                                                            LessonFiles.getProfileFile(getContext()), ProfileData.class,
                                                                            getSchedulers(), getErrorHandler())
                                                            )
                                                            .Q(),
                                                    n_2.G(() -> {
                                                      // The values go through String.valueOf, so a null
                                                      // field is sent as the text "null".
                                                      Analytics.setUserProperty("registered", String.valueOf(profileData.registered));
                                                      Analytics.setUserProperty("learningLanguage", String.valueOf(profileData.learningLanguage));
                                                    }),
                                                    n_2.J(profileData)
                                                            .K(ResultUtils.toOkResultMapper())
                                            )
                                                    .N1(result -> !result.isOk())
                                                    .R0()
                                                    .Q(j.c.j0.c.a.c())
                                                    .v(errorObserverAction())
                                                    .T(n_2.z()),

                                            n_2.J(profileData)
                                                    .i(getProfileTransformer())
                                                    .K(ResultUtils::localResult))
                                            .I(ResultUtils.mergeStatusesObservable())
                                            .u0(Result2.ofStatus(DataStatus.UNKNOWN))
                            )
                            .N(result -> Pair.of(pair.first, result))

            )
            .b1(j.c.j0.c.a.c())
            .y1(resultConsumer()));


    // Failed responses: auth problems pass through, otherwise the profile is read back from disk
    addDisposable(profileResult
            .t0(PredicateFactory.negateSingle(ApiResultFunctions.successPairPredicate()))
            .F0(pair ->
                    d0.M(pair.second)
                            .N(ApiResultFunctions.outcomeMapper(getContext().getString(Strings.operation_get_profile_data),
                                    getContext()))
                            .H(result -> {
                                  // Auth problems are passed through unchanged so the caller sees
                                  // them instead of stale disk data.
                                  if (result.hasStatus(DataStatus.AUTH_PROBLEMS)) {
                                    return n_2.J(result);
                                  } else {
                                    // Other failures try the disk copy but keep the original error
                                    // status and message; if nothing is on disk, the failure
                                    // result is emitted.
                                    return n_2.J(result)
                                            .i(getProfileTransformer())
                                            .K(ResultUtils.toResultMapper(result.getStatus(), result.getErrorMessage()))
                                            .o(result);
                                  }
                                }
                            )
                            .K(result -> Pair.of(pair.first, result))
            )
            .y1(resultConsumer()));
  }

  /**
   * A new load is forced when no load is in progress or the request differs from the one stored.
   */
  public d0<Result2<ProfileData>> execute(Object request) {
    return loadWithStatus(request,
            MessageAccessor.getMessage(PromptId.STATUS_LOADING_PROFILE),
            !loadingState2.getValue() || !request.equals(getStore2())
    );
  }

  /**
   * Reusable step that ignores the upstream value and replaces it with the profile read from disk,
   * or completes empty if that read fails.
   */
  public <T> s<T, ProfileData> getProfileTransformer() {
    return upstream -> upstream
            .y(ignored -> c.a("getProfileDataFromDiskAndCheckIntegrity"))
            .B(readFromDiskFunction)
            .B(identityTransformer)
            .Q(j.c.j0.c.a.c())
            .v(errorObserverAction())
            .T(n_2.z());
  }

  public void reload() {
    loadData2(true, MessageAccessor.getMessage(PromptId.STATUS_LOADING_PROFILE));
  }

  public d0<Result2<ProfileData>> getProfileData2() {
    // While a load is in progress it reuses the stored request; otherwise a new Object makes the
    // request differ and forces a fetch.
    return loadingState2.getValue()
            ? execute(getStore2())
            : execute(new Object());
  }

  // ---- The names the lesson presenter uses for the members above. ----

  public void loadProfile() {
    reload();
  }

  public ProfileData getProfile() {
    return getCurrentValue();
  }
}
