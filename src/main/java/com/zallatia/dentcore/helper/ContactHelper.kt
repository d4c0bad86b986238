/*
 * Wraps the Android contacts provider. It checks the READ_CONTACTS permission, opens the system
 * phone picker or a caller-given authorization activity, and reads a picked row into a Contact. It
 * also looks up contacts and photos by phone number and copies contact names into order history
 * items. Picker results come back through the caller's activity-result handling under the
 * SELECT_CONTACT ordinal, and the caller hands that Intent to getContactInformation. Names come
 * either from a row's display name, split by Contact.separateName, or from a second query on
 * structured-name rows keyed by the contact id. Photo requests report through ImageListener, and
 * their early exits pass null to it instead of returning silently.
 */
package com.zallatia.dentcore.helper

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.provider.ContactsContract

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.DentCoreDefines
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.PackageOrderHistoryItem

class ContactHelper {
    private data class ContactName(
        var firstName: String = "",
        var middleName: String = "",
        var familyName: String = "",
        var displayNameFromDatabase: String = ""
    )

    interface ImageListener {
        fun onResponse(bitmap: Bitmap?)
    }

    /**
     * Falls back to the app context when the fragment has none. The authorization activity is
     * started for result with the READ_CONTACT_PERMISSION ordinal, so the fragment receives the
     * outcome and can call pickContact afterwards.
     */
    fun presentContactPickerOrAuthorization(fragment: Fragment, contactAuthorizationActivity: Class<out AppCompatActivity>) {
        val context = fragment.context ?: CoreProvider.AppContext()

        if (isAuthorized(context)) {
            pickContact(fragment)
        } else {
            val intent = Intent(context, contactAuthorizationActivity)
            fragment.startActivityForResult(intent, DentCoreDefines.RequestCode.READ_CONTACT_PERMISSION.ordinal)
        }
    }

