/*
 * Maps any input to the value given at construction; radio entries use it to turn a checked event
 * into their target value.
 */
package city.drill.app.core.lesson.settings.menu.screen;

import io.reactivex.functions.Function;

// Всегда возвращает заданное значение, игнорируя входное
public final class SettingsValueSetter implements Function {
	public final Object value;


	public SettingsValueSetter(final Object o) {
		this.value = o;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Object apply(Object o) throws Exception {
		return this.value;
	}
}
