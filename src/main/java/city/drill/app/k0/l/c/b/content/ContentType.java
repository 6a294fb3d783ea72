/*
 * Key-bearing content type; ContentKind is the implementation shown here.
 */
package city.drill.app.k0.l.c.b.content;

import city.drill.app.json.adapter.Keyed;

public interface ContentType extends Keyed {
}
