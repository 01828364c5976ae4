// Stand-in for io.realm.annotations.PrimaryKey (Realm Java). Kept at run time so the in-memory
// Realm replacement (io.realm.Realm in stubs/) can find the key field by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
