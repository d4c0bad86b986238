package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zallatia.dentapp.R
import com.zallatia.dentcore.helpers.ProgressController

class PackageTradingSaleStepsView constructor(context: Context, attrs: AttributeSet?) :
	LinearLayout(context, attrs) {

	interface Listener {

	}

	var viewListener: Listener? = null

	/**
	 * Assigning a list rebuilds every child view, and each item's highlight is taken from the
	 * step's own selected flag.
	 */
	var steps = emptyList<PackageTradingSaleStep>()
		set(value) {
			field = value
			rebuildSteps()
		}

	private fun initialize() {
		setupLayout()
		setupListeners()
	}

	private fun createSeparatorView(): View {
		return LayoutInflater.from(context).inflate(R.layout.view_package_sale_step_separator, null, false)
	}

	private fun createStepItemView(): PackageTradingSaleStepItemView {
		return LayoutInflater.from(context).inflate(R.layout.view_package_sale_step, null, false) as PackageTradingSaleStepItemView
	}

	private fun setupLayout() {
	}

	private fun setupListeners() {

	}

	private fun rebuildSteps() {
		removeAllViews()
		for (step in steps) {
			val stepItemView = createStepItemView()
			stepItemView.setTitle(step.title())
			// findStepView looks views up by this tag, which is compared with equals. Two equal
			// steps would both resolve to the first view.
			stepItemView.tag = step
			addView(stepItemView)
			stepItemView.layoutParams.run {
				this as LinearLayout.LayoutParams
				// Step items keep their natural width. Separators take weight 1 so they share the
				// remaining space.
				weight = 0f
			}

			stepItemView.setSelectedStep(step.isSelected())
			// This uses equality, so a step equal to the last one also gets no separator after it.
			if (steps.last() != step) {
				val separatorView = createSeparatorView()
				addView(separatorView)

				separatorView.layoutParams.run {
					this as LinearLayout.LayoutParams
					weight = 1f
					width = ProgressController.dpToPx(context, 24)
					height = MarginLayoutParams.MATCH_PARENT
				}
			}
		}
	}

	/**
	 * Clear the current step selection.
	 * @return If the step has been cleared, `true` is returned. If a step was selected
	 * which could not be cleared (i.e. the view for the step could not be found), `false`
	 * is returned.
	 */
	fun clearSelection(): Boolean {
		// With no step selected this is a no-op and returns true.
		selectedStep?.let { step ->
			val stepView = selectedStepView ?: return false
			stepView.setSelectedStep(false)
			step.setSelected(false)
		}

		return true
	}

	fun findStepById(stepId: Int): PackageTradingSaleStep? {
		return steps.firstOrNull { it.stepId() == stepId }
	}

	/**
	 * Selects a step with the given ID. If the step has been selected, `true` is returned.
	 * If a step was selected which could not be selected (i.e. the view for the step could not be found
	 * or the step could not be cleared), `false` is returned.
	 */
	fun selectStepAt(stepId: Int): Boolean {
		findStepById(stepId)?.let {step ->
			// If the step is already selected, return true.
			if (step == selectedStep) {
				return true
			}

			// Clear current selection. If the selection could not be cleared,
			// return false.
			if (!clearSelection()) {
				return false
			}

			// We have a step and we have successfully cleared the current selection so
			// we can select the current step.
			val view = findStepView(step) ?: return false
			// clearSelection has already unselected the previous step, so if the lookup above
			// fails, no step is selected at all.
			step.setSelected(true)
			view.setSelectedStep(true)
			return true
		}

		return false
	}

	/**
	 * Selection lives in the step objects, not the views. If several steps are flagged, the first
	 * one wins.
	 */
	val selectedStep: PackageTradingSaleStep?
		get() = steps.firstOrNull { it.isSelected() }

	fun findStepView(step: PackageTradingSaleStep): PackageTradingSaleStepItemView? {
		return findViewWithTag(step)
	}

	val selectedStepView: PackageTradingSaleStepItemView?
		get() = selectedStep?.let {step ->
			findStepView(step)
		}

	override fun onFinishInflate() {
		super.onFinishInflate()
		initialize()
	}

}
