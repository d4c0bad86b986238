/*
 * Binds a withdrawal limits sheet that is inflated straight into a caller's parent and holds the
 * balance details view, a spacer and the time limits view as required children. bind stops at the
 * first missing child with a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalBalanceDetailsView;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalTimeLimitsView;

import java.util.Objects;

public final class WithdrawalLimitsSheetBinding implements ViewBinding {

    private final View root;

    /**
     * The balance and time children are custom view classes, so a layout that places a different
     * class under these IDs fails with ClassCastException in bind rather than later at use.
     */
    public final WithdrawalBalanceDetailsView balanceContainer;

    public final FrameLayout spacer;

    public final WithdrawalTimeLimitsView timeContainer;

    private WithdrawalLimitsSheetBinding(View root, WithdrawalBalanceDetailsView balanceContainer,
                                         FrameLayout spacer, WithdrawalTimeLimitsView timeContainer) {
        this.root = root;
        this.balanceContainer = balanceContainer;
        this.spacer = spacer;
        this.timeContainer = timeContainer;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static WithdrawalLimitsSheetBinding bind(View view) {
        WithdrawalBalanceDetailsView balanceContainer =
                ViewBindings.findChildViewById(view, R.id.withdrawal_limits_sheet_view_balance_container);
        if (balanceContainer == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_limits_sheet_view_balance_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The spacer is checked between the two containers, so with the spacer and time container
        // both absent only the spacer's name is reported.
        FrameLayout spacer = ViewBindings.findChildViewById(view, R.id.withdrawal_limits_sheet_view_spacer);
        if (spacer == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_limits_sheet_view_spacer);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        WithdrawalTimeLimitsView timeContainer =
                ViewBindings.findChildViewById(view, R.id.withdrawal_limits_sheet_view_time_container);
        if (timeContainer == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_limits_sheet_view_time_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new WithdrawalLimitsSheetBinding((View) view, balanceContainer, spacer, timeContainer);
    }

    public static WithdrawalLimitsSheetBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Parent must be non-null because the layout is inflated into it and parent is then passed
        // to bind as the root.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.withdrawal_limits_sheet_view, parent);
        return bind(parent);
    }
}
