/*
 * Exposes the recycler view of a package sale listing whose root must be a
 * PackageSaleListingFragmentView; without an inflate method, callers bind a view they already
 * hold.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.marketplace.PackageSaleListingFragmentView;

public final class PackageSaleListingBinding implements ViewBinding {

    private final PackageSaleListingFragmentView root;

    public final RecyclerView recyclerView;

    private PackageSaleListingBinding(PackageSaleListingFragmentView root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public PackageSaleListingFragmentView getRoot() {
        return root;
    }

    public static PackageSaleListingBinding bind(View view) {
        // A missing recycler view throws a NullPointerException naming its resource before the
        // root is cast; a wrong root class with the child present throws ClassCastException.
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.package_sale_listing_recycler_view);
        if (recyclerView == null) {
            String resourceName = view.getResources().getResourceName(R.id.package_sale_listing_recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new PackageSaleListingBinding((PackageSaleListingFragmentView) view, recyclerView);
    }
}
