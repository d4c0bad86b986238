/*
 * Binds a layout that is inflated straight into a caller's parent, so the parent itself becomes
 * the root and the recycler view is looked up beneath it. bind throws a NullPointerException
 * naming the resource when the recycler view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import java.util.Objects;

public final class BottomSheetAddWalletBinding implements ViewBinding {

    private final View root;

    public final RecyclerView recyclerView;

    private BottomSheetAddWalletBinding(View root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static BottomSheetAddWalletBinding bind(View view) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.bottom_sheet_add_wallet_recycler_view);
        if (recyclerView == null) {
            String resourceName =
                    view.getResources().getResourceName(R.id.bottom_sheet_add_wallet_recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new BottomSheetAddWalletBinding((View) view, recyclerView);
    }

    public static BottomSheetAddWalletBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Inflating with the parent as root attaches the layout's children to it, which is why
        // bind runs on parent rather than on a returned view and why parent may not be null.
        inflater.inflate(R.layout.withdrawal_add_wallet_network_choice_view, parent);
        return bind(parent);
    }
}
