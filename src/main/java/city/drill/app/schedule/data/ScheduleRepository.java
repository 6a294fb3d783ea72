/*
 * Loads and updates the weekly schedule through ShellApiService using the ApiSingleViewModel
 * helpers. fetchWeeklySchedule is the raw call mapped with ScheduleResultMapper, and
 * loadWeeklySchedule wraps it with a loading status message. updateDailySchedule2 sends one day's
 * changes and then chains into fetchWeeklySchedule. A successful update therefore yields the
 * refreshed full week rather than the update call's own response.
 */
package city.drill.app.schedule.data;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiSingleViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.schedule.model.DailySchedule;
import city.drill.app.schedule.model.WeeklySchedule;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import org.threeten.bp.DayOfWeek;

//--------------------------------------------------------------------------------------------------

@RetainedFragmentScope
public class ScheduleRepository extends ApiSingleViewModel
    {
    //----------------------------------------------------------------------------------------------

    public ScheduleRepository(ApiRegistry bridge,
                              Moshi client,
                              KeyedCrypto resources,
                              @ForApplication
                              Context context)
        {
        // All four dependencies go straight to the base class, which supplies createService and
        // the result helpers used below.
        super(bridge, client, resources, context);
        }

    //----------------------------------------------------------------------------------------------

    public Single<Result2<WeeklySchedule>> loadWeeklySchedule()
        {
        // The status text is looked up on each call and attached by wrapWithUserResult.
        return wrapWithUserResult(fetchWeeklySchedule(), MessageAccessor.getMessage(PromptId.STATUS_SHELL_LOADING_WEEKLY_SCHEDULE));
        }

    //----------------------------------------------------------------------------------------------

    protected Single<Result2<WeeklySchedule>> fetchWeeklySchedule()
        {
        // This also logs on every reload triggered by updateDailySchedule2, because that method
        // reuses this one.
        timber.log.Timber.d("getWeeklyScheduleSync() called");
        // A new service is created per call. mapApiResult receives the call name and the identity
        // ScheduleResultMapper, so the WeeklySchedule body passes through unchanged.
        return createService(ShellApiService.class).getWeeklySchedule()
                .compose(mapApiResult("getWeeklySchedule", ScheduleResultMapper.INSTANCE));
        }

    //----------------------------------------------------------------------------------------------

    public Single<Result2<WeeklySchedule>> updateDailySchedule2(DayOfWeek dayOfWeek, Long tariffLevel, DailySchedule dailySchedule)
        {
        timber.log.Timber.d("updateDailySchedule() called with: dayOfWeek = %s; tariffLevel = %s; dailySchedule = %s", dayOfWeek, tariffLevel, dailySchedule);

        // Only the update call goes through this service; the reload creates its own service
        // inside fetchWeeklySchedule.
        final ShellApiService shellApiService  = createService(ShellApiService.class);

        // The builder starts from the given schedule, and the day and tariff level arguments then
        // overwrite those two values in what is sent.
        final DailySchedule.DailyScheduleBuilder dailyscheduleBuilder = new DailySchedule.DailyScheduleBuilder(dailySchedule);
        dailyscheduleBuilder.setTariffLevel(tariffLevel);
        dailyscheduleBuilder.setDayOfWeek(dayOfWeek);


        // The day and tariff level travel both as separate arguments and inside the built
        // schedule. The function passed to processApiCallDefault ignores the update's result and
        // flatMaps into fetchWeeklySchedule, so the emitted value is the reloaded week.
        final Single<Result2<WeeklySchedule>> updateReportDataCall = shellApiService.updateDailySchedule(dayOfWeek, tariffLevel, dailyscheduleBuilder.build())
                // After the update, reload the whole weekly schedule.
                .compose(processApiCallDefault("updateDailySchedule", reportItemRawCall ->
                        reportItemRawCall.flatMap(ignored -> fetchWeeklySchedule())));

        // Same wrapping as loadWeeklySchedule, but with the updating status text.
        return wrapWithUserResult(updateReportDataCall, MessageAccessor.getMessage(PromptId.STATUS_SHELL_UPDATING_DAILY_SCHEDULE));
        }

    //----------------------------------------------------------------------------------------------
    }
