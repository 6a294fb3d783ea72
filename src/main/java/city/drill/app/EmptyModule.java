/*
 * Module with no members; createComponent passes a new instance to the builder.
 */
package city.drill.app;

public class EmptyModule {
}
