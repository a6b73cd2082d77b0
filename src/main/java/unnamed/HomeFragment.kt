package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cynenix.gmsoftair.R

/** The shop's home page. */
class HomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        view.findViewById<TextView>(R.id.store_name)?.text =
            ConfigHelper.getAppConfig(requireContext())?.storeName ?: getString(R.string.app_display_name)
        return view
    }
}
