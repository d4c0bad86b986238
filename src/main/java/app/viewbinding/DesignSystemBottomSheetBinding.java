package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.DesignSystemBottomSheet;

/**
 * Binding for design_system_bottom_sheet, whose root is the DesignSystemBottomSheet.
 */
public final class DesignSystemBottomSheetBinding implements ViewBinding {
  @NonNull
  private final DesignSystemBottomSheet rootView;

  @NonNull
  public final ConstraintLayout designSystemContentContainer;

  @NonNull
  public final FrameLayout designSystemHeaderContainer;

  private DesignSystemBottomSheetBinding(@NonNull DesignSystemBottomSheet rootView,
      @NonNull ConstraintLayout designSystemContentContainer,
      @NonNull FrameLayout designSystemHeaderContainer) {
    this.rootView = rootView;
    this.designSystemContentContainer = designSystemContentContainer;
    this.designSystemHeaderContainer = designSystemHeaderContainer;
  }

  @Override
  @NonNull
  public DesignSystemBottomSheet getRoot() {
    return rootView;
  }

  @NonNull
  public static DesignSystemBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.design_system_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DesignSystemBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.design_system_content_container;
      ConstraintLayout designSystemContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (designSystemContentContainer == null) {
        break missingId;
      }

      id = R.id.design_system_header_container;
      FrameLayout designSystemHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (designSystemHeaderContainer == null) {
        break missingId;
      }

      return new DesignSystemBottomSheetBinding((DesignSystemBottomSheet) rootView,
      designSystemContentContainer, designSystemHeaderContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
