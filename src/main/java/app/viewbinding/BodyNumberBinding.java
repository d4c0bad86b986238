/*
 * Gives typed access to two text views of the body_number layout, one styled Body1 and one styled
 * Number2. inflate adds the layout's views into a caller's parent and hands that parent to bind.
 * bind looks up both children by id and either builds the binding or throws, naming the first id
 * it did not find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.Number2TextView;

import java.util.Objects;

public final class BodyNumberBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Body1TextView body1Text;

  @NonNull
  public final Number2TextView numberText;

  private BodyNumberBinding(@NonNull View rootView, @NonNull Body1TextView body1Text,
      @NonNull Number2TextView numberText) {
    this.rootView = rootView;
    this.body1Text = body1Text;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BodyNumberBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because the two-argument inflate call attaches the inflated views to parent,
    // and parent then becomes the binding root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.body_number, parent);
    return bind(parent);
  }

  @NonNull
  public static BodyNumberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view, so the
    // code after the block reports exactly that one.
    missingId: {
      id = R.id.label_text;
      Body1TextView dvinbBody1;
      dvinbBody1 = ViewBindings.findChildViewById(rootView, id);
      if (dvinbBody1 == null) {
        break missingId;
      }

      id = R.id.number_text;
      Number2TextView dvinbNumber;
      dvinbNumber = ViewBindings.findChildViewById(rootView, id);
      if (dvinbNumber == null) {
        break missingId;
      }

      return new BodyNumberBinding(rootView, dvinbBody1, dvinbNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
