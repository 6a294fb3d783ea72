/*
 * Keeps a set of flags for each item within each data level and answers flag actions sent over the
 * action bus. The constructor registers two handlers: HasFlagHandler answers
 * HasOneOfFlagsCondition, and ModifyFlagsHandler applies AddFlagsAction and RemoveFlagsAction.
 * Each handler first requests the current item for the given data level, then reads or changes
 * that item's set through getOrCreateFlags. That method creates the maps and sets on first access,
 * so even a query leaves an empty entry behind. reset drops every flag, and copyState rebuilds the
 * destination's flags from the source's sets.
 */
package city.drill.app.k0.l.c.b.y.flag;

import android.text.TextUtils;

import city.drill.app.bus.ActionMethod;
import city.drill.app.action.core.ActionManager;
import city.drill.app.k0.l.c.b.y.flag.action.AddFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.condition.HasOneOfFlagsCondition;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.k0.l.c.b.level.request.GetCurrentItemRequest;
import city.drill.app.state.StateType;
import city.drill.app.util.ClassNames;
import city.drill.app.util.Optional;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

/**
 * State holding flags per data level and item.
 * <p>
 * Responds to actions and conditions with specific {@link FlagType}.
 */
public class LearningProgramState
        extends ActionManager<LearningProgramState> {

  /**
   * Log tag built from the class, used by the debug line in hasAnyFlag.
   */
  static final String TAG = ClassNames.tagOf(LearningProgramState.class);

  /**
   * Flags per data level and item
   */
  HashMap<DataLevelMarker, HashMap<LevelItem, Set<FlagType>>> mFlags = new HashMap<>();

  public LearningProgramState() {
    // Both handlers are inner classes, so their methods read and write this instance's mFlags and
    // use its request method.
    getBackend().register(new HasFlagHandler());
    getBackend().register(new ModifyFlagsHandler());
  }


  @Override
  public void reset() {
    super.reset();
    // Flags are cleared after the base reset, leaving no level or item entries at all.
    mFlags.clear();
  }

  @Override
  public void copyState(LearningProgramState srcState, LearningProgramState dstState, StateType target) {
    super.copyState(srcState, dstState, target);

    // With a null source, only the base copy happens and the destination's flags stay as they
    // were.
    if (srcState == null)
      return;

    // flags
    dstState.mFlags.clear();
    // The destination is cleared first, so getOrCreateFlags gives it fresh sets that are filled
    // with addAll. Later changes to one state's sets therefore do not show in the other.
    // blockingForEach over an iterable runs on the calling thread, so the copy is complete when
    // copyState returns.
    Flowable.fromIterable(srcState.mFlags.entrySet())
            .blockingForEach(dataLevelHashMapEntry -> {
              Flowable.fromIterable(dataLevelHashMapEntry.getValue().entrySet())
                      .blockingForEach(levelFlagsEntry ->
                              dstState.getOrCreateFlags(levelFlagsEntry.getKey(),
                                      dataLevelHashMapEntry.getKey())
                                      .addAll(levelFlagsEntry.getValue()));
            });

  }


  /**
   * Returns the live, mutable set for item in level, creating the level map and the item set when
   * they are absent. Callers change flags by changing this set. A new set is stored under
   * item.asLevelItem() but looked up by item, so the two keys must compare equal for a later call
   * to find the same set.
   */
  Set<FlagType> getOrCreateFlags(LevelItem item, DataLevelMarker level) {
    HashMap<LevelItem, Set<FlagType>> flagsForDataLevel = mFlags.get(level);
    if (flagsForDataLevel == null) {
      flagsForDataLevel = new HashMap<>();
      mFlags.put(level, flagsForDataLevel);
    }
    Set<FlagType> flagsForItem = flagsForDataLevel.get(item);
    if (flagsForItem == null) {
      flagsForItem = new HashSet<FlagType>();
      flagsForDataLevel.put(item.asLevelItem(), flagsForItem);
    }
    return flagsForItem;
  }

  /**
   * Returns true once any of flags is in the item's set, and false for an empty flags array. flags
   * must not be null, because the loop iterates it directly. Even a query creates an empty set for
   * an unseen item.
   */
  public boolean hasAnyFlag(LevelItem item, DataLevelMarker level, FlagType... flags) {
    Timber.tag(TAG).d("hasAtLeastOneFlag() called with: item = %s; dataLevel = %s; flags = %s",
            item.getDisplayName(), level, flags == null ? "" : TextUtils.join(", ",flags));
    Set<FlagType> flagsForItem = getOrCreateFlags(item, level);
    boolean result = false;
    // Example: for a set {SKIP_DELAY} and flags (MANUAL_STEP_ACTIVATION, SKIP_DELAY), the first
    // check gives false, the second sets result to true, and the loop stops.
    for(FlagType f: flags){
      result = result || flagsForItem.contains(f);
      if(result){
        break;
      }
    }
    return result;
  }


  /**
   * Answers a HasOneOfFlagsCondition with true or false for the current item of the condition's
   * data level.
   */
  class HasFlagHandler {
    @ActionMethod
    public Maybe<Boolean> handle(HasOneOfFlagsCondition condition) {
      // The item from GetCurrentItemRequest is unwrapped with Optional::get and then checked with
      // hasAnyFlag, and the one result is handed back as a Maybe.
      return
              request(new GetCurrentItemRequest<>(condition.dataLevel))
                      .map(Optional::get)
                      .map(item -> hasAnyFlag(item, condition.dataLevel, condition.flags))
                      .toMaybe();
    }
  }

  /**
   * Changes the current item's flag set in place and answers true when done, whatever actually
   * changed.
   */
  class ModifyFlagsHandler {
    @ActionMethod
    public Maybe<Boolean> handle(AddFlagsAction action) {
      // doOnSuccess mutates the set that getOrCreateFlags returns, so the added flags land
      // directly in mFlags.
      return
              request(new GetCurrentItemRequest<>(action.dataLevel))
                      .map(Optional::get)
                      .map(item -> getOrCreateFlags(item, action.dataLevel))
                      .doOnSuccess(flagsByItem -> {
                        // A set ignores duplicates, so repeating the same AddFlagsAction leaves
                        // the flags unchanged.
                        for (FlagType flag : action.flags) {
                          flagsByItem.add(flag);
                        }
                      })
                      .map(flagsByItem -> true)
                      .toMaybe();
    }

    @ActionMethod
    public Maybe<Boolean> handle(RemoveFlagsAction action) {
      return
              request(new GetCurrentItemRequest<>(action.dataLevel))
                      .map(Optional::get)
                      .map(item -> getOrCreateFlags(item, action.dataLevel))
                      .doOnSuccess(flagsByItem -> {
                        for (FlagType flag : action.flags) {
                          // Removing a flag that is absent does nothing. The item's set stays in
                          // the map even when it becomes empty.
                          flagsByItem.remove(flag);
                        }
                      })
                      .map(flagsByItem -> true)
                      .toMaybe();
    }

  }

}
