/*
 * Field-less ActionRequest whose reply is a java.io.File; toString prints only the class name.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;

import java.io.File;

public class GetRecordingsFile extends ActionRequest<File> {

    @Override
    public String toString() {
        return "GetRecordingsFile" + "{" +
                "}";
    }

}
