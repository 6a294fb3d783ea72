package city.drill.app.store.entity;

import j.d.r.g_2;
import j.d.r.h_2;

public class SessionTypes {
	public static final g_2 tokenSchema;

	static {
		// Registers both entity types under the "TOKEN" schema name used to open the stats
		// database.
		h_2 schemaBuilder = new h_2("TOKEN");
		schemaBuilder.a(Token2.metadata);
		schemaBuilder.a(SessionInfo.sessionInfoType);
		tokenSchema = schemaBuilder.b();
	}
}
