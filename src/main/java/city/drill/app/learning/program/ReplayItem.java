/*
 * A scenario step that plays a content fragment a configured number of times with a wait between
 * plays, and that can take part in smooth playback with neighbouring replay and delay items.
 * createAction first works out whether this item is the first or last enabled replay or delay item
 * of a smoothing program, and picks the play variant for each repetition from that. For more than
 * one play it builds a small command tree with a looping repetition step plus next-item and
 * step-activation steps, and registers that tree with the caller's builder. Global flags carry
 * state from one play action to the next: one makes the next play start with no threshold, another
 * skips a delay.
 */
package city.drill.app.learning.program;

import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.LessonStep;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchToExplicitCommandAction;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedAsyncAction;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.u.counteraction.AdjustCountersAction;
import city.drill.app.k0.l.c.b.u.counteraction.ResetCountersAction;
import city.drill.app.k0.l.c.b.u.condition.CounterValueEqualsCondition;
import city.drill.app.k0.l.c.b.u.condition.CounterValueReachedCondition;
import city.drill.app.k0.l.c.b.w.delay.DelayExplicitAction;
import city.drill.app.k0.l.c.b.y.flag.action.AddFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.y.flag.condition.HasOneOfFlagsCondition;
import city.drill.app.action.command.PopCommandActionFromStackAction;
import city.drill.app.action.command.PushCommandActionToStackAction;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.lesson.playback.PlayThreshold;
import city.drill.app.lesson.playback.action.PlayAudioFragmentWithExplicitSettingsAction;
import city.drill.app.util.ObjectUtils;

import static city.drill.app.k0.l.c.b.counter.LearningCounterType.CONTENT_PLAYBACKS;
import static city.drill.app.k0.l.c.b.y.flag.LearningFlag.FORCE_NONE_PLAYBACK_THRESHOLD;
import static city.drill.app.k0.l.c.b.y.flag.LearningFlag.SKIP_DELAY;
import static city.drill.app.k0.l.c.b.level.DataLevel.GLOBAL;
import static city.drill.app.scenario.ServiceScope.PAUSE_MODE;

public class ReplayItem extends ScenarioItem {

	public final ContentType contentType;
	/**
	 * Number of plays. Exactly 1 skips the command tree; any other value builds the loop that
	 * stops once the phrase-level playback counter reaches it.
	 */
	public final int times;
	public final boolean replaySupported;
	/**
	 * The wait added after each play inside the repetition loop; the single-play path has no such
	 * wait.
	 */
	public final long delayBetweenReplays;

	public final int playbackSpeed;
	public final boolean playbackSpeedSupported;

	protected ReplayItem(Builder builder) {
		super(builder);
		this.contentType = builder.contentType;
		this.times = builder.times;
		this.replaySupported = builder.replaySupported;
		this.delayBetweenReplays = builder.delayBetweenReplays;
		this.playbackSpeed = builder.playbackSpeed;
		this.playbackSpeedSupported = builder.playbackSpeedSupported;
	}

	@Override
	protected String describeState() {
		return "contentType=" + contentType +
				", times=" + times +
				", replaySupported=" + replaySupported +
				", delayBetweenReplays=" + delayBetweenReplays +
				", playbackSpeed=" + playbackSpeed +
				", playbackSpeedSupported=" + playbackSpeedSupported +
				", " + super.describeState();
	}

