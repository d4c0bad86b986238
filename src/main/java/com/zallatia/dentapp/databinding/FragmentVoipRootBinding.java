/*
 * Wraps the fragment_voip_root layout, whose root is a VoipRootFragmentView holding a single
 * RecyclerView. The inflate methods create the tree and hand it to bind, which looks up that one
 * ID and either returns the holder or throws naming it.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.voip.VoipRootFragmentView;

public final class FragmentVoipRootBinding implements ViewBinding {
  @NonNull
  private final VoipRootFragmentView rootView;

  @NonNull
  public final RecyclerView voipRootRecyclerView;

  private FragmentVoipRootBinding(@NonNull VoipRootFragmentView rootView,
      @NonNull RecyclerView voipRootRecyclerView) {
    this.rootView = rootView;
    this.voipRootRecyclerView = voipRootRecyclerView;
  }

  @Override
  @NonNull
  public VoipRootFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoipRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoipRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; attaching
    // to parent, when requested, follows separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_voip_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoipRootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child. If it is absent, the break leaves the block and the throw after
      // it reports this ID.
      id = R.id.voip_root_recycler_view;
      RecyclerView voipRootRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (voipRootRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a VoipRootFragmentView.
      return new FragmentVoipRootBinding((VoipRootFragmentView) rootView, voipRootRecyclerView);
    }
    // With a single lookup, this message can only name voip_root_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
