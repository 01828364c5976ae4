// Stand-in for io.realm.RealmObject (Realm Java), the base class of the app's Realm models.
// Part of the in-memory Realm replacement: a managed object is the copy that the store holds.
package io.realm;

public abstract class RealmObject {

    /**
     * The store that holds this object, or null for an unmanaged object. Transient, so Gson
     * (which parses the same model classes from server JSON) never reads or writes it.
     */
    transient Realm.Store realmStore;

    public boolean isManaged() {
        return realmStore != null;
    }

    public boolean isValid() {
        return realmStore == null || realmStore.contains(this);
    }

    /**
     * Removes this managed object from its Realm. Must run inside a write transaction.
     */
    public void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.checkInTransaction();
        realmStore.remove(this);
    }
}
