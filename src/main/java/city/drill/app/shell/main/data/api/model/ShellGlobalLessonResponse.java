/*
 * Reply of getNextGlobalLesson, adding the user's payment status and the list of schedule tasks to
 * the base global lesson fields; either one stays null if the JSON leaves it out.
 */
package city.drill.app.shell.main.data.api.model;

import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.schedule.model.ScheduleTask;

import java.util.List;

public class ShellGlobalLessonResponse extends GlobalLessonResponse {

	public UserStatus userStatus;
	public List<ScheduleTask> tasks;

	@Override
	protected String typeName() {
		return "ShellGlobalLessonResponse";
	}

	@Override
	protected String describeFields() {
		return "userStatus=" + userStatus +
				", tasks=" + tasks
				+ ", " + super.describeFields();
	}
}
