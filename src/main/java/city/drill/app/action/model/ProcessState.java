package city.drill.app.action.model;

import city.drill.app.util.ArrayUtils;

/**
 * Possible process states
 *
 */
public enum ProcessState {

   // Undefined
   UNDEFINED,

   // Starting
   STARTING,

   // Operating
   OPERATING,

   // Completing
   COMPLETING,
   // Completed
   COMPLETED,

   // Interrupting externally
   INTERRUPTING_EXTERNALLY,
   // Interrupted externally
   INTERRUPTED_EXTERNALLY,

   // Interrupting internally
   INTERRUPTING_INTERNALLY,
   // Interrupted internally
   INTERRUPTED_INTERNALLY,

   // Interrupting due to error
   INTERRUPTING_ERROR,
   // Interrupted due to error
   ERROR;

   /**
    * @return true if process is in its final state (completed, interrupted or error)
    */
   public boolean isFinished() {
      // Transitional states such as COMPLETING or INTERRUPTING_ERROR are not final.
      return ArrayUtils.contains(this, COMPLETED,
            INTERRUPTED_INTERNALLY, INTERRUPTED_EXTERNALLY, ERROR);
   }

   /**
    * Converts transitional state into finished
    *
    * @return <UL>
    * <LI>{@code COMPLETED} for {@link #COMPLETING} and other states except for interrupted and error</LI>
    * <LI>{@code INTERRUPTED_EXTERNALLY} for {@link #INTERRUPTING_EXTERNALLY}</LI>
    * <LI>{@code INTERRUPTED_INTERNALLY} for {@link #INTERRUPTING_INTERNALLY}</LI>
    * <LI>{@code ERROR} for {@link #INTERRUPTING_ERROR}</LI>
    * </UL>
    */
   public ProcessState toFinalState() {
      // Final states map to themselves. UNDEFINED, STARTING and OPERATING all fall through to
      // COMPLETED.
      switch (this) {
         case INTERRUPTING_EXTERNALLY:
         case INTERRUPTED_EXTERNALLY:
            return INTERRUPTED_EXTERNALLY;
         case INTERRUPTING_INTERNALLY:
         case INTERRUPTED_INTERNALLY:
            return INTERRUPTED_INTERNALLY;
         case INTERRUPTING_ERROR:
         case ERROR:
            return ERROR;
         default:
            return COMPLETED;
      }
   }
}
