package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cynenix.gmsoftair.R

/** The catalogue's category tree. */
class CatalogFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_catalog, container, false)

    /** Back from the tree's top level leaves the app's home. */
    fun onBack() {
        requireActivity().finish()
    }
}
