/*
 * Tracks which AppPart is in front, using a process-wide stack guarded by one lock. Callers push a
 * part when it becomes active and pop it with removeIfTop, while peek, getTopName and isTop read
 * the head.
 */
package city.drill.app.part;

import java.util.LinkedList;

public class ActivePartStack {
    private static final LinkedList<AppPart> stack = new LinkedList<>();

    public static void push(AppPart part) {
        synchronized (stack) {
            stack.push(part);
        }
    }

    public static void pushIfAbsent(AppPart part) {
        synchronized (stack) {
            // Only the top is compared, so the same part can still sit deeper in the stack.
            if (stack.isEmpty() || stack.peek() != part) {
                stack.push(part);
            }
        }
    }

    public static void removeIfTop(AppPart part) {
        synchronized (stack) {
            if (!stack.isEmpty() && stack.peek() == part) {
                stack.pop();
            }
        }
    }

    public static AppPart peek() {
        synchronized (stack) {
            return stack.peek();
        }
    }

    public static String getTopName() {
        AppPart top = peek();
        return top == null ? "" : top.getName();
    }

    public static boolean isTop(AppPart part) {
        synchronized (stack) {
            return stack.peek() == part;
        }
    }
}
