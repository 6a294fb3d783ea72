/*
 * Mutable pair of a text and its initial form, with a readable toString.
 */
package city.drill.app.forms.initial.data;

/**
 * Описание структуры данных для Initial Form
 */
public class InitialFormData {

   public String text;
   public String initialForm;

    @Override
    public String toString() {
        return "InitialFormData{" +
                "text='" + text + '\'' +
                ", initialForm='" + initialForm + '\'' +
                '}';
    }
}
