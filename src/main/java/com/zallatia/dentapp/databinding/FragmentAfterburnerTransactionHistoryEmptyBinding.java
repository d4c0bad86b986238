/*
 * Binds the four required views of the fragment_afterburner_transaction_history_empty layout to
 * typed fields. inflate builds the tree from that layout and forwards it to bind. bind looks up
 * the body text, guideline, join button and title text by id in that order. It wraps the join
 * button in a nested binding and throws naming the first id it cannot find.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.transactionhistory.AfterburnerTransactionHistoryEmptyFragmentView;
import com.zallatia.dentuicore.databinding.ButtonRoundedRedBinding;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentAfterburnerTransactionHistoryEmptyBinding implements ViewBinding {
  /**
   * Root of the layout, typed as the custom empty-history fragment view; bind casts the view it is
   * given to this class.
   */
  @NonNull
  private final AfterburnerTransactionHistoryEmptyFragmentView rootView;

  @NonNull
  public final DentTextView fragmentAfterburnerTransactionHistoryEmptyBodyText;

  @NonNull
  public final Guideline fragmentAfterburnerTransactionHistoryEmptyGuideline;

  /**
   * Stores the nested binding built over the join button's view, not the view itself.
   */
  @NonNull
  public final ButtonRoundedRedBinding fragmentAfterburnerTransactionHistoryEmptyJoinAfterburnerButton;

  @NonNull
  public final DentTextView fragmentAfterburnerTransactionHistoryEmptyTitleText;

  /**
   * The two DentTextView parameters are adjacent in type but not in position; body text comes
   * before the guideline and title text comes last, and bind must pass them in that order.
   */
  private FragmentAfterburnerTransactionHistoryEmptyBinding(
      @NonNull AfterburnerTransactionHistoryEmptyFragmentView rootView,
      @NonNull DentTextView fragmentAfterburnerTransactionHistoryEmptyBodyText,
      @NonNull Guideline fragmentAfterburnerTransactionHistoryEmptyGuideline,
      @NonNull ButtonRoundedRedBinding fragmentAfterburnerTransactionHistoryEmptyJoinAfterburnerButton,
      @NonNull DentTextView fragmentAfterburnerTransactionHistoryEmptyTitleText) {
    this.rootView = rootView;
    this.fragmentAfterburnerTransactionHistoryEmptyBodyText = fragmentAfterburnerTransactionHistoryEmptyBodyText;
    this.fragmentAfterburnerTransactionHistoryEmptyGuideline = fragmentAfterburnerTransactionHistoryEmptyGuideline;
    this.fragmentAfterburnerTransactionHistoryEmptyJoinAfterburnerButton = fragmentAfterburnerTransactionHistoryEmptyJoinAfterburnerButton;
    this.fragmentAfterburnerTransactionHistoryEmptyTitleText = fragmentAfterburnerTransactionHistoryEmptyTitleText;
  }

  @Override
  @NonNull
  public AfterburnerTransactionHistoryEmptyFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAfterburnerTransactionHistoryEmptyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root receives no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfterburnerTransactionHistoryEmptyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent only shapes layout params, and
    // attaching happens below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_afterburner_transaction_history_empty, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfterburnerTransactionHistoryEmptyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.fragment_afterburner_transaction_history_empty_body_text;
      DentTextView fragmentAfterburnerTransactionHistoryEmptyBodyText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTransactionHistoryEmptyBodyText == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_transaction_history_empty_guideline;
      Guideline fragmentAfterburnerTransactionHistoryEmptyGuideline = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTransactionHistoryEmptyGuideline == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_transaction_history_empty_join_afterburner_button;
      // Looked up as a plain View since the binding keeps only its nested wrapper; the wrap
      // happens after the null check so it never receives null.
      View fragmentAfterburnerTransactionHistoryEmptyJoinAfterburnerButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTransactionHistoryEmptyJoinAfterburnerButton == null) {
        break missingId;
      }
      ButtonRoundedRedBinding binding_fragmentAfterburnerTransactionHistoryEmptyJoinAfterburnerButton = ButtonRoundedRedBinding.bind(fragmentAfterburnerTransactionHistoryEmptyJoinAfterburnerButton);

      id = R.id.fragment_afterburner_transaction_history_empty_title_text;
      DentTextView fragmentAfterburnerTransactionHistoryEmptyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTransactionHistoryEmptyTitleText == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so a ClassCastException from the root cast
      // can occur only once the children are known to exist.
      return new FragmentAfterburnerTransactionHistoryEmptyBinding((AfterburnerTransactionHistoryEmptyFragmentView) rootView,
          fragmentAfterburnerTransactionHistoryEmptyBodyText,
          fragmentAfterburnerTransactionHistoryEmptyGuideline,
          binding_fragmentAfterburnerTransactionHistoryEmptyJoinAfterburnerButton,
          fragmentAfterburnerTransactionHistoryEmptyTitleText);
    }
    // id holds the id from the failed check: for example, if the title text is the only view
    // absent, id is R.id.fragment_afterburner_transaction_history_empty_title_text and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
