/*
 * Looks up the four required children of a contact authorization layout under a
 * ContactAuthorizationView root and holds them as final public fields. bind is the only factory:
 * it checks each child in turn and stops at the first one that is missing, throwing a
 * NullPointerException whose message ends in that ID's resource name, so a half-built binding is
 * never returned.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.contactselection.ContactAuthorizationView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ContactAuthorizationBinding implements ViewBinding {

    /**
     * Typed as ContactAuthorizationView because bind casts the given view to it.
     */
    private final ContactAuthorizationView root;

    public final DentButton button;

    public final ImageView imageView;

    public final DentTextView bodyText;

    public final DentTextView headlineText;

    private ContactAuthorizationBinding(ContactAuthorizationView root, DentButton button,
                                        ImageView imageView, DentTextView bodyText, DentTextView headlineText) {
        this.root = root;
        this.button = button;
        this.imageView = imageView;
        this.bodyText = bodyText;
        this.headlineText = headlineText;
    }

    @Override
    public ContactAuthorizationView getRoot() {
        return root;
    }

    public static ContactAuthorizationBinding bind(View view) {
        // Lookups run button, image, body, headline; for a layout missing both the image and the
        // headline, only the image's name appears in the exception.
        DentButton button = ViewBindings.findChildViewById(view, R.id.buttonContactAuthorization);
        if (button == null) {
            String resourceName = view.getResources().getResourceName(R.id.buttonContactAuthorization);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        ImageView imageView = ViewBindings.findChildViewById(view, R.id.imageViewContactAuthorizationTeaser);
        if (imageView == null) {
            String resourceName = view.getResources().getResourceName(R.id.imageViewContactAuthorizationTeaser);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        DentTextView bodyText = ViewBindings.findChildViewById(view, R.id.textViewContactAuthorizationBody);
        if (bodyText == null) {
            String resourceName = view.getResources().getResourceName(R.id.textViewContactAuthorizationBody);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        DentTextView headlineText = ViewBindings.findChildViewById(view, R.id.textViewContactAuthorizationHeadline);
        if (headlineText == null) {
            String resourceName = view.getResources().getResourceName(R.id.textViewContactAuthorizationHeadline);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The cast comes after all lookups, so a root of the wrong class with every child present
        // fails with ClassCastException rather than a missing-view message.
        return new ContactAuthorizationBinding((ContactAuthorizationView) view, button, imageView, bodyText, headlineText);
    }
}
