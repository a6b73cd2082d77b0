/*
 * Shows pickup points for the cart on a list and a map, and lets the user choose one. onCreate
 * reads the checkout extras and builds the view model, and onStart finds a location and asks the
 * view model to fetch points near it. When points arrive, onRetrievedPickupPoints reads the stored
 * carriers, fills the list and requests the map, whose onMapReady draws one marker per carrier. A
 * choice made from a marker goes to the navigator, and one made from the list goes to the view
 * model. A confirmed choice is tracked, then finishes either the Amazon Pay flow or the normal
 * checkout.
 */
package com.cynenix.mrshop.carrello

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.ActivityFermoPointsBinding
import unnamed.Cart
import unnamed.Carrier
import unnamed.CarrierSelectListener
import unnamed.DbHelper
import unnamed.FermoPointViewModel
import unnamed.Logger
import unnamed.PickupPointAdapter
import unnamed.StoreMapLayoutBinding

class FermoPointActivity : BaseActivity(), FermoPointViewModel.Listener, OnMapReadyCallback, CarrierSelectListener {

    companion object {
        private const val REQUEST_LOCATION_CODE = 1237
        private const val TAG = "DeliveryPickup"
        /**
         * Passed unchanged to the view model on every fetch.
         */
        private const val RADIUS: Int = 30

        /**
         * Only logs the camera target and half the diagonal of the visible region; no fetch is
         * started from here.
         */
        private fun onCameraIdle(activity: FermoPointActivity) {
            // After the first time the camera settles, later marker redraws in onMapReady no
            // longer animate the camera.
            activity.shouldCameraAnimationStart = false

            val cameraPosition = activity.googleMap!!.cameraPosition
            val currentLocation = cameraPosition.target
            Logger.tag(TAG).log("Current IDLE: LAT: %s LNG: %s", currentLocation.latitude, currentLocation.longitude)

            val visibleRegion = activity.googleMap!!.projection.visibleRegion
            val farLeft = visibleRegion.farLeft
            val nearRight = visibleRegion.nearRight

            val distance = FloatArray(1)
            // distanceBetween writes metres into distance[0]; a diagonal of 6000 m from far-left
            // to near-right logs a radius of 3000.
            Location.distanceBetween(farLeft.latitude, farLeft.longitude, nearRight.latitude, nearRight.longitude, distance)

            Logger.tag(TAG).log("Current IDLE: RADIUS: %s", distance[0] / 2)
        }

        /**
         * Runs when a marker's info window is tapped; markers without a Carrier tag, or an absent
         * navigator, do nothing.
         */
        private fun onMarkerClicked(activity: FermoPointActivity, clickedMarker: Marker) {
            Logger.tag("MSA").log("Clicked marker: $clickedMarker")

            // The tag is the Carrier set in onMapReady.
            val carrier = clickedMarker.tag as Carrier?

            if (carrier != null) {
                val navigator = activity.navigator
                if (navigator != null) {
                    navigator.selectCarrier(carrier.code!!)
                }
            }
        }
    }

    private var googleMap: GoogleMap? = null
    private var viewModel: FermoPointViewModel? = null
    private var checkoutFieldConfig: String? = null
    private var paymentMethodName: String? = null
    private var geocoder: Geocoder? = null
    private var carrierName: String? = null

    /**
     * Never reset, so the bounds keep every marker position added since the activity was created,
     * across all retrievals.
     */
    private val latLongBuilder: LatLngBounds.Builder = LatLngBounds.Builder()
    /**
     * Cleared by onCameraIdle, after which onMapReady no longer animates the camera.
     */
    private var shouldCameraAnimationStart: Boolean = true
    private lateinit var binding: ActivityFermoPointsBinding
    private var adapter: PickupPointAdapter? = null


    /**
     * onCreate overwrites this value whenever the intent carries extras, even if the key is
     * absent.
     */
    fun setCheckoutFieldConfig(checkoutFieldConfig: String?) {
        this.checkoutFieldConfig = checkoutFieldConfig
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_fermo_points)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setBackButton(toolbar)

        val intent = intent
        if (intent != null) {
            val extras = intent.extras

            if (extras != null) {
                // Missing keys leave the field null, so a null payment method leads to the normal
                // checkout in onFermoPointConfirmed.
                checkoutFieldConfig = extras.getString("keyCheckoutStepConfig", null)
                paymentMethodName = extras.getString("paymentMethodName", null)
                carrierName = extras.getString("shippingCarrierName", null)
            }
        }

