package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderRoundedRectangleView;
import java.util.Objects;

/**
 * Binding for package_trading_filter_loading, inflated into its parent, which is the root.
 */
public final class PackageTradingFilterLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView placeholderOne;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView placeholderTwo;

  private PackageTradingFilterLoadingBinding(@NonNull View rootView,
      @NonNull LoadingPlaceholderRoundedRectangleView placeholderOne,
      @NonNull LoadingPlaceholderRoundedRectangleView placeholderTwo) {
    this.rootView = rootView;
    this.placeholderOne = placeholderOne;
    this.placeholderTwo = placeholderTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageTradingFilterLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.package_trading_filter_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static PackageTradingFilterLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.placeholder_one;
      LoadingPlaceholderRoundedRectangleView placeholderOne =
          ViewBindings.findChildViewById(rootView, id);
      if (placeholderOne == null) {
        break missingId;
      }

      id = R.id.placeholder_two;
      LoadingPlaceholderRoundedRectangleView placeholderTwo =
          ViewBindings.findChildViewById(rootView, id);
      if (placeholderTwo == null) {
        break missingId;
      }

      return new PackageTradingFilterLoadingBinding(rootView, placeholderOne, placeholderTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
