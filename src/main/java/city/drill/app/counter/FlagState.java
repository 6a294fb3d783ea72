/*
 * Tracks sets of TrainingTrigger flags at global, per-lesson and per-phrase levels, laid out like
 * the counters. getOrCreateFlags picks or lazily creates the set. The add and remove methods
 * update it, post FlagsAddedEvent or FlagsRemovedEvent, and pass the change to FlagParams only
 * when it came through addFlags or removeFlags. The constructor registers FlagHandlers, so
 * CheckHasOneOfFlag, AddFlags and RemoveFlags actions reach the same methods without calling
 * FlagParams. copyState gives the target its own copies of every set.
 */
package city.drill.app.counter;

import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recognition.presenter.events.FlagsAddedEvent;
import city.drill.app.recognition.presenter.events.FlagsRemovedEvent;
import city.drill.app.recording.request.AddFlags;
import city.drill.app.recording.request.CheckHasOneOfFlag;
import city.drill.app.recording.request.RemoveFlags;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;

import io.reactivex.Maybe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import timber.log.Timber;

public class FlagState extends BaseManager<FlagState> {
    /**
     * Receives only changes made through addFlags or removeFlags; action-driven changes never
     * reach it.
     */
    public interface FlagParams {
        void add(Object item, VariableScope dataLevel, TrainingTrigger... flags);

        void remove(Object item, VariableScope dataLevel, TrainingTrigger... flags);
    }

    Set<TrainingTrigger> mFlags = new HashSet<>();

    HashMap<BilingualLesson, Set<TrainingTrigger>> mThemeFlags = new HashMap<>();

    HashMap<PhraseTheme, Set<TrainingTrigger>> mPhraseFlags = new HashMap<>();

    /**
     * Transient like the counter params; null after the private constructor or a restore until
     * initializeAfterRestore gets FULL.
     */
    private transient FlagParams mParams;

    class FlagHandlers {
        @ActionMethod
        public Maybe<Boolean> handle(final CheckHasOneOfFlag action) {
            // fromCallable defers the check until subscription.
            return Maybe.fromCallable(() -> hasOneOfFlags(action.item, action.dataLevel, action.flags));
        }

        @ActionMethod
        public Maybe<Boolean> handle(final AddFlags action) {
            // fromAction completes without a value, so defaultIfEmpty turns success into TRUE,
            // while an exception surfaces as an error.
            return Maybe.<Boolean>fromAction(() -> addFlagsInternal(action.item, action.dataLevel, false, action.flags)).defaultIfEmpty(Boolean.TRUE);
        }

        @ActionMethod
        public Maybe<Boolean> handle(final RemoveFlags action) {
            return Maybe.<Boolean>fromAction(() -> removeFlagsInternal(action.item, action.dataLevel, false, action.flags)).defaultIfEmpty(Boolean.TRUE);
        }
    }

    /**
     * Both handlers are empty.
     */
    class FlagLogger {
        @RequestMethod
        public void handle(final FlagsAddedEvent event) {
        }

        @RequestMethod
        public void handle(final FlagsRemovedEvent event) {
        }
    }

    private FlagState() {
        this(null);
    }

    public FlagState(final FlagParams params) {
        super();
        mParams = params;
        // Registration happens per instance, in the constructor.
        getBackend().register(new FlagLogger());
        getBackend().register(new FlagHandlers());
    }

    /**
     * Same level rules as CounterState.counterFor: a non-null item is required, and casts apply
     * only when a new set is created.
     */
    Set<TrainingTrigger> getOrCreateFlags(final Object item, final VariableScope dataLevel) {
        ObjectUtils.requireNonNull(item);

        Set<TrainingTrigger> dataHolder;
        switch (dataLevel) {
            case GLOBAL:
                dataHolder = mFlags;
                break;
            case THEME:
                dataHolder = mThemeFlags.get(item);

                if (dataHolder == null) {
                    dataHolder = new HashSet<>();
                    mThemeFlags.put((BilingualLesson) item, dataHolder);
                }
                break;
            case PHRASE:
                dataHolder = mPhraseFlags.get(item);
                if (dataHolder == null) {
                    dataHolder = new HashSet<>();
                    mPhraseFlags.put((PhraseTheme) item, dataHolder);
                }
                break;

            default:
                throw new IllegalArgumentException("Unsupported flag level " + dataLevel);
        }
        return dataHolder;
    }

