/*
 * Binds the cell-items design-system layout, a ScrollView holding loading placeholders, package
 * filter and offer views, three nested package-sale bindings and a selection container, to typed
 * references. The inflate overloads inflate without attaching, optionally add the root to a
 * parent, and pass it to bind. bind looks up thirteen children in a fixed order, wraps three of
 * them in their own bindings as it goes, and constructs this binding only when every lookup
 * succeeds. On the first failed lookup it stops and throws with that view's resource name, so
 * later children are not looked up and later nested bindings are not created.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.marketplace.PackageOfferItemView;
import com.zallatia.dentuicore.ui.marketplace.PackageOfferLoadingItemView;
import com.zallatia.dentuicore.ui.marketplace.PackageTradingFilterLoadingView;
import com.zallatia.dentuicore.ui.marketplace.PackageTradingFilterView;
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderCapsuleView;
import com.zallatia.dentuicore.ui.views.LoadingTextView;

public final class FragmentDesignSystemCellItemsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ScrollView only after all children were found.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field, non-null after construction because bind checks each lookup before
   * calling the constructor.
   */
  @NonNull
  public final LoadingTextView cellItemsBody1LoadingTextView;

  @NonNull
  public final LoadingTextView cellItemsBody2LoadingTextView;

  @NonNull
  public final LoadingTextView cellItemsHeadline1LoadingTextView;

  @NonNull
  public final LoadingPlaceholderCapsuleView cellItemsLoadingView;

  @NonNull
  public final PackageTradingFilterLoadingView cellItemsPackageFilterLoadingView;

  @NonNull
  public final PackageTradingFilterView cellItemsPackageFilterView;

  @NonNull
  public final PackageOfferItemView cellItemsPackageOfferItemView;

  @NonNull
  public final PackageOfferLoadingItemView cellItemsPackageOfferLoadingItemView;

  /**
   * This field and the next two hold nested bindings built from the views found under their ids,
   * not the views themselves.
   */
  @NonNull
  public final ViewPackageSaleHeaderListingHeadlineBinding cellItemsPackageSaleHeaderListingHeadlineView;

  @NonNull
  public final ViewPackageSaleHeaderListingItemBinding cellItemsPackageSaleHeaderListingItemView;

  @NonNull
  public final ViewPackageSaleListingItemBinding cellItemsPackageSaleListingItemView;

  @NonNull
  public final LoadingTextView cellItemsTitleLoadingTextView;

  /**
   * A plain LinearLayout; it is the last lookup, so it is reported missing only if every other
   * child was found.
   */
  @NonNull
  public final LinearLayout itemSelectionViewContainer;

  /**
   * Private, with arguments in the same order as the lookups in bind; bind is the only caller.
   */
  private FragmentDesignSystemCellItemsBinding(@NonNull ScrollView rootView,
      @NonNull LoadingTextView cellItemsBody1LoadingTextView,
      @NonNull LoadingTextView cellItemsBody2LoadingTextView,
      @NonNull LoadingTextView cellItemsHeadline1LoadingTextView,
      @NonNull LoadingPlaceholderCapsuleView cellItemsLoadingView,
      @NonNull PackageTradingFilterLoadingView cellItemsPackageFilterLoadingView,
      @NonNull PackageTradingFilterView cellItemsPackageFilterView,
      @NonNull PackageOfferItemView cellItemsPackageOfferItemView,
      @NonNull PackageOfferLoadingItemView cellItemsPackageOfferLoadingItemView,
      @NonNull ViewPackageSaleHeaderListingHeadlineBinding cellItemsPackageSaleHeaderListingHeadlineView,
      @NonNull ViewPackageSaleHeaderListingItemBinding cellItemsPackageSaleHeaderListingItemView,
      @NonNull ViewPackageSaleListingItemBinding cellItemsPackageSaleListingItemView,
      @NonNull LoadingTextView cellItemsTitleLoadingTextView,
      @NonNull LinearLayout itemSelectionViewContainer) {
    this.rootView = rootView;
    this.cellItemsBody1LoadingTextView = cellItemsBody1LoadingTextView;
    this.cellItemsBody2LoadingTextView = cellItemsBody2LoadingTextView;
    this.cellItemsHeadline1LoadingTextView = cellItemsHeadline1LoadingTextView;
    this.cellItemsLoadingView = cellItemsLoadingView;
    this.cellItemsPackageFilterLoadingView = cellItemsPackageFilterLoadingView;
    this.cellItemsPackageFilterView = cellItemsPackageFilterView;
    this.cellItemsPackageOfferItemView = cellItemsPackageOfferItemView;
    this.cellItemsPackageOfferLoadingItemView = cellItemsPackageOfferLoadingItemView;
    this.cellItemsPackageSaleHeaderListingHeadlineView = cellItemsPackageSaleHeaderListingHeadlineView;
    this.cellItemsPackageSaleHeaderListingItemView = cellItemsPackageSaleHeaderListingItemView;
    this.cellItemsPackageSaleListingItemView = cellItemsPackageSaleListingItemView;
    this.cellItemsTitleLoadingTextView = cellItemsTitleLoadingTextView;
    this.itemSelectionViewContainer = itemSelectionViewContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDesignSystemCellItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesignSystemCellItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; attaching, when asked for, is done by addView below and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_design_system_cell_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDesignSystemCellItemsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the child that was not
    // found.
    int id;
    // Any null lookup breaks to the throw below; the only normal exit from this block is the
    // return.
    missingId: {
      id = R.id.cell_items_body1_loading_text_view;
      LoadingTextView cellItemsBody1LoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsBody1LoadingTextView == null) {
        break missingId;
      }

      id = R.id.cell_items_body2_loading_text_view;
      LoadingTextView cellItemsBody2LoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsBody2LoadingTextView == null) {
        break missingId;
      }

      id = R.id.cell_items_headline1_loading_text_view;
      LoadingTextView cellItemsHeadline1LoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsHeadline1LoadingTextView == null) {
        break missingId;
      }

      id = R.id.cell_items_loading_view;
      LoadingPlaceholderCapsuleView cellItemsLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsLoadingView == null) {
        break missingId;
      }

      id = R.id.cell_items_package_filter_loading_view;
      PackageTradingFilterLoadingView cellItemsPackageFilterLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsPackageFilterLoadingView == null) {
        break missingId;
      }

      id = R.id.cell_items_package_filter_view;
      PackageTradingFilterView cellItemsPackageFilterView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsPackageFilterView == null) {
        break missingId;
      }

      // Example: if this offer item view is absent, the six lookups above have succeeded, id now
      // holds this id, the break skips every later lookup and nested bind, and the message names
      // this view.
      id = R.id.cell_items_package_offer_item_view;
      PackageOfferItemView cellItemsPackageOfferItemView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsPackageOfferItemView == null) {
        break missingId;
      }

      id = R.id.cell_items_package_offer_loading_item_view;
      PackageOfferLoadingItemView cellItemsPackageOfferLoadingItemView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsPackageOfferLoadingItemView == null) {
        break missingId;
      }

      // The next three children are found as plain Views and each is wrapped by its own binding
      // class right after its null check, before the next lookup starts.
      id = R.id.cell_items_package_sale_header_listing_headline_view;
      View cellItemsPackageSaleHeaderListingHeadlineView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsPackageSaleHeaderListingHeadlineView == null) {
        break missingId;
      }
      // Runs only when the view above was found, so the nested bind never receives null; if a
      // later lookup fails, this binding is discarded with the rest.
      ViewPackageSaleHeaderListingHeadlineBinding binding_cellItemsPackageSaleHeaderListingHeadlineView = ViewPackageSaleHeaderListingHeadlineBinding.bind(cellItemsPackageSaleHeaderListingHeadlineView);

      id = R.id.cell_items_package_sale_header_listing_item_view;
      View cellItemsPackageSaleHeaderListingItemView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsPackageSaleHeaderListingItemView == null) {
        break missingId;
      }
      // Created only after the headline binding above, so a failure here still leaves no instance
      // of this class behind.
      ViewPackageSaleHeaderListingItemBinding binding_cellItemsPackageSaleHeaderListingItemView = ViewPackageSaleHeaderListingItemBinding.bind(cellItemsPackageSaleHeaderListingItemView);

      id = R.id.cell_items_package_sale_listing_item_view;
      View cellItemsPackageSaleListingItemView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsPackageSaleListingItemView == null) {
        break missingId;
      }
      // The last nested binding; only the title text view and the selection container remain to be
      // checked after it.
      ViewPackageSaleListingItemBinding binding_cellItemsPackageSaleListingItemView = ViewPackageSaleListingItemBinding.bind(cellItemsPackageSaleListingItemView);

      id = R.id.cell_items_title_loading_text_view;
      LoadingTextView cellItemsTitleLoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellItemsTitleLoadingTextView == null) {
        break missingId;
      }

      id = R.id.item_selection_view_container;
      LinearLayout itemSelectionViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectionViewContainer == null) {
        break missingId;
      }

      // Arguments follow the lookup order, with the three nested bindings in place of their raw
      // views; the ScrollView cast is the last step that can fail.
      return new FragmentDesignSystemCellItemsBinding((ScrollView) rootView,
          cellItemsBody1LoadingTextView, cellItemsBody2LoadingTextView,
          cellItemsHeadline1LoadingTextView, cellItemsLoadingView,
          cellItemsPackageFilterLoadingView, cellItemsPackageFilterView,
          cellItemsPackageOfferItemView, cellItemsPackageOfferLoadingItemView,
          binding_cellItemsPackageSaleHeaderListingHeadlineView,
          binding_cellItemsPackageSaleHeaderListingItemView,
          binding_cellItemsPackageSaleListingItemView, cellItemsTitleLoadingTextView,
          itemSelectionViewContainer);
    }
    // Reached only through a break, so id always holds the resource id of the child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
