/*
 * Fetches one store by storeId and reports the outcome to StateListener. A null response is
 * reported as a store error. Otherwise the JSON is written to Realm in an async transaction and
 * the saved store is read back by id. load never sets the store field; setStore is how a store
 * reaches the layout.
 */
package unnamed

import android.app.Activity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.cynenix.gmsoftair.R
import com.google.gson.JsonObject
import io.realm.Realm

/** The store page's model: loads one store (storeId) and holds it for the layout. */
class StoreViewModel(private val activity: Activity, private val listener: StateListener, private val storeId: String) {

    interface StateListener {
        fun onRetrievedStore(store: Store?)

        fun onRetrieveStoreError(error: String?)

        fun onRequestError(error: String?)
    }

    val loading = ObservableBoolean(false)
    val error = ObservableBoolean(false)
    /** The store shown, once loaded. */
    val store = ObservableField<Store>()

    fun load() {
        ApiRepository.INSTANCE.loadStore(activity, storeId, object : ResponseCallback<JsonObject> {
            override fun onResult(result: JsonObject?) {
                // A response that arrives after the activity has started finishing is dropped.
                if (activity.isFinishing) return
                if (result == null) {
                    listener.onRetrieveStoreError(activity.getString(R.string.store_error))
                    return
                }
                val db = DbHelper.getInstance()!!
                // Realm runs parseStore on a background realm and calls the success or error
                // lambda back on this thread. findStore therefore runs only after the write has
                // committed.
                Realm.getDefaultInstance().executeTransactionAsync({ bgRealm -> db.parseStore(result, bgRealm) },
                    { listener.onRetrievedStore(db.findStore(storeId)) },
                    { listener.onRequestError(activity.getString(R.string.store_error)) })
            }
        })
    }

    fun setStore(store: Store?) = this.store.set(store)
}