    /**
     * Stops at the first flag found in the set, so the result is true if any listed flag is
     * present; an empty list gives false.
     */
    public boolean hasOneOfFlags(final Object item, final VariableScope dataLevel, final TrainingTrigger... flags) {
        final Set<TrainingTrigger> dataHolder = getOrCreateFlags(item, dataLevel);
        boolean result = false;
        for (final TrainingTrigger flag : flags) {
            result = dataHolder.contains(flag);
            if (result) {
                break;
            }
        }
        Timber.d("hasOneOfFlags: item=%s; dataLevel=%s; flags=[%s]; result=%b", CounterState.describeItem(item), dataLevel, flags == null ? "" : StringUtils.join(",", flags), result);

        return result;
    }

    public void initializeAfterRestore(final FlagParams flagParams, final ControllerState stateType) {
        Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, flagParams);
        if (stateType == ControllerState.FULL) {
            mParams = flagParams;
        }
    }

    /**
     * Clears global and phrase flags but not theme flags, then calls the hook.
     */
    public void loadFlags() {
        Timber.d("onStart");
        mFlags.clear();
        mPhraseFlags.clear();

        onFlagsLoaded();
    }

    public void onFlagsLoaded() {
    }

    /**
     * The event is posted even if none of the flags were present. mParams is used only for local
     * calls and must be non-null then.
     */
    public void removeFlagsInternal(final Object item, final VariableScope dataLevel, final boolean initiatedLocally, final TrainingTrigger... flags) {
        Timber.d("removeFlags: item=%s; dataLevel=%s; flags=[%s]", CounterState.describeItem(item), dataLevel, flags == null ? "" : StringUtils.join(",", flags));
        Set<TrainingTrigger> dataHolder = getOrCreateFlags(item, dataLevel);
        for (TrainingTrigger flag : flags) {
            dataHolder.remove(flag);
        }
        post(new FlagsRemovedEvent(item, dataLevel, flags));
        if (initiatedLocally) {
            mParams.remove(item, dataLevel, flags);
        }
    }

    public void removeFlags(final Object item, final VariableScope dataLevel, final TrainingTrigger... flags) {
        removeFlagsInternal(item, dataLevel, true, flags);
    }

    @Override
    public void getChildren() {
        super.getChildren();
        mFlags.clear();
        mPhraseFlags.clear();
        mThemeFlags.clear();
    }

    /**
     * Adding a flag already present changes nothing, but the event is still posted.
     */
    public void addFlagsInternal(final Object item, final VariableScope dataLevel, final boolean initiatedLocally, final TrainingTrigger... flags) {
        Timber.d("addFlags: item=%s; dataLevel=%s; flags=[%s]", CounterState.describeItem(item), dataLevel, flags == null ? "" : StringUtils.join(",", flags));
        Set<TrainingTrigger> dataHolder = getOrCreateFlags(item, dataLevel);
        for (TrainingTrigger flag : flags) {
            dataHolder.add(flag);
        }
        post(new FlagsAddedEvent(item, dataLevel, flags));
        if (initiatedLocally) {
            mParams.add(item, dataLevel, flags);
        }
    }

    public void addFlags(Object item, VariableScope dataLevel, TrainingTrigger... flags) {
        addFlagsInternal(item, dataLevel, true, flags);
    }

    /**
     * Unlike CounterState, this replaces toState's flags outright, whatever the stateType; a null
     * source leaves them untouched.
     */
    @Override
    public void copyState(final FlagState fromState, final FlagState toState, final ControllerState stateType) {
        super.copyState(fromState, toState, stateType);
        if (fromState == null) {
            return;
        }
        stateType.isOneOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE);

        toState.mFlags.clear();
        toState.mFlags.addAll(fromState.mFlags);

        toState.mThemeFlags.clear();

        // toBlocking().forEach runs synchronously. Each set is copied into a new HashSet, so later
        // changes to one state do not show in the other, though the keys themselves are shared.
        Observable.from(fromState.mThemeFlags.entrySet()).toBlocking().forEach(entry -> toState.mThemeFlags.put(entry.getKey(), new HashSet<>(entry.getValue())));

        toState.mPhraseFlags.clear();
        Observable.from(fromState.mPhraseFlags.entrySet()).toBlocking().forEach(entry -> toState.mPhraseFlags.put(entry.getKey(), new HashSet<>(entry.getValue())));
    }
}
