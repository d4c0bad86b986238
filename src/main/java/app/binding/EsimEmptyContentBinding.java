/*
 * Binds an empty-content layout with a body and a headline text view, inflating it straight into a
 * caller's parent so the parent acts as the root. Each child is required; a missing one ends bind
 * with a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.Headline3TextView;

import java.util.Objects;

public final class EsimEmptyContentBinding implements ViewBinding {

    /**
     * After inflate this is the parent that was passed in, not a view created from the layout.
     */
    private final View root;

    public final Body2TextView bodyText;

    public final Headline3TextView headlineText;

    private EsimEmptyContentBinding(View root, Body2TextView bodyText, Headline3TextView headlineText) {
        this.root = root;
        this.bodyText = bodyText;
        this.headlineText = headlineText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static EsimEmptyContentBinding bind(View view) {
        // Body text is checked before the headline, so a layout lacking both reports the body ID.
        Body2TextView bodyText = ViewBindings.findChildViewById(view, R.id.esim_empty_content_body_text_view);
        if (bodyText == null) {
            String resourceName =
                    view.getResources().getResourceName(R.id.esim_empty_content_body_text_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        Headline3TextView headlineText =
                ViewBindings.findChildViewById(view, R.id.esim_empty_content_headline_text_view);
        if (headlineText == null) {
            String resourceName =
                    view.getResources().getResourceName(R.id.esim_empty_content_headline_text_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new EsimEmptyContentBinding((View) view, bodyText, headlineText);
    }

    public static EsimEmptyContentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent, so binding parent afterwards
        // finds the inflated children there.
        inflater.inflate(R.layout.esim_empty_content_view, parent);
        return bind(parent);
    }
}
