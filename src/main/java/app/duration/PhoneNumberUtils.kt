/*
 * Checks and cleans up phone numbers written in international form, and derives a "+" calling-code
 * prefix from the SIM's country. One country-to-calling-code table backs both the SIM lookup and
 * the prefix check. validate first normalizes the input, then runs every check on its own, adds a
 * localized ValidationError for each failure, and passes the flag and the list to
 * ValidationHelper.buildResult. The allowed characters depend on ApiConfig's environment. The
 * upper length limit does not apply to numbers that TestAccountChecker recognises.
 */
package app.duration

import com.zallatia.dentcore.helper.ValidationError
import com.zallatia.dentcore.helper.ValidationHelper
import com.zallatia.dentcore.helper.ValidationResult

import android.content.Context
import android.telephony.TelephonyManager
import app.api.ApiConfig
import app.codes.ErrorCode
import com.zallatia.dentapp.R
import app.core.TestAccountChecker
import app.log.Logger
import com.zallatia.dentcore.CoreProvider

object PhoneNumberUtils {

    /**
     * Returns the object itself, so PhoneNumberUtils.instance and PhoneNumberUtils refer to the
     * same singleton.
     */
    val instance: PhoneNumberUtils get() = this

    /**
     * Keys are uppercase two-letter country codes and values are calling codes without the "+".
     * Several countries share a value, such as "1", "44" or "590", so the table can only be read
     * from country to calling code.
     */
    private val countryCallingCodes: HashMap<String, String> = hashMapOf(
        "AF" to "93",
        "AE" to "971",
        "AL" to "355",
        "AN" to "599",
        "AS" to "1",
        "AD" to "376",
        "AO" to "244",
        "AI" to "1",
        "AG" to "1",
        "AR" to "54",
        "AM" to "374",
        "AW" to "297",
        "AU" to "61",
        "AT" to "43",
        "AZ" to "994",
        "BS" to "1",
        "BH" to "973",
        "BF" to "226",
        "BI" to "257",
        "BD" to "880",
        "BB" to "1",
        "BY" to "375",
        "BE" to "32",
        "BZ" to "501",
        "BJ" to "229",
        "BM" to "1",
        "BT" to "975",
        "BA" to "387",
        "BW" to "267",
        "BR" to "55",
        "BG" to "359",
        "BO" to "591",
        "BL" to "590",
        "BN" to "673",
        "CC" to "61",
        "CD" to "243",
        "CI" to "225",
        "KH" to "855",
        "CM" to "237",
        "CA" to "1",
        "CV" to "238",
        "KY" to "345",
        "CF" to "236",
        "CH" to "41",
        "CL" to "56",
        "CN" to "86",
        "CX" to "61",
        "CO" to "57",
        "KM" to "269",
        "CG" to "242",
        "CK" to "682",
        "CR" to "506",
        "CU" to "53",
        "CY" to "357",
        "CZ" to "420",
        "DE" to "49",
        "DK" to "45",
        "DJ" to "253",
        "DM" to "1",
        "DO" to "1",
        "DZ" to "213",
        "EC" to "593",
        "EG" to "20",
        "ER" to "291",
        "EE" to "372",
        "ES" to "34",
        "ET" to "251",
        "FM" to "691",
        "FK" to "500",
        "FO" to "298",
        "FJ" to "679",
        "FI" to "358",
        "FR" to "33",
        "GB" to "44",
        "GF" to "594",
        "GA" to "241",
        "GS" to "500",
        "GM" to "220",
        "GE" to "995",
        "GH" to "233",
        "GI" to "350",
        "GQ" to "240",
        "GR" to "30",
        "GG" to "44",
        "GL" to "299",
        "GD" to "1",
        "GP" to "590",
        "GU" to "1",
        "GT" to "502",
        "GN" to "224",
        "GW" to "245",
        "GY" to "592",
        "HT" to "509",
        "HR" to "385",
        "HN" to "504",
        "HU" to "36",
        "HK" to "852",
        "IR" to "98",
        "IM" to "44",
        "IL" to "972",
        "IO" to "246",
        "IS" to "354",
        "IN" to "91",
        "ID" to "62",
        "IQ" to "964",
        "IE" to "353",
        "IT" to "39",
        "JM" to "1",
        "JP" to "81",
        "JO" to "962",
        "JE" to "44",
        "KP" to "850",
        "KR" to "82",
        "KZ" to "77",
        "KE" to "254",
        "KI" to "686",
        "KW" to "965",
        "KG" to "996",
        "KN" to "1",
        "LC" to "1",
        "LV" to "371",
        "LB" to "961",
        "LK" to "94",
        "LS" to "266",
        "LR" to "231",
        "LI" to "423",
        "LT" to "370",
        "LU" to "352",
        "LA" to "856",
        "LY" to "218",
        "MO" to "853",
        "MK" to "389",
        "MG" to "261",
        "MW" to "265",
        "MY" to "60",
        "MV" to "960",
        "ML" to "223",
        "MT" to "356",
        "MH" to "692",
        "MQ" to "596",
        "MR" to "222",
        "MU" to "230",
        "MX" to "52",
        "MC" to "377",
        "MN" to "976",
        "ME" to "382",
        "MP" to "1",
        "MS" to "1",
        "MA" to "212",
        "MM" to "95",
        "MF" to "590",
        "MD" to "373",
        "MZ" to "258",
        "NA" to "264",
        "NR" to "674",
        "NP" to "977",
        "NL" to "31",
        "NC" to "687",
        "NZ" to "64",
        "NI" to "505",
        "NE" to "227",
        "NG" to "234",
        "NU" to "683",
        "NF" to "672",
        "NO" to "47",
        "OM" to "968",
        "PK" to "92",
        "PM" to "508",
        "PW" to "680",
        "PF" to "689",
        "PA" to "507",
        "PG" to "675",
        "PY" to "595",
        "PE" to "51",
        "PH" to "63",
        "PL" to "48",
        "PN" to "872",
        "PT" to "351",
        "PR" to "1",
        "PS" to "970",
        "QA" to "974",
        "RO" to "40",
        "RE" to "262",
        "RS" to "381",
        "RU" to "7",
        "RW" to "250",
        "SM" to "378",
        "SA" to "966",
        "SN" to "221",
        "SC" to "248",
        "SL" to "232",
        "SG" to "65",
        "SK" to "421",
        "SI" to "386",
        "SB" to "677",
        "SH" to "290",
        "SD" to "249",
        "SR" to "597",
        "SZ" to "268",
        "SE" to "46",
        "SV" to "503",
        "ST" to "239",
        "SO" to "252",
        "SJ" to "47",
        "SY" to "963",
        "TW" to "886",
        "TZ" to "255",
        "TL" to "670",
        "TD" to "235",
        "TJ" to "992",
        "TH" to "66",
        "TG" to "228",
        "TK" to "690",
        "TO" to "676",
        "TT" to "1",
        "TN" to "216",
        "TR" to "90",
        "TM" to "993",
        "TC" to "1",
        "TV" to "688",
        "UG" to "256",
        "UA" to "380",
        "US" to "1",
        "UY" to "598",
        "UZ" to "998",
        "VA" to "379",
        "VE" to "58",
        "VN" to "84",
        "VG" to "1",
        "VI" to "1",
        "VC" to "1",
        "VU" to "678",
        "WS" to "685",
        "WF" to "681",
        "XK" to "383",
        "YE" to "967",
        "YT" to "262",
        "ZA" to "27",
        "ZM" to "260",
        "ZW" to "263"
    )

