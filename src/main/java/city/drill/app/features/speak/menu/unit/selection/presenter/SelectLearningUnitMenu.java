/*
 * A course-list menu that loads courses through the injected loader, shows the select-course title
 * media, plays the confirm audio and always allows selection. It is scoped to a retained fragment.
 */
package city.drill.app.features.speak.menu.unit.selection.presenter;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.select.CourseListLoader;
import city.drill.app.selection.UnitListPresenter;

@RetainedFragmentScope
public class SelectLearningUnitMenu extends UnitListPresenter<Course, ProfileData> {

  public SelectLearningUnitMenu(
      @ParentId String parentId,
      CourseListLoader curriculumHelper,
      @ForApplication Context context) {
    // The id gets a ".Menu" suffix so that it differs from the parent's own id; for example,
    // parent "Main" becomes "Main.Menu".
    super(parentId + ".Menu",
        MessageAccessor.getMessageMedia(PromptId.ACTION_SELECT_COURSE_TITLE).build(),
        MessageAccessor.getAudio(PromptId.ACTION_SELECT_COURSE_CONFIRM).build(),
        curriculumHelper, context);
  }

  @Override public boolean isSelectionEnabled() {
    return true;
  }
}
