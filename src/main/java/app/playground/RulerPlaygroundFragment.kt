package app.playground

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.ruler.RulerItemModel
import app.viewbinding.RulerSheetsBinding

class RulerPlaygroundFragment : Fragment() {
    private var binding: RulerSheetsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = RulerSheetsBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Example with non-powers based units of measure: MB
        val itemsHumanReadable = (1..60).map {
            // Label and value differ, e.g. item 30 reads "30" and "60 MB".
            RulerItemModel("$it", "${it * 2} MB")
        }
        val index = 30
        binding?.firstSheet?.apply {
            onIndexChanged = { selectedIndex, item ->
                val sizeBytes = (60 - 1 - selectedIndex) * 2
                binding?.firstSheet?.remainingText = "Remaining: $sizeBytes MB"
            }

            setItems(itemsHumanReadable, index)
        }

        // Example with steps of 100 MB
        val itemsBytes = (1..1_000).map {
            // Items run 100, 200 … 100,000 in steps of 100.
            val sizeBytes = it * 100
            RulerItemModel("$sizeBytes", "$sizeBytes MB")
        }
        binding?.secondSheet?.apply {
            // Update remaining quantity every time index changes.
            onIndexChanged = { selectedIndex, item ->
                val max = 1_000 - 1
                // Counts down from the last index (999). Index 12 gives (999 - 12) * 100 = 98,700
                // MB, and index 999 gives 0.
                val sizeBytes = (max - selectedIndex) * 100
                binding?.secondSheet?.remainingText = "Remaining: $sizeBytes MB"
            }
            setItems(itemsBytes, 12)
        }

        // Example without a selected index
        val itemsSingle = (1..5).map {
            RulerItemModel("$it Bytes", "$it Byte(s)")
        }
        // Hint for the third sheet, which has no index-change callback to overwrite it.
        binding?.thirdSheet?.apply {
            remainingText = "Recommended: 3 Bytes"
        }
        binding?.thirdSheet?.apply {
            // items can be shown with a null index
            // remaining updating is also omitted, since it's not needed
            setItems(itemsSingle, null)
        }
    }
}