        // Viewmodel e listener
        viewModel = FermoPointViewModel(this, this)
        binding.viewModel = viewModel
    }

    /**
     * View model callback. Both the list and the map read carriers from the database, not from the
     * callback.
     */
    override fun onRetrievedPickupPoints() {
        // Popolo la lista di venditori
        val carriers = DbHelper.getInstance()!!.findAllCarriers()
        val isEmpty = carriers.isEmpty()

        // Every non-empty result gets an adapter of its own, so the list shows the stored points.
        if (!isEmpty) {
            adapter = PickupPointAdapter(this, carriers)
            binding.pickupPointsList.layoutManager = LinearLayoutManager(this)
            binding.pickupPointsList.setHasFixedSize(true)
            binding.pickupPointsList.adapter = adapter
        }

        // Loading stops even when nothing was found; the empty state then depends only on the
        // stored carriers.
        viewModel!!.loading.set(false)
        viewModel!!.setEmptyState(isEmpty)

        // Runs on every retrieval, so onMapReady runs again and draws the markers anew.
        setupMap()
    }


    //////////////////////////////////////////////////////////////
    // MAPPA ////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////

    /**
     * Setup Google Maps.
     */
    private fun setupMap() {
        // With no map fragment in the layout, the map is never set up and no markers are drawn.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_pickup_points) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }

    /**
     * A null location does nothing, so the loading state is left as it was.
     */
    private fun fetchPickupPoints(currentLocation: LatLng?, radius: Int) {
        if (currentLocation != null) {
            viewModel!!.fetchPickupPoints(currentLocation.latitude, currentLocation.longitude, radius)
        }
    }

    /**
     * Geolocalizza utente se disponibile, altrimenti ricava la posizione dall'indirizzo di spedizione.
     */
    private fun getCurrentLocation(): LatLng? {
        // Tries GPS, then network, then the shipping address. It returns null when permission is
        // missing, when there is no LocationManager, or while the shipping address is geocoded.
        var currentLatLng: LatLng? = null

        // Without fine location permission, the method asks for it and returns null; the fetch
        // then happens in onRequestPermissionsResult.
        val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            val locationManager = ContextCompat.getSystemService(baseContext, LocationManager::class.java)

            if (locationManager != null) {
                // A last known fix from GPS is preferred over one from the network provider.
                var currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

                if (currentLocation == null) {
                    currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }

                if (currentLocation != null) {
                    val userLatitude = currentLocation.latitude
                    val userLongitude = currentLocation.longitude

                    Logger.tag(TAG).log("USER LOCATION - LAT: $userLatitude LONG: $userLongitude")
                    currentLatLng = LatLng(userLatitude, userLongitude)
                } else {
                    Logger.tag(TAG).log("Try with reverse geocoding from Shipping Address")
                    // The geocoder waits on the network, so it runs off the main thread and the
                    // fetch follows on it; with no place found the loading indicator stops.
                    Thread {
                        val shippingLatLng = geocodeShippingAddress()
                        runOnUiThread {
                            if (shippingLatLng == null) viewModel!!.loading.set(false)
                            fetchPickupPoints(shippingLatLng, RADIUS)
                        }
                    }.start()
                }
            }
        } else {
            // The answer arrives in onRequestPermissionsResult under REQUEST_LOCATION_CODE.
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_LOCATION_CODE)
        }

        return currentLatLng
    }

    /**
     * Blocks on the geocoder, so it must run off the main thread, as getCurrentLocation does.
     */
    private fun geocodeShippingAddress(): LatLng? {
        geocoder = Geocoder(this)

        var currentLatLng: LatLng? = null

        try {
            val addressString = viewModel!!.shippingAddress
            // Asks for up to five matches for the view model's shipping address; only the first is
            // used.
            val fromLocationName = geocoder!!.getFromLocationName(addressString, 5)

            // With no matches, the default is stored first, so it survives the exception thrown
            // just below.
            if (fromLocationName == null || fromLocationName.isEmpty()) {
                // Posizione di default
                currentLatLng = LatLng(41.8947471, 12.5055017)
            }

            // An empty list makes this throw out of bounds, and a null list makes the !! throw;
            // both go to the catch and return the default set above.
            val shippingAddress = fromLocationName!![0]

            val userLatitude = shippingAddress.latitude
            val userLongitude = shippingAddress.longitude

            currentLatLng = LatLng(userLatitude, userLongitude)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return currentLatLng
    }


    //////////////////////////////////////////////////////////////
    // OVERRIDE /////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////

    override fun onStart() {
        super.onStart()

        // Runs on every start, so coming back to the screen fetches again and redraws the list and
        // map.
        if (viewModel != null) {
            val currentLocation = getCurrentLocation()
            fetchPickupPoints(currentLocation, RADIUS)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(gMap: GoogleMap) {
        googleMap = gMap
        // The view model instance is created in onCreate, so this check passes after creation.
        googleMap!!.uiSettings.isZoomControlsEnabled = false
        val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            googleMap!!.isMyLocationEnabled = true
        }

        googleMap!!.setOnCameraIdleListener {
            onCameraIdle(this)
        }

        googleMap!!.setOnInfoWindowClickListener { clickedMarker ->
            onMarkerClicked(this, clickedMarker)
        }

        // Returning null from getInfoWindow keeps the default window frame and fills it with the
        // view from getInfoContents.
        googleMap!!.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View? {
                return null
            }

            override fun getInfoContents(marker: Marker): View? {
                // A new binding is inflated each time a window opens, filled with the marker's
                // title and snippet.
                val infoLayout = DataBindingUtil.inflate<StoreMapLayoutBinding>(LayoutInflater.from(baseContext), R.layout.store_map_layout, null, false)
                infoLayout.title.text = marker.title
                infoLayout.snippet.text = marker.snippet

                return infoLayout.root
            }
        })

        val carriers = DbHelper.getInstance()!!.findAllCarriers()
        // The markers of an earlier retrieval go, so each carrier has one.
        googleMap!!.clear()

        if (carriers.isNotEmpty()) {
            // Anchor (0, 1) puts the bottom-left corner of the icon on the carrier's position.
            val markerBuilder = MarkerOptions()
                .anchor(0f, 1f)

            for (carrier in carriers) {
                // One options object is reused; position, title and snippet are set again for each
                // carrier before it is added.
                markerBuilder
                    .position(LatLng(carrier.latitude, carrier.longitude))
                    .title(carrier.name)
                    .snippet(carrier.description)

                val marker = googleMap!!.addMarker(markerBuilder)

                if (marker != null) {
                    latLongBuilder.include(marker.position)
                    // The tag lets onMarkerClicked get the Carrier back from the tapped marker.
                    marker.tag = carrier
                }
            }

            // Centres on the middle of all positions collected so far, at a fixed zoom of 13.
            val cameraPosition = CameraPosition.Builder()
                .target(latLongBuilder.build().center)
                .zoom(13f)
                .build()

            // Only before the first camera idle; afterwards the camera stays where the user left
            // it.
            if (shouldCameraAnimationStart) {
                googleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only a grant under this request code retries the location and fetch; any other result
        // stops loading.
        if (requestCode == REQUEST_LOCATION_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val currentLocation = getCurrentLocation()
            fetchPickupPoints(currentLocation, RADIUS)
        } else {
            viewModel!!.loading.set(false)
        }
    }

    /**
     * Loading is not cleared here; only the empty state is set.
     */
    override fun onRetrieveStoresError() {
        viewModel!!.setEmptyState(true)
    }

    /**
     * Both analytics managers are optional and each is called only if present; with one present,
     * cart must be non-null.
     */
    override fun onFermoPointConfirmed(cart: Cart?) {
        if (analyticsManager != null) {
            analyticsManager!!.trackFermoPointSelected(cart!!, carrierName)
        }

        if (facebookAnalyticsManager != null) {
            facebookAnalyticsManager!!.trackFermoPointSelected(cart!!, paymentMethodName)
        }

        // Only the exact name "amazonpay" takes the Amazon Pay path; any other value, or null,
        // confirms the normal checkout.
        if (paymentMethodName != null && paymentMethodName == "amazonpay") {
            if (analyticsManager != null) {
                analyticsManager!!.trackPaymentSelected(cart!!, paymentMethodName)
            }

            viewModel!!.confirmAmazonPay(paymentMethodName, checkoutFieldConfig)
        } else {
            viewModel!!.confirmCheckout(checkoutFieldConfig)
        }
    }

    /**
     * message must be non-null, since Snackbar needs the text.
     */
    override fun onFermoPointConfirmedError(message: String?) {
        Snackbar.make(binding.coordinatorLayout, message!!, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Called from the list adapter; the choice is passed straight to the view model.
     */
    override fun onCarrierSelected(carrier: Carrier?) {
        viewModel!!.selectCarrier(carrier)
    }
}
