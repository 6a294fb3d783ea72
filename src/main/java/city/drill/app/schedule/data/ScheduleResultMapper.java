/*
 * Identity mapping for WeeklySchedule results, passed as the mapper to mapApiResult in
 * ScheduleRepository.
 */
package city.drill.app.schedule.data;

import city.drill.app.schedule.model.WeeklySchedule;

import io.reactivex.functions.Function;

//--------------------------------------------------------------------------------------------------

public final class ScheduleResultMapper implements Function<WeeklySchedule, WeeklySchedule>
    {
    //----------------------------------------------------------------------------------------------

    public static final ScheduleResultMapper INSTANCE = new ScheduleResultMapper();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ScheduleResultMapper()
        {
        }

    @Override
    public WeeklySchedule apply(WeeklySchedule schedule) throws Exception
        {
        // Returns its argument unchanged and throws nothing, despite the declared exception.
        return schedule;
        }

    //----------------------------------------------------------------------------------------------
    }
