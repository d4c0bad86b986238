/*
 * Binds a withdrawal balance details layout that is inflated directly into a caller's parent,
 * holding eight required children: containers and loading text values for the balances plus a hint
 * caption. inflate attaches the layout to parent and then runs bind on parent, so the parent is
 * the root. bind checks each child in declaration order and throws a NullPointerException naming
 * the first missing resource, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.LoadingTextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class WithdrawalBalanceDetailsBinding implements ViewBinding {

    /**
     * Refers to the parent given to inflate, or to whatever view was passed to bind; the cast to
     * View cannot fail.
     */
    private final View root;

    public final LinearLayout availableToWithdrawContainer;

    /**
     * The balance values are LoadingTextView fields, while the hint is a CaptionTextView and the
     * groups are LinearLayouts; a child found by ID but of another class throws ClassCastException
     * at its assignment in bind.
     */
    public final LoadingTextView availableToWithdrawValue;

    public final LoadingTextView bonusValue;

    public final CaptionTextView cannotWithdrawHint;

    public final LinearLayout balanceHeadlineContainer;

    public final LoadingTextView totalBalanceValue;

    public final LinearLayout totalContainer;

    public final LinearLayout dentsFromBonusContainer;

    /**
     * The constructor is private, so bind is the only way to build an instance, which is how the
     * non-null guarantee on every field holds.
     */
    private WithdrawalBalanceDetailsBinding(View root, LinearLayout availableToWithdrawContainer,
                                            LoadingTextView availableToWithdrawValue, LoadingTextView bonusValue,
                                            CaptionTextView cannotWithdrawHint, LinearLayout balanceHeadlineContainer,
                                            LoadingTextView totalBalanceValue, LinearLayout totalContainer,
                                            LinearLayout dentsFromBonusContainer) {
        this.root = root;
        this.availableToWithdrawContainer = availableToWithdrawContainer;
        this.availableToWithdrawValue = availableToWithdrawValue;
        this.bonusValue = bonusValue;
        this.cannotWithdrawHint = cannotWithdrawHint;
        this.balanceHeadlineContainer = balanceHeadlineContainer;
        this.totalBalanceValue = totalBalanceValue;
        this.totalContainer = totalContainer;
        this.dentsFromBonusContainer = dentsFromBonusContainer;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static WithdrawalBalanceDetailsBinding bind(View view) {
        // Lookups follow field order; for a layout lacking both the bonus value and the total
        // container, the bonus value's ID is reported because it is checked third.
        LinearLayout availableToWithdrawContainer =
                ViewBindings.findChildViewById(view, R.id.withdrawal_balance_details_view_available_to_withdraw_container);
        if (availableToWithdrawContainer == null) {
            // getResourceName turns the numeric ID into its full type-qualified name so the
            // exception points at the missing view.
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_balance_details_view_available_to_withdraw_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LoadingTextView availableToWithdrawValue =
                ViewBindings.findChildViewById(view, R.id.withdrawal_balance_details_view_balance_available_to_withdraw_value_text);
        if (availableToWithdrawValue == null) {
            String resourceName =
                    view.getResources().getResourceName(R.id.withdrawal_balance_details_view_balance_available_to_withdraw_value_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LoadingTextView bonusValue =
                ViewBindings.findChildViewById(view, R.id.withdrawal_balance_details_view_balance_bonus_value_text);
        if (bonusValue == null) {
            String resourceName =
                    view.getResources().getResourceName(R.id.withdrawal_balance_details_view_balance_bonus_value_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        CaptionTextView cannotWithdrawHint =
                ViewBindings.findChildViewById(view, R.id.withdrawal_balance_details_view_balance_cannot_withdraw_hint_text);
        if (cannotWithdrawHint == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_balance_details_view_balance_cannot_withdraw_hint_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LinearLayout balanceHeadlineContainer =
                ViewBindings.findChildViewById(view, R.id.withdrawal_balance_details_view_balance_headline_container);
        if (balanceHeadlineContainer == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_balance_details_view_balance_headline_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LoadingTextView totalBalanceValue =
                ViewBindings.findChildViewById(view, R.id.withdrawal_balance_details_view_balance_total_balance_value_text);
        if (totalBalanceValue == null) {
            String resourceName =
                    view.getResources().getResourceName(R.id.withdrawal_balance_details_view_balance_total_balance_value_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LinearLayout totalContainer =
                ViewBindings.findChildViewById(view, R.id.withdrawal_balance_details_view_balance_total_container);
        if (totalContainer == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_balance_details_view_balance_total_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LinearLayout dentsFromBonusContainer =
                ViewBindings.findChildViewById(view, R.id.withdrawal_balance_details_view_dents_from_bonus_container);
        if (dentsFromBonusContainer == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_balance_details_view_dents_from_bonus_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Argument order here must match the constructor's parameter order, since several
        // arguments share a type and a swap would still compile.
        return new WithdrawalBalanceDetailsBinding((View) view, availableToWithdrawContainer,
                availableToWithdrawValue, bonusValue, cannotWithdrawHint, balanceHeadlineContainer, totalBalanceValue,
                totalContainer, dentsFromBonusContainer);
    }

    public static WithdrawalBalanceDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent is rejected up front with the message parent, because the layout has
        // nowhere else to go.
        Objects.requireNonNull(parent, "parent");
        // The value returned by inflate is ignored; with a root and no attach flag the children
        // are attached to parent, which bind then searches.
        inflater.inflate(R.layout.withdrawal_balance_details_view, parent);
        return bind(parent);
    }
}
