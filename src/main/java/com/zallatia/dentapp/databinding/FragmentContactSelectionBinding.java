/*
 * Binds the contact selection screen. Its root is a ContactSelectionView that holds a floating
 * action button, a recycler view, several container layouts, text views, a TextSwitcher and a
 * card. The search control is not kept as a single view: the included search layout is wrapped in
 * its own SearchControlBinding. inflate builds the tree and passes its root to bind. bind resolves
 * all twelve children by id, in a fixed order, before the private constructor runs. A missing view
 * ends binding with an exception that names the first absent id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.contactselection.ContactSelectionView;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentContactSelectionBinding implements ViewBinding {
  @NonNull
  private final ContactSelectionView rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final RecyclerView contactRecyclerView;

  @NonNull
  public final SearchControlBinding contactSelectionSearchControl;

  @NonNull
  public final ConstraintLayout contentControlsContainer;

  @NonNull
  public final ConstraintLayout descriptionControlsContainer;

  @NonNull
  public final TextView emptyHistoryTextView;

  @NonNull
  public final LinearLayout emptyHistoryView;

  @NonNull
  public final TextSwitcher errorTextView;

  @NonNull
  public final ConstraintLayout historyControlsContainer;

  @NonNull
  public final DentTextView historyHeadlineView;

  @NonNull
  public final DentTextView searchHintTextView;

  @NonNull
  public final CardView topControlsContainer;

  private FragmentContactSelectionBinding(@NonNull ContactSelectionView rootView,
      @NonNull FloatingActionButton actionButton, @NonNull RecyclerView contactRecyclerView,
      @NonNull SearchControlBinding contactSelectionSearchControl,
      @NonNull ConstraintLayout contentControlsContainer,
      @NonNull ConstraintLayout descriptionControlsContainer, @NonNull TextView emptyHistoryTextView,
      @NonNull LinearLayout emptyHistoryView, @NonNull TextSwitcher errorTextView,
      @NonNull ConstraintLayout historyControlsContainer,
      @NonNull DentTextView historyHeadlineView, @NonNull DentTextView searchHintTextView,
      @NonNull CardView topControlsContainer) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contactRecyclerView = contactRecyclerView;
    this.contactSelectionSearchControl = contactSelectionSearchControl;
    this.contentControlsContainer = contentControlsContainer;
    this.descriptionControlsContainer = descriptionControlsContainer;
    this.emptyHistoryTextView = emptyHistoryTextView;
    this.emptyHistoryView = emptyHistoryView;
    this.errorTextView = errorTextView;
    this.historyControlsContainer = historyControlsContainer;
    this.historyHeadlineView = historyHeadlineView;
    this.searchHintTextView = searchHintTextView;
    this.topControlsContainer = topControlsContainer;
  }

  @Override
  @NonNull
  public ContactSelectionView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent with false gives the root layout parameters that match the container
    // without attaching it. When attachToParent is true, the caller must pass a non-null parent,
    // because addView is then invoked on it.
    View root = inflater.inflate(R.layout.fragment_contact_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup. A break therefore leaves it holding the id of the view
    // that was not found, and the code after the block builds the message from it. Lookups stop at
    // the first missing view, so at most one id is reported per failure.
    missingId: {
      id = R.id.actionButton;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.contactRecyclerView;
      RecyclerView contactRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactRecyclerView == null) {
        break missingId;
      }

      id = R.id.contact_selection_search_control;
      // The include's root is fetched as a plain View because only its id is checked here. Its
      // inner views are resolved by the nested binding on the next line.
      View contactSelectionSearchControl = ViewBindings.findChildViewById(rootView, id);
      if (contactSelectionSearchControl == null) {
        break missingId;
      }
      // The nested bind runs as soon as the search control is found, before the remaining eight
      // lookups. Work done there happens even if a later lookup below fails.
      SearchControlBinding binding_contactSelectionSearchControl = SearchControlBinding.bind(contactSelectionSearchControl);

      id = R.id.contentControlsContainer;
      ConstraintLayout contentControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentControlsContainer == null) {
        break missingId;
      }

      id = R.id.descriptionControlsContainer;
      ConstraintLayout descriptionControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionControlsContainer == null) {
        break missingId;
      }

      id = R.id.emptyHistoryTextView;
      TextView emptyHistoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistoryTextView == null) {
        break missingId;
      }

      id = R.id.emptyHistoryView;
      LinearLayout emptyHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistoryView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextSwitcher errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.historyControlsContainer;
      ConstraintLayout historyControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyControlsContainer == null) {
        break missingId;
      }

      id = R.id.historyHeadlineView;
      DentTextView historyHeadlineView = ViewBindings.findChildViewById(rootView, id);
      if (historyHeadlineView == null) {
        break missingId;
      }

      id = R.id.searchHintTextView;
      DentTextView searchHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchHintTextView == null) {
        break missingId;
      }

      id = R.id.topControlsContainer;
      CardView topControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (topControlsContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ContactSelectionView. The
      // arguments must follow the constructor's parameter order, which is alphabetical by field
      // here.
      return new FragmentContactSelectionBinding((ContactSelectionView) rootView, actionButton,
          contactRecyclerView, binding_contactSelectionSearchControl, contentControlsContainer,
          descriptionControlsContainer, emptyHistoryTextView, emptyHistoryView, errorTextView,
          historyControlsContainer, historyHeadlineView, searchHintTextView, topControlsContainer);
    }
    // Resolves the failing id to its full resource name, so the message identifies the view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
