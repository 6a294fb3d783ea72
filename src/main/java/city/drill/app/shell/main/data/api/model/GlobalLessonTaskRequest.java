/*
 * Carries one finished global lesson task to the server: the shared lesson result fields from
 * LessonResult plus the application, the task id and the device id. Instances come only from
 * Builder, whose build() hands itself to the base constructor first and then copies these four
 * fields. The schedule task rides along for local use but is left out of the JSON.
 */
package city.drill.app.shell.main.data.api.model;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.LessonResult;
import city.drill.app.lesson.model.PhraseResult;
import city.drill.app.schedule.model.ScheduleTask;

import com.squareup.moshi.Json;

public class GlobalLessonTaskRequest extends LessonResult<LearningUnit, PhraseResult> {

	public final AppPart applicationId;
	/**
	 * Serialized under the key "id", the same name startGlobalLessonTask and
	 * saveGlobalLessonTaskResults use for the task.
	 */
	@Json(name = "id")
	public final long taskId;
	public final String deviceId;
	/**
	 * Transient, so Moshi skips it when writing JSON; it still appears in describeFields.
	 */
	public final transient ScheduleTask task;

	private GlobalLessonTaskRequest(final Builder builder) {
		super(builder);
		applicationId = builder.applicationId;
		taskId = builder.taskId;
		deviceId = builder.deviceId;
		task = builder.task;
	}

	public static final class Builder extends LessonResultBuilder<LearningUnit, PhraseResult, Builder, GlobalLessonTaskRequest> {
		private AppPart applicationId;
		private long taskId;
		private String deviceId;
		private ScheduleTask task;

		public Builder() {
		}

		/**
		 * Copies only the base lesson fields from an existing result; the four fields declared
		 * here start as null or 0 and must be set before build().
		 */
		public Builder(final LessonResult initial) {
			super(initial);
		}

		@Override
		public GlobalLessonTaskRequest build() {
			return new GlobalLessonTaskRequest(this);
		}

		public Builder setApplicationId(final AppPart applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Builder setTaskId(final long taskId) {
			this.taskId = taskId;
			return this;
		}

		public Builder setDeviceId(final String deviceId) {
			this.deviceId = deviceId;
			return this;
		}

		public Builder setTask(final ScheduleTask task) {
			this.task = task;
			return this;
		}

	}

	/**
	 * Lists this class's fields first and then appends the base class's description.
	 */
	@Override
	protected String describeFields() {
		return "applicationId=" + applicationId +
				", taskId=" + taskId +
				", deviceId=" + deviceId +
				", task=" + task
				+ ", " + super.describeFields();
	}
}
