/*
 * Holds the error icon and caption text found under a plain View root; there is no inflate method,
 * so a caller must pass an already inflated layout to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

public final class ErrorViewBinding implements ViewBinding {

    private final View root;

    public final ImageView errorIcon;

    public final CaptionTextView errorText;

    private ErrorViewBinding(View root, ImageView errorIcon, CaptionTextView errorText) {
        this.root = root;
        this.errorIcon = errorIcon;
        this.errorText = errorText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ErrorViewBinding bind(View view) {
        // The icon is checked first, so when both views are missing the message names the icon ID
        // only.
        ImageView errorIcon = ViewBindings.findChildViewById(view, R.id.error_icon_image_view);
        if (errorIcon == null) {
        String resourceName = view.getResources().getResourceName(R.id.error_icon_image_view);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

        CaptionTextView errorText = ViewBindings.findChildViewById(view, R.id.error_text_view);
        if (errorText == null) {
        String resourceName = view.getResources().getResourceName(R.id.error_text_view);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

        // The cast to View cannot fail, so any root class is accepted as long as both children are
        // found.
        return new ErrorViewBinding((View) view, errorIcon, errorText);
    }
}
