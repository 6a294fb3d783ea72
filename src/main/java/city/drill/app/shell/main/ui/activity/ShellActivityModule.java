/*
 * Module handed to ShellActivityComponent's builder; it keeps nothing from the activity.
 */
package city.drill.app.shell.main.ui.activity;

public final class ShellActivityModule
{
    ShellActivityModule(ShellActivity activity)
    {
    }
}
