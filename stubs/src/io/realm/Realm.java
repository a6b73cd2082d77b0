// Stand-in for Realm (its native core can't run here): an in-memory object store for the process, shared by every Realm instance.
package io.realm;

import android.util.Log;
import io.realm.annotations.PrimaryKey;
import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm implements Closeable {
    // stored objects by class, in the order they were added
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /** The store lives in memory: there is nothing to open. */
    public static void init(android.content.Context context) {
    }

    /**
     * Each call builds a new instance over the one shared store. Realm instead returns an instance
     * cached per thread and counts its references, which close() then releases; here close() does
     * nothing.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** executeTransactionAsync without callbacks */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Runs the transaction at once, on this thread, through another instance, then calls back. If it
     * fails, the objects stored before it are put back (fields it changed stay changed).
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
            Transaction.OnError onError) {
        Map<Class<?>, List<RealmObject>> before = new HashMap<>();
        TABLES.forEach((clazz, rows) -> before.put(clazz, new ArrayList<>(rows)));
        try {
            transaction.execute(new Realm());
        } catch (RuntimeException | Error error) {
            TABLES.clear();
            TABLES.putAll(before);
            if (onError == null) {
                throw new IllegalStateException("Async transaction failed", error);
            }
            Log.w("Realm", "transaction failed", error);
            onError.onError(error);
            return;
        }
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    /**
     * Stores object and the objects it links to. Where the class has a @PrimaryKey field and an
     * object with that key is stored, that one takes the new field values and is returned.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // No open transaction is checked and no @PrimaryKey field is required, while Realm throws
        // in both cases. The passed object itself is stored and returned rather than a managed
        // copy, so later changes to it reach the store directly.
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store(object, new IdentityHashMap<>());
    }

    @Override
    public void close() {
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> rows(Class<E> clazz) {
        return (List<E>) TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E store(E object, Map<Object, Object> stored) {
        Object done = stored.get(object);
        if (done != null) {
            return (E) done;
        }
        List<E> rows = rows((Class<E>) object.getClass());
        List<Field> fields = fields(object.getClass());
        E target = object;
        for (Field field : fields) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = get(field, object);
                for (E row : rows) {
                    if (Objects.equals(get(field, row), key)) {
                        target = row;
                        break;
                    }
                }
            }
        }
        stored.put(object, target);
        for (Field field : fields) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = store((RealmObject) value, stored);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = (RealmList<Object>) value;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof RealmObject) {
                        list.set(i, store((RealmObject) list.get(i), stored));
                    }
                }
            }
            set(field, target, value);
        }
        if (target == object && !rows.contains(object)) {
            rows.add(object);
        }
        return target;
    }

    /** Deletes the stored ones of objects and drops the links to them. */
    static boolean delete(List<?> objects) {
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object object : objects) {
            List<RealmObject> rows = TABLES.get(object.getClass());
            if (rows != null && rows.remove(object)) {
                deleted.add(object);
            }
        }
        for (List<RealmObject> rows : TABLES.values()) {
            for (RealmObject row : rows) {
                for (Field field : fields(row.getClass())) {
                    Object value = get(field, row);
                    if (deleted.contains(value)) {
                        set(field, row, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(deleted::contains);
                    }
                }
            }
        }
        return !deleted.isEmpty();
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
