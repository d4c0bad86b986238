/*
 * Binds a fragment view that holds a WebView and a navigation bar. bind finds the WebView, then
 * the navigation_bar subview, wraps that subview in NavigationBarBinding and casts the root to
 * NavigationWebViewFragmentView. A missing view throws with its id named.
 */
package app.viewbinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.inappbrowser.NavigationWebViewFragmentView;

@SuppressWarnings("all")
public final class WebViewFragmentBinding implements ViewBinding {
  @NonNull
  private final NavigationWebViewFragmentView rootView;

  @NonNull
  public final WebView webView;

  /**
   * A nested binding rather than a view; its own fields come from the navigation_bar subtree.
   */
  @NonNull
  public final NavigationBarBinding toolbar;

  private WebViewFragmentBinding(@NonNull NavigationWebViewFragmentView rootView,
      @NonNull WebView webView, @NonNull NavigationBarBinding toolbar) {
    this.rootView = rootView;
    this.webView = webView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public NavigationWebViewFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Called only once the subview is known to exist and after the webView lookup, so a missing
      // WebView is always reported first.
      NavigationBarBinding toolbarBinding = NavigationBarBinding.bind(toolbar);

      return new WebViewFragmentBinding((NavigationWebViewFragmentView) rootView, webView, toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
