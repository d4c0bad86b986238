/*
 * Binds the dual_item_scroll layout, rooted in a ScrollView, to two included sections, each
 * wrapped in its own HeaderSectionBinding. inflate optionally adds the new tree to a parent and
 * then binds it. bind finds first_item and binds it, then does the same for second_item.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class DualItemScrollBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Both item fields use the same binding type, one for each included view. firstItem comes from
   * first_item and secondItem from second_item.
   */
  @NonNull
  public final HeaderSectionBinding firstItem;

  @NonNull
  public final HeaderSectionBinding secondItem;

  private DualItemScrollBinding(@NonNull ScrollView rootView,
      @NonNull HeaderSectionBinding firstItem, @NonNull HeaderSectionBinding secondItem) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DualItemScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualItemScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. addView below attaches the
    // tree, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dual_item_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualItemScrollBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      id = R.id.first_item;
      View dsiFirst;
      dsiFirst = ViewBindings.findChildViewById(rootView, id);
      if (dsiFirst == null) {
        break missingId;
      }
      // The first section is bound before second_item is searched, so the lookups run strictly in
      // order: first, then second.
      HeaderSectionBinding binding_firstItem = HeaderSectionBinding.bind(dsiFirst);

      id = R.id.second_item;
      View dsiSecond;
      dsiSecond = ViewBindings.findChildViewById(rootView, id);
      if (dsiSecond == null) {
        break missingId;
      }
      HeaderSectionBinding binding_secondItem = HeaderSectionBinding.bind(dsiSecond);

      // The cast requires a ScrollView root and runs only after both sections were bound.
      return new DualItemScrollBinding((ScrollView) rootView, binding_firstItem, binding_secondItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
