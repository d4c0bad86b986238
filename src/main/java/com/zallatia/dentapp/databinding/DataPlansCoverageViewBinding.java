/*
 * Binds the data plans coverage layout, whose root is a DataPlansCoverageView holding one included
 * sub-layout. bind finds that included view by id and passes it to NewsTwoColumnItemBinding.bind.
 * The result therefore nests a second binding instead of holding the view itself.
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
import com.zallatia.dentapp.ui.esim.DataPlansCoverageView;

public final class DataPlansCoverageViewBinding implements ViewBinding {
  @NonNull
  private final DataPlansCoverageView rootView;

  @NonNull
  public final NewsTwoColumnItemBinding newsTwoColumnContent;

  private DataPlansCoverageViewBinding(@NonNull DataPlansCoverageView rootView,
      @NonNull NewsTwoColumnItemBinding newsTwoColumnContent) {
    this.rootView = rootView;
    this.newsTwoColumnContent = newsTwoColumnContent;
  }

  @Override
  @NonNull
  public DataPlansCoverageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DataPlansCoverageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataPlansCoverageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_plans_coverage_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPlansCoverageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.news_two_column_content;
      // Looked up as a plain View because only its presence is checked here; its own children are
      // checked by the nested bind.
      View newsTwoColumnContent = ViewBindings.findChildViewById(rootView, id);
      if (newsTwoColumnContent == null) {
        break missingId;
      }
      // Anything the nested bind throws is not caught here and passes straight to the caller with
      // that binding's own message.
      NewsTwoColumnItemBinding binding_newsTwoColumnContent = NewsTwoColumnItemBinding.bind(newsTwoColumnContent);

      // The root cast comes last, after the included view and its binding were obtained.
      return new DataPlansCoverageViewBinding((DataPlansCoverageView) rootView,
          binding_newsTwoColumnContent);
    }
    // Reached only when the included view itself is absent, so the message always names
    // news_two_column_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
