/*
 * Assembles the requery EntityModel named "TOKEN" from Token2's and SessionInfo's type metadata;
 * StoreModule passes this model to its database source.
 */
package city.drill.app.store.entity;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class SessionTypes {
	public static final EntityModel tokenSchema;

	static {
		EntityModelBuilder schemaBuilder = new EntityModelBuilder("TOKEN");
		schemaBuilder.addType(Token2.metadata);
		schemaBuilder.addType(SessionInfo.sessionInfoType);
		tokenSchema = schemaBuilder.build();
	}
}
