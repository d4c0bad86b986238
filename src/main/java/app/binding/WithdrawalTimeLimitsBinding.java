/*
 * Binds a withdrawal time limits layout that is inflated directly into a caller's parent, keeping
 * six required children: daily and monthly limit containers with loading text values, a headline
 * container and a hint caption. inflate attaches the layout to parent and binds parent, so getRoot
 * returns that parent. bind fails fast on the first missing child with a NullPointerException
 * naming its resource, so every field of a returned binding is non-null.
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

public final class WithdrawalTimeLimitsBinding implements ViewBinding {

    private final View root;

    public final LoadingTextView dailyLimitsValue;

    public final LinearLayout dailyLimitContainer;

    public final CaptionTextView limitHintText;

    public final LinearLayout monthlyLimitContainer;

    public final LoadingTextView monthlyLimitValue;

    public final LinearLayout timeLimitsHeadlineContainer;

    /**
     * Several parameters share types, two LoadingTextView and three LinearLayout, so the call in
     * bind must keep this exact order or values would land in the wrong fields without a compile
     * error.
     */
    private WithdrawalTimeLimitsBinding(View root, LoadingTextView dailyLimitsValue,
                                        LinearLayout dailyLimitContainer, CaptionTextView limitHintText,
                                        LinearLayout monthlyLimitContainer, LoadingTextView monthlyLimitValue,
                                        LinearLayout timeLimitsHeadlineContainer) {
        this.root = root;
        this.dailyLimitsValue = dailyLimitsValue;
        this.dailyLimitContainer = dailyLimitContainer;
        this.limitHintText = limitHintText;
        this.monthlyLimitContainer = monthlyLimitContainer;
        this.monthlyLimitValue = monthlyLimitValue;
        this.timeLimitsHeadlineContainer = timeLimitsHeadlineContainer;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static WithdrawalTimeLimitsBinding bind(View view) {
        // Lookups begin with the daily value before its container; if both the daily value and the
        // monthly value are missing, only the daily value's name appears in the message.
        LoadingTextView dailyLimitsValue =
                ViewBindings.findChildViewById(view, R.id.withdrawal_time_limits_view_balance_daily_limits_value_text);
        if (dailyLimitsValue == null) {
            // The resource name is resolved only on failure, so the successful path makes one
            // child lookup per field and no name lookups.
            String resourceName =
                    view.getResources().getResourceName(R.id.withdrawal_time_limits_view_balance_daily_limits_value_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LinearLayout dailyLimitContainer =
                ViewBindings.findChildViewById(view, R.id.withdrawal_time_limits_view_daily_limit_container);
        if (dailyLimitContainer == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_time_limits_view_daily_limit_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        CaptionTextView limitHintText = ViewBindings.findChildViewById(view, R.id.withdrawal_time_limits_view_limit_hint_text);
        if (limitHintText == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_time_limits_view_limit_hint_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LinearLayout monthlyLimitContainer =
                ViewBindings.findChildViewById(view, R.id.withdrawal_time_limits_view_monthly_limit_container);
        if (monthlyLimitContainer == null) {
            String resourceName = view.getResources().getResourceName(R.id.withdrawal_time_limits_view_monthly_limit_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LoadingTextView monthlyLimitValue =
                ViewBindings.findChildViewById(view, R.id.withdrawal_time_limits_view_monthly_limit_value_text);
        if (monthlyLimitValue == null) {
            String resourceName =
                    view.getResources().getResourceName(R.id.withdrawal_time_limits_view_monthly_limit_value_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        LinearLayout timeLimitsHeadlineContainer =
                ViewBindings.findChildViewById(view, R.id.withdrawal_time_limits_view_time_limits_headline_container);
        if (timeLimitsHeadlineContainer == null) {
            String resourceName =
                    view.getResources().getResourceName(R.id.withdrawal_time_limits_view_time_limits_headline_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The cast to View always succeeds, so unlike bindings whose root is a specific view
        // class, bind accepts any root that contains the six children.
        return new WithdrawalTimeLimitsBinding((View) view, dailyLimitsValue,
                dailyLimitContainer, limitHintText, monthlyLimitContainer, monthlyLimitValue,
                timeLimitsHeadlineContainer);
    }

    public static WithdrawalTimeLimitsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Rejects a null parent with the message parent before inflating, since the inflated
        // children need a host.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.withdrawal_time_limits_view, parent);
        // bind searches every child of parent, not only those just inflated, so a view already
        // under parent with one of these IDs can be matched.
        return bind(parent);
    }
}
