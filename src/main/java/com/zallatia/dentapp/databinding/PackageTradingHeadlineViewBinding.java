/*
 * Gives typed access to the package_trading_headline_view layout, whose root is a
 * PackageTradingHeadlineView containing one DentTextView. inflate builds the tree and hands the
 * root to bind. bind finds the text view by id and pairs it with the root, throwing if that view
 * is absent.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.PackageTradingHeadlineView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageTradingHeadlineViewBinding implements ViewBinding {
  @NonNull
  private final PackageTradingHeadlineView rootView;

  @NonNull
  public final DentTextView textView;

  private PackageTradingHeadlineViewBinding(@NonNull PackageTradingHeadlineView rootView,
      @NonNull DentTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public PackageTradingHeadlineView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageTradingHeadlineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageTradingHeadlineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The root is added to it afterwards, and only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.package_trading_headline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageTradingHeadlineViewBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup, so a failure always reports R.id.textView.
    missingId: {
      id = R.id.textView;
      DentTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the root to be a PackageTradingHeadlineView. Another root type fails
      // here with ClassCastException.
      return new PackageTradingHeadlineViewBinding((PackageTradingHeadlineView) rootView, textView
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
