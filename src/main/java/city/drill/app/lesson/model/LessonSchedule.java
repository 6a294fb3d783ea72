/*
 * Lesson timing extended with an end date, a server time and a server time offset.
 * LessonScheduleBaseBuilder stores these on top of the timing builder, starting empty or from an
 * existing schedule, and LessonScheduleBuilder builds the concrete type. Equality adds the three
 * fields to the inherited comparison.
 */
package city.drill.app.lesson.model;

import java.util.Objects;

import org.threeten.bp.ZonedDateTime;

public class LessonSchedule  extends LessonTiming {

	public static class LessonScheduleBuilder extends LessonScheduleBaseBuilder<LessonScheduleBuilder, LessonSchedule, LessonSchedule> {

		public LessonScheduleBuilder() {
		}

		public LessonScheduleBuilder(LessonSchedule basic) {
			super(basic);
		}

		public LessonSchedule build() {
			return new LessonSchedule(this);
		}

	}

	public final ZonedDateTime lessonEndDate;

	public final ZonedDateTime serverTime;

	public final long serverTimeOffset;

	@Override
	protected String describeFields() {
		return "lessonEndDate=" + lessonEndDate + ", serverTime=" + serverTime + ", serverTimeOffset=" + serverTimeOffset + ", " + super.describeFields();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof lets subclasses pass this check, and the inherited fields are compared by
		// LessonTiming's equals before the fields below.
		if (!(obj instanceof LessonSchedule) || !super.equals(obj)) {
			return false;
		}
		LessonSchedule other = (LessonSchedule) obj;
		return Objects.equals(lessonEndDate, other.lessonEndDate)
				&& Objects.equals(serverTime, other.serverTime)
				&& serverTimeOffset == other.serverTimeOffset;
	}

	@Override
	public int hashCode() {
		// Only this class's three fields are hashed; equal schedules still hash alike because
		// equals requires all three to match.
		return Objects.hash(lessonEndDate, serverTime, serverTimeOffset);
	}

	protected LessonSchedule(LessonScheduleBaseBuilder<? extends LessonScheduleBaseBuilder, ? extends LessonSchedule, ? extends LessonSchedule> builder) {
		super(builder);
		this.lessonEndDate = builder.lessonEndDate;
		this.serverTime = builder.serverTime;
		this.serverTimeOffset = builder.serverTimeOffset;
	}

	public static abstract class LessonScheduleBaseBuilder<B extends LessonScheduleBaseBuilder, T extends LessonSchedule, T2 extends LessonSchedule> extends LessonTimingBuilder<B, T, T2> {

		ZonedDateTime lessonEndDate;

		ZonedDateTime serverTime;

		long serverTimeOffset;

		protected LessonScheduleBaseBuilder() {
		}

		/**
		 * The timing builder copies its fields first, then the three schedule fields are taken
		 * from the same schedule.
		 */
		public LessonScheduleBaseBuilder(T2 basic) {
			super(basic);
			setLessonEndDate(basic.lessonEndDate);
			setServerTime(basic.serverTime);
			setServerTimeOffset(basic.serverTimeOffset);
		}

		public B setLessonEndDate(ZonedDateTime lessonEndDate) {
			this.lessonEndDate = lessonEndDate;
			self();
			return (B) this;
		}

		public B setServerTime(ZonedDateTime serverTime) {
			this.serverTime = serverTime;
			self();
			return (B) this;
		}

		public B setServerTimeOffset(long serverTimeOffset) {
			this.serverTimeOffset = serverTimeOffset;
			self();
			return (B) this;
		}
	}
}