	@Override
	public Action createAction(LearningProgram learningProgram, Command.CommandBuilder commandBuilder) {

		// This item's position in the smooth run decides which play variant each repetition uses.
		SmoothPlaybackInfo smoothPlaybackInfo = buildSmoothPlaybackInfo(learningProgram);

		Action playAction;
		// A single play needs no counter and no command tree, so the play action is returned
		// directly.
		if (times == 1) {
			return createPlayAction(smoothPlaybackInfo);
		} else {
			// First item of a smooth run: the repetition whose counter equals 1 is treated as not
			// last; once the counter has reached times, the item's own last flag is used with
			// first cleared; any repetition in between plays with smoothing off. With times 3, if
			// the counter reads 1, 2 and 3 on the three plays, these take firstAction,
			// regularAction and middleAction.
			if (smoothPlaybackInfo.isFirstItemInSmoothPlayback()) {

				CounterValueEqualsCondition playFirstTime
						= new CounterValueEqualsCondition(1, DataLevel.PHRASE, CONTENT_PLAYBACKS);
				SmoothPlaybackInfo firstActionSmoothPlaybackInfo = new SmoothPlaybackInfo.Builder(smoothPlaybackInfo)
						.setLastAction(false)
						.build();
				Action firstAction = createPlayAction(firstActionSmoothPlaybackInfo);


				CounterValueReachedCondition playNTime
						= new CounterValueReachedCondition(times, DataLevel.PHRASE, CONTENT_PLAYBACKS);


				SmoothPlaybackInfo middleActionSmoothPlaybackInfo = new SmoothPlaybackInfo.Builder(smoothPlaybackInfo)
						.setFirstAction(false)
						.build();
				Action middleAction = createPlayAction(middleActionSmoothPlaybackInfo);


				SmoothPlaybackInfo regularActionSmoothPlaybackInfo = new SmoothPlaybackInfo.Builder(smoothPlaybackInfo)
						.setSmoothPlaybackEnabled(false)
						.build();
				Action regularAction = createPlayAction(regularActionSmoothPlaybackInfo);

				Action playNTimes = ConditionAction.of(playNTime,
						middleAction,
						regularAction);

				playAction = ConditionAction.of(playFirstTime,
						firstAction,
						playNTimes);

			} else if (smoothPlaybackInfo.isLastItemInSmoothPlayback()) {
				CounterValueReachedCondition playNTime
						= new CounterValueReachedCondition(times, DataLevel.PHRASE, CONTENT_PLAYBACKS);

				Action lastAction = createPlayAction(smoothPlaybackInfo);

				SmoothPlaybackInfo regularActionSmoothPlaybackInfo = new SmoothPlaybackInfo.Builder(smoothPlaybackInfo)
						.setSmoothPlaybackEnabled(false)
						.build();
				Action regularAction = createPlayAction(regularActionSmoothPlaybackInfo);

				playAction = ConditionAction.of(playNTime,
						lastAction,
						regularAction);
			} else {
				SmoothPlaybackInfo regularActionSmoothPlaybackInfo = new SmoothPlaybackInfo.Builder(smoothPlaybackInfo)
						.setSmoothPlaybackEnabled(false)
						.build();

				playAction = createPlayAction(regularActionSmoothPlaybackInfo);
			}
		}

		Command.CommandBuilder rootBuilder = new Command.CommandBuilder();

		// The root command resets the phrase playback counter before it switches to the repetition
		// step, so each run of this item counts from the reset value.
		rootBuilder.addAction(new ResetCountersAction(DataLevel.PHRASE, CONTENT_PLAYBACKS));
		rootBuilder.addAction(new SwitchCommandAction(LessonStep.REPETITION));

		Command.CommandBuilder repetitionCommandBuilder = new Command.CommandBuilder();
		repetitionCommandBuilder.setType(LessonStep.REPETITION);
		// The exit test comes before the counter adjustment and the play. Once the counter has
		// reached times, the next pass pops the step instead of playing again, and the trailing
		// switch back to REPETITION is what makes the step loop.
		repetitionCommandBuilder.addAction(ConditionAction.ofTrueAction(
				new CounterValueReachedCondition(times, DataLevel.PHRASE, CONTENT_PLAYBACKS),
				new PopCommandActionFromStackAction()));
		repetitionCommandBuilder.addAction(AdjustCountersAction.create(DataLevel.PHRASE, CONTENT_PLAYBACKS));
		repetitionCommandBuilder.addAction(playAction);
		repetitionCommandBuilder.addAction(new DelayExplicitAction(delayBetweenReplays));
		repetitionCommandBuilder.addAction(new SwitchCommandAction(LessonStep.REPETITION));
		rootBuilder.addChild(repetitionCommandBuilder);


		Command.CommandBuilder nextItemCommandBuilder = new Command.CommandBuilder();
		nextItemCommandBuilder.setType(LessonStep.NEXT_ITEM);
		// The next-item and step-activation steps both pop two stack entries, push one and then
		// switch to their own step, grouped in a CombinedNoInterruptAction.
		nextItemCommandBuilder.addAction(new CombinedNoInterruptAction(
				new PopCommandActionFromStackAction(),
				new PopCommandActionFromStackAction(),
				new PushCommandActionToStackAction(),
				SwitchCommandAction.create(LessonStep.NEXT_ITEM)));
		rootBuilder.addChild(nextItemCommandBuilder);


		Command.CommandBuilder stepActivationBuilder = new Command.CommandBuilder();
		stepActivationBuilder.setType(LessonStep.STEP_ACTIVATION);
		stepActivationBuilder.addAction(new CombinedNoInterruptAction(
				new PopCommandActionFromStackAction(),
				new PopCommandActionFromStackAction(),
				new PushCommandActionToStackAction(),
				SwitchCommandAction.create(LessonStep.STEP_ACTIVATION)));
		rootBuilder.addChild(stepActivationBuilder);

		// The tree is registered with the caller's builder, and the returned action switches into
		// it explicitly.
		commandBuilder.addChildBuilder(rootBuilder);
		return SwitchToExplicitCommandAction.create(rootBuilder);
	}

