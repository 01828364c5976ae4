// Stand-in for io.realm.Realm (Realm Java; its native library cannot load on the JVM). A small
// in-memory database with the members DBUtils and BaseApplication use: init, the default
// configuration, write transactions, where(...) queries, copyToRealm / copyToRealmOrUpdate (by
// @PrimaryKey), delete, copyFromRealm. One store per configuration name, shared by every Realm
// instance of that configuration, and kept for the life of the process.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    final Store store;
    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            Store s = STORES.get(configuration.getRealmFileName());
            if (s == null) {
                s = new Store();
                STORES.put(configuration.getRealmFileName(), s);
            }
            this.store = s;
        }
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationContext != app) {
            // The stores live in memory, so they belong to one run of the app: a new application
            // (a fresh start of the app, as each Robolectric test is) starts with empty stores.
            applicationContext = app;
            synchronized (STORES) {
                for (Store s : STORES.values()) {
                    s.clear();
                }
            }
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    /**
     * Drops every object stored under this configuration.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORES) {
            // Emptied rather than dropped, so a Realm still open on it sees the deletion.
            Store s = STORES.get(configuration.getRealmFileName());
            if (s != null) {
                s.clear();
            }
            return s != null;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.lock.lock();
        store.snapshot = store.copyTables();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkWritable();
        store.snapshot = null;
        inTransaction = false;
        store.lock.unlock();
    }

    public void cancelTransaction() {
        checkWritable();
        store.restore(store.snapshot);
        store.snapshot = null;
        inTransaction = false;
        store.lock.unlock();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Runs the block in a write transaction; commits when it returns and rolls back when it
     * throws.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Stores a copy of the object (a new row) and returns the managed copy. Fails when its primary
     * key is already taken.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkWritable();
        checkObject(object);
        Field pk = Store.primaryKey(object.getClass());
        if (pk != null && store.findByKey(object.getClass(), Store.read(pk, object)) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + Store.read(pk, object));
        }
        return store.insert(object);
    }

    /**
     * Stores a copy of the object, replacing the row with the same primary key if there is one.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWritable();
        checkObject(object);
        Field pk = Store.primaryKey(object.getClass());
        if (pk == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        RealmObject existing = store.findByKey(object.getClass(), Store.read(pk, object));
        if (existing == null) {
            return store.insert(object);
        }
        if (existing == object) {
            return object;
        }
        Store.copyFields(object, existing, store);
        @SuppressWarnings("unchecked")
        E managed = (E) existing;
        return managed;
    }

    public <E extends RealmObject> void copyToRealm(Iterable<E> objects) {
        for (E object : objects) {
            copyToRealm(object);
        }
    }

    public <E extends RealmObject> void copyToRealmOrUpdate(Iterable<E> objects) {
        for (E object : objects) {
            copyToRealmOrUpdate(object);
        }
    }

    /**
     * An unmanaged copy of a managed object (it no longer follows the store).
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkOpen();
        return object == null ? null : Store.newCopy(object, null);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(Store.newCopy(object, null));
        }
        return result;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWritable();
        store.clear(clazz);
    }

    public void deleteAll() {
        checkWritable();
        store.clearAll();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkWritable() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private void checkObject(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    /**
     * The tables of one configuration: model class to its managed objects, in insertion order.
     */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        Map<Class<?>, List<RealmObject>> snapshot;
        private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

        synchronized void clear() {
            tables.clear();
        }

        synchronized boolean contains(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass());
            if (table == null) {
                return false;
            }
            for (RealmObject o : table) {
                if (o == object) {
                    return true;
                }
            }
            return false;
        }

        void checkInTransaction() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        @SuppressWarnings("unchecked")
        synchronized <E> List<E> all(Class<E> clazz) {
            List<RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }

        synchronized RealmObject findByKey(Class<?> clazz, Object key) {
            Field pk = primaryKey(clazz);
            List<RealmObject> table = tables.get(clazz);
            if (pk == null || table == null) {
                return null;
            }
            for (RealmObject o : table) {
                if (Objects.equals(read(pk, o), key)) {
                    return o;
                }
            }
            return null;
        }

        synchronized <E extends RealmObject> E insert(E object) {
            E managed = newCopy(object, this);
            List<RealmObject> table = tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(object.getClass(), table);
            }
            table.add(managed);
            return managed;
        }

        synchronized void remove(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        break;
                    }
                }
            }
            object.realmStore = null;
        }

        synchronized void clear(Class<?> clazz) {
            List<RealmObject> table = tables.remove(clazz);
            if (table != null) {
                for (RealmObject o : table) {
                    o.realmStore = null;
                }
            }
        }

        synchronized void clearAll() {
            for (Class<?> clazz : new ArrayList<>(tables.keySet())) {
                clear(clazz);
            }
        }

        synchronized Map<Class<?>, List<RealmObject>> copyTables() {
            Map<Class<?>, List<RealmObject>> copy = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                List<RealmObject> rows = new ArrayList<>();
                for (RealmObject o : e.getValue()) {
                    // Keep the managed instance and a copy of its values, so a rollback can undo
                    // updates made in place as well as inserts and deletes.
                    rows.add(o);
                    rows.add(newCopy(o, null));
                }
                copy.put(e.getKey(), rows);
            }
            return copy;
        }

        synchronized void restore(Map<Class<?>, List<RealmObject>> saved) {
            clearAll();
            for (Map.Entry<Class<?>, List<RealmObject>> e : saved.entrySet()) {
                List<RealmObject> rows = new ArrayList<>();
                List<RealmObject> pairs = e.getValue();
                for (int i = 0; i < pairs.size(); i += 2) {
                    RealmObject managed = pairs.get(i);
                    copyFields(pairs.get(i + 1), managed, null);
                    managed.realmStore = this;
                    rows.add(managed);
                }
                tables.put(e.getKey(), rows);
            }
        }

        static Field primaryKey(Class<?> clazz) {
            for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        f.setAccessible(true);
                        return f;
                    }
                }
            }
            return null;
        }

        static Object read(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        static <E extends RealmObject> E newCopy(E source, Store store) {
            try {
                java.lang.reflect.Constructor<?> ctor = source.getClass().getDeclaredConstructor();
                ctor.setAccessible(true);
                E copy = (E) ctor.newInstance();
                copyFields(source, copy, store);
                copy.realmStore = store;
                return copy;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("A RealmObject needs a no-argument constructor: " + source.getClass(), e);
            }
        }

        /**
         * Copies every field value; a linked RealmObject is copied too (into the store when one
         * is given, like Realm stores linked objects).
         */
        static void copyFields(RealmObject from, RealmObject to, Store store) {
            for (Class<?> c = from.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    try {
                        Object value = f.get(from);
                        if (value instanceof RealmObject) {
                            RealmObject linked = (RealmObject) value;
                            value = store == null ? newCopy(linked, null) : store.link(linked);
                        }
                        f.set(to, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        /**
         * A linked object: stored (or updated, by primary key) in its own table.
         */
        private synchronized RealmObject link(RealmObject linked) {
            if (linked.realmStore == this) {
                return linked;
            }
            Field pk = primaryKey(linked.getClass());
            RealmObject existing = pk == null ? null : findByKey(linked.getClass(), read(pk, linked));
            if (existing != null) {
                copyFields(linked, existing, this);
                return existing;
            }
            return insert(linked);
        }
    }
}
