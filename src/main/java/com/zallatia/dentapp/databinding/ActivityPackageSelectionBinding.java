/*
 * Exposes the activity_package_selection screen as one object: a CoordinatorLayout root, plain
 * child views, and five included sub-layouts, each wrapped in its own binding. bind walks the
 * required ids in a fixed order and stops at the first one that has no matching descendant. For
 * each included layout it calls that layout's own bind on the found view, so a problem inside an
 * include comes out of the nested bind rather than from here. inflate only builds the tree and
 * delegates to bind, so both paths run the same checks.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityPackageSelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Wraps the view with id contact_selection; its inner views are reached through this binding
   * rather than directly from the root.
   */
  @NonNull
  public final PackageSelectionItemSelectionBinding contactSelection;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout headerContentContainer;

  @NonNull
  public final EsimPackageSelectionDataPlanInfoHeaderBinding packageSelectionEsimDataPlanInfoHeader;

  @NonNull
  public final EsimPackageSelectionTopUpInfoHeaderBinding packageSelectionEsimTopUpInfoHeader;

  @NonNull
  public final DentTextView packageSelectionHeadline;

  @NonNull
  public final PackageSelectionItemFoundPackagesBinding packageSelectionHint;

  /**
   * The binding only locates this list; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView packageSelectionNewsCardsRecyclerView;

  @NonNull
  public final ViewVoipPlanInfoBinding packageSelectionVoipPlanInfo;

  /**
   * Private, so instances come only from bind, which has already found every argument; callers go
   * through inflate or bind.
   */
  private ActivityPackageSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull PackageSelectionItemSelectionBinding contactSelection,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout headerContentContainer,
      @NonNull EsimPackageSelectionDataPlanInfoHeaderBinding packageSelectionEsimDataPlanInfoHeader,
      @NonNull EsimPackageSelectionTopUpInfoHeaderBinding packageSelectionEsimTopUpInfoHeader,
      @NonNull DentTextView packageSelectionHeadline,
      @NonNull PackageSelectionItemFoundPackagesBinding packageSelectionHint,
      @NonNull RecyclerView packageSelectionNewsCardsRecyclerView,
      @NonNull ViewVoipPlanInfoBinding packageSelectionVoipPlanInfo) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contactSelection = contactSelection;
    this.fragmentContainer = fragmentContainer;
    this.headerContentContainer = headerContentContainer;
    this.packageSelectionEsimDataPlanInfoHeader = packageSelectionEsimDataPlanInfoHeader;
    this.packageSelectionEsimTopUpInfoHeader = packageSelectionEsimTopUpInfoHeader;
    this.packageSelectionHeadline = packageSelectionHeadline;
    this.packageSelectionHint = packageSelectionHint;
    this.packageSelectionNewsCardsRecyclerView = packageSelectionNewsCardsRecyclerView;
    this.packageSelectionVoipPlanInfo = packageSelectionVoipPlanInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPackageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPackageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout parameters here; adding the root to
    // the parent happens in the next step, and only on request.
    View root = inflater.inflate(R.layout.activity_package_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPackageSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked top to bottom. If app_bar is found but contact_selection is not, id still
      // holds contact_selection when the block is left, so that name goes into the message.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.contact_selection;
      // Included layouts are found as a plain View first, because their type depends on the
      // included layout's root; the typed binding is made afterwards.
      View contactSelection = ViewBindings.findChildViewById(rootView, id);
      if (contactSelection == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything
      // PackageSelectionItemSelectionBinding.bind throws leaves this method before later ids are
      // checked.
      PackageSelectionItemSelectionBinding binding_contactSelection = PackageSelectionItemSelectionBinding.bind(contactSelection);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.header_content_container;
      LinearLayout headerContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContentContainer == null) {
        break missingId;
      }

      id = R.id.package_selection_esim_data_plan_info_header;
      View packageSelectionEsimDataPlanInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectionEsimDataPlanInfoHeader == null) {
        break missingId;
      }
      EsimPackageSelectionDataPlanInfoHeaderBinding binding_packageSelectionEsimDataPlanInfoHeader = EsimPackageSelectionDataPlanInfoHeaderBinding.bind(packageSelectionEsimDataPlanInfoHeader);

      id = R.id.package_selection_esim_top_up_info_header;
      View packageSelectionEsimTopUpInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectionEsimTopUpInfoHeader == null) {
        break missingId;
      }
      EsimPackageSelectionTopUpInfoHeaderBinding binding_packageSelectionEsimTopUpInfoHeader = EsimPackageSelectionTopUpInfoHeaderBinding.bind(packageSelectionEsimTopUpInfoHeader);

      id = R.id.package_selection_headline;
      // The lookup's generic return type lets the result be assigned without an explicit cast, so
      // a view of another type under this id fails here with ClassCastException.
      DentTextView packageSelectionHeadline = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectionHeadline == null) {
        break missingId;
      }

      id = R.id.package_selection_hint;
      View packageSelectionHint = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectionHint == null) {
        break missingId;
      }
      // package_selection_hint is an included layout, so the field exposes
      // PackageSelectionItemFoundPackagesBinding rather than the raw view.
      PackageSelectionItemFoundPackagesBinding binding_packageSelectionHint = PackageSelectionItemFoundPackagesBinding.bind(packageSelectionHint);

      id = R.id.package_selection_news_cards_recycler_view;
      RecyclerView packageSelectionNewsCardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectionNewsCardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.package_selection_voip_plan_info;
      View packageSelectionVoipPlanInfo = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectionVoipPlanInfo == null) {
        break missingId;
      }
      // This is the last lookup; after it, every required id has been found and bound.
      ViewVoipPlanInfoBinding binding_packageSelectionVoipPlanInfo = ViewVoipPlanInfoBinding.bind(packageSelectionVoipPlanInfo);

      // Only reached when all ten lookups succeeded; the root cast requires the layout's top
      // element to be a CoordinatorLayout.
      return new ActivityPackageSelectionBinding((CoordinatorLayout) rootView, appBar,
          binding_contactSelection, fragmentContainer, headerContentContainer,
          binding_packageSelectionEsimDataPlanInfoHeader,
          binding_packageSelectionEsimTopUpInfoHeader, packageSelectionHeadline,
          binding_packageSelectionHint, packageSelectionNewsCardsRecyclerView,
          binding_packageSelectionVoipPlanInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports only the first missing id; other ids that are also missing stay
    // unreported until that one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
