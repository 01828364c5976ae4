// Stand-in for io.realm.RealmQuery (Realm Java). Part of the in-memory Realm replacement: filters
// the objects of one model class by field values (read by reflection), sorts and aggregates them.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> condition(String fieldName, Object value, boolean equal) {
        // Fails early on a field the model does not have, like Realm does.
        field(clazz, fieldName);
        conditions.add(new Object[]{fieldName, value, equal});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, value, false);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        field(clazz, fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    private List<E> matches() {
        List<E> result = new ArrayList<>();
        for (E item : realm.store.all(clazz)) {
            boolean ok = true;
            for (Object[] c : conditions) {
                boolean same = Objects.equals(value(item, (String) c[0]), c[1]);
                if (same != (Boolean) c[2]) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                result.add(item);
            }
        }
        return sortField == null ? result : sorted(result, sortField, sortOrder);
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, matches());
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> m = matches();
        return m.isEmpty() ? null : m.get(0);
    }

    public long count() {
        realm.checkOpen();
        return matches().size();
    }

    /**
     * The largest value of a numeric field, or null when nothing matches.
     */
    public Number max(String fieldName) {
        realm.checkOpen();
        Number max = null;
        for (E item : matches()) {
            Number n = (Number) value(item, fieldName);
            if (n != null && (max == null || n.doubleValue() > max.doubleValue())) {
                max = n;
            }
        }
        return max;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> List<T> sorted(List<T> items, String fieldName, Sort order) {
        List<T> copy = new ArrayList<>(items);
        Comparator<T> comparator = (a, b) -> {
            Comparable va = (Comparable) value(a, fieldName);
            Comparable vb = (Comparable) value(b, fieldName);
            if (va == null || vb == null) {
                return va == null ? (vb == null ? 0 : -1) : 1;
            }
            return va.compareTo(vb);
        };
        Collections.sort(copy, order == Sort.DESCENDING ? comparator.reversed() : comparator);
        return copy;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object value(Object item, String fieldName) {
        try {
            return field(item.getClass(), fieldName).get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
