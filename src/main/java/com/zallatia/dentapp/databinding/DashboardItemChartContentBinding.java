/*
 * Binds the children of the dashboard_item_chart_content layout to typed fields under a
 * DashboardChartView root. Both inflate overloads inflate the layout without attaching it, attach
 * it by hand if asked, and then call bind. bind looks up ten required children, including a
 * ConstraintLayout Barrier and a BarChartView. It fails on the first missing one and otherwise
 * builds the binding through the private constructor. The field order matches the lookup order in
 * bind.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.dashboard.chart.BarChartView;
import com.zallatia.dentapp.ui.dashboard.chart.DashboardChartView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class DashboardItemChartContentBinding implements ViewBinding {
  /**
   * The root is returned by getRoot as a DashboardChartView, so callers get the chart container
   * type without casting.
   */
  @NonNull
  private final DashboardChartView rootView;

  /**
   * A Barrier is a ConstraintLayout helper rather than a drawn view, but it still needs an id in
   * the layout, because bind treats it like every other required child.
   */
  @NonNull
  public final Barrier barrierIconOrLabel;

  @NonNull
  public final BarChartView chartContentBarChartView;

  @NonNull
  public final DentTextView chartContentChartLabelEnd;

  @NonNull
  public final DentTextView chartContentChartLabelStart;

  @NonNull
  public final RelativeLayout chartContentContainer;

  @NonNull
  public final DentTextView chartContentCurrency;

  @NonNull
  public final ImageView chartContentIcon;

  @NonNull
  public final DentTextView chartContentPrice;

  @NonNull
  public final DentTextView chartContentPriceLabel;

  @NonNull
  public final DentTextView chartContentRate;

  /**
   * The constructor only stores references. The null checks happen in bind, which is the only
   * caller.
   */
  private DashboardItemChartContentBinding(@NonNull DashboardChartView rootView,
      @NonNull Barrier barrierIconOrLabel, @NonNull BarChartView chartContentBarChartView,
      @NonNull DentTextView chartContentChartLabelEnd,
      @NonNull DentTextView chartContentChartLabelStart,
      @NonNull RelativeLayout chartContentContainer, @NonNull DentTextView chartContentCurrency,
      @NonNull ImageView chartContentIcon, @NonNull DentTextView chartContentPrice,
      @NonNull DentTextView chartContentPriceLabel, @NonNull DentTextView chartContentRate) {
    this.rootView = rootView;
    this.barrierIconOrLabel = barrierIconOrLabel;
    this.chartContentBarChartView = chartContentBarChartView;
    this.chartContentChartLabelEnd = chartContentChartLabelEnd;
    this.chartContentChartLabelStart = chartContentChartLabelStart;
    this.chartContentContainer = chartContentContainer;
    this.chartContentCurrency = chartContentCurrency;
    this.chartContentIcon = chartContentIcon;
    this.chartContentPrice = chartContentPrice;
    this.chartContentPriceLabel = chartContentPriceLabel;
    this.chartContentRate = chartContentRate;
  }

  @Override
  @NonNull
  public DashboardChartView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemChartContentBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload means the root's layout_ attributes have no parent to apply to. The
    // caller must attach the view and supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemChartContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater build matching layout
    // params and still return the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.dashboard_item_chart_content, parent, false);
    // If attachToParent is true with a null parent, the call fails at addView, so a parent is
    // required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemChartContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view, keeping its id for the error.
    int id;
    missingId: {
      // The lookups run top to bottom. When several ids are missing, the reported id is whichever
      // comes first here; for example, a missing barrier hides a missing rate label.
      id = R.id.barrier_icon_or_label;
      Barrier barrierIconOrLabel = ViewBindings.findChildViewById(rootView, id);
      if (barrierIconOrLabel == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is typed by the variable it is assigned to. If
      // the view with this id is not a BarChartView, the assignment fails with a
      // ClassCastException rather than returning null.
      id = R.id.chart_content_bar_chart_view;
      BarChartView chartContentBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (chartContentBarChartView == null) {
        break missingId;
      }

      id = R.id.chart_content_chart_label_end;
      DentTextView chartContentChartLabelEnd = ViewBindings.findChildViewById(rootView, id);
      if (chartContentChartLabelEnd == null) {
        break missingId;
      }

      id = R.id.chart_content_chart_label_start;
      DentTextView chartContentChartLabelStart = ViewBindings.findChildViewById(rootView, id);
      if (chartContentChartLabelStart == null) {
        break missingId;
      }

      id = R.id.chart_content_container;
      RelativeLayout chartContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContentContainer == null) {
        break missingId;
      }

      id = R.id.chart_content_currency;
      DentTextView chartContentCurrency = ViewBindings.findChildViewById(rootView, id);
      if (chartContentCurrency == null) {
        break missingId;
      }

      id = R.id.chart_content_icon;
      ImageView chartContentIcon = ViewBindings.findChildViewById(rootView, id);
      if (chartContentIcon == null) {
        break missingId;
      }

      id = R.id.chart_content_price;
      DentTextView chartContentPrice = ViewBindings.findChildViewById(rootView, id);
      if (chartContentPrice == null) {
        break missingId;
      }

      id = R.id.chart_content_price_label;
      DentTextView chartContentPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (chartContentPriceLabel == null) {
        break missingId;
      }

      id = R.id.chart_content_rate;
      DentTextView chartContentRate = ViewBindings.findChildViewById(rootView, id);
      if (chartContentRate == null) {
        break missingId;
      }

      // The root must be a DashboardChartView, because the cast happens only after all ten
      // children are found.
      return new DashboardItemChartContentBinding((DashboardChartView) rootView, barrierIconOrLabel,
          chartContentBarChartView, chartContentChartLabelEnd, chartContentChartLabelStart,
          chartContentContainer, chartContentCurrency, chartContentIcon, chartContentPrice,
          chartContentPriceLabel, chartContentRate);
    }
    // getResourceName converts the id of the first missing child into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
