/*
 * Inflates or wraps the activity_navigation_web_view layout and holds its root LinearLayout plus
 * eleven child views in final fields, all resolved once when the holder is built. Both inflate
 * overloads end in bind. bind looks up every child by id in a fixed order and either builds the
 * holder or throws an error naming the first id it could not find. The webViewOfflineView child is
 * not stored as a raw view. It is wrapped during bind in its own WebViewOfflineViewBinding, so its
 * inner views are reached through that object.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ActivityNavigationWebViewBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, which callers use to add the whole layout to a
   * window or parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final RelativeLayout closeRelativeLayout;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final RelativeLayout leftRelativeLayout;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final RelativeLayout rightRelativeLayout;

  @NonNull
  public final ConstraintLayout toolBarRelativeLayout;

  @NonNull
  public final WebView webView;

  /**
   * Nested holder for the offline view, so code reaches that view's own children through it rather
   * than by looking them up on this root.
   */
  @NonNull
  public final WebViewOfflineViewBinding webViewOfflineView;

  @NonNull
  public final Toolbar webViewToolBar;

  @NonNull
  public final DentTextView webViewToolbarTitle;

  /**
   * Private, so instances come only from bind, after every child has passed its null check.
   */
  private ActivityNavigationWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeImageView, @NonNull RelativeLayout closeRelativeLayout,
      @NonNull ImageView leftImage, @NonNull RelativeLayout leftRelativeLayout,
      @NonNull ImageView rightImage, @NonNull RelativeLayout rightRelativeLayout,
      @NonNull ConstraintLayout toolBarRelativeLayout, @NonNull WebView webView,
      @NonNull WebViewOfflineViewBinding webViewOfflineView, @NonNull Toolbar webViewToolBar,
      @NonNull DentTextView webViewToolbarTitle) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.closeRelativeLayout = closeRelativeLayout;
    this.leftImage = leftImage;
    this.leftRelativeLayout = leftRelativeLayout;
    this.rightImage = rightImage;
    this.rightRelativeLayout = rightRelativeLayout;
    this.toolBarRelativeLayout = toolBarRelativeLayout;
    this.webView = webView;
    this.webViewOfflineView = webViewOfflineView;
    this.webViewToolBar = webViewToolBar;
    this.webViewToolbarTitle = webViewToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the XML root have nothing to resolve against, and
   * the returned root is detached.
   */
  @NonNull
  public static ActivityNavigationWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because with attach set it would return the parent
    // instead of the inflated root, and bind needs the root itself. The parent still supplies the
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_navigation_web_view, parent, false);
    // Attaching here needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all eleven ids. The root itself must be a
   * LinearLayout, or the cast when the holder is built throws ClassCastException.
   */
  @NonNull
  public static ActivityNavigationWebViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.closeRelativeLayout;
      RelativeLayout closeRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeRelativeLayout == null) {
        break missingId;
      }

      id = R.id.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.leftRelativeLayout;
      RelativeLayout leftRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftRelativeLayout == null) {
        break missingId;
      }

      id = R.id.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.rightRelativeLayout;
      RelativeLayout rightRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightRelativeLayout == null) {
        break missingId;
      }

      id = R.id.toolBarRelativeLayout;
      // findChildViewById returns an unchecked generic type, so the declared type decides the
      // cast. If the view with this id is not a ConstraintLayout, this assignment throws
      // ClassCastException.
      ConstraintLayout toolBarRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarRelativeLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Looked up as a plain View, because WebViewOfflineViewBinding.bind takes it and resolves
      // the views inside it.
      id = R.id.webViewOfflineView;
      View webViewOfflineView = ViewBindings.findChildViewById(rootView, id);
      if (webViewOfflineView == null) {
        break missingId;
      }
      // This runs before the last two lookups. If webViewToolBar or webViewToolbarTitle is then
      // missing, the nested holder is discarded along with everything else found so far.
      WebViewOfflineViewBinding binding_webViewOfflineView = WebViewOfflineViewBinding.bind(webViewOfflineView);

      id = R.id.webViewToolBar;
      Toolbar webViewToolBar = ViewBindings.findChildViewById(rootView, id);
      if (webViewToolBar == null) {
        break missingId;
      }

      id = R.id.webViewToolbarTitle;
      DentTextView webViewToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (webViewToolbarTitle == null) {
        break missingId;
      }

      return new ActivityNavigationWebViewBinding((LinearLayout) rootView, closeImageView,
          closeRelativeLayout, leftImage, leftRelativeLayout, rightImage, rightRelativeLayout,
          toolBarRelativeLayout, webView, binding_webViewOfflineView, webViewToolBar,
          webViewToolbarTitle);
    }
    // Example: suppose every view through toolBarRelativeLayout is found but webView is not. id
    // still holds R.id.webView, so the message ends with the name in the form package:id/webView.
    // Only that first missing id is reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
