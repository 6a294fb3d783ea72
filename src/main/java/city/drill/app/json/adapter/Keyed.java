/*
 * Gives an object the string key that the JSON adapters write and look up.
 */
package city.drill.app.json.adapter;

public interface Keyed {
    String getKey();
}
