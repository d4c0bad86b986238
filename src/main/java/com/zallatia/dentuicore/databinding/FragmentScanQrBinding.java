/*
 * Binds the fragment_scan_qr layout: a QRScannerFragmentView root with a dismiss image, a scanner
 * overlay, a CameraX PreviewView and a title text. inflate builds the tree unattached, optionally
 * adds it to the parent, then calls bind. bind returns an instance only when all four children are
 * found, and otherwise throws NullPointerException naming the missing one.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.qrcodescanner.QRScannerFragmentView;
import com.zallatia.dentuicore.ui.views.ScannerOverlayView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;

public final class FragmentScanQrBinding implements ViewBinding {
  @NonNull
  private final QRScannerFragmentView rootView;

  @NonNull
  public final ImageView scanQrDismissButton;

  @NonNull
  public final ScannerOverlayView scanQrOverlay;

  /**
   * CameraX PreviewView, bound like any other child view here.
   */
  @NonNull
  public final PreviewView scanQrPreview;

  @NonNull
  public final Body2TextView scanQrTitle;

  private FragmentScanQrBinding(@NonNull QRScannerFragmentView rootView,
      @NonNull ImageView scanQrDismissButton, @NonNull ScannerOverlayView scanQrOverlay,
      @NonNull PreviewView scanQrPreview, @NonNull Body2TextView scanQrTitle) {
    this.rootView = rootView;
    this.scanQrDismissButton = scanQrDismissButton;
    this.scanQrOverlay = scanQrOverlay;
    this.scanQrPreview = scanQrPreview;
    this.scanQrTitle = scanQrTitle;
  }

  @Override
  @NonNull
  public QRScannerFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the QRScannerFragmentView rather than the parent, which the cast in bind
    // depends on.
    View root = inflater.inflate(R.layout.fragment_scan_qr, parent, false);
    // parent must not be null when attaching, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanQrBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, break out with its id.
    int id;
    missingId: {
      // Checked in order: dismiss button, overlay, preview, title. If only the preview is missing,
      // the break leaves id equal to scan_qr_preview.
      id = R.id.scan_qr_dismiss_button;
      ImageView scanQrDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (scanQrDismissButton == null) {
        break missingId;
      }

      id = R.id.scan_qr_overlay;
      ScannerOverlayView scanQrOverlay = ViewBindings.findChildViewById(rootView, id);
      if (scanQrOverlay == null) {
        break missingId;
      }

      id = R.id.scan_qr_preview;
      PreviewView scanQrPreview = ViewBindings.findChildViewById(rootView, id);
      if (scanQrPreview == null) {
        break missingId;
      }

      id = R.id.scan_qr_title;
      Body2TextView scanQrTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanQrTitle == null) {
        break missingId;
      }

      // All four children are present at this point; a root of another class makes this cast throw
      // ClassCastException.
      return new FragmentScanQrBinding((QRScannerFragmentView) rootView, scanQrDismissButton,
          scanQrOverlay, scanQrPreview, scanQrTitle);
    }
    // Reached only through a break. The numeric id becomes a resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
