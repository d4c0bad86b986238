/*
 * Binds a tree to an included content section, wrapped as ItemContentBinding, and a bottom view.
 * Only bind is offered. It looks up content first and bottom_view second, throwing with the name
 * of the first missing id.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zallatia.dentapp.R;


public final class ItemContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ItemContentBinding content;

  @NonNull
  public final View bottomView;

  private ItemContainerBinding(@NonNull View rootView, @NonNull ItemContentBinding content,
      @NonNull View bottomView) {
    this.rootView = rootView;
    this.content = content;
    this.bottomView = bottomView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      id = R.id.content;
      View divibcContent;
      divibcContent = ViewBindings.findChildViewById(rootView, id);
      // The check is inverted compared with the other lookups. When content is missing, the if is
      // skipped, the block ends normally, and the throw below runs with id still set to
      // R.id.content.
      if (divibcContent != null) {
        ItemContentBinding content;
        content = ItemContentBinding.bind(divibcContent);

        id = R.id.bottom_view;
        View divibcBottom;
        divibcBottom = ViewBindings.findChildViewById(rootView, id);
        if (divibcBottom == null) {
          break missingId;
        }

        return new ItemContainerBinding(rootView, content, divibcBottom);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
