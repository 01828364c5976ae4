// Stand-in for io.realm.RealmResults (Realm Java): the result list of a RealmQuery. Part of the
// in-memory Realm replacement; it holds the managed objects that matched when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Realm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(items.size() - 1);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, clazz, RealmQuery.sorted(items, fieldName, sortOrder));
    }

    /**
     * Deletes every object of these results from the Realm. Must run inside a write transaction.
     */
    public boolean deleteAllFromRealm() {
        realm.checkWritable();
        for (E item : items) {
            realm.store.remove(item);
        }
        boolean changed = !items.isEmpty();
        items.clear();
        return changed;
    }
}
