// Stand-in for timber.log.Timber (Timber 4.x, AAR-only: no jar that plain Maven serves), under its real name; a plain working
// logging facade with its trees (Tree, DebugTree).
package timber.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class Timber {
    private static final List<Tree> FOREST = new ArrayList<>();
    private static volatile Tree[] forestAsArray = new Tree[0];

    private Timber() {
    }

    /** Timber.d(String, Object...). */
    public static void d(String message, Object... args) {
        for (Tree tree : forestAsArray) tree.d(message, args);
    }

    /** Timber.e(String, Object...). */
    public static void e(String message, Object... args) {
        for (Tree tree : forestAsArray) tree.prepareLog(Log.ERROR, null, message, args);
    }

    /** Timber.e(Throwable). */
    public static void e(Throwable t) {
        for (Tree tree : forestAsArray) tree.prepareLog(Log.ERROR, t, null);
    }

    /** Timber.e(Throwable, String, Object...). */
    public static void e(Throwable t, String message, Object... args) {
        for (Tree tree : forestAsArray) tree.prepareLog(Log.ERROR, t, message, args);
    }

    /** Timber.plant(Tree). */
    public static void plant(Tree tree) {
        // Unlike Timber, this stub does not refuse the tree returned by tag(); Timber throws
        // IllegalArgumentException when asked to plant that tree into itself.
        if (tree == null) throw new NullPointerException("tree == null");
        synchronized (FOREST) {
            FOREST.add(tree);
            forestAsArray = FOREST.toArray(new Tree[0]);
        }
    }

    /** Timber.tag(String): the next call on any planted tree uses this tag. */
    public static Tree tag(String tag) {
        for (Tree tree : forestAsArray) tree.explicitTag.set(tag);
        return TREE_OF_SOULS;
    }

    /** Timber.w(String, Object...). */
    public static void w(String message, Object... args) {
        for (Tree tree : forestAsArray) tree.w(message, args);
    }

    /** Timber.i(String, Object...). */
    public static void i(String message, Object... args) {
        for (Tree tree : forestAsArray) tree.prepareLog(Log.INFO, null, message, args);
    }

    /** The tree returned by tag(): hands every call on to all planted trees. */
    private static final Tree TREE_OF_SOULS = new Tree() {
        @Override
        public void d(String message, Object... args) {
            for (Tree tree : forestAsArray) tree.d(message, args);
        }

        @Override
        public void w(String message, Object... args) {
            for (Tree tree : forestAsArray) tree.w(message, args);
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            throw new AssertionError("Missing override for log method.");
        }
    };

    /** Timber.Tree: a log destination. */
    public abstract static class Tree {
        final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        /** The tag set by Timber.tag() for this call, cleared once read. */
        protected String getTag() {
            String tag = explicitTag.get();
            if (tag != null) explicitTag.remove();
            return tag;
        }

        /** d(String, Object...). */
        public void d(String message, Object... args) {
            prepareLog(Log.DEBUG, null, message, args);
        }

        /** w(String, Object...). */
        public void w(String message, Object... args) {
            prepareLog(Log.WARN, null, message, args);
        }

        /** isLoggable(int). */
        protected boolean isLoggable(int priority) {
            return true;
        }

        /** isLoggable(String, int). */
        protected boolean isLoggable(String tag, int priority) {
            return isLoggable(priority);
        }

        /** log(int, String, String, Throwable). */
        protected abstract void log(int priority, String tag, String message, Throwable t);

        void prepareLog(int priority, Throwable t, String message, Object... args) {
            String tag = getTag();
            if (!isLoggable(tag, priority)) return;
            if (message != null && message.length() == 0) message = null;
            if (message == null) {
                if (t == null) return;
                message = stackTrace(t);
            } else {
                if (args != null && args.length > 0) message = String.format(message, args);
                if (t != null) message += "\n" + stackTrace(t);
            }
            log(priority, tag, message, t);
        }

        private static String stackTrace(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }
    }

    /** Timber.DebugTree: logs to android.util.Log, tagged with the calling class where none is given. */
    public static class DebugTree extends Tree {
        private static final int MAX_LOG_LENGTH = 4000;

        @Override
        protected String getTag() {
            String tag = super.getTag();
            if (tag != null) return tag;
            // Unlike DebugTree in Timber, which reads a fixed stack frame and strips only
            // anonymous-class suffixes such as $1, this stub takes the first frame outside
            // timber.log, cuts any nested class name at its first '$' and never shortens long
            // tags.
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                String cls = element.getClassName();
                if (cls.startsWith("timber.log.")) continue;
                tag = cls.substring(cls.lastIndexOf('.') + 1);
                int dollar = tag.indexOf('$');
                return dollar > 0 ? tag.substring(0, dollar) : tag;
            }
            return "App";
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Unlike Timber, which splits long messages at newlines where it can and sends ASSERT
            // through Log.wtf, this stub cuts every 4000 characters whatever the line breaks.
            for (int i = 0; i < message.length(); i += MAX_LOG_LENGTH) {
                Log.println(priority, tag, message.substring(i, Math.min(message.length(), i + MAX_LOG_LENGTH)));
            }
        }
    }
}