    /**
     * The picker lists phone data rows, so the returned URI points at a single phone-number row,
     * which is the shape readContactInformation expects when it reads the NUMBER column. Failures
     * to launch, such as no activity handling ACTION_PICK, are logged and not rethrown.
     */
    fun pickContact(fragment: Fragment) {
        try {
            fragment.startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                DentCoreDefines.RequestCode.SELECT_CONTACT.ordinal
            )
        } catch (exception: Exception) {
            TDLog.e("Unable to open contact picker: $exception")
        }
    }

    /**
     * Unlike the fragment overload, this uses startActivity, so no result returns to this activity
     * after authorization.
     */
    fun presentContactPickerOrAuthorization(activity: AppCompatActivity, contactAuthorizationActivity: Class<out AppCompatActivity>) {
        if (isAuthorized(activity)) {
            pickContact(activity)
        } else {
            val intent = Intent(activity, contactAuthorizationActivity)
            activity.startActivity(intent)
        }
    }

    fun pickContact(activity: AppCompatActivity) {
        try {
            activity.startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                DentCoreDefines.RequestCode.SELECT_CONTACT.ordinal
            )
        } catch (exception: Exception) {
            TDLog.e("Unable to open contact picker: $exception")
        }
    }

    /**
     * Returns an empty Contact, never null, when the intent carries no URI or the query yields no
     * cursor. Besides picker results, fetchContactImageFromPhoneNumber feeds it a PhoneLookup URI.
     */
    fun getContactInformation(data: Intent, context: Context): Contact {
        val result = Contact()

        val contactData = data.data
        if (contactData == null) {
            return result
        }

        val cursor = context.contentResolver.query(
            contactData, null, null, null, null
        ) ?: return result

        // Both read steps catch their own exceptions, so the close below is still reached after a
        // failed column read.
        readContactInformation(cursor, result)
        cursor.close()

        return result
    }

    //region fetch contact
    fun contactForPhoneNumber(phoneNumber: String, context: Context): Contact? {
        // The number is cleaned before anything else. The cleaned form is both the lookup key and
        // the phoneNumber stored on the result, so it can differ from the argument.
        val cleanPhoneNumber = PhoneNumberValidationHelper.clean(phoneNumber)
        if (!isAuthorized(context)) {
            return null
        }

        val lookupUri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(cleanPhoneNumber)
        )

        var result: Contact? = null
        // On PhoneLookup rows, _ID holds the contact id, so readContactDataFromCursor is told to
        // read the id from _ID instead of its default CONTACT_ID.
        val projection = arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.PHOTO_ID)
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(lookupUri, projection, null, null, null) ?: return null
            // Only the first matching contact is used. Null is returned when nothing matches or
            // when any Throwable is caught and logged.
            if (cursor.moveToNext()) {
                result = Contact()

                result.phoneNumber = cleanPhoneNumber
                readContactDataFromCursor(cursor, result, context, ContactsContract.Contacts._ID)
            }
        } catch (exception: Throwable) {
            TDLog.ex(exception)
        } finally {
            cursor?.close()
        }

        return result
    }

    fun fetchContactImageFromPhoneNumber(context: Context?, number: String?, imageListener: ImageListener) {
        if (context == null) {
            imageListener.onResponse(null)
            return
        }

        if (number == null) {
            imageListener.onResponse(null)
            return
        }

        if (!isAuthorized(context)) {
            imageListener.onResponse(null)
            return
        }

        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        if (uri == null) {
            imageListener.onResponse(null)
            return
        }

        val data = Intent()
        data.data = uri
        // Only imageId from this Contact is used. The photo lookup itself happens later in
        // fetchContactImage.
        val contact = getContactInformation(data, context)

        fetchContactImage(contact.imageId, context, imageListener)
    }

    fun getContactImageFromAddressbook(contact: Contact?, context: Context?, imageListener: ImageListener) {
        if (contact == null || context == null || contact.imageId == null) {
            imageListener.onResponse(null)
            return
        }

        fetchContactImage(contact.imageId, context, imageListener)
    }

    /**
     * Mutates the given items in place and returns nothing. Without permission, with an empty
     * list, or when every item is already imported, nothing changes.
     */
    fun findContactsForHistoryItems(historyItems: List<PackageOrderHistoryItem>, context: Context) {
        if (!isAuthorized(context)) {
            return
        }

        if (historyItems.isEmpty()) {
            return
        }

        // Lookup is skipped only when every item is already marked imported.
        if (!hasUnimportedContacts(historyItems)) {
            return
        }

        val numbers = historyItems.map { it.phoneNumber }.toSet()

        // Runs one lookup per distinct number. For example, items with numbers A, A, B run two
        // queries, and the name found for A goes to both A items.
        for (number in numbers) {
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            val projection = arrayOf(ContactsContract.Contacts.DISPLAY_NAME)
            val cursor = context.contentResolver.query(uri, projection, null, null, null) ?: continue

            if (cursor.moveToFirst()) {
                // Takes the display name of the first matching contact only.
                val name: String = cursor.getString(0)
                val historyItemsWithThisNumber = historyItems.filter { it.phoneNumber == number }
                historyItemsWithThisNumber.forEach { it.fullName = name }
            }
            cursor.close()
        }

        // Every item is marked imported, including those whose number found no contact. A later
        // call therefore skips the list until a new unimported item appears.
        historyItems.forEach { it.contactImported = true }
    }
    //endregion fetch contact

    // True while at least one history item has not been marked as imported yet.
    fun hasUnimportedContacts(historyItems: List<PackageOrderHistoryItem>): Boolean {
        // Comparing with != true counts a null flag as unimported, the same as false.
        return historyItems.any { it.contactImported != true }
    }

    fun isAuthorized(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Throws if the PHOTO_ID column or the id column is missing. Both callers catch this.
     */
    private fun readBaseContactDateFromCursor(cursor: Cursor, contact: Contact, contactIDField: String = ContactsContract.Data.CONTACT_ID) {
        contact.imageId = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Data.PHOTO_ID))
        contact.identifier = cursor.getString(cursor.getColumnIndexOrThrow(contactIDField))
    }

    /**
     * Because the base read shares this try, a failure there skips the name read, leaving the name
     * unset.
     */
    private fun readDisplayNameAndPhotoIDFromCursor(cursor: Cursor, contact: Contact, displayNameColumn: String = ContactsContract.Data.DISPLAY_NAME) {
        try {
            readBaseContactDateFromCursor(cursor, contact)

            val name = cursor.getString(cursor.getColumnIndexOrThrow(displayNameColumn))
            contact.separateName(name)
        } catch (exception: Exception) {
            TDLog.e("Unable to read contact name or picture: $exception")
        }
    }

    /**
     * Reads Data rows filtered to the StructuredName mimetype and this contact id, sorted by given
     * name, and uses only the first row. Returns null when there is no cursor or no row. Missing
     * name parts become empty strings.
     */
    private fun displayNameForContactID(contactID: String, context: Context): ContactName? {
        val nameParts = ContactName()
        val query = arrayOf(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactID)

        var cursor: Cursor? = null

        try {
            cursor = context
                .contentResolver
                .query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?",
                    query,
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME
                )

            if (cursor == null) {
                return null
            }

            if (!cursor.moveToNext()) {
                return null
            }

            val firstNameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
            val middleNameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)
            val familyNameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)
            val displayNamColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)

            nameParts.firstName = cursor.getString(firstNameColumn) ?: ""
            nameParts.middleName = cursor.getString(middleNameColumn) ?: ""
            nameParts.familyName = cursor.getString(familyNameColumn) ?: ""
            nameParts.displayNameFromDatabase = cursor.getString(displayNamColumn) ?: ""

            return nameParts
        } finally {
            cursor?.close()
        }
    }

    private fun fetchContactImage(imageId: Long?, context: Context, imageListener: ImageListener) {
        // The null and permission checks answer on the caller's thread right away. The provider
        // query and bitmap decode are posted to the main looper, so they run on the main thread in
        // a later loop turn, even when called from it.
        val mainHandler = Handler(context.mainLooper)

        if (imageId == null) {
            imageListener.onResponse(null)
            return
        }

        if (!isAuthorized(context)) {
            imageListener.onResponse(null)
            return
        }

        mainHandler.post(
            object : Runnable {
                override fun run() {
                    val projectionColumns = arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO)
                    // imageId is used as the _ID of the Data row that holds the photo blob, read
                    // from the Photo.PHOTO column.
                    val imageUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, imageId)
                    var cursor: Cursor? = null

                    try {
                        cursor = context.contentResolver.query(imageUri, projectionColumns, null, null, null)
                        if (cursor == null) {
                            imageListener.onResponse(null)
                            return
                        }

                        var photoData: ByteArray? = null

                        if (cursor.moveToFirst()) {
                            photoData = cursor.getBlob(0)
                        }

                        var image: Bitmap? = null

                        // No row or a null blob leaves the image null. decodeByteArray also yields
                        // null for data it cannot decode, so the listener receives null in those
                        // cases.
                        photoData?.let {
                            image = BitmapFactory.decodeByteArray(it, 0, it.size)
                        }

                        imageListener.onResponse(image)
                    } catch (exception: Exception) {
                        imageListener.onResponse(null)
                    } finally {
                        cursor?.close()
                    }
                }
            }
        )
    }

    private fun readContactInformation(cursor: Cursor, contact: Contact) {
        try {
            // The result of moveToFirst is not checked. On an empty cursor, getString throws, the
            // error is logged, and phoneNumber stays unset. The name read below still runs.
            cursor.moveToFirst()
            contact.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
        } catch (exception: Exception) {
            TDLog.e("Unable to read contact: $exception")
        }

        readDisplayNameAndPhotoIDFromCursor(cursor, contact)
    }

    /**
     * Structured given and family names take priority. Only when both are blank is the stored
     * display name split by separateName instead. It returns early when there is no identifier or
     * no structured-name row, leaving only imageId and identifier filled.
     */
    private fun readContactDataFromCursor(cursor: Cursor, contact: Contact, context: Context, contactIDField: String = ContactsContract.Data.CONTACT_ID) {
        try {
            readBaseContactDateFromCursor(cursor, contact, contactIDField)

            val contactID = contact.identifier ?: return
            val nameValues = displayNameForContactID(contactID, context) ?: return

            if (nameValues.firstName.isNotBlank() || nameValues.familyName.isNotBlank()) {
                contact.firstName = nameValues.firstName
                contact.lastName = nameValues.familyName
                contact.middleName = nameValues.middleName
            } else {
                contact.separateName(nameValues.displayNameFromDatabase)
            }
        } catch (exception: Exception) {
            TDLog.e("Unable to read contact data from cursor: $exception")
        }
    }
}
