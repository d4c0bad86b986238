/*
 * Packs a screen's launch parameters into a Bundle and reads them back, using the names of
 * DentDefines.BundleKey entries as keys. buildActivityData writes every value.
 * getActivityDataBundle takes the nested bundle out of an intent's extras, and the getters read
 * single values from it. Missing ints come back as DentDefines.unsetValue and missing objects as
 * null. The back-navigation target is stored as an EntryPoint ordinal, so writer and reader must
 * share one enum order.
 */
package com.zallatia.dentapp.ui

import android.content.Intent
import android.os.Bundle
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan
import app.log.Logger
import app.nav.EntryPoint

class ActivityDataProvider {
    companion object {
        /**
         * If the intent has no nested bundle, the warning is logged and an empty bundle is
         * returned, so the getters fall back to their defaults instead of failing on null.
         */
        fun getActivityDataBundle(intent: Intent): Bundle {
            var bundle = intent.extras?.getBundle(DentDefines.BundleKey.ACTIVITY_DATA_BUNDLE_KEY.name)
            if (bundle == null) {
                Logger.logWarning("Bundle is null for intent $intent")
                bundle = Bundle()
            }
            return bundle
        }

        // region build data

        fun buildActivityData(
            contact: Contact?,
            packageItemID: Int,
            packageOfferItemID: Int,
            packageItemIdWhitelist: ArrayList<Int>? = null,
            products: Set<DataPlan.ProductType>? = null,
            countrySetSymbol: String? = null,
            countryCodes: Array<String>? = null,
            carrierImageUrl: String? = null,
            customNavigationTarget: EntryPoint? = null
        ): Bundle {
            val bundle = Bundle()
            bundle.putInt(DentDefines.BundleKey.PACKAGE_ITEM_ID_BUNDLE_KEY.name, packageItemID)
            bundle.putInt(
                DentDefines.BundleKey.PACKAGE_OFFER_ITEM_ID_BUNDLE_KEY.name,
                packageOfferItemID
            )
            bundle.putParcelable(DentDefines.BundleKey.CONTACT_BUNDLE_KEY.name, contact)
            bundle.putIntegerArrayList(
                DentDefines.BundleKey.PACKAGE_ITEM_ID_WHITELIST.name,
                packageItemIdWhitelist
            )
            bundle.putString(
                DentDefines.BundleKey.COUNTRY_SET_SYMBOL_BUNDLE_KEY.name,
                countrySetSymbol
            )
            bundle.putStringArray(DentDefines.BundleKey.COUNTRY_CODES_BUNDLE_KEY.name, countryCodes)
            bundle.putString(
                DentDefines.BundleKey.CARRIER_IMAGE_URL_BUNDLE_KEY.name,
                carrierImageUrl
            )
            // Writes the enum ordinal, or -1 when no target is given; for example, the third
            // EntryPoint entry is stored as 2.
            customNavigationTarget?.let {
                bundle.putInt(DentDefines.BundleKey.BACK_NAVIGATION.name, it.ordinal)
            } ?: kotlin.run {
                bundle.putInt(DentDefines.BundleKey.BACK_NAVIGATION.name, -1)
            }
            // Products are written only when non-null, and a Bundle has no Set type, so the set
            // goes in as an ArrayList and is turned back into a set on reading.
            products?.let {
                bundle.putParcelableArrayList(
                    DentDefines.BundleKey.PRODUCTS_BUNDLE_KEY.name,
                    ArrayList(it)
                )
            }
            return bundle
        }

        // endregion

        // region extract data

        fun getBackNavigation(data: Bundle): EntryPoint? {
            // -1 marks "no custom navigation target"; also used when the key is missing
            val orderInt = data.getInt(DentDefines.BundleKey.BACK_NAVIGATION.name, -1)
            // The ordinal is used as an index into EntryPoint.values(), so it must have been
            // written by buildActivityData from the same enum order.
            return if (orderInt == -1) null else EntryPoint.values()[orderInt]
        }

        fun getCarrierImageUrl(data: Bundle): String? {
            return data.getString(DentDefines.BundleKey.CARRIER_IMAGE_URL_BUNDLE_KEY.name)
        }

        fun getContact(data: Bundle): Contact? {
            return data.getParcelable(DentDefines.BundleKey.CONTACT_BUNDLE_KEY.name)
        }

        fun getContactFromIntent(intent: Intent): Contact? {
            return getContact(getActivityDataBundle(intent))
        }

        fun getCountryCodes(data: Bundle): Array<String>? {
            return data.getStringArray(DentDefines.BundleKey.COUNTRY_CODES_BUNDLE_KEY.name)
        }

        fun getCountrySetSymbol(data: Bundle): String? {
            return data.getString(DentDefines.BundleKey.COUNTRY_SET_SYMBOL_BUNDLE_KEY.name)
        }

        /**
         * Returns DentDefines.unsetValue when the key is absent, for example when the intent
         * carried no data bundle.
         */
        fun getPackageItemId(data: Bundle): Int {
            return data.getInt(
                DentDefines.BundleKey.PACKAGE_ITEM_ID_BUNDLE_KEY.name,
                DentDefines.unsetValue
            )
        }

        fun getPackageItemIdWhitelist(data: Bundle): ArrayList<Int>? {
            return data.getIntegerArrayList(DentDefines.BundleKey.PACKAGE_ITEM_ID_WHITELIST.name)
        }

        fun getPackageOfferItemId(data: Bundle): Int {
            return data.getInt(
                DentDefines.BundleKey.PACKAGE_OFFER_ITEM_ID_BUNDLE_KEY.name,
                DentDefines.unsetValue
            )
        }

        /**
         * Duplicates collapse and list order is lost in toSet; a missing key gives null, not an
         * empty set.
         */
        fun getProducts(data: Bundle): Set<DataPlan.ProductType>? {
            return data.getParcelableArrayList<DataPlan.ProductType>(
                DentDefines.BundleKey.PRODUCTS_BUNDLE_KEY.name
            )?.toSet()
        }

        /**
         * Reads the same key as getProducts, but from the intent's nested bundle, and returns null
         * when that bundle is missing.
         */
        fun getProductsFromIntent(intent: Intent): Set<DataPlan.ProductType>? {
            return getActivityDataBundle(intent).getParcelableArrayList<DataPlan.ProductType>(
                DentDefines.BundleKey.PRODUCTS_BUNDLE_KEY.name
            )?.toSet()
        }

        // endregion

    }
}
