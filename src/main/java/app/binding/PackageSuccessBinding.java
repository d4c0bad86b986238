/*
 * Binds a layout with a FrameLayout root holding one required success screen view, and can inflate
 * that layout itself with or without attaching it to a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.marketplace.PackageSuccessScreenView;

public final class PackageSuccessBinding implements ViewBinding {

    private final FrameLayout root;

    public final PackageSuccessScreenView successScreen;

    private PackageSuccessBinding(FrameLayout root, PackageSuccessScreenView successScreen) {
        this.root = root;
        this.successScreen = successScreen;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static PackageSuccessBinding bind(View view) {
        PackageSuccessScreenView successScreen =
                ViewBindings.findChildViewById(view, R.id.package_success_screen_view);
        if (successScreen == null) {
            String resourceName =
                    view.getResources().getResourceName(R.id.package_success_screen_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // A root that is not a FrameLayout fails with ClassCastException once the success screen
        // has been found.
        return new PackageSuccessBinding((FrameLayout) view, successScreen);
    }

    /**
     * Inflates detached so layout params come from parent, then adds the view by hand; passing
     * true needs a non-null parent.
     */
    public static PackageSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Delegates with no parent and no attach, giving a free-standing root the caller must add
     * somewhere itself.
     */
    public static PackageSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
