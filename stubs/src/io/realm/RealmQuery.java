// Stand-in for Realm's RealmQuery: filters and sorts the stored objects of one class by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    RealmQuery(RealmQuery<E> query) {
        this(query.clazz);
        conditions.addAll(query.conditions);
        order = query.order;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        field(clazz, fieldName.split("\\.")[0]);
        conditions.add(row -> Objects.equals(read(row, fieldName), value));
        return this;
    }

    /** isNotEmpty: a non-empty string or list */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        // A byte[] field always counts as empty here, while Realm's isNotEmpty also accepts binary
        // fields.
        field(clazz, fieldName);
        conditions.add(row -> {
            Object value = read(row, fieldName);
            return value instanceof String ? !((String) value).isEmpty()
                    : value instanceof Collection && !((Collection<?>) value).isEmpty();
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /**
     * Package-private here, unlike Realm's public sort(String, Sort); outside this package it is
     * reached only through RealmResults.sort.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        field(clazz, fieldName);
        // nulls come first in ascending order
        Comparator<Object> byField = Comparator.comparing(row -> (Comparable) read(row, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    List<E> rows() {
        List<E> rows = new ArrayList<>();
        for (E row : Realm.rows(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    /** The value of a field, or of a linked object's field ("store.id"). */
    static Object read(Object row, String fieldPath) {
        Object value = row;
        for (String name : fieldPath.split("\\.")) {
            if (value == null) {
                return null;
            }
            try {
                value = field(value.getClass(), name).get(value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }

    static void write(Object row, String fieldName, Object value) {
        try {
            field(row.getClass(), fieldName).set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
    }
}
