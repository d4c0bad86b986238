/*
 * Gathers nine required views of a share-app layout under a ShareAppFragmentView root. bind looks
 * them up one by one in a fixed order and aborts at the first missing ID with a
 * NullPointerException whose message is built from that ID's resource name, so every public field
 * of a returned binding is non-null. No inflate method exists, so the layout must already be
 * inflated before bind is called.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.share.ShareAppFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ShareAppBinding implements ViewBinding {

    /**
     * Typed as ShareAppFragmentView because bind casts the passed view to it after all lookups.
     */
    private final ShareAppFragmentView root;

    /**
     * Fields are final and set once in the constructor, so callers can change the views' contents
     * but cannot swap the views themselves.
     */
    public final FrameLayout bannerContainer;

    public final DentButton shareButton;

    public final ImageView imageView;

    public final DentEditText linkUrlEditText;

    public final DentTextView bodyText;

    /**
     * A plain TextView like errorText, unlike the other text fields; bind assigns its lookup
     * result to this type, so the layout's view must be a TextView or a subclass.
     */
    public final TextView debugText;

    public final TextView errorText;

    public final DentTextView headlineText;

    public final DentTextView shareAppHint;

    /**
     * Parameters follow the same order as the lookups in bind; any reordering must be matched at
     * the constructor call there.
     */
    private ShareAppBinding(ShareAppFragmentView root, FrameLayout bannerContainer, DentButton shareButton,
                            ImageView imageView, DentEditText linkUrlEditText, DentTextView bodyText,
                            TextView debugText, TextView errorText, DentTextView headlineText,
                            DentTextView shareAppHint) {
        this.root = root;
        this.bannerContainer = bannerContainer;
        this.shareButton = shareButton;
        this.imageView = imageView;
        this.linkUrlEditText = linkUrlEditText;
        this.bodyText = bodyText;
        this.debugText = debugText;
        this.errorText = errorText;
        this.headlineText = headlineText;
        this.shareAppHint = shareAppHint;
    }

    @Override
    public ShareAppFragmentView getRoot() {
        return root;
    }

    public static ShareAppBinding bind(View view) {
        // findChildViewById is generic, so the cast happens at each assignment; a child with the
        // right ID but the wrong class throws ClassCastException instead of the missing-view
        // message.
        FrameLayout bannerContainer = ViewBindings.findChildViewById(view, R.id.bannerContainer);
        if (bannerContainer == null) {
            String resourceName = view.getResources().getResourceName(R.id.bannerContainer);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Checks stop on the first miss; a layout lacking both buttonShare and textViewError
        // reports only buttonShare, since it is looked up earlier.
        DentButton shareButton = ViewBindings.findChildViewById(view, R.id.buttonShare);
        if (shareButton == null) {
            String resourceName = view.getResources().getResourceName(R.id.buttonShare);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        ImageView imageView = ViewBindings.findChildViewById(view, R.id.imageView11);
        if (imageView == null) {
            String resourceName = view.getResources().getResourceName(R.id.imageView11);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        DentEditText linkUrlEditText = ViewBindings.findChildViewById(view, R.id.linkUrlEditText);
        if (linkUrlEditText == null) {
            String resourceName = view.getResources().getResourceName(R.id.linkUrlEditText);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        DentTextView bodyText = ViewBindings.findChildViewById(view, R.id.textViewBody);
        if (bodyText == null) {
            String resourceName = view.getResources().getResourceName(R.id.textViewBody);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        TextView debugText = ViewBindings.findChildViewById(view, R.id.textViewDebug);
        if (debugText == null) {
            String resourceName = view.getResources().getResourceName(R.id.textViewDebug);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        TextView errorText = ViewBindings.findChildViewById(view, R.id.textViewError);
        if (errorText == null) {
            String resourceName = view.getResources().getResourceName(R.id.textViewError);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        DentTextView headlineText = ViewBindings.findChildViewById(view, R.id.textViewHeadline);
        if (headlineText == null) {
            String resourceName = view.getResources().getResourceName(R.id.textViewHeadline);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        DentTextView shareAppHint = ViewBindings.findChildViewById(view, R.id.textViewShareAppHint);
        if (shareAppHint == null) {
            String resourceName = view.getResources().getResourceName(R.id.textViewShareAppHint);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Cast and construction happen only after all nine lookups succeed, so a failed bind
        // leaves nothing partly constructed.
        return new ShareAppBinding((ShareAppFragmentView) view, bannerContainer, shareButton, imageView,
                linkUrlEditText, bodyText, debugText, errorText, headlineText, shareAppHint);
    }
}