    /**
     * Gathers the whitespace, line-break, parenthesis and dash tokens from ValidationHelper into
     * one list. A new list is built on each call, so normalize pays this cost every time it runs.
     */
    private fun getStrippableTokens(): List<String> {
        val result = ArrayList<String>()
        result.addAll(ValidationHelper.whiteSpaces())
        result.addAll(ValidationHelper.lineBreaks())
        result.addAll(ValidationHelper.parentheses())
        result.addAll(ValidationHelper.dashes())

        return result
    }

    /**
     * Uppercases the key before lookup, so "nl" and "NL" both give "31". Returns null for any code
     * not in the table.
     */
    private fun getCallingCode(countryCode: String): String? {
        return countryCallingCodes[countryCode.toUpperCase()]
    }

    /**
     * Lowercases the input, then removes every occurrence of each strippable token in turn.
     * Digits, "+" and "." pass through unchanged, and any other character is kept for the regex
     * check in validate to reject.
     */
    fun normalize(phoneNumber: String): String {
        var normalizedPhoneNumber = phoneNumber.toLowerCase()

        getStrippableTokens().forEach { strippableToken ->
            normalizedPhoneNumber = normalizedPhoneNumber.replace(strippableToken, "")
        }

        return normalizedPhoneNumber
    }

    /**
     * This is a pure prefix test. It returns true as soon as any "+code" sits at index 0, so
     * "+4412345" matches through "+44", and any number starting with "+1" passes whatever follows.
     * Map iteration order does not matter because only the boolean is returned.
     */
    fun hasCountryCodePrefix(phoneNumber: String): Boolean {
        for (countryCallingCode in countryCallingCodes.values) {
            if (phoneNumber.indexOf("+$countryCallingCode") == 0) {
                return true
            }
        }
        return false
    }

