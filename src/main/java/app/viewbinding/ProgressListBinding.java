/*
 * Binds the progress_list layout to a top and a bottom ConstraintLayout, a ProgressBar and a
 * RecyclerView. inflate attaches the layout's views into the given parent and binds that parent as
 * root, so getRoot returns the caller's own container. bind finds the four ids in order and throws
 * naming the first one missing.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import java.util.Objects;

public final class ProgressListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ProgressListBinding(@NonNull View rootView, @NonNull ConstraintLayout topLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with the message "parent" before any inflation when parent is
    // null.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null parent attaches the new views to it, and bind is
    // then given that parent.
    inflater.inflate(R.layout.progress_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgressListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      // The ids are searched in the order top_layout, bottom_layout, progressBar, recyclerView. If
      // several are absent, the earliest is reported.
      id = R.id.top_layout;
      ConstraintLayout cdPtList;
      cdPtList = ViewBindings.findChildViewById(rootView, id);
      if (cdPtList == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout cdPtsBottom;
      cdPtsBottom = ViewBindings.findChildViewById(rootView, id);
      if (cdPtsBottom == null) {
        break missingId;
      }

      // This id and recyclerView use camelCase resource names, so the message would end in
      // id/progressBar or id/recyclerView.
      id = R.id.progressBar;
      ProgressBar cdPtsProgress;
      cdPtsProgress = ViewBindings.findChildViewById(rootView, id);
      if (cdPtsProgress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView cdPtsRecycler;
      cdPtsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cdPtsRecycler == null) {
        break missingId;
      }

      return new ProgressListBinding(rootView, cdPtList, cdPtsBottom, cdPtsProgress, cdPtsRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
