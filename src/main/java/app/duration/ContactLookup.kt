/*
 * Reads the device address book through ContentResolver to turn phone numbers and picker results
 * into Contact objects, fill names into order history items and hand contact photos to an
 * ImageListener. A number is resolved through PhoneLookup's filter URI, the matched row supplies a
 * photo id and a contact id, and the contact id drives a second Data-table query for structured
 * name parts, with the display name split as a fallback. findContactByPhone, loadImageForNumber,
 * importContactNames and loadImage check READ_CONTACTS first and give up with null, a null bitmap
 * or no change when it is absent. The picker flow runs requestContactPermission or
 * openContactPicker, and the returned intent is read by getContactFromIntent.
 */
package app.duration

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
import app.codes.RequestCode
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.PackageOrderHistoryItem

class ContactLookup {
    /**
     * Holds the name parts of one StructuredName row; findContactName turns null columns into
     * empty strings, so callers can test with isNotBlank without null checks.
     */
    private data class ContactName(var firstName: String = "", var middleName: String = "", var familyName: String = "", var displayNameFromDatabase: String = "")

    /**
     * Receives a decoded contact photo, or null when there is no id, no permission, no row or the
     * bytes fail to decode.
     */
    interface ImageListener {
        fun onImageLoaded(bitmap: Bitmap?)
    }

    /**
     * Returns the first StructuredName row for the contact id in DATA2 order, or null when none
     * matches.
     */
    private fun findContactName(contactId: String, context: Context): ContactName? {
        var data: Cursor? = null
        try {
            val nameUri = ContactsContract.Data.CONTENT_URI
            val projection = null
            val selection = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?"
            val order = ContactsContract.Contacts.Data.DATA2
            val selectionArgs: Array<String> = arrayOf(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId)
            data = context.contentResolver.query(nameUri, projection, selection, selectionArgs, order)

            if (data != null && data.moveToNext()) {
                val firstNameIndex: Int = data.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
                val middleNameIndex: Int = data.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)
                val familyNameIndex: Int = data.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)
                val displayNameIndex: Int = data.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)

                val firstName = data.getString(firstNameIndex) ?: ""
                val middleName = data.getString(middleNameIndex) ?: ""
                val familyName = data.getString(familyNameIndex) ?: ""
                val displayName = data.getString(displayNameIndex) ?: ""

