/*
 * Custom ConstraintLayout holding three import buttons. After inflation it binds them by id and
 * forwards each click to viewListener as an ImportType. setImportButtonVisible switches a button
 * between VISIBLE and GONE. The fragment sets the listener after inflating, and the safe call
 * drops clicks when none is set.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentSocialNetworkButton

class AccountDataImportView(
        context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {


    /**
     * These are set in onFinishInflate through bindButtons; any access before inflation completes
     * throws.
     */
    lateinit var manualImportButton: DentSocialNetworkButton
    lateinit var googleButton: DentSocialNetworkButton
    lateinit var facebookButton : DentSocialNetworkButton

    var viewListener: Listener? = null

    enum class ImportType{
        Facebook,
        Google,
        Manually
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun initViews() {
        bindButtons()
        setupClicks()
    }

    private fun bindButtons() {
        facebookButton = findViewById<DentSocialNetworkButton>(R.id.faceBookButton)
        googleButton = findViewById<DentSocialNetworkButton>(R.id.googleButton)
        manualImportButton = findViewById<DentSocialNetworkButton>(R.id.manuallyButton)
    }

    private fun setupClicks() {
        attachClickListeners()
    }

    /**
     * bindButtons must run first, because these lateinit buttons are read here.
     */
    private fun attachClickListeners(){
        facebookButton.setOnClicked {
            viewListener?.onImportSelected(ImportType.Facebook)
        }

        googleButton.setOnClicked {
            viewListener?.onImportSelected(ImportType.Google)
        }

        manualImportButton.setOnClicked {
            viewListener?.onImportSelected(ImportType.Manually)
        }
    }

    fun setImportButtonVisible(importType: ImportType, visible: Boolean) {

        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        val visibleParam = if(visible) {View.VISIBLE} else {View.GONE}
        when(importType){
            ImportType.Google -> googleButton.visibility = visibleParam
            ImportType.Facebook -> facebookButton.visibility = visibleParam
            ImportType.Manually -> manualImportButton.visibility = visibleParam
        }
    }

    interface Listener{
        fun onImportSelected(importType: ImportType)
    }
}
