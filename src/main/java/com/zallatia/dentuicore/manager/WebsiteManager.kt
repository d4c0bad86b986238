/*
 * Opens web pages either in HybridWebViewActivity or in an external browser. Each URL comes from
 * one of three sources: a string resource, the exchange server base URL plus a resource path with
 * a country placeholder, or model data. Every in-app path ends in a public present overload, which
 * builds its intent through getInAppBrowserIntent. When started from an Activity or Fragment, that
 * overload launches for result with the PRESENT_WEBSITE request code and records a page
 * impression. A null context, a detached fragment or a missing URL returns early without
 * presenting anything.
 */
package com.zallatia.dentuicore.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.zallatia.dentcore.javascriptbridge.JavaScriptBridge
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.inappbrowser.Configuration
import com.zallatia.dentcore.model.inappbrowser.NavigationStyle
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.inappbrowser.HybridWebViewActivity
import app.base.BaseActivity
import com.zallatia.dentuicore.util.DentUiDefines
import java.util.Locale

object WebsiteManager {

    /**
     * A null countryCode strips the placeholder, which yields the exchange page listing every
     * country rather than one country's page.
     */
    private fun carrierUrlString(countryCode: String? = null): String {
        return exchangePathForStringResource(
            R.string.global_coverage_exchange_url,
            countryCode
        )
    }

    /**
     * The URL is built in three steps: read the resource text, swap the placeholder for "/code" or
     * for nothing, then prefix the exchange server URL. For example, if the resource were
     * "/coverage#country-placeholder" and countryCode "deu", the path would become
     * "/coverage/deu"; with a null countryCode it would become "/coverage".
     */
    private fun exchangePathForStringResource(stringResourceId: Int, countryCode: String?): String {
        val appContext = UiCoreProvider.AppContext()
        // The placeholder must appear verbatim in the resource text. If it is absent, replace
        // changes nothing and the country code is silently dropped.
        val countryPlaceHolderPath = "#country-placeholder"

        val countryPath = if (countryCode == null) "" else "/$countryCode"

        val result = appContext.getString(stringResourceId)
        val placeHolderResult = result.replace(countryPlaceHolderPath, countryPath)

        return exchangeUrlStringForPath(placeHolderResult)
    }

    /**
     * Plain concatenation with no separator added, so any slash between host and path has to come
     * from one of the two strings.
     */
    private fun exchangeUrlStringForPath(path: String): String {
        return ServerConfiguration.exchangeServerUrlString + path
    }

    /**
     * This builds a plain intent rather than using BaseActivity.createIntent, so no JavaScript
     * bridge listeners are attached.
     */
    fun getDataImportFromSocialNetworkBrowser(context: Context?, url: String, useFakeUserAgent: Boolean = false): Intent {
        // A user agent hint is put in the intent only when useFakeUserAgent is set. Otherwise no
        // USER_AGENT_HINT extra is added.
        val fakeUserAgent: String? = if (useFakeUserAgent) "Android" else null
        // Falls back to the application context when none is given. The intent is only returned
        // here, never started.
        var intent = Intent(context ?: UiCoreProvider.AppContext(), HybridWebViewActivity::class.java)
        intent.putExtra("url", url)

        val configuration = Configuration()
        // Lets the user move back and forward through pages and close the browser.
        configuration.navigationStyle = NavigationStyle.BackAndForwardAndClose

        intent.putExtra("configuration", configuration)
        if (fakeUserAgent != null) {
            intent.putExtra(DentUiDefines.BundleKey.USER_AGENT_HINT_BUNDLE_KEY.name, fakeUserAgent)
        }

        return intent;
    }

    /**
     * BaseActivity.createIntent attaches the given JavaScript bridge listeners. The "url" and
     * "configuration" extra keys match those used by getDataImportFromSocialNetworkBrowser.
     */
    private fun getInAppBrowserIntent(context: Context?, url: String, openLinksInExternalBrowser: Boolean = false, domStorageEnabled: Boolean = false, configuration: Configuration, additionalJavaScriptBridgeListeners: Array<out JavaScriptBridge.Listener> = arrayOf()): Intent {
        val intent = BaseActivity.createIntent(context ?: UiCoreProvider.AppContext(), HybridWebViewActivity::class.java, additionalJavaScriptBridgeListeners)
        intent.putExtra("url", url)
        intent.putExtra("configuration", configuration)
        intent.putExtra("openLinksInExternalBrowser", openLinksInExternalBrowser)
        intent.putExtra("domStorageEnabled", domStorageEnabled)
        return intent
    }

