package city.drill.app.core.resources.access;

import java.util.Collection;
import java.util.Collections;

import city.drill.app.actions.MessageType;

/**
 * The optional program message types a resource initialisation loads besides the required ones.
 */
public class ProgramMessageScopes {

    /** No optional types: only the required messages are loaded. */
    public static final Collection<MessageType> DEFAULT = Collections.emptyList();
}