    /**
     * A null context falls back to the application context. A SecurityException is swallowed and
     * leaves countryCode null. Both a missing SIM country and an unknown one log a warning and
     * return null instead of throwing.
     */
    fun getCountryCodeFromSim(ctx: Context?): String? {
        var context = ctx
        if (context == null) { context = CoreProvider.applicationContext() }
        var countryCode: String? = null
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            countryCode = tm.simCountryIso
        } catch (se: SecurityException) {
            // Unable to determine phone number country code due to permission check
        }

        if (countryCode == null) {
            Logger.logWarning("No carrier info found")
            return null
        }
        // For example, a SIM country of "nl" gives "NL", looks up "31" and returns "+31".
        val callingCode = getCallingCode(countryCode) ?: run {
            Logger.logWarning("Found no country for carrier")
            return null
        }
        return "+$callingCode"
    }

    /**
     * Each error factory pairs a localized title from resources with the matching ErrorCode value.
     * These titles are the messages validate collects.
     */
    fun getInvalidCharactersError(context: Context): ValidationError {
        return ValidationError(
            title = context.getString(R.string.phone_number_error_invalid_characters),
            code = ErrorCode.PHONE_NUMBER_ERROR_INVALID_CHARACTERS.code
        )
    }

    fun getNoCountryCodeError(context: Context): ValidationError {
        return ValidationError(
            title = context.getString(R.string.phone_number_error_no_country_code),
            code = ErrorCode.PHONE_NUMBER_ERROR_NO_COUNTRY_CODE.code
        )
    }

    fun getNoCountryCodePrefixError(context: Context): ValidationError {
        return ValidationError(
            title = context.getString(R.string.phone_number_error_no_country_code_prefix),
            code = ErrorCode.PHONE_NUMBER_ERROR_NO_COUNTRY_CODE_PREFIX.code
        )
    }

    fun getTooLongError(context: Context): ValidationError {
        return ValidationError(
            title = context.getString(R.string.phone_number_error_too_long),
            code = ErrorCode.PHONE_NUMBER_ERROR_TOO_LONG.code
        )
    }

    fun getTooShortError(context: Context): ValidationError {
        return ValidationError(
            title = context.getString(R.string.phone_number_error_too_short),
            code = ErrorCode.PHONE_NUMBER_ERROR_TOO_SHORT.code
        )
    }

    /**
     * Every check runs even after an earlier one fails, so a single input can produce several
     * errors. For example, "12 34" normalizes to "1234" and gets the no-prefix, no-country-code,
     * too-short and invalid-characters errors.
     */
    fun validate(ctx: Context?, phoneNumber: String): ValidationResult {
        val context: Context = ctx ?: CoreProvider.applicationContext()

        val normalizedPhoneNumber = normalize(phoneNumber)
        var valid = true
        val phoneNumberErrors = ArrayList<ValidationError>()

        // This only asks whether a "+" appears anywhere. The regex below enforces that it comes
        // first.
        if (!normalizedPhoneNumber.contains('+')) {
            phoneNumberErrors.add(getNoCountryCodePrefixError(context))
            valid = false
        }
        // This runs on the normalized string, so spaces or dashes after the "+" do not hide the
        // calling code.
        if (!hasCountryCodePrefix(normalizedPhoneNumber)) {
            phoneNumberErrors.add(getNoCountryCodeError(context))
            valid = false
        }
        // The length includes the "+" and any allowed dot. For example, "+12345" has length 6 and
        // passes.
        if (normalizedPhoneNumber.length < 6) {
            phoneNumberErrors.add(getTooShortError(context))
            valid = false
        }

        // Outside production a single dot is allowed inside the number
        var characterMatchRegex = if (ApiConfig.instance.environment !== ApiConfig.Environment.production) {
            "^\\+[0-9]+\\.?[0-9]+$"
        } else {
            "^\\+[0-9]+$"
        }

        // Outside production, "+12.34" matches because one optional dot may sit between digit
        // runs. That pattern needs at least two digits. In production only "+" followed by digits
        // matches.
        if (!normalizedPhoneNumber.matches(Regex(characterMatchRegex))) {
            phoneNumberErrors.add(getInvalidCharactersError(context))
            valid = false
        }

        // Add exception for test account numbers
        if (normalizedPhoneNumber.length > 18 &&
            !TestAccountChecker.isValidTestNumber(phoneNumber) &&
            !TestAccountChecker.isSpecialTestNumber(phoneNumber)
        ) {
            // The length limit is checked on the normalized string, but the test-account
            // exemptions receive the raw input as the caller gave it.
            phoneNumberErrors.add(getTooLongError(context))
            valid = false
        }

        // The valid flag and the error list are built together, so valid is false exactly when the
        // list is non-empty.
        return ValidationHelper.buildResult(valid, phoneNumberErrors)
    }
}
