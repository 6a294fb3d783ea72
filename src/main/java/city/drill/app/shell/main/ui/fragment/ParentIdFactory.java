/*
 * Supplies the shell's parent id by calling ShellStateModule.provideParentId, which returns
 * AppPart.SHELL's name, and passing it with the null-return message through e_2.c; the module is
 * the only state held.
 */
package city.drill.app.shell.main.ui.fragment;

import g.c.c;
import g.c.e_2;

public final class ParentIdFactory implements c<String> {
    private final ShellStateModule module;

    public ParentIdFactory(ShellStateModule module) {
        this.module = module;
    }

    public static ParentIdFactory create(ShellStateModule module) {
        return new ParentIdFactory(module);
    }

    public static String provideParentId(ShellStateModule module) {
        return e_2.c(
                module.provideParentId(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideParentId(module);
    }
}
