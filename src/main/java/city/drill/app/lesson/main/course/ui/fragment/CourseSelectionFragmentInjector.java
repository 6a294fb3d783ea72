/*
 * Static setter that places the injected presenter into the fragment's package-private field,
 * which getViewModel returns.
 */
package city.drill.app.lesson.main.course.ui.fragment;

import city.drill.app.lesson.select.CourseSelectPresenter;

public final class CourseSelectionFragmentInjector {

	public static void setCourseViewModel(CourseSelectionFragment object, CourseSelectPresenter courseViewModel) {
		object.courseViewModel = courseViewModel;
	}

}
