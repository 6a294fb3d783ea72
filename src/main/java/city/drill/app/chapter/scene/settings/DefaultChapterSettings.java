package city.drill.app.chapter.scene.settings;

import city.drill.app.action.model.lesson.flow.condition.Condition;

/**
 * Заглушка для точек наследования
 */
public class DefaultChapterSettings extends Condition {}