	/**
	 * Builds one play as an async combination. With smoothing off, first and last are both false,
	 * so the result is: remove SKIP_DELAY, the threshold choice, then add
	 * FORCE_NONE_PLAYBACK_THRESHOLD. In a smooth program whose only enabled replay or delay item
	 * is this one, the item is both first and last, which leaves just the threshold choice; that
	 * choice is returned unwrapped.
	 */
	public Action createPlayAction(SmoothPlaybackInfo smoothPlaybackInfo) {
		timber.log.Timber.d("getPlayAction() called with: smoothPlaybackInfo = %s", smoothPlaybackInfo);

		CombinedAsyncAction.CombinedAsyncActionBuilder actionBuilder = new CombinedAsyncAction.CombinedAsyncActionBuilder();
		// Every play except the first of a smooth run clears any pending delay skip first.
		if (!smoothPlaybackInfo.isFirstItemInSmoothPlayback()) {
			actionBuilder.add(new RemoveFlagsAction(GLOBAL, SKIP_DELAY));
		}

		// If an earlier play set FORCE_NONE_PLAYBACK_THRESHOLD, that flag is consumed together
		// with SKIP_DELAY and this play uses PlayThreshold.NONE. Otherwise the first smooth item
		// uses ANY and every other item uses WITHIN_FRAGMENT_DURATION.
		actionBuilder.add(ConditionAction.of(
				new HasOneOfFlagsCondition(GLOBAL, FORCE_NONE_PLAYBACK_THRESHOLD),
				new CombinedAsyncAction(
						new RemoveFlagsAction(GLOBAL, FORCE_NONE_PLAYBACK_THRESHOLD, SKIP_DELAY),
						createPauseAwareAction(PlayThreshold.NONE, smoothPlaybackInfo)),
				createPauseAwareAction(
						smoothPlaybackInfo.isFirstItemInSmoothPlayback() ?
								PlayThreshold.ANY :
								PlayThreshold.WITHIN_FRAGMENT_DURATION,
						smoothPlaybackInfo)));



		// Every play except the last of a smooth run passes a no-threshold start on to the play
		// after it.
		if(!smoothPlaybackInfo.isLastItemInSmoothPlayback()) {
			actionBuilder.add(new AddFlagsAction(GLOBAL, FORCE_NONE_PLAYBACK_THRESHOLD));
		}

		CombinedAsyncAction action =  actionBuilder.build();
		return action.actions.size()==1?action.actions.get(0):action;
	}

	protected Action createPauseAwareAction(PlayThreshold threshold, SmoothPlaybackInfo smoothPlaybackInfo) {
		// Only the last smooth item checks PAUSE_MODE. With the flag set it pauses after the
		// fragment; without it the second argument is !isLast, which is false here. Every other
		// item passes true.
		if (smoothPlaybackInfo.isLastItemInSmoothPlayback()) {
			return ConditionAction.of(
					new HasOneOfFlagsCondition(GLOBAL, PAUSE_MODE),
					createSmoothAction(threshold, true),
					createSmoothAction(threshold, !smoothPlaybackInfo.isLastItemInSmoothPlayback()));
		} else {
			return createSmoothAction(threshold, !smoothPlaybackInfo.isLastItemInSmoothPlayback());
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!super.equals(o)) return false;
		ReplayItem that = (ReplayItem) o;
		return times == that.times &&
				replaySupported == that.replaySupported &&
				delayBetweenReplays == that.delayBetweenReplays &&
				playbackSpeed == that.playbackSpeed &&
				playbackSpeedSupported == that.playbackSpeedSupported &&
				ObjectUtils.areEqual(contentType, that.contentType);
	}

	protected Action createSmoothAction(PlayThreshold threshold, boolean pausePlaybackOnFragmentPlayed) {
		return new PlayAudioFragmentWithExplicitSettingsAction(
				this.contentType,
				threshold,
				pausePlaybackOnFragmentPlayed,
				playbackSpeed);
	}

	/**
	 * Walks the program's items, counts only enabled ReplayItem and DelayItem entries, and finds
	 * this item by reference. For enabled [replay A, delay D, replay B], A is first and not last
	 * because D follows it, and B is last and not first because it is third. With smoothing off
	 * the loop is skipped and both flags stay false.
	 */
	SmoothPlaybackInfo buildSmoothPlaybackInfo(LearningProgram learningProgram) {
		boolean isSmoothPlaybackEnabled = learningProgram.smoothPlaybackEnabled;

		boolean isFirst = false;
		boolean isLast = false;

		if (isSmoothPlaybackEnabled) {
			int activeReplayOrDelayItems = 0;
			boolean thisItemFound = false;
			boolean hasFollowingItem = false;

			for (ScenarioItem item : learningProgram.learningProgramScenarioItems) {
				if (item.enabled && (item instanceof ReplayItem || item instanceof DelayItem)) {
					activeReplayOrDelayItems++;
					if (thisItemFound) {
						hasFollowingItem = true;
						break;
					} else {
						// Reference comparison, not equals, so two equal replay items in one
						// program are still told apart.
						if (item == this) {
							isFirst = activeReplayOrDelayItems == 1;
							thisItemFound = true;
						}
					}
				}
			}
			// Last only when no enabled replay or delay item comes after this one
			isLast = thisItemFound && !hasFollowingItem;
		}

		return new SmoothPlaybackInfo.Builder()
				.setSmoothPlaybackEnabled(isSmoothPlaybackEnabled)
				.setFirstAction(isFirst)
				.setLastAction(isLast)
				.build();
	}


