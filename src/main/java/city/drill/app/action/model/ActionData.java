package city.drill.app.action.model;

import android.text.TextUtils;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encapsulates action data, that can be one of special types: array, lists or map
 * In order to provide quick access to data special enumerable-like functions are
 * provided, so we encapsulate data as it is plain array.
 *
 * @see LoopPlaceholder
 */
public class ActionData {

   /**
    * Marker value that callers may put in data to stand for the current loop element.
    */
   public enum LoopPlaceholder {
      LOOP_VALUE_PLACEHOLDER
   }

   private Object data;

   public ActionData(Object data) {
      this.data = data;
   }

   private String describeData(){
      String dataAsString = null;
      if(data != null) {
         // Arrays are joined element by element; lists and maps use their own toString.
         dataAsString = data.getClass().isArray() ? "[" + TextUtils.join(",", (Object[]) data) + "]" : data.toString();
      }
      return dataAsString;
   }

   /**
    * Shallow copy: arrays, lists and maps get a new container holding the same elements, so
    * setElement on the copy leaves this instance untouched; any other value is shared.
    */
   @Override
   public ActionData clone() {
      Object newData;
      if (data != null && data.getClass().isArray()) {
         newData = ((Object[]) data).clone();
      } else if(data != null && data instanceof List){
         newData = new ArrayList<>((List)data);
      } else if(data != null && data instanceof Map){
         newData = new HashMap<>((Map)data);
      } else {
         newData = data;
      }
      return new ActionData(newData);
   }

   /**
    * Helps in copying array values so that all values are of specified type
    *
    * @param clazz - type of elements
    */
   public <T> T[] getArray(Class<T> clazz) {
      // A single value (as a condition built with one argument holds it) is an array of one, as size2 counts it.
      return (T[]) ObjectUtils.copyArray(data instanceof Object[] ? (Object[]) data : new Object[]{data}, clazz);
   }


   /**
    * Any non-array, non-list value, null included, counts as one element; a map also counts as
    * one.
    */
   public int size2() {
      int dataSize;
      if (this.data != null && this.data.getClass().isArray()) {
         dataSize = ((Object[])data).length;
      } else if (this.data != null && this.data instanceof List) {
         dataSize = ((List)data).size();
      } else {
         dataSize = 1;
      }
      return dataSize;
   }

   public <T> T getData() {
      return (T) data;
   }

   /** The wrapped value as it is, for sending. */
   public Object getValue() {
      return data;
   }



   /**
    * Compares element by element through getElement, so an array and a list with equal elements
    * are equal, and so are two null-data instances. hashCode is not overridden to match.
    */
   @Override
   public boolean equals(Object o) {
      boolean thatIsSame = false;
      if (o != null && o instanceof ActionData) {
         ActionData that = (ActionData)o;
         thatIsSame = true;
         final int size = this.size2();
         thatIsSame &= (size == that.size2());
         if(thatIsSame){
            for(int i = 0; i < size && thatIsSame; i++){
               final Object thisValue = this.getElement(i);
               final Object thatValue = that.getElement(i);
               thatIsSame &= ObjectUtils.areEqual(thisValue, thatValue);
            }
         }
      }
      return thatIsSame;
   }

   /**
    * A scalar or null behaves as a one-element sequence: index 0 returns it, any other index
    * throws. Out-of-range indexes on arrays and lists throw their own exceptions.
    */
   public <T> T getElement(int index) {
      Object value;
      if (this.data != null && this.data.getClass().isArray()) {
         value = ((Object[])data)[index];
      } else if (this.data != null && this.data instanceof List) {
         value = ((List)data).get(index);
      } else {
         if(index == 0){
            value = data;
         } else {
            throw new IllegalArgumentException("Data is not an array, can't request element with index " + index);
         }
      }
      return (T) value;
   }

   /** The element at the index (getElement under the name the lesson presenter uses). */
   public <T> T get(int index) {
      return getElement(index);
   }

   public <T> T value() {
      return getData();
   }

   public <T> T second() {
      return getSecond();
   }

   public <T> T getPrimary() {
      return getFirst();
   }

   public <T> T getSecondary() {
      return getSecond();
   }

   public <T> T first() {
      return getElement(0);
   }

   public <T> T last() {
      return getElement(size2() - 1);
   }

   public <T> T[] getAll(Class<T> clazz) {
      return getArray(clazz);
   }

   /** The only value (the first element of an array or list). */
   public <T> T getSingle() {
      return getFirst();
   }

   public int size() {
      return size2();
   }

   public <T> T g() {
      return getFirst();
   }

   public <T> T h() {
      return getSecond();
   }

   /** The whole wrapped value. */
   public <T> T get() {
      return getData();
   }

   public <T> T getLast() {
      return last();
   }

   public <T> T getArgument(int index) {
      return get(index);
   }

   /** The content type a speak action carries first. */
   public <T> T getContentType() {
      return getFirst();
   }

   /** The message type a speak action carries second. */
   public <T> T getMessageType() {
      return getSecond();
   }

   /** The whole wrapped value (the argument array of an action). */
   public <T> T getArguments() {
      return getData();
   }

   public <T> T getValues() {
      return getData();
   }

   public <T> T getFirst() {
      return getElement(0);
   }

   public <T> T getSecond() {
      return getElement(1);
   }

   /**
    * For a scalar, index 0 replaces the whole data value.
    */
   public void setElement(int index, Object value) {
      if (this.data != null && this.data.getClass().isArray()) {
         ((Object[])data)[index] = value;
      } else if (this.data != null && this.data instanceof List) {
         ((List)data).set(index, value);
      } else {
         if(index == 0){
            data = value;
         } else {
            throw new IllegalArgumentException("Data is not an array, can't set element with index " + index);
         }
      }
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder(ClassNames.nameOf(ActionData.class) + "{");
      sb.append("data=").append(describeData());
      sb.append('}');
      return sb.toString();
   }
}
