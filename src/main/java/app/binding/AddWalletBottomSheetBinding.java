/*
 * Wraps the withdrawal wallet add layout as a view binding with no child fields; its root must be
 * an AddWalletView, and both inflate and bind end in the same cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.withdrawal.AddWalletView;

import java.util.Objects;

public final class AddWalletBottomSheetBinding implements ViewBinding {

    private final AddWalletView root;

    private AddWalletBottomSheetBinding(AddWalletView root) {
        this.root = root;
    }

    @Override
    public AddWalletView getRoot() {
        return root;
    }

    public static AddWalletBottomSheetBinding bind(View view) {
        // A null view fails here with the message rootView; a root of any other class fails on the
        // cast below.
        Objects.requireNonNull(view, "rootView");
        return new AddWalletBottomSheetBinding((AddWalletView) view);
    }

    public static AddWalletBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflated without attaching so the parent can still supply layout params; passing
        // attachToParent as true then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.withdrawal_wallet_add_bottom_sheet_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static AddWalletBottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
