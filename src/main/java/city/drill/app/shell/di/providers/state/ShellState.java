/*
 * Keeps the shell's state as a lesson-shaped object: the schedule task list, the user status and
 * one lesson manager per app part. mergeWith and replaceTask start from a full copy made through
 * copyState and return it, while putPartManager and getOrCreatePartManager change this instance in
 * place. Part managers are looked up, or created on first use, by class, and the active task of a
 * part comes from its running manager first, then from the task list filtered by this device's id.
 * Task summaries and task requests are built from the same list and managers.
 */
package city.drill.app.shell.di.providers.state;

import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.lesson.model.LessonTiming;
import city.drill.app.lesson.model.LessonTiming;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.shell.main.data.api.model.GlobalLessonTaskRequest;
import city.drill.app.shell.main.data.api.model.UserStatus;
import city.drill.app.course.lesson.domain.model.item.LessonItem;
import city.drill.app.course.lesson.domain.model.task.TaskRequestHandler;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.DeviceId;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZonedDateTime;

public class ShellState
    extends
    AbstractLesson<LearningUnit, LessonItem, TaskRequestHandler, GlobalLessonTaskRequest, ShellState> {
  private static final int SERIAL_VERSION_ID = 2;
  public static final LearningUnit NO_ID_LEARNING_UNIT =
      new LearningUnit.LearningUnitBuilder().setId("NO_ID").build();

  private final List<ScheduleTask> mTasks = new ArrayList<>();

  @SuppressWarnings("rawtypes")
  private final HashMap<AppPart, AbstractLesson> mApplicationPartManagers = new HashMap<>();
  private int mSerialVersion;
  private UserStatus mUserStatus;

  public ShellState() {
    super(NO_ID_LEARNING_UNIT, false, new LessonSchedule.LessonScheduleBuilder().build(),
        LessonItem.class, TaskRequestHandler.class);
  }

  public ShellState(boolean initialized, LessonSchedule templateSchedule, UserStatus userStatus,
      List<ScheduleTask> tasks) {
    super(NO_ID_LEARNING_UNIT, initialized, templateSchedule, LessonItem.class,
        TaskRequestHandler.class);
    mSerialVersion = SERIAL_VERSION_ID;
    mUserStatus = userStatus;
    if (tasks != null) {
      mTasks.addAll(tasks);
    }
  }

  private boolean isStartedOnThisDevice(ScheduleTask task) {
    return task.state == ScheduleTask.ScheduleTaskState.STARTED && isOnThisDevice(task);
  }

  private boolean isOnThisDevice(ScheduleTask task) {
    return DeviceId.getDeviceId().equals(task.associatedDevice);
  }

  /**
   * Grammar, words and write managers from other always win; any other part's manager is taken
   * only when its lesson number equals this state's. The manager object itself is put into the
   * copy, so other and the result share it. Example: lesson numbers 3 and 3 with both
   * extraNotification flags set clears the flag in the result only.
   */
  public ShellState mergeWith(ShellState other) {
    final ShellState ret = copy(DefaultStateType.FULL);
    for (Map.Entry<AppPart, AbstractLesson> entry : other.mApplicationPartManagers.entrySet()) {
      final AppPart part = entry.getKey();
      @SuppressWarnings("rawtypes") final AbstractLesson mgr =
          other.mApplicationPartManagers.get(part);
      if (mgr == null) continue;
      if (ArrayUtils.contains(part, AppPart.GRAMMAR, AppPart.WORDS, AppPart.WRITE)) {
        ret.mApplicationPartManagers.put(part, mgr);
      } else {
        if (ret.getLessonSettings().lessonNumber == mgr.getLessonSettings().lessonNumber) {
          ret.mApplicationPartManagers.put(part, mgr);
        }
      }
    }
    if (ret.mUserStatus.extraNotification
        && other.mUserStatus.extraNotification
        && other.getLessonSettings().lessonNumber == ret.getLessonSettings().lessonNumber) {
      final UserStatus.Builder builder = new UserStatus.Builder(ret.mUserStatus);
      builder.setExtraNotification(false);
      ret.mUserStatus = builder.build();
    }
    return ret;
  }

  /**
   * Matches by task id; if no task has that id the list stays as it was and nothing is appended.
   * The part's manager is updated only when it already holds a task.
   */
  public ShellState replaceTask(ScheduleTask task) {
    final ShellState ret = copy(DefaultStateType.FULL);
    final int index = ListUtils.indexOf(task, ret.mTasks,
        (first, second) -> ObjectUtils.areEqual(first.id, second.id));
    if (index != -1) ret.mTasks.set(index, task);
    @SuppressWarnings("rawtypes")
    final AbstractLesson mgr = ret.mApplicationPartManagers.get(task.applicationId);
    if (mgr != null && mgr.getTask() != null) {
      ret.mApplicationPartManagers.put(task.applicationId, mgr.withTask(task));
    }
    return ret;
  }

  /**
   * Copies state fully into this state's manager for the part (creating one of stateClazz if
   * absent) and returns this, not a copy.
   */
  public <T extends AbstractLesson>
  ShellState putPartManager(AppPart part, T state, Class<T> stateClazz) {
    @SuppressWarnings("rawtypes")
    final AbstractLesson item = getOrCreatePartManager(part, stateClazz, false);
    item.copyFrom(state, DefaultStateType.FULL);
    if (state.isStopped()
        && ArrayUtils.contains(part, AppPart.GRAMMAR, AppPart.WORDS, AppPart.WRITE)) {
      // A stopped grammar, words or write manager whose task is still STARTED also stops this
      // state (a lesson opened from the part has no task).
      if (state.getTask() != null && state.getTask().state == ScheduleTask.ScheduleTaskState.STARTED) markStopped();
    }
    return this;
  }

  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  @Override
  public boolean isCompleted() {
    // True unless the version equals 2; only the four-argument constructor sets 2, so a state from
    // the no-argument constructor reports completed.
    return mSerialVersion != 2;
  }

  @Override
  protected Single<GlobalLessonTaskRequest> buildResults(ZonedDateTime submitTime,
      long elapsedTime, LessonSchedule settings) {
    throw new UnsupportedOperationException();
  }

  /**
   * The task comes from findActiveTask, so a running manager's task is preferred over the task
   * list.
   */
  public GlobalLessonTaskRequest buildTaskRequest(AppPart part,
      city.drill.app.lesson.model.LessonResult settings) {
    final ScheduleTask activeTask = findActiveTask(part);
    final GlobalLessonTaskRequest.Builder ret =
        new GlobalLessonTaskRequest.Builder(settings);
    ret.setApplicationId(part);
    ret.setDeviceId(DeviceId.getDeviceId());
    ret.setTask(activeTask);
    ret.setTaskId(activeTask.id);
    return ret.build();
  }

  @Override @SuppressWarnings("ConstantConditions")
  public void copyState(ShellState state, ShellState ret, StateType stateType) {
    super.copyState(state, ret, stateType);
    if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
      if (state != null) {
        ret.mSerialVersion = state.mSerialVersion;
        ret.mUserStatus = state.mUserStatus;
        ret.mTasks.clear();
        ret.mTasks.addAll(state.mTasks);
        final Set<AppPart> processed = new HashSet<>();
        for (Map.Entry<AppPart, AbstractLesson> entry : state.mApplicationPartManagers.entrySet()) {
          ret.getOrCreatePartManager(entry.getKey(), entry.getValue().getClass(), false)
              .copyFrom(entry.getValue(), DefaultStateType.FULL);
          processed.add(entry.getKey());
        }
        for (Map.Entry<AppPart, AbstractLesson> entry : ret.mApplicationPartManagers.entrySet()) {
          if (processed.contains(entry.getKey())) continue;
          entry.getValue().copyFrom(null, DefaultStateType.FULL);
        }
      }
    }
  }

  /**
   * Passes copy as true, so a stopped or taskless manager gets its settings rebuilt before being
   * returned.
   */
  public <T extends
      AbstractLesson>
  T getPartManager(AppPart part, Class<T> stateClazz) {
    return getOrCreatePartManager(part, stateClazz, true);
  }

  @SuppressWarnings("unchecked")
  public <T extends
      AbstractLesson>
  T getOrCreatePartManager(AppPart part,
      Class<T> stateClazz, boolean copy) {
    final T ret;
    try {
      AbstractLesson res = mApplicationPartManagers.get(part);
      if (res == null) {
        // Needs a public no-argument constructor; any failure is logged and rethrown unchecked.
        res = stateClazz.newInstance();
        mApplicationPartManagers.put(part, res);
      }
      if (copy) {
        if (res.isStopped() || res.getTask() == null) {
          final LessonTiming.LessonTimingBuilder<LessonSchedule.LessonScheduleBuilder, LessonSchedule,
              LessonSchedule> builder;
          if (res.getLessonSettings().lessonNumber == getLessonSettings().lessonNumber) {
            builder = new LessonSchedule.LessonScheduleBuilder(res.getLessonSettings());
          } else {
            builder = new LessonSchedule.LessonScheduleBuilder(getLessonSettings());
          }
          ScheduleTask activeTask = findActiveTask(part);
          if (activeTask != null) {
            res.reset();
            res = res.withTask(activeTask);
          }
          builder.setLessonLength(activeTask == null ? 0 :
              TimeUnit.SECONDS.toMillis(activeTask.duration));
          res = res.withLessonSettings(((LessonSchedule.LessonScheduleBuilder) builder).build());
          // a stopped shell, or no running task, leaves the part manager stopped
          if (isStopped() || activeTask == null) res.markStopped();
        }
      }
      ret = (T) res;
    } catch (Exception e) {
      timber.log.Timber.e(e);
      throw new RuntimeException(e);
    }
    return ret;
  }

  /**
   * Finds a STARTED task for the part that belongs to a different device.
   */
  public ScheduleTask findStartedTask(AppPart part) {
    return findStartedTaskWhere(part, PredicateUtils.negate(this::isOnThisDevice));
  }

  /**
   * Returns the first match in list order; a null predicate accepts any STARTED task of the part,
   * and null comes back when none match.
   */
  public ScheduleTask findStartedTaskWhere(AppPart part,
      hu.akarnokd.rxjava2.functions.PlainFunction<ScheduleTask, Boolean> predicate) {
    for (ScheduleTask task : mTasks) {
      if (task.applicationId == part && task.state == ScheduleTask.ScheduleTaskState.STARTED
          && (predicate == null || predicate.apply(task))) {
        return task;
      }
    }
    return null;
  }

  /**
   * Each summary starts with the task's full duration as its remaining time; only a task started
   * on this device with a running manager takes the manager's remaining time, truncated from
   * milliseconds, for example 45500 becomes 45 seconds.
   */
  public List<ScheduleTask> getTaskSummaries() {
    final List<ScheduleTask> ret = new ArrayList<>();
    for (ScheduleTask task : mTasks) {
      final ScheduleTask.ScheduleTaskBuilder builder =
          new ScheduleTask.ScheduleTaskBuilder(task).setRemainingTime(task.duration);
      if (isStartedOnThisDevice(task)) {
        final AbstractLesson mgr = mApplicationPartManagers.get(task.applicationId);
        if (mgr != null && !mgr.isStopped()) {
          builder.setRemainingTime(TimeUnit.MILLISECONDS.toSeconds(mgr.getRemainingTime()));
        }
      }
      ret.add(builder.build());
    }
    return ret;
  }

  /**
   * A running manager whose task is STARTED wins; otherwise the first STARTED task of the part on
   * this device is used, and null is returned when neither exists.
   */
  public ScheduleTask findActiveTask(AppPart part) {
    ScheduleTask ret;
    {
      final AbstractLesson mgr = mApplicationPartManagers.get(part);
      if (mgr == null || mgr.isStopped() || mgr.getTask() == null
          || mgr.getTask().state != ScheduleTask.ScheduleTaskState.STARTED) {
        ret = null;
      } else {
        ret = mgr.getTask();
      }
    }
    if (ret == null) {
      ret = findStartedTaskWhere(part, this::isOnThisDevice);
    }
    return ret;
  }

  public UserStatus getUserStatus() {
    return mUserStatus;
  }
}
