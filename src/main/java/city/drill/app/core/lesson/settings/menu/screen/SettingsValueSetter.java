package city.drill.app.core.lesson.settings.menu.screen;

import j.c.n0.o_2;

// Всегда возвращает заданное значение, игнорируя входное
public final class SettingsValueSetter implements o_2 {
	public final Object value;


	/**
	 * The value is kept by reference; the same object is returned on every call.
	 */
	public SettingsValueSetter(final Object o) {
		this.value = o;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Object b(Object o) throws Exception {
		return this.value;
	}
}
