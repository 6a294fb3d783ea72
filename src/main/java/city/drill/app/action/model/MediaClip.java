/*
 * Describes a time span within a media file, with start and stop as longs that cannot change once
 * the clip is built. A clip comes from the direct constructor, from an AudioClip whose start and
 * stop are scaled by 1000, or from a ClipBuilderBase. Subclasses of ClipBuilderBase can add fields
 * and extend describeFields, which toString uses.
 */
package city.drill.app.action.model;

import city.drill.app.actions.AudioClip;
import city.drill.app.builder.AbstractBuilder;
import city.drill.app.util.ClassNames;
import city.drill.app.util.StorageFiles.FileInfo;

public class MediaClip {

   public static class ClipBuilder 
           extends ClipBuilderBase<ClipBuilder, MediaClip> {
      
      @Override
      public MediaClip build() {
         // Passes the builder itself so the protected constructor can copy its fields; a start or
         // stop that was never set stays 0.
         return new MediaClip(this);
      }
   }
   
   public static abstract class ClipBuilderBase<B extends ClipBuilderBase, T extends MediaClip> 
           extends AbstractBuilder<B, T> {
      
      private FileInfo fileInfo;
      
      private long start;
      
      private long stop;
      
      public B setFileInfo(FileInfo fileInfo) {
         this.fileInfo = fileInfo;
         return self();
      }
      
      public B setStart(long start) {
         this.start = start;
         return self();
      }
      
      public B setStop(long stop) {
         this.stop = stop;
         return self();
      }
   }

   // Gets initialised on object construction
   public final FileInfo fileInfo;
   
   public final long start;
   
   public final long stop;
   
   public MediaClip(FileInfo fileInfo, long start, long stop) {
      this.fileInfo = fileInfo;
      this.start = start;
      this.stop = stop;
   }
   
   public MediaClip(AudioClip clip) {
      // Multiplies by 1000 and truncates toward zero, so a start of 1.5 becomes 1500.
      this(clip.fileInfo, (long) (clip.start * 1000.0F), (long) (clip.stop * 1000.0F));
   }
   
   /**
    * The builder parameter is raw, so any ClipBuilderBase works, and its fields are copied as they
    * stand.
    */
   protected MediaClip(ClipBuilderBase b) {
      this.fileInfo = b.fileInfo;
      this.start = b.start;
      this.stop = b.stop;
   }
   
   protected String describeFields() {
      return "fileInfo=" + fileInfo
            + ", start=" + start
            + ", stop=" + stop;
   }

   public long getDuration() {
      // The order of start and stop is not checked: a start of 500 and a stop of 200 give -300.
      return stop - start;
   }
   
   @Override
   public String toString() {
      String describeString = ClassNames.nameOf(getClass()) + "{";
      describeString += describeFields();
      describeString += "}";
      return describeString;
   }

   
}
