/*
 * Holds an action type of any type parameter and its ActionData in public fields that
 * ActionBuilder fills in place. Equality compares both fields with ObjectUtils.areEqual, so two
 * distinct actions with equal data match. ActionData.equals compares element by element.
 */
package city.drill.app.action.model;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

public class GenericAction<T> {

   public T actionType;
   public ActionData extraData;

   /** The extra data (the name the lesson presenter uses). */
   public ActionData getData() {
      return getExtraData();
   }

   public ActionData getExtraData() {
      return extraData;
   }

   @Override
   public boolean equals(Object o) {
      boolean same = false;
      // The raw-class check lets a GenericAction with any type parameter be compared.
      if(o != null && o instanceof GenericAction){
         final GenericAction that = (GenericAction)o;
         same = ObjectUtils.areEqual(this.actionType, that.actionType)
               && ObjectUtils.areEqual(this.extraData, that.getExtraData());
      }
      return same;
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder(ClassNames.nameOf(getClass()) + "{");
      sb.append("actionType: " + actionType);
      sb.append(", extraData=").append(extraData);
      sb.append('}');
      return sb.toString();
   }

   /**
    * Generically-typed builder of Action object
    *
    * @param <B> - builder class
    * @param <P> action type value
    * @param <T> action type
    */
   public static class ActionBuilder<B extends ActionBuilder, P, T extends GenericAction<P>> {
      /**
       * This is the action the setters change. build returns this same instance, so setter calls
       * made after build still change the built action.
       */
      protected T mResult;

      protected ActionBuilder(T action) {
         this.mResult = action;
      }

      /**
       * Returns the action being built
       */
      public T build() {
         return mResult;
      }

      public B setActionType(P actionType) {
         mResult.actionType = actionType;
         return self();
      }

      /**
       * Wraps the raw value, so a null argument still stores a non-null ActionData.
       */
      public B setExtraDataValue(Object extraData){
         return setExtraData(new ActionData(extraData));
      }

      public B setExtraData(ActionData extraData) {
         mResult.extraData = extraData;
         return self();
      }

      /**
       * This cast is unchecked, so a subclass must declare itself as B for chained calls to keep
       * returning its own type.
       */
      private B self() {
         return (B) this;
      }
   }
}
