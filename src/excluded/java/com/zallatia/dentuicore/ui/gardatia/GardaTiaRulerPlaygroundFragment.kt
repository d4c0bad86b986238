/*
 * Builds a demo screen with three ruler bottom-sheet views, each filled from a generated list of
 * RulerItemModel entries. The first two get an index-change handler that rewrites their remaining
 * text from the chosen index. The third gets fixed text and a null second setup argument. The
 * binding exists from onCreateView until onDestroyView clears it.
 */
package com.zallatia.dentuicore.ui.gardatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zallatia.dentuicore.databinding.FragmentGardaTiaRulerPlaygroundBinding
import app.ui.ruler.RulerItemModel

internal class GardaTiaRulerPlaygroundFragment : Fragment() {

    /**
     * Nullable so onDestroyView can drop it, and every use goes through ?. so calls made without a
     * view are skipped.
     */
    private var binding: FragmentGardaTiaRulerPlaygroundBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGardaTiaRulerPlaygroundBinding.inflate(inflater)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list1 = mutableListOf<RulerItemModel>()
        // Sixty entries: item i shows i and carries i*2 MB, so the last entry holds 120 MB.
        for (i in 1..60) {
            list1.add(RulerItemModel(i.toString(), "${i * 2} MB"))
        }
        // Remaining counts the entries after index at 2 MB each: for index 30, (59 - 30) * 2 = 58
        // MB.
        binding?.rulerBottomSheetView1?.onIndexChanged = { index, _ ->
            val remaining = (60 - 1 - index) * 2
            binding?.rulerBottomSheetView1?.remainingText = "Remaining: $remaining MB"
        }
        binding?.rulerBottomSheetView1?.setupWith(list1, 30)


        val list2 = mutableListOf<RulerItemModel>()
        for (i in 1..1000) {
            val value = i * 100
            list2.add(RulerItemModel(value.toString(), "$value MB"))
        }
        // Same rule over 1000 entries of 100 MB each: for index 12, (999 - 12) * 100 = 98700 MB.
        binding?.rulerBottomSheetView2?.onIndexChanged = { index, _ ->
            val remaining = (1000 - 1 - index) * 100
            binding?.rulerBottomSheetView2?.remainingText = "Remaining: $remaining MB"
        }
        binding?.rulerBottomSheetView2?.setupWith(list2, 12)


        val list3 = mutableListOf<RulerItemModel>()
        for (i in 1..5) {
            list3.add(RulerItemModel("$i Bytes", "$i Byte(s)"))
        }
        // This view has no index handler, so its text is set once here and stays fixed.
        binding?.rulerBottomSheetView3?.remainingText = "Recommended: 3 Bytes"
        binding?.rulerBottomSheetView3?.setupWith(list3, null)

    }
}
