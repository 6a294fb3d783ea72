/*
 * A resource id of -1 means the type has no resource.
 */
package city.drill.app.actions;

public final class MessageTypes {

    public static boolean hasResource(MessageType messageType){
        return messageType.getResourceId()!=-1;
    }
}
