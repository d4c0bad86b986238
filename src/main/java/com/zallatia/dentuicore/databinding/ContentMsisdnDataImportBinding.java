/*
 * Wraps the root view of the content_msisdn_data_import layout behind the ViewBinding interface
 * and holds no child references. bind accepts any non-null view. Both inflate overloads create the
 * view tree and pass it on to bind.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;

public final class ContentMsisdnDataImportBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentMsisdnDataImportBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMsisdnDataImportBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentMsisdnDataImportBinding(rootView);
  }

  @NonNull
  public static ContentMsisdnDataImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMsisdnDataImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent can still supply layout parameters, then
    // attaches by hand only when asked. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.content_msisdn_data_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
