// Stand-in for io.realm.DynamicRealm (Realm Java): only named as the parameter type of
// RealmMigration.migrate.
package io.realm;

public class DynamicRealm {
    DynamicRealm() {
    }
}