    /**
     * Same placeholder handling as carrierUrlString, but built from the VoIP coverage resource.
     */
    private fun voipCountriesUrlString(countryCode: String? = null): String {
        return exchangePathForStringResource(R.string.global_coverage_voip_exchange_url, countryCode)
    }

    /**
     * Only an Activity context launches for result and records the impression. Any other context
     * starts the browser plainly and tracks nothing.
     */
    fun present(url: String, pageImpressionName: String?, context: Context?, openLinksInExternalBrowser: Boolean = false, domStorageEnabled: Boolean = false, configuration: Configuration = Configuration(), additionalJavaScriptBridgeListeners: Array<out JavaScriptBridge.Listener> = arrayOf()) {
        if (context == null) {
            return
        }
        val intent = getInAppBrowserIntent(context, url, openLinksInExternalBrowser, domStorageEnabled, configuration, additionalJavaScriptBridgeListeners)

        if (context is Activity) {
            // The request code is the enum ordinal, so reordering RequestCode changes the number
            // that result handlers compare against.
            context.startActivityForResult(intent, DentUiDefines.RequestCode.PRESENT_WEBSITE.ordinal)
            pageImpressionName?.let {
                TrackingManager.trackWebsitePageImpression(it, context)
            }
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * The result is delivered to the fragment. A detached fragment with no context presents
     * nothing.
     */
    fun present(url: String, pageImpressionName: String?, fragment: Fragment, openLinksInExternalBrowser: Boolean = false, domStorageEnabled: Boolean = false, configuration: Configuration = Configuration(), additionalJavaScriptBridgeListeners: Array<out JavaScriptBridge.Listener> = arrayOf()) {
        val context = fragment.context ?: return
        val intent = getInAppBrowserIntent(context, url, openLinksInExternalBrowser, domStorageEnabled, configuration, additionalJavaScriptBridgeListeners)
        fragment.startActivityForResult(intent, DentUiDefines.RequestCode.PRESENT_WEBSITE.ordinal)
        pageImpressionName?.let {
            // The impression is attributed to the fragment's host activity, which may already be
            // null at this point.
            TrackingManager.trackWebsitePageImpression(it, fragment.activity)
        }
    }

    /**
     * Resolves the string with the caller's context, then delegates with a default Configuration
     * and no extra bridge listeners.
     */
    private fun present(@StringRes id: Int, pageImpressionName: String?, context: Context?, openLinksInExternalBrowser: Boolean = false, domStorageEnabled: Boolean = false) {
        if (context == null) return
        present(context.getString(id), pageImpressionName, context, openLinksInExternalBrowser, domStorageEnabled)
    }

    // region Url Methods

    fun presentAllCarriers(activity: Activity?) {
        present(R.string.dent_all_carriers_url, "AllCarriers", activity)
    }

    fun presentAllCarriersInExchange(activity: Activity?) {
        // The exchange pages are opened with DOM storage enabled and links kept in-app. With no
        // country code, all countries are listed.
        present(carrierUrlString(), "ExchangeCountryList", activity, false, true)
    }

    fun presentCarrierForCountryCode(activity: Activity?, iso3Code: String) {
        // The ISO3 code is lowercased with the default locale before it fills the placeholder, so
        // "DEU" becomes "/deu" in the path.
        present(carrierUrlString(iso3Code.lowercase(Locale.getDefault())), "ExchangeCountryList", activity, false, true)
    }

    fun presentChangePassword(context: Context?) {
        // Nothing is presented when there is no authentication method or it has no password change
        // URL.
        val passwordChangeUrlString = AuthenticationManager.getAuthenticationMethod()?.passwordChangeUrl ?: return
        present(passwordChangeUrlString, "Change Password", context)
    }

    fun presentCountriesForVoip(activity: Activity?) {
        present(voipCountriesUrlString(), "ExchangeCountryList", activity, false, true)
    }

    fun presentEsimSetupFailedSupport(activity: Activity?) {
        present(R.string.esim_setup_failed_support_link, "EsimContactSupport", activity)
    }

    fun presentEsimSupport(activity: Activity?) {
        present(R.string.esim_faq_url, "EsimContactSupport", activity)
    }

    fun presentFaq(context: Context?) {
        present(R.string.dent_faq_url, "FAQ", context)
    }

    fun presentLearnHowSellingWorks(activity: Activity?, mode: PackageSale.SaleMode) {
        // The when is exhaustive over SaleMode, so adding a mode requires a URL choice here and in
        // the summary variant.
        val urlResource = when (mode) {
            PackageSale.SaleMode.Plan -> R.string.sell_learn_how_selling_data_works_url
            PackageSale.SaleMode.Package -> R.string.sell_learn_how_selling_packages_works_url
        }

        present(urlResource, "LearnHowSellingDataWorks", activity)
    }

    fun presentLearnHowSellingWorksFromSummary(activity: Activity?, mode: PackageSale.SaleMode) {
        val urlResource = when (mode) {
            PackageSale.SaleMode.Plan -> R.string.sell_learn_how_selling_data_works_url_summary
            // The Package mode uses the same URL as in presentLearnHowSellingWorks; only Plan has
            // a summary-specific page.
            PackageSale.SaleMode.Package -> R.string.sell_learn_how_selling_packages_works_url
        }

        present(urlResource, "LearnHowSellingDataWorksFromSummary", activity)
    }

    fun presentPackageTerms(activity: Activity?, packageItem: PackageItem?) {
        // A missing package, data plan or terms URL all end here with nothing presented.
        val termsAndConditionsUrl: String? = packageItem?.dataPlan?.termsAndConditionsUrlString
        if (termsAndConditionsUrl == null)
            return ;

        present(termsAndConditionsUrl, "PackageTerms", activity)
    }

    fun presentPrivacyPolicy(activity: Activity?) {
        present(R.string.dent_privacy_url, "Privacy", activity)
    }

    fun presentProvidersForPackageTrading(activity: Activity?) {
        present(R.string.providers_package_trading_url, "ProviderForPackageTrading", activity)
    }

    fun presentSocial(activity: Activity?) {
        present(R.string.dent_social_url, "Social", activity)
    }

    fun presentSupportedDevices(activity: Activity?) {
        present(R.string.dent_esim_supported_devices_url, "EsimSupportedDevices", activity)
    }

    fun presentTerms(activity: Activity?) {
        present(R.string.dent_terms_url, "Terms", activity)
    }

    fun presentTokenOffersInfo(activity: Activity?) {
        present(R.string.dent_token_offers_info_url, "TokenOffersInfo", activity)
    }

    /**
     * Returns true only when an external activity was actually started. It returns false for a
     * null URL, a null activity, a parse exception, or when no app handles the VIEW intent.
     */
    fun presentUrlInExternalBrowser(activity: Activity?, url: String?): Boolean {
        if (url == null) {
            return false
        }

        if (activity == null) {
            return false
        }

        val parsedUrl = try {
            Uri.parse(url)
        } catch (e: Exception) {
            TDLog.ex(e)
            return false
        }

        val intent = Intent(Intent.ACTION_VIEW, parsedUrl)

        // Checking resolution first means startActivity is only reached when some installed
        // activity accepts this VIEW intent.
        if (intent.resolveActivity(activity.packageManager) == null) {
            return false
        }

        activity.startActivity(intent)

        return true
    }

    fun presentVoipCountryForCountryCode(activity: Activity?, iso3Code: String) {
        // Same lowercasing as presentCarrierForCountryCode, but applied to the VoIP coverage page.
        present(voipCountriesUrlString(iso3Code.lowercase(Locale.getDefault())), "ExchangeCountryList", activity, false, true)
    }

    // endregion
}
