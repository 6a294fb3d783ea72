/*
 * Read-only tree of lesson commands built from mutable CommandBuilder objects. Building a builder
 * also builds its child builders and points each child's parent at the new node, so every node can
 * walk up its ancestors. A node's type path runs from its topmost typed ancestor down to itself:
 * key joins that path with underscores, and CommandLessonAction saves and restores positions as
 * such paths. Lookups by type search a node's own children first and can fall back to its
 * ancestors' children.
 */
package city.drill.app.core.lesson.engine.action.command;

import android.text.TextUtils;

import city.drill.app.action.core.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Command {
    public final CommandType type;
    public final Action action;

    /**
     * Taken from the builder; the constructor fills it in for children, and it is null at the top
     * of a tree unless the builder's parent was set by hand.
     */
    public final Command parent;
    public final List<Action> actions;
    /**
     * Keyed by child type, so a command holds at most one child per type; read-only after
     * construction.
     */
    final Map<CommandType, Command> children;

    /**
     * Safe to cache because type and parent are final, so the path cannot change after
     * construction.
     */
    private transient String cachedKey;

    public String key() {
        if (cachedKey == null) {
            // For root (type null), then MAIN, then NEXT_ITEM, the key of the lowest node is
            // "MAIN_NEXT_ITEM".
            cachedKey = TextUtils.join("_", typeList());
        }
        return cachedKey;
    }

    public CommandType[] types() {
        final List<CommandType> types = typeList();
        return types.toArray(new CommandType[types.size()]);
    }

    /**
     * Walks up through parents, prepending each type, and stops at the first command whose type is
     * null, so an untyped root is not part of the path.
     */
    public List<CommandType> typeList() {
        List<CommandType> result = new ArrayList<>();
        Command command = this;
        while (command != null) {
            if (command.type != null) {
                result.add(0, command.type);
                command = command.parent;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Looks in this command's children, then, if inHierarchy, in each ancestor's children in turn,
     * so a sibling or an ancestor's sibling of that type can be returned; null when none matches.
     */
    public Command findChild(CommandType type, boolean inHierarchy) {
        Command result = children.get(type);
        if (result == null && inHierarchy && parent != null) {
            result = parent.findChild(type, inHierarchy);
        }
        return result;
    }

    /**
     * True if this command or any ancestor has one of the given types; with no types given the
     * result is false.
     */
    public boolean hasType(CommandType... commandTypes) {
        Command command = this;
        do {
            boolean matched = false;
            for (CommandType type : commandTypes) {
                if (type == command.type) {
                    matched = true;
                    break;
                }
            }
            if (matched) {
                return true;
            } else {
                command = command.parent;
            }
        } while (command != null);
        return false;
    }

    @Override
    public String toString() {
        return "Command{" + key() + "}";
    }

    /**
     * Children registered with addChild are built first and childBuilders after, so a child
     * builder with the same type replaces the addChild entry; each child builder gets this as
     * parent just before it is built.
     */
    private Command(CommandBuilder builder) {
        type = builder.type;
        parent = builder.parent;
        actions = Collections.unmodifiableList(builder.actions);
        action = builder.action;

        Map<CommandType, Command> children = new HashMap<>();
        for (Map.Entry<CommandType, CommandBuilder> entry : builder.children.entrySet()) {
            final Command command = entry.getValue()
                    .setParent(this)
                    .build();
            children.put(entry.getKey(), command);
        }
        for (CommandBuilder childBuilder : builder.childBuilders) {
            children.put(childBuilder.type, childBuilder.setParent(this).build());
        }
        this.children = Collections.unmodifiableMap(children);
    }

    /**
     * Mutable and reusable: CommandLessonAction keeps builders and builds them again after
     * changing their parent, and each build makes new Command objects.
     */
    public static class CommandBuilder {
        CommandType type;
        Command parent;
        List<Action> actions = new ArrayList<>();
        Action action;
        Map<CommandType, CommandBuilder> children = new HashMap<>();
        List<CommandBuilder> childBuilders = new ArrayList<>();

        public CommandBuilder() {
        }

        public CommandBuilder addAction(Action action) {
            actions.add(action);
            return this;
        }

        /**
         * Keyed by the child's type at call time, so set the child's type first; a later setType
         * on the child does not move it, and a second child with the same type replaces the first.
         */
        public CommandBuilder addChild(CommandBuilder child) {
            children.put(child.type, child);
            return this;
        }

        /**
         * Unlike addChild, the key is read at build time, so the child's type may still be set
         * after this call.
         */
        public CommandBuilder addChildBuilder(CommandBuilder child) {
            childBuilders.add(child);
            return this;
        }

        public Command build() {
            return new Command(this);
        }

        public Command getParent() {
            return parent;
        }

        public CommandBuilder setAction(Action action) {
            this.action = action;
            return this;
        }

        public CommandBuilder setType(CommandType type) {
            this.type = type;
            return this;
        }

        /** setType under the name the flow builders use. */
        public CommandBuilder setCommand(CommandType type) {
            return setType(type);
        }

        /** addChild under the name the flow builders use. */
        public CommandBuilder addCommand(CommandBuilder child) {
            return addChild(child);
        }
        /**
         * Leaves an existing type alone; CommandLessonAction uses it to give explicit commands the
         * DYNAMIC type by default.
         */
        public CommandBuilder setTypeIfAbsent(CommandType type) {
            if (this.type == null) {
                this.type = type;
            }
            return this;
        }

        public CommandBuilder setParent(Command parent) {
            this.parent = parent;
            return this;
        }
    }
}
