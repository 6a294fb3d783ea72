/*
 * Pairs a stored file with start and stop offsets in seconds.
 */
package city.drill.app.actions;

import city.drill.app.util.StorageFiles;

public class AudioClip {

    public StorageFiles.FileInfo fileInfo;
    public float start;
    public float stop;

    public AudioClip(StorageFiles.FileInfo fileInfo, float start, float stop) {
        this.fileInfo = fileInfo;
        this.start = start;
        this.stop = stop;
    }

    /**
     * Truncates toward zero: start 0.5, stop 2.25 gives 1750.
     */
    public int getDurationMillis(){
        return (int)((stop - start)*1000);
    }
}
