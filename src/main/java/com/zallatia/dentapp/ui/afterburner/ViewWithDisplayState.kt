/*
 * The default changeDisplayState records the new state and hands the visual change to the
 * implementer's setLoadingVisible; crossfadeViews is a shared crossfade helper.
 */
package com.zallatia.dentapp.ui.afterburner

import android.view.View
import app.duration.DimensionUtils

interface ViewWithDisplayState {
  enum class DisplayState {
    Loading,
    Normal
  }

  var displayState: DisplayState

  fun changeDisplayState(newState: DisplayState, animated: Boolean, completion: (() -> Unit)? = null) {
    // When the state is unchanged, completion still runs at once, so callers can rely on it.
    if (newState == displayState) {
      completion?.invoke()
      return
    }

    val newLoadingVisible = newState == DisplayState.Loading

    // The state is stored before setLoadingVisible runs.
    displayState = newState

    setLoadingVisible(newLoadingVisible, animated, completion)
  }

  fun crossfadeViews(viewToShow: View, viewToHide: View, instant: Boolean, completion: (() -> Unit)?) {
    DimensionUtils.crossfade(viewToShow, viewToHide, if (instant) 0L else 300L, completion)
  }

  fun setLoadingVisible(showLoading: Boolean, animated: Boolean, completion: (() -> Unit)?)
}
