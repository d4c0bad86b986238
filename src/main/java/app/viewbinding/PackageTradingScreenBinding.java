/*
 * Binds the package_trading_screen layout, rooted in a ScrollView, to thirteen children. These are
 * loading placeholders, a filter and its loading form, an offer item and its loading form, three
 * included sale sections wrapped in their own bindings, a footer loading text and an inner
 * LinearLayout. inflate builds the tree, optionally adds it to a parent, and passes the root to
 * bind. bind looks the ids up one by one, binds each included section as soon as it is found, and
 * throws naming the first id it cannot find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.marketplace.PackageOfferItemView;
import com.zallatia.dentuicore.ui.marketplace.PackageOfferLoadingItemView;
import com.zallatia.dentuicore.ui.marketplace.PackageTradingFilterLoadingView;
import com.zallatia.dentuicore.ui.marketplace.PackageTradingFilterView;
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderCapsuleView;
import com.zallatia.dentuicore.ui.views.LoadingTextView;

public final class PackageTradingScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The three LoadingTextView fields come from loading_title, loading_subtitle and loading_price,
   * in that order.
   */
  @NonNull
  public final LoadingTextView loadingTitle;

  @NonNull
  public final LoadingTextView loadingSubtitle;

  @NonNull
  public final LoadingTextView loadingPrice;

  /**
   * Filled from loading_capsule. The next two fields come from loading_filter and filter_view.
   */
  @NonNull
  public final LoadingPlaceholderCapsuleView loadingCapsule;

  @NonNull
  public final PackageTradingFilterLoadingView loadingFilter;

  @NonNull
  public final PackageTradingFilterView filterView;

  /**
   * Filled from package_offer_item_sample. loadingOfferItem comes from
   * package_offer_item_loading_sample.
   */
  @NonNull
  public final PackageOfferItemView offerItemView;

  @NonNull
  public final PackageOfferLoadingItemView loadingOfferItem;

  /**
   * The three section fields hold bindings, not views. firstSection comes from
   * sale_header_headline_sample, secondSection from sale_header_listing_sample and thirdSection
   * from sale_listing_sample.
   */
  @NonNull
  public final PackageSaleHeaderListingHeadlineBinding firstSection;

  @NonNull
  public final PackageSaleHeaderListingItemBinding secondSection;

  @NonNull
  public final PackageSaleListingItemBinding thirdSection;

  @NonNull
  public final LoadingTextView footerLoading;

  /**
   * Comes from scroll_layout, a LinearLayout looked up under the ScrollView root; it is not the
   * root itself.
   */
  @NonNull
  public final LinearLayout contentLayout;

  private PackageTradingScreenBinding(@NonNull ScrollView rootView,
      @NonNull LoadingTextView loadingTitle, @NonNull LoadingTextView loadingSubtitle,
      @NonNull LoadingTextView loadingPrice, @NonNull LoadingPlaceholderCapsuleView loadingCapsule,
      @NonNull PackageTradingFilterLoadingView loadingFilter,
      @NonNull PackageTradingFilterView filterView, @NonNull PackageOfferItemView offerItemView,
      @NonNull PackageOfferLoadingItemView loadingOfferItem,
      @NonNull PackageSaleHeaderListingHeadlineBinding firstSection,
      @NonNull PackageSaleHeaderListingItemBinding secondSection,
      @NonNull PackageSaleListingItemBinding thirdSection,
      @NonNull LoadingTextView footerLoading, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.loadingTitle = loadingTitle;
    this.loadingSubtitle = loadingSubtitle;
    this.loadingPrice = loadingPrice;
    this.loadingCapsule = loadingCapsule;
    this.loadingFilter = loadingFilter;
    this.filterView = filterView;
    this.offerItemView = offerItemView;
    this.loadingOfferItem = loadingOfferItem;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.footerLoading = footerLoading;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageTradingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the tree detached and ignores the layout's root layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageTradingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent serves only as a source of layout params. Any attaching
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.package_trading_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageTradingScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      // Lookups run top to bottom, so if several ids are missing only the earliest is reported,
      // starting with loading_title.
      id = R.id.loading_title;
      LoadingTextView loadingTitle;
      loadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingTitle == null) {
        break missingId;
      }

      id = R.id.loading_subtitle;
      // The view found under loading_subtitle is held in loadingSybtitle and becomes the
      // loadingSubtitle field.
      LoadingTextView loadingSybtitle;
      loadingSybtitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingSybtitle == null) {
        break missingId;
      }

      id = R.id.loading_price;
      LoadingTextView loadingPrice;
      loadingPrice = ViewBindings.findChildViewById(rootView, id);
      if (loadingPrice == null) {
        break missingId;
      }

      id = R.id.loading_capsule;
      LoadingPlaceholderCapsuleView loadingCapsule;
      loadingCapsule = ViewBindings.findChildViewById(rootView, id);
      if (loadingCapsule == null) {
        break missingId;
      }

      id = R.id.loading_filter;
      PackageTradingFilterLoadingView loadingFilter;
      loadingFilter = ViewBindings.findChildViewById(rootView, id);
      if (loadingFilter == null) {
        break missingId;
      }

      id = R.id.filter_view;
      PackageTradingFilterView filterView;
      filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.package_offer_item_sample;
      PackageOfferItemView packageOfferItemSample;
      packageOfferItemSample = ViewBindings.findChildViewById(rootView, id);
      if (packageOfferItemSample == null) {
        break missingId;
      }

      id = R.id.package_offer_item_loading_sample;
      PackageOfferLoadingItemView packageOfferItemLoadingSample;
      packageOfferItemLoadingSample = ViewBindings.findChildViewById(rootView, id);
      if (packageOfferItemLoadingSample == null) {
        break missingId;
      }

      id = R.id.sale_header_headline_sample;
      View saleHeaderHeadlineSample;
      saleHeaderHeadlineSample = ViewBindings.findChildViewById(rootView, id);
      if (saleHeaderHeadlineSample == null) {
        break missingId;
      }
      // Each included section is bound right after its view is found, before the next id is
      // searched.
      PackageSaleHeaderListingHeadlineBinding binding_firstSection = PackageSaleHeaderListingHeadlineBinding.bind(saleHeaderHeadlineSample);

      id = R.id.sale_header_listing_sample;
      View saleHeaderListingSample;
      saleHeaderListingSample = ViewBindings.findChildViewById(rootView, id);
      if (saleHeaderListingSample == null) {
        break missingId;
      }
      PackageSaleHeaderListingItemBinding binding_secondSection = PackageSaleHeaderListingItemBinding.bind(saleHeaderListingSample);

      id = R.id.sale_listing_sample;
      View saleListingSample;
      saleListingSample = ViewBindings.findChildViewById(rootView, id);
      if (saleListingSample == null) {
        break missingId;
      }
      PackageSaleListingItemBinding binding_thirdSection = PackageSaleListingItemBinding.bind(saleListingSample);

      id = R.id.footer_loading_text_sample;
      LoadingTextView footerLoadingTextSample;
      footerLoadingTextSample = ViewBindings.findChildViewById(rootView, id);
      if (footerLoadingTextSample == null) {
        break missingId;
      }

      // This is the last lookup, so scroll_layout is reported only when all twelve earlier lookups
      // succeeded.
      id = R.id.scroll_layout;
      LinearLayout scrollLayout;
      scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      // The argument order must match the constructor: the three LoadingTextViews, the capsule,
      // the filter loading view, the filter, the offer item, the offer loading item, the three
      // sections, the footer text, then the LinearLayout. The repeated LoadingTextView type means
      // a swap would still compile.
      return new PackageTradingScreenBinding((ScrollView) rootView, loadingTitle, loadingSybtitle,
          loadingPrice, loadingCapsule, loadingFilter, filterView, packageOfferItemSample,
          packageOfferItemLoadingSample, binding_firstSection, binding_secondSection, binding_thirdSection,
          footerLoadingTextSample, scrollLayout);
    }
    // Reached only through a break. id then names the failed lookup, and getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
