package com.zallatia.dentuicore.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.model.style.Appearance
import com.zallatia.dentuicore.ui.onboarding.OnboardingCompleteActivity
import com.zallatia.dentuicore.ui.views.BaseButton
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge

/*
 * Various helper methods to generate different authentication buttons
 */
object AuthenticationUIUtil {

    private fun createCustomGoogleButton(authenticationMethod: AuthenticationMethod,
                                         mode: AuthenticationMode, context:Context) : View {
        // If the color cannot be created from the resource, the app's primary colors are used
        // instead.
        val buttonOnColor = DentColor.createWith(resourceId = R.color.google_sign_in_button_background_normal,
                hexString = null) ?: Appearance.Color.primaryDefault
        val buttonOffColor = DentColor.createWith(resourceId = R.color.google_sign_in_button_background_highlighted,
                hexString = null) ?: Appearance.Color.primaryDark

        val contentOnColor = Appearance.Color.neutralDarkGray

        // Starts from the large primary button style and overrides only the background colors and
        // the left-hand Google icon.
        val style = Appearance.primaryButtonLarge.combine(
                backgroundOnOff = DentStateSet(buttonOnColor, buttonOffColor, contentOnColor),
                icon = DentStateSet(DentIconData(drawableId = R.drawable.google_sign_in_button_icon,
                        position = IconPosition.Left)))
        return createStyledButtonForAuthenticationMethod(authenticationMethod, mode, style, context)
    }

    /*
     * native buttons get a custom style where one exists, otherwise the default styled button
     */
    private fun createNativeButtonForAuthenticationMethod(authenticationMethod: AuthenticationMethod,
                                                          mode: AuthenticationMode, context:Context) : View {
        // Only SignInWithGoogle has a native look. Other types fall back to the method's own style
        // and log a warning.
        val view:View = when (authenticationMethod.authenticationMethodType) {
            AuthenticationMethodType.SignInWithGoogle -> createCustomGoogleButton(authenticationMethod, mode, context)
            else -> {
                TDLog.w("unable to find native styled button for ${authenticationMethod.authenticationMethodType}, returning default button")
                createStyledButtonForAuthenticationMethod(authenticationMethod, mode, context)
            }
        }

        return view
    }

    /*
     * button is styled using a Style object
     */
    private fun createStyledButtonForAuthenticationMethod(authenticationMethod: AuthenticationMethod,
                                                  mode: AuthenticationMode, context:Context) : BaseButton {
        return createStyledButtonForAuthenticationMethod(authenticationMethod, mode,
                authenticationMethod.style, context)
    }

    /*
     * create the button, but also set the style if an existing one is provided in the AuthenticationMethod object
     */
    private fun createStyledButtonForAuthenticationMethod(authenticationMethod: AuthenticationMethod,
                                                          mode: AuthenticationMode, style:Style?, context:Context): BaseButton {
        val button = PrimaryButtonLarge(context)

        // the button title replaces "#method-placeholder" with the display name of the
        // authentication method, or with its toString() when no display name is available
        val prefix = when(mode) {
            AuthenticationMode.Login -> context.getString(R.string.sign_in_login_button_title)
            AuthenticationMode.Registration -> context.getString(R.string.sign_in_registration_button_title)
        }
        // The displayName is used when present, otherwise toString(). For example, a template
        // "Continue with #method-placeholder" and the name "Google" gives "Continue with Google".
        // The match is case-sensitive.
        button.text = prefix.replace(oldValue = "#method-placeholder", newValue = (authenticationMethod.displayName ?: authenticationMethod.toString()), ignoreCase = false)

        // add style, if exists
        if (style != null) {
            // apply the style once the view is attached to the window
            if (button.isAttachedToWindow) {
                button.applyStyle(style)
            } else {
                // The listener removes itself after the first attach, so the style is applied only
                // once even if the button is detached and attached again.
                button.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener{
                    override fun onViewDetachedFromWindow(view: View?) {}

                    override fun onViewAttachedToWindow(view: View?) {
                        button.applyStyle(style)
                        button.removeOnAttachStateChangeListener(this)
                    }
                })
            }
        }

        return button
    }

    /*
     * main API for generating a SSO button
     */
    fun createAuthenticationButtonForMethod(method: AuthenticationMethod, mode: AuthenticationMode, activity: Activity) : View {
        // create button
        val button:View = when (method.appearanceType) {
            // Only native_ methods get the native button. Every other appearance type uses the
            // method's own style.
            AuthenticationMethod.AppearanceType.native_ -> createNativeButtonForAuthenticationMethod(method, mode, activity)
            else -> createStyledButtonForAuthenticationMethod(method, mode, activity)
        }

        // include mode in button id to help ensure uniqueness between sign in buttons and create account buttons
        val tagPrefix = when (mode) {
            AuthenticationMode.Login -> "login_button_"
            AuthenticationMode.Registration -> "registration_button_"
        }

        // add button id derived from mode and authentication type
        button.id = "$tagPrefix${method.authenticationTypeRaw}".hashCode()

        // add on-click handler
        button.setOnSingleClickListener {
            // The click passes the same activity and mode that built the button.
            AuthenticationManager.signInWith(
                    authenticationType = method.authenticationMethodType,
                    authenticationMode = mode,
                    activity = activity,
                    authenticationMethod = method)
        }

        return button
    }

    /*
     * handle when an SSO registration has completed
     */
    fun handleAuthenticationReceived(activity: FragmentActivity) : Boolean {
        // Returns false when there is no access token data or no payload.
        val payload = AuthenticationManager.getAccessTokenData()?.payload ?: return false

        // present the OnboardingCompleteActivity if the user just registered
        if (payload.authenticationMode == AuthenticationMode.Registration) {
            OnboardingCompleteActivity.presentOnboardingCompleteActivity(activity)
            return true
        }

        return false
    }
}
