/*
 * A bus request without members, typed to a Boolean answer.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.bus.ActionRequest;

public class LessonBooleanRequest extends ActionRequest<Boolean> {
}
