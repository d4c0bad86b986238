/*
 * Fills the two headers in a two-item scroll layout with demo content. After the view is inflated
 * and bound, each demo builds a header configuration and a placeholder image and passes both to
 * the root view of one included item. The binding exists only between onCreateView and
 * onDestroyView, so every lookup goes through it with safe calls, and a demo does nothing once the
 * view is gone.
 */
package app.playground

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.zallatia.dentapp.R
import app.viewbinding.DualItemScrollBinding
import com.zallatia.dentuicore.ui.views.DentHeaderView

class DentHeaderShowcaseFragment: Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep a reference
     * to a destroyed view hierarchy.
     */
    private var binding: DualItemScrollBinding? = null

    private fun addContentHeaderDemo() {
        val headerConfig = DentHeaderView.HeaderConfiguration().apply {
            title = "Big content header"
            subtitle = "This header should stretch to contain the whole injected view"
            spacerMode = DentHeaderView.SpacerMode.WrapContent
            paddings = DentHeaderView.ContentInsets(0, 20, 0, 0)
        }

        // Returns early without touching the header if the fragment has no context, meaning it is
        // not attached.
        val headerImage = ImageView(context ?: return).also { imageView ->
            imageView.setImageResource(R.drawable.placeholder)
        }

        getContentHeaderView()?.setHeaderContent(headerImage, headerConfig)
    }

    private fun addTransparentHeaderDemo() {
        val headerConfig = DentHeaderView.HeaderConfiguration().apply {
            title = "Transparent container header"
            subtitle = "Here the content should hang over the header"
            spacerMode = DentHeaderView.SpacerMode.EdgeHang
            cornerDisplayMode = DentHeaderView.CornerDisplayMode.Straight
        }

        val headerImage = ImageView(context ?: return).also { imageView ->
            imageView.setImageResource(R.drawable.placeholder)
        }

        getTransparentHeaderView()?.setHeaderContent(headerImage, headerConfig)
    }

    private fun setupHeaderDemos() {
        addTransparentHeaderDemo()
        addContentHeaderDemo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DualItemScrollBinding.inflate(inflater).also { binding ->
            this.binding = binding
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has stored the binding, so both item roots can be looked up
        // here.
        setupHeaderDemos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun getContentHeaderView() = binding?.firstItem?.getRoot()

    private fun getTransparentHeaderView() = binding?.secondItem?.getRoot()
}