                return ContactName(firstName, middleName, familyName, displayName)
            }
        } finally {
            // The finally block also runs after the return inside the if, so the cursor is closed
            // on every exit.
            data?.close()
        }
        return null
    }

    /**
     * A missing id or missing permission gives a null callback at once; otherwise the Data row
     * whose _ID is imageId is queried for its Photo.PHOTO blob and decoded. The work is posted to
     * a Handler on the context's main looper, so the listener runs later on the main thread even
     * when loadImage is called from there.
     */
    private fun loadImage(imageId: Long?, context: Context, imageListener: ImageListener) {
        val handler = Handler(context.mainLooper)
        if (imageId == null) {
            imageListener.onImageLoaded(null)
            return
        }
        if (!hasContactPermission(context)) {
            imageListener.onImageLoaded(null)
            return
        }
        handler.post {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO)
            val contactImageUri: Uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, imageId)
            // A failing query becomes null so that the listener still gets a callback.
            val cursor = try {
                context.contentResolver.query(contactImageUri, projection, null, null, null)
            } catch (e: Exception) {
                null
            }

            if (cursor == null) {
                imageListener.onImageLoaded(null)
                return@post
            }

            try {
                // Column 0 is Photo.PHOTO because the projection holds only that column; an empty
                // cursor yields null.
                val photoBytes = if (cursor.moveToFirst()) cursor.getBlob(0) else null
                val bitmap = if (photoBytes != null) BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size) else null
                imageListener.onImageLoaded(bitmap)
            } catch (e: Exception) {
                imageListener.onImageLoaded(null)
            } finally {
                cursor.close()
            }
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent; every caller
     * wraps this in a catch.
     */
    private fun readContactFields(cursor: Cursor, contact: Contact, contactIdField: String) {
        val photoIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_ID)
        contact.imageId = cursor.getLong(photoIndex)

        val idIndex = cursor.getColumnIndexOrThrow(contactIdField)
        contact.identifier = cursor.getString(idIndex)
    }

    /**
     * Reads ids from the current row, then loads name parts by contact id. The given, middle and
     * family names are copied when the given or family name is non-blank, so a row with only a
     * given name still sets firstName and an empty lastName; otherwise the stored display name
     * goes to separateName. A null identifier or no name row leaves names untouched.
     */
    private fun readContactName(cursor: Cursor, contact: Contact, context: Context, contactIdField: String) {
        try {
            readContactFields(cursor, contact, contactIdField)
            val identifier = contact.identifier
            val contactName = identifier
                    ?.let { findContactName(it, context) }
                    ?: return

            if (contactName.firstName.isNotBlank() || contactName.familyName.isNotBlank()) {
                contact.firstName = contactName.firstName
                contact.lastName = contactName.familyName
                contact.middleName = contactName.middleName
            } else {
                contact.separateName(contactName.displayNameFromDatabase)
            }
        } catch (e: Exception) {
            Logger.logError("Unable to read contact data from cursor: $e")
        }
    }

    /**
     * The number and the name are read in separate try blocks, so a missing number column still
     * lets the name and ids be read.
     */
    private fun readPhoneContact(cursor: Cursor, contact: Contact) {
        try {
            cursor.moveToFirst()
            val numberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)
            contact.phoneNumber = cursor.getString(numberIndex)
        } catch (e: Exception) {
            Logger.logError("Unable to read contact: $e")
        }
        readDisplayName(cursor, contact, ContactsContract.Contacts.DISPLAY_NAME)
    }

    /**
     * Unlike readContactName, takes the name as one display string and splits it with
     * separateName, reading the id from Data.CONTACT_ID.
     */
    private fun readDisplayName(cursor: Cursor, contact: Contact, displayNameColumn: String) {
        try {
            readContactFields(cursor, contact, ContactsContract.Data.CONTACT_ID)
            val nameIndex = cursor.getColumnIndexOrThrow(displayNameColumn)
            val name = cursor.getString(nameIndex)
            contact.separateName(name)
        } catch (e: Exception) {
            Logger.logError("Unable to read contact name or picture: $e")
        }
    }

    /**
     * Returns a Contact built from the first PhoneLookup match, holding the normalized number
     * rather than the input; no permission, no cursor, no match or any thrown error (logged) gives
     * null.
     */
    fun findContactByPhone(phoneNumber: String, context: Context): Contact? {
        val number = PhoneNumberUtils.normalize(phoneNumber)
        if (!hasContactPermission(context)) {
            return null
        }
        // Uri.encode keeps characters such as + and spaces from being read as URI syntax in the
        // path segment.
        val contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        val projection = arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.Contacts.PHOTO_ID)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(contactUri, projection, null, null, null)
            if (cursor == null) return null

            if (cursor.moveToNext()) {
                val contact = Contact()
                contact.phoneNumber = number
                // PhoneLookup rows carry the contact id in _ID, which is why that column is passed
                // instead of Data.CONTACT_ID.
                readContactName(cursor, contact, context, ContactsContract.PhoneLookup._ID)
                return contact
            }
        } catch (t: Throwable) {
            Logger.logStackTrace(t)
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Null context, null number or missing permission gives a null callback at once; otherwise the
     * number is resolved through getContactFromIntent and its imageId goes to loadImage.
     */
    fun loadImageForNumber(context: Context?, number: String?, imageListener: ImageListener) {
        if (context == null) {
            imageListener.onImageLoaded(null)
            return
        }

        if (number == null) {
            imageListener.onImageLoaded(null)
            return
        }

        if (!hasContactPermission(context)) {
            imageListener.onImageLoaded(null)
            return
        }

        val contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        if (contactUri == null) {
            imageListener.onImageLoaded(null)
            return
        }
        // we repackage the contact URI into an action so as to resolve it as we normally do
        val action = Intent()
        action.data = contactUri
        this.loadImage(getContactFromIntent(action, context).imageId, context, imageListener)
    }

    /**
     * For each distinct number, the first match's display name is written into fullName of every
     * item with that number. All items are then marked imported, including those with no match, so
     * hasUnimported turns false and later calls stop early.
     */
    fun importContactNames(historyItems: List<PackageOrderHistoryItem>, context: Context) {
        if (!hasContactPermission(context)) {
            return
        }

        if (historyItems.isEmpty()) {
            return
        }

        if (!hasUnimported(historyItems)) {
            return
        }

        // Each distinct number costs one query: five items sharing two numbers make two queries.
        val numbers = historyItems.map { it -> it.phoneNumber }.toSet()
        for (number in numbers) {
            val contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
            val cursor = context.contentResolver.query(contactUri, projection, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val contactName = cursor.getString(0)
                    val historyItemsByNumber = historyItems.filter { i -> i.phoneNumber == number }
                    for (historyItem in historyItemsByNumber) {
                        historyItem.fullName = contactName
                    }
                }
                cursor.close()
            }
        }

        // Reached only when every lookup completed; if a query throws, no item is marked and the
        // next call tries again.
        for (historyItem in historyItems) {
            historyItem.contactImported = true
        }
    }

    fun loadContactImage(contact: Contact?, context: Context?, imageListener: ImageListener) {
        if (contact == null || context == null || contact.imageId == null) {
            // Returns the listener's Unit result, so a missing contact, context or imageId ends
            // here with a null bitmap.
            return imageListener.onImageLoaded(null)
        }
        loadImage(contact.imageId, context, imageListener)
    }

    /**
     * Queries the intent's data URI with all columns and reads from its first row. A missing URI
     * or null cursor gives an empty Contact rather than null; exceptions from the query itself
     * propagate.
     */
    fun getContactFromIntent(data: Intent, context: Context): Contact {
        val contact = Contact()
        val uri = data.data ?: return contact
        val cursor = context.contentResolver.query(uri, null, null, null, null)
                ?: return contact
        readPhoneContact(cursor, contact)
        cursor.close()
        return contact
    }

    // true while at least one history item has not had its contact imported yet
    fun hasUnimported(historyItems: List<PackageOrderHistoryItem>): Boolean {
        return historyItems.any { it.contactImported != true }
    }

    fun hasContactPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The request code is the ordinal of RequestCode.SELECT_CONTACT, so the result handler must
     * compare against that same ordinal; picking from Phone.CONTENT_URI returns a phone-row URI
     * for getContactFromIntent.
     */
    fun openContactPicker(fragment: Fragment) {
        val contactPickerIntent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        try {
            fragment.startActivityForResult(contactPickerIntent, RequestCode.SELECT_CONTACT.ordinal)
        } catch (e: Exception) {
            Logger.logError("Unable to open contact picker: $e")
        }
    }

    /**
     * With permission already granted the picker opens directly; otherwise the given activity
     * starts for a result under READ_CONTACT_PERMISSION's ordinal.
     */
    fun requestContactPermission(fragment: Fragment, contactAuthorizationActivity: Class<out AppCompatActivity>) {
        // we provide a backup in case the fragment was disconnected from its Activity when called
        val activity: Context = (fragment.context ?: CoreProvider.AppContext())
        if (hasContactPermission(activity)) {
            openContactPicker(fragment)
        } else {
            fragment.startActivityForResult(Intent(activity, contactAuthorizationActivity), RequestCode.READ_CONTACT_PERMISSION.ordinal)
        }
    }
}
