/*
 * A bottom sheet that shows eSIM locations in two vertical lists, recent and all, each driven by
 * its own EsimLocationListAdapter, and passes row taps and taps on the powered-by area to an outer
 * Listener. The binding is inflated when the view is constructed, but the adapters exist only
 * after initAdapters is called. Until then, setting recentLocations, locations or selectedLocation
 * only stores the value, and the adapters read the stored values when they are created. Selection
 * and loading state always reach both adapters together through updateSelectedLocation.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.esim.EsimLocation
import com.zallatia.dentuicore.ui.views.style.CaptionTextView
import app.core.EsimLocationManager
import app.binding.EsimLocationBottomSheetBinding

class EsimLocationBottomSheetView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), EsimLocationListAdapter.Listener {

    private lateinit var binding: EsimLocationBottomSheetBinding

    private val scrollView: NestedScrollView
        get() = binding.esimLocationBottomSheetScrollView
    private val allLocationsTitleTextView: CaptionTextView
        get() = binding.esimAllLocationsBottomSheetTitle
    private val poweredByDbosView: ConstraintLayout
        get() = binding.esimRecentLocationsPoweredByDbosView
    private val esimLocationsRecyclerView: RecyclerView
        get() = binding.esimLocationsBottomSheetListView
    private val esimRecentLocationsRecyclerView: RecyclerView
        get() = binding.esimRecentLocationsBottomSheetListView

    /**
     * Both adapters stay null until initAdapters runs, which is why every call on them below uses
     * safe calls.
     */
    private var recentLocationsAdapter: EsimLocationListAdapter? = null
    private var locationsAdapter: EsimLocationListAdapter? = null

    var recentLocations: List<EsimLocation> = emptyList()
        set(value) {
            // Assigning an equal list returns early and does not rebuild the adapter's rows.
            if (field == value) {
                return
            }
            field = value
            recentLocationsAdapter?.setLocations(value)
        }

    var locations: List<EsimLocation> = emptyList()
        set(value) {
            if (field == value) {
                return
            }
            field = value

            // The title shows the count of all locations. For example, a list of 12 entries
            // replaces "#amount-placeholder" with "12". Because the field is already assigned,
            // locations.size here reads the new list.
            allLocationsTitleTextView.text = context.getString(R.string.esim_change_network_location_bottom_sheet_all_locations_title)
                .replace("#amount-placeholder", locations.size.toString())

            locationsAdapter?.setLocations(value)
        }

    /**
     * The initial value is read from EsimLocationManager once, when the view is constructed.
     */
    var selectedLocation: EsimLocation? = EsimLocationManager.getLatestLocation()
        set(value) {
            val previous = field
            field = value

            // Only a change from null to a location pushes the selection to the adapters, with
            // loading off. The nested updateSelectedLocation assigns this property again, but
            // previous is then non-null, so the setter does not recurse. A change between two
            // non-null values only stores the value; callers use updateSelectedLocation to refresh
            // the rows.
            if (previous == null && value != null) {
                updateSelectedLocation(value, false)
            }
        }

    interface Listener {
        fun onLocationSelected(location: EsimLocation)
        fun onPoweredByDbosClicked()
    }

    var listener: Listener? = null

    init {
        initViews()
    }

    private fun initViews() {
        binding = EsimLocationBottomSheetBinding.inflate(LayoutInflater.from(context), this)
        setupListeners()
    }

    /**
     * Each adapter is built from the lists and selection stored at this moment. Calling this again
     * replaces both adapters with new ones.
     */
    private fun setupRecyclerViews() {
        recentLocationsAdapter = EsimLocationListAdapter(
            locations = recentLocations,
            selectedLocation = selectedLocation,
            listener = this
        )

        esimRecentLocationsRecyclerView.apply {
            adapter = recentLocationsAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        locationsAdapter = EsimLocationListAdapter(
            locations = locations,
            selectedLocation = selectedLocation,
            listener = this
        )

        esimLocationsRecyclerView.apply {
            adapter = locationsAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * If the previous selection was null, the setter has already pushed the location with loading
     * off. The two calls below then reapply it with the real isLoading, so the adapters end in the
     * requested state.
     */
    fun updateSelectedLocation(location: EsimLocation?, isLoading: Boolean) {
        selectedLocation = location

        recentLocationsAdapter?.updateSelection(location, isLoading)
        locationsAdapter?.updateSelection(location, isLoading)
    }

    private fun setupListeners() {
        poweredByDbosView.setOnClickListener(this::onPoweredByViewClicked)
    }

    /**
     * The unused View parameter lets this method be passed as a click-listener reference.
     */
    private fun onPoweredByViewClicked(ignored: View) {
        listener?.onPoweredByDbosClicked()
    }

    /**
     * Row taps from both lists arrive here, and nothing tells the outer listener which list the
     * tap came from.
     */
    override fun onLocationSelected(location: EsimLocation) {
        listener?.onLocationSelected(location)
    }

    fun scrollToTop() {
        scrollView.fullScroll(View.FOCUS_UP)
    }

    /**
     * Must be called before either list shows any rows.
     */
    fun initAdapters() {
        setupRecyclerViews()
    }
}
