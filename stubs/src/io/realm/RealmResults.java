// Stand-in for Realm's RealmResults: the live result of a query, run again on each read.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.rows().get(index);
    }

    @Override
    public int size() {
        return query.rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.rows().iterator();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmQuery<>(query).sort(fieldName, sortOrder).findAll();
    }

    /** deleteAllFromRealm */
    public final boolean deleteAllFromRealm() {
        return Realm.delete(new ArrayList<>(query.rows()));
    }

    /** setBoolean */
    public final void setBoolean(String fieldName, boolean value) {
        // No open transaction is checked here, unlike Realm, which throws outside one.
        for (E row : query.rows()) {
            RealmQuery.write(row, fieldName, value);
        }
    }
}
