/*
 * Drives the course selection menu. The superclass receives a key derived from parentId, the title
 * and confirm texts, the menu, CourseListLoader for the list and ActiveCourseDetailsRepository for
 * the current selection. CourseDetailsRepository answers per-id detail lookups; the constructor
 * adds it as a child and then dispatches the models. The methods at the end rename superclass
 * operations for the lesson presenter.
 */
package city.drill.app.lesson.select;

import city.drill.app.data.api.model.ProfileData;
import java.util.List;
import android.content.Context;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.selection.MenuSelectionPresenter;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;
import city.drill.app.lesson.main.data.api.lesson.Course;

import io.reactivex.Single;

@RetainedFragmentScope
public class CourseSelectPresenter extends MenuSelectionPresenter<Course, SelectLearningUnitMenu> {

  final CourseDetailsRepository details;

  public CourseSelectPresenter(@ParentId String parentId,
                               CourseListLoader courseList,
                               SelectLearningUnitMenu selector,
                               ActiveCourseDetailsRepository selection,
                               CourseDetailsRepository details,
                               @ForApplication Context context) {
    // The key appends .Main to parentId, so a parentId of "lesson" gives "lesson.Main".
    super(parentId + ".Main",
        MessageAccessor.getMessageMedia(PromptId.ACTION_SELECT_COURSE_TITLE).toText(),
        MessageAccessor.getActionMessageMedia(PromptId.ACTION_SELECT_COURSE_CONFIRM).toText(),
        selector,
        courseList,
        selection,
        context);
    this.details = details;
    bindActions();
  }

  private void bindActions() {
    addChild(details);
    // Runs only after details is assigned and added as a child, because the constructor calls
    // bindActions as its last step.
    dispatch(getModels());
  }

  @Override
  protected Object getUnitKey(Course course) {
    return 0;
  }

  public Single<Result2<Course>> getCourseDetails(String id) {
    return details.getCourseDetailsSource(id);
  }

  @Override
  public boolean isSelectionEnabled() {
    return false;
  }

  // ---- The names the lesson presenter uses for the members of the selection presenters. ----

  public Course findCourse(String id) {
    return findUnitById(id);
  }

  public io.reactivex.Completable selectCourse(Course course) {
    return selectUnit(course);
  }

  public Single<Result2<List<Course>>> loadCourses(Object profile) {
    // The cast throws ClassCastException for any non-null argument that is not a ProfileData.
    return loadItems((ProfileData) profile);
  }

  public Single<Result2<Course>> checkCourse(String id) {
    return getCourseDetails(id);
  }

  /** The first loaded course, or null before any are loaded. */
  public Course getFirstCourse() {
    List<Course> items = getLoadedItems();
    // Also returns null when the loaded list is empty, so callers must check for null in both
    // cases.
    return items == null || items.isEmpty() ? null : items.get(0);
  }

  /** Emits true on each loaded course list, starting with the last one. */
  public io.reactivex.Flowable<Boolean> observeCoursesLoaded() {
    // Each result maps to TRUE whatever it contains.
    return getLoadModel().dataStream2().map(result -> Boolean.TRUE);
  }
}
