package city.drill.app.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The stack of active parts that the shell pushes when it opens a part and pops when the part closes. */
public class ActivePartStackTest {

    @Test
    public void partOnTopIsTheLastOpenedAndOnlyItCanRemoveItself() {
        ActivePartStack.pushIfAbsent(AppPart.SHELL);
        ActivePartStack.pushIfAbsent(AppPart.WORDS);
        ActivePartStack.pushIfAbsent(AppPart.WORDS);
        assertEquals("Words", ActivePartStack.getTopName());

        ActivePartStack.removeIfTop(AppPart.SHELL);
        assertTrue(ActivePartStack.isTop(AppPart.WORDS));

        ActivePartStack.removeIfTop(AppPart.WORDS);
        assertEquals("Shell", ActivePartStack.getTopName());
        ActivePartStack.removeIfTop(AppPart.SHELL);
        assertEquals("", ActivePartStack.getTopName());
    }
}
