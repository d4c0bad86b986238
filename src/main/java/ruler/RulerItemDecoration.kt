package ruler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The gap between the steps of a horizontal ruler: half of [spacing] on each side of every step,
 * so neighbouring steps are [spacing] apart.
 */
class RulerItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing / 2
        outRect.right = spacing - spacing / 2
    }
}
