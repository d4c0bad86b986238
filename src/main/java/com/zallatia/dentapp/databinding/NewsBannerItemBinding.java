/*
 * Binds the news_banner_item layout to a NewsBannerItemView root and three children: an ad
 * disclaimer text, a LinearLayout content wrapper and a FrameLayout banner container. inflate
 * creates the tree, and bind looks up the three children by id, throwing on the first absent one.
 * Because the constructor is private and reached only from bind, every returned binding has all
 * fields set.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.news.NewsBannerItemView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class NewsBannerItemBinding implements ViewBinding {
  @NonNull
  private final NewsBannerItemView rootView;

  @NonNull
  public final DentTextView adDisclaimer;

  @NonNull
  public final LinearLayout contentWrapper;

  @NonNull
  public final FrameLayout newsBannerContainer;

  private NewsBannerItemBinding(@NonNull NewsBannerItemView rootView,
      @NonNull DentTextView adDisclaimer, @NonNull LinearLayout contentWrapper,
      @NonNull FrameLayout newsBannerContainer) {
    this.rootView = rootView;
    this.adDisclaimer = adDisclaimer;
    this.contentWrapper = contentWrapper;
    this.newsBannerContainer = newsBannerContainer;
  }

  @Override
  @NonNull
  public NewsBannerItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added to parent after inflation, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.news_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsBannerItemBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block with its id, used for the error below.
    int id;
    missingId: {
      // The disclaimer is checked first and the banner container last; with two children absent,
      // the error names the earlier one.
      id = R.id.ad_disclaimer;
      DentTextView adDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (adDisclaimer == null) {
        break missingId;
      }

      id = R.id.content_wrapper;
      LinearLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.news_banner_container;
      FrameLayout newsBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsBannerContainer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a NewsBannerItemView.
      return new NewsBannerItemBinding((NewsBannerItemView) rootView, adDisclaimer, contentWrapper,
          newsBannerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