	/**
	 * The first and last queries also require smoothing, so clearing smoothPlaybackEnabled makes
	 * an item play as an ordinary one while its position flags are kept.
	 */
	static class SmoothPlaybackInfo {

		final boolean smoothPlaybackEnabled;
		final boolean isFirstAction;
		final boolean isLastAction;

		SmoothPlaybackInfo(Builder builder) {
			this.smoothPlaybackEnabled = builder.smoothPlaybackEnabled;
			this.isFirstAction = builder.isFirstAction;
			this.isLastAction = builder.isLastAction;
		}

		boolean isLastItemInSmoothPlayback() {
			return smoothPlaybackEnabled && isLastAction;
		}

		boolean isFirstItemInSmoothPlayback() {
			return smoothPlaybackEnabled && isFirstAction;
		}

		@Override
		public String toString() {
			return "SmoothPlaybackInfo{" +
					"smoothPlaybackEnabled=" + smoothPlaybackEnabled +
					", isFirstAction=" + isFirstAction +
					", isLastAction=" + isLastAction +
					'}';
		}

		static class Builder {

			boolean smoothPlaybackEnabled;
			boolean isFirstAction;
			boolean isLastAction;

			/**
			 * Copies all three fields so that a single one can be overridden, as createAction does
			 * for each play variant.
			 */
			Builder(SmoothPlaybackInfo smoothPlaybackInfo) {
				setSmoothPlaybackEnabled(smoothPlaybackInfo.smoothPlaybackEnabled);
				setFirstAction(smoothPlaybackInfo.isFirstAction);
				setLastAction(smoothPlaybackInfo.isLastAction);
			}


			Builder() {
			}

			Builder setSmoothPlaybackEnabled(boolean smoothPlaybackEnabled) {
				this.smoothPlaybackEnabled = smoothPlaybackEnabled;
				return this;
			}

			Builder setFirstAction(boolean firstAction) {
				this.isFirstAction = firstAction;
				return this;
			}

			Builder setLastAction(boolean lastAction) {
				this.isLastAction = lastAction;
				return this;
			}

			public SmoothPlaybackInfo build() {
				return new SmoothPlaybackInfo(this);
			}
		}
	}

	/**
	 * Self-typed builder shared with subclasses. The defaults are one play, 1000 between replays,
	 * speed 100 and both support flags true, with contentType left null.
	 */
	public static abstract class Builder<B extends Builder, T extends ReplayItem, T2 extends ReplayItem>
			extends ScenarioItem.Builder<B, T, T2> {

		private ContentType contentType;
		private int times = 1;
		private boolean replaySupported = true;
		private long delayBetweenReplays = 1000;

		private int playbackSpeed = 100;
		private boolean playbackSpeedSupported = true;

		public Builder(T2 item) {
			super(item);
			this.contentType = item.contentType;
			this.times = item.times;
			this.replaySupported = item.replaySupported;
			this.delayBetweenReplays = item.delayBetweenReplays;
			this.playbackSpeed = item.playbackSpeed;
			this.playbackSpeedSupported = item.playbackSpeedSupported;
		}

		public Builder() {
		}

		public B setTimes(int times) {
			this.times = times;
			return self();
		}

		public B setReplaySupported(boolean replaySupported) {
			this.replaySupported = replaySupported;
			return self();
		}

		public B setPlaybackSpeed(int playbackSpeed) {
			this.playbackSpeed = playbackSpeed;
			return self();
		}

		public B setPlaybackSpeedSupported(boolean playbackSpeedSupported) {
			this.playbackSpeedSupported = playbackSpeedSupported;
			return self();
		}

		public B setContentType(ContentType contentType) {
			this.contentType = contentType;
			return self();
		}
	}
	public static final class DefaultBuilder extends Builder<DefaultBuilder, ReplayItem, ReplayItem> {

		public DefaultBuilder(ReplayItem item) {
			super(item);
		}

		public DefaultBuilder() {
		}

		@Override
		public ReplayItem build() {
			return new ReplayItem(this);
		}
	}
}
