/*
 * Builds an AppCompat activity under AppTheme, inflates a generated binding into it, checks the
 * theme turned its button into a MaterialButton, then lays the root out and draws it into a bitmap
 * to prove real pixels come out.
 */
package com.zallatia.dentapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.zallatia.dentapp.databinding.TokenOfferItemEmptyBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The build's whole pipeline: app theme, aapt resources, a first-commit binding, native drawing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PipelineTest {
    @Test
    fun themedActivityInflatesABindingAndDrawsIt() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val binding = TokenOfferItemEmptyBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        // The MaterialComponents theme inflates a plain <Button> as a MaterialButton.
        assertTrue(binding.buttonReload is MaterialButton)

        val root = binding.root
        // Width is fixed at 480 px and height left unspecified, so the measured height is what the
        // content asks for; zero would mean the layout is empty.
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        assertTrue(root.measuredHeight > 0)
        val bitmap = Bitmap.createBitmap(root.measuredWidth, root.measuredHeight, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A new ARGB_8888 bitmap starts fully transparent, all zeros, so any nonzero pixel is
        // proof that drawing reached it.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        assertTrue("nothing was drawn", pixels.any { it != 0 })
    }
}
