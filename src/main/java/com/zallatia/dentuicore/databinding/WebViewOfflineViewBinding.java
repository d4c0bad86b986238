package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.inappbrowser.WebViewOfflineView;

/**
 * Binding for web_view_offline_view, whose root is the WebViewOfflineView.
 */
public final class WebViewOfflineViewBinding implements ViewBinding {
  @NonNull
  private final WebViewOfflineView rootView;

  private WebViewOfflineViewBinding(@NonNull WebViewOfflineView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WebViewOfflineView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewOfflineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_view_offline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewOfflineViewBinding bind(@NonNull View rootView) {
    return new WebViewOfflineViewBinding((WebViewOfflineView) rootView);
  }
}
