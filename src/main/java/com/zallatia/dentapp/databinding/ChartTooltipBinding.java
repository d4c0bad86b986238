/*
 * Binds the chart_tooltip layout, whose root is a ChartTooltipView with one required text child.
 * inflate creates the tree and bind finds the content text below the root. bind returns a binding
 * over both or throws naming the missing id.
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
import com.zallatia.dentapp.ui.dashboard.chart.ChartTooltipView;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * A view binding class for the chart_tooltip.xml.
 * This class can be used instead of the findViewById() method
 */
public final class ChartTooltipBinding implements ViewBinding {
    /**
     * bind casts the root to ChartTooltipView, so the layout's root must be that view type.
     */
    @NonNull
    private final ChartTooltipView rootView;

    /**
     * The one child found in bind. It is never null in a returned binding.
     */
    @NonNull
    public final DentTextView chartTooltipContent;

    private ChartTooltipBinding(@NonNull ChartTooltipView rootView,
                                @NonNull DentTextView chartTooltipContent) {
        this.rootView = rootView;
        this.chartTooltipContent = chartTooltipContent;
    }

    @Override
    @NonNull
    public ChartTooltipView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChartTooltipBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, leaving the root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChartTooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here the parent only shapes layout params. Adding the root to it happens in the next
        // step, and only when asked for.
        View root = inflater.inflate(R.layout.chart_tooltip, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChartTooltipBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is recorded before the lookup so the failure path can name it.
            id = R.id.chart_tooltip_content;
            DentTextView chartTooltipContent = ViewBindings.findChildViewById(rootView, id);
            if (chartTooltipContent == null) {
                break missingId;
            }

            return new ChartTooltipBinding((ChartTooltipView) rootView,
                    chartTooltipContent);
        }
        // Reached only when the content text is absent. Builds the message from that id's resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
