/*
 * Wraps a layout whose root view is itself a PlayerView and exposes that single view as both the
 * root and playerView. inflate creates the layout, optionally adds it to a parent, and then binds
 * it.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Objects;

public final class PlayerBinding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  @NonNull
  public final PlayerView playerView;

  private PlayerBinding(@NonNull PlayerView rootView, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(sdkui.R.layout.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // No child lookup happens in this method, so this check is its only null guard. A null root
    // fails here with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // The root view is itself the player view.
    final PlayerView playerView = (PlayerView) rootView;
    // Both fields end up referring to the same object. A root that is not a PlayerView fails on
    // the cast above with a ClassCastException.
    return new PlayerBinding(playerView, playerView);
  }
}
