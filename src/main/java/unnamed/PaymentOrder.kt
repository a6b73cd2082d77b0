package unnamed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A payment made in a web page: the page to open and the URL patterns ("/regex/i") that end it. */
class PaymentOrder(
    @SerializedName("url") val url: String? = null,
    @SerializedName("method") val method: String? = null,
    @SerializedName("post_data") val postData: HashMap<String, String>? = null,
    @SerializedName("success_urls") val successUrls: List<String> = emptyList(),
    @SerializedName("error_urls") val errorUrls: List<String> = emptyList(),
    @SerializedName("cancel_urls") val cancelUrls: List<String> = emptyList(),
    @SerializedName("id_order") val orderId: String? = null
) : Serializable
