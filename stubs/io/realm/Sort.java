// Stand-in for io.realm.Sort (Realm Java): sort order of RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
