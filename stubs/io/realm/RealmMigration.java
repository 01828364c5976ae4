// Stand-in for io.realm.RealmMigration (Realm Java): the migration callback of a configuration.
// The in-memory replacement keeps no files between runs, so it never has to call it.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
