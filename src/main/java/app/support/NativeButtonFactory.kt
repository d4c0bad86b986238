/*
 * Builds the large primary button shown for one authentication method, with login or registration
 * wording. createAuthButton picks either a Google-styled button or a default button styled from
 * the method, gives the view an id derived from the mode and raw type, and wires a click that
 * starts authentication. Styles are applied once the button is attached to a window.
 * showOnboardingCompleteIfRegistering separately checks the stored access token and opens the
 * onboarding-complete screen after a registration.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.flags.AuthenticationManager
import app.log.Logger
import com.zallatia.dentapp.R
import app.style.ThemeStyles
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentuicore.ui.onboarding.OnboardingCompleteActivity
import com.zallatia.dentuicore.ui.views.BaseButton
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge

object NativeButtonFactory {
    val instance: NativeButtonFactory get() = this
    private fun createNativeGoogleButton(
        authenticationMethod: AuthenticationMethod,
        authenticationMode: AuthenticationMode,
        context: Context,
    ): View {
        // Starts from the theme's primary style and overrides the background state set with three
        // colours plus a left Google icon; each resource colour falls back to a palette colour
        // when createWith returns null.
        val primaryStyle =
            ThemeStyles.primaryStyle.combine(
                backgroundColor =
                    DentStateSet(
                        DentColor.createWith(R.color.google_button_primary, null) ?: ThemeStyles.ColorPalette.paletteColor11,
                        DentColor.createWith(R.color.google_button_secondary, null) ?: ThemeStyles.ColorPalette.paletteColor10,
                        ThemeStyles.ColorPalette.paletteColor2,
                    ),
                iconStates = DentStateSet(DentIconData(R.drawable.google_icon, IconPosition.Left)),
            )

        return createStyledButton(authenticationMethod, authenticationMode, primaryStyle, context)
    }

    // This method handles two cases:
    // - is a native-style authentication method _and_ we have a native UI component
    // - is a native-style authentication method BUT we DON'T have a native UI component
    // In the second case it logs a warning and returns the default button instead of throwing.

    private fun createNativeOrDefaultButton(
        authenticationMethod: AuthenticationMethod,
        authenticationMode: AuthenticationMode,
        context: Context,
    ): View {
        return if (authenticationMethod.authenticationMethodType === AuthenticationMethodType.SignInWithGoogle) {
            createNativeGoogleButton(authenticationMethod, authenticationMode, context)
        } else {
            Logger.logWarning("unable to find native styled button for ${authenticationMethod.authenticationMethodType}, returning default button")

            createDefaultButton(authenticationMethod, authenticationMode, context)
        }
    }

    /**
     * Uses the method's own style, which may be null; in that case no style is applied and the
     * button keeps its built-in look.
     */
    private fun createDefaultButton(
        authenticationMethod: AuthenticationMethod,
        authenticationMode: AuthenticationMode,
        context: Context,
    ): BaseButton = createStyledButton(authenticationMethod, authenticationMode, authenticationMethod.style, context)

    private fun createStyledButton(
        authenticationMethod: AuthenticationMethod,
        authenticationMode: AuthenticationMode,
        style: Style?,
        context: Context,
    ): BaseButton {
        val primaryButtonLarge = PrimaryButtonLarge(context)

        // The when has no else branch, so it must cover every mode; a new mode needs a title here.
        val buttonString =
            when (authenticationMode) {
                AuthenticationMode.Login -> {
                    context.getString(R.string.login_button_title)
                }
                AuthenticationMode.Registration -> {
                    context.getString(R.string.registration_button_title)
                }
            }

        // The localized title holds the literal #method-placeholder; every occurrence is replaced
        // by the display name, or by the method's toString when there is none.
        primaryButtonLarge.text =
            buttonString.replace(
                "#method-placeholder",
                authenticationMethod.displayName ?: authenticationMethod.toString(),
            )

        style?.let {
            // The button was just constructed above and is not yet attached, so the listener path
            // is the one taken and the style lands on first attach.
            if (primaryButtonLarge.isAttachedToWindow) {
                primaryButtonLarge.setStyle(style)
            } else {
                primaryButtonLarge.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            primaryButtonLarge.setStyle(style)

                            // Removing itself makes the style apply only on the first attach, not
                            // again after a detach and reattach.
                            primaryButtonLarge.removeOnAttachStateChangeListener(this)
                        }

                        override fun onViewDetachedFromWindow(v: View) {
                        }
                    },
                )
            }
        }

        return primaryButtonLarge
    }

    fun createAuthButton(
        method: AuthenticationMethod,
        mode: AuthenticationMode,
        activity: Activity,
    ): View {
        val authMethodView: View =
            if (method.appearanceType ===
                AuthenticationMethod.AppearanceType.native_
            ) {
                createNativeOrDefaultButton(
                    authenticationMethod = method,
                    authenticationMode = mode,
                    context = activity,
                )
            } else {
                createDefaultButton(
                    authenticationMethod = method,
                    authenticationMode = mode,
                    context = activity,
                )
            }

        // The id is the String hashCode of the mode prefix plus the raw type, e.g. "login_button_"
        // followed by the type, so the same mode and type always give the same id across calls.
        authMethodView.id =
            "${
                when (mode) {
                    AuthenticationMode.Login -> "login_button_"
                    AuthenticationMode.Registration -> "registration_button_"
                }
            }${method.authenticationTypeRaw}".hashCode()

        // The whole method object travels as metadata along with its type, the mode and the
        // hosting activity.
        authMethodView.setOnSingleClickListener {
            AuthenticationManager.startAuthentication(
                method.authenticationMethodType,
                mode,
                activity,
                metadata = method,
            )
        }

        return authMethodView
    }

    fun showOnboardingCompleteIfRegistering(activity: FragmentActivity): Boolean {
        // True only when the current access token's payload records a registration; a missing
        // token or payload gives false and opens no screen.
        val didLogin =
            AuthenticationManager.getAccessToken()?.payload?.authenticationMode == AuthenticationMode.Registration
        if (didLogin) OnboardingCompleteActivity.start(activity)
        return didLogin
    }
}
