package unnamed

import android.app.Activity
import androidx.databinding.ObservableBoolean
import com.cynenix.gmsoftair.R
import com.google.gson.JsonArray
import io.realm.Realm

/** The store locator's model: loads the stores near a point and keeps them for the map. */
class MultipleStoresViewModel(private val activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onRetrievedStores(stores: List<Store>?)

        fun onRetrieveStoresError(error: String?)
    }

    val loading = ObservableBoolean(false)

    /** The stores within radius metres of the point, or all of them, nearest first, for a negative radius. */
    fun loadStores(latitude: Double, longitude: Double, radius: Double) {
        loading.set(true)
        val km = if (radius < 0) null else radius / 1000
        ApiRepository.INSTANCE.loadStores(activity, latitude, longitude, km, if (km == null) null else true,
            object : ResponseCallback<JsonArray> {
                override fun onResult(result: JsonArray?) {
                    if (activity.isFinishing) return
                    if (result == null) {
                        listener.onRetrieveStoresError(activity.getString(R.string.stores_error))
                        return
                    }
                    val db = DbHelper.getInstance()!!
                    // Only the stores of this answer stay stored: the map shows those.
                    Realm.getDefaultInstance().executeTransactionAsync({ bgRealm ->
                        bgRealm.where(Store::class.java).findAll().deleteAllFromRealm()
                        db.saveStores(activity, result, bgRealm)
                    }, { listener.onRetrievedStores(db.findAllStores()) },
                        { listener.onRetrieveStoresError(activity.getString(R.string.stores_error)) })
                }
            })
    }
}
