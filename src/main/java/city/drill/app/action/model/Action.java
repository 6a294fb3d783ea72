/*
 * Wraps an action type together with its extra data, and the constructor always puts the extra
 * value into an ActionData. All the type checks go through isAnyOf, which matches the stored type
 * against a list of candidates. The other getters are alternate names, so every caller gets the
 * same type object or the same ActionData instance.
 */
package city.drill.app.action.model;

import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ClassNames;

public class Action {

   Object mActionType;

   ActionData mExtraData;

   public Action(Object actionType, Object extraData) {
      this.mActionType = actionType;
      // The extra data is wrapped even when it is null, so getExtraData never returns null.
      this.mExtraData = new ActionData(extraData);
   }

   public <T> T getActionType() {
      // This cast is unchecked, so asking for the wrong type fails with a ClassCastException where
      // the caller assigns the result, not here.
      return (T) mActionType;
   }

   /** Whether the action is of the given type. */
   public boolean is(Object actionType) {
      return isAnyOf(actionType);
   }

   /** The action type (the name the lesson presenter uses). */
   public <T> T getType() {
      return getActionType();
   }

   /** The extra data (the name the lesson presenter uses). */
   public ActionData getArguments() {
      return getExtraData();
   }

   public ActionData getExtraData() {
      return mExtraData;
   }

   public ActionData getExtra() {
      return getExtraData();
   }

   public ActionData getPayload() {
      return getExtraData();
   }

   public boolean isEvent(Object actionType) {
      return isAnyOf(actionType);
   }

   public boolean isAnyOf(Object ...actionTypes){
      return ArrayUtils.contains(mActionType, actionTypes);
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder(ClassNames.nameOf(Action.class) + "{");
      sb.append("actionType=").append(mActionType);
      sb.append(", extraData=").append(mExtraData);
      sb.append('}');
      return sb.toString();
   }

   /**
    * Returns null for a null action rather than a string, and unlike toString it leaves out the
    * extra data.
    */
   public static String describe(Action action) {
      String description = null;
      if (action != null) {
         description = ClassNames.nameOf(action.getClass()) + "{";
         // The cast to Object selects String.valueOf(Object), so a null type prints as "null"
         // instead of resolving to the char[] overload.
         description += "actionType=" + String.valueOf((Object) action.getActionType());
         description += "}";
      }
      return description;
   }
}
