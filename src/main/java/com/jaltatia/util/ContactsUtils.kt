/*
 * Derives uppercase initial letters for strings containing Latin letters and Chinese characters,
 * and reads, writes or opens editing screens for device contacts described by a ContactBean.
 * getAbbreviation maps each character through getPinyinInitial, which uses ICU transliteration on
 * Android Q and newer and otherwise a GB2312 code table built once in init from getGb2312Code.
 * checkIsContactExist scans every contact's data rows for a matching name and mobile numbers and
 * returns a contact id. That id can be passed to startContactEditActivity. insertContact writes a
 * bean directly through the contacts provider, while the edit and insert screen launchers pass the
 * same rows built by getContentValuesByContactBean.
 */
package com.jaltatia.util

import android.app.Activity
import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.OperationApplicationException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.icu.text.Transliterator
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.Data
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.jaltatia.log.TPLog

import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

import tracelog.MethodTrace

/**
 * Util class for all things related to contacts
 *
 */

object ContactsUtils {

    /**
     * Log tag used when the batch write in insertContact fails.
     */
    private val TAG = ContactsUtils::class.java.simpleName

    /**
     * Represents a set of (partial) mobile, email,
     * phone, company, address and photo info for a contact.
     */
    data class ContactBean(
        val name: String = "",
        val mobileList: ArrayList<String>? = null,
        val workMobileList: ArrayList<String>? = null,
        val emailList: ArrayList<String>? = null,
        val companyList: ArrayList<String>? = null,
        val address: String? = null,
        val photoResId: Int? = null,
    )


    /**
     * GB2312 encoded hanzi consonant lower bounds
     */
    private val hanziBoundaryChars = charArrayOf('啊', '芭', '擦', '搭', '蛾', '发', '噶', '哈', '击', '喀', '垃', '妈', '拿', '哦', '啪', '期', '然', '撒', '塌', '挖', '昔', '压', '匝',)

    /**
     * consonant characters
     */
    private val initialLetters = charArrayOf('A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z',)

    /**
     * GB2312 code interval, for consonant characters
     */
    private val boundaryCodes = IntArray(24)

    /**
     * Runs once when the object is first used; the property initializers above run first, so both
     * char arrays exist before this loop reads them.
     */
    init {
        MethodTrace.begin(1045)
        /**
         * The 23 iterations match the 23 entries of hanziBoundaryChars and initialLetters, which
         * pair up index by index.
         */
        for (i in 0 until 23) {
            boundaryCodes[i] = getGb2312Code(hanziBoundaryChars[i])
        }
        /**
         * The last of the 24 slots holds the upper end of the hanzi range checked in
         * getPinyinInitial, giving the final letter bucket an upper bound for the lookup loop.
         */
        boundaryCodes[hanziBoundaryChars.size] = 0xF7FE
        MethodTrace.end(1045)
    }

    /**
     * getConsonant
     * @param character target character
     * @param defValue default response if no consonant is found
     */
    private fun getPinyinInitial(character: Char, defValue: Char): Char {
        // Every return path below calls MethodTrace.end before returning, keeping the begin/end
        // pair balanced.
        MethodTrace.begin(1013)

        // Is lowercase letter
        if (character in 'a'..'z') {
            // Shifts by the offset from 'a', e.g. 'c' gives 'A' + 2 = 'C'.
            val result = ('A' + (character - 'a')).toChar()
            MethodTrace.end(1013)
            return result
        }

        // Is uppercase letter
        if (character in 'A'..'Z') {
            MethodTrace.end(1013)
            return character
        }

        // A code of 0, returned for characters that do not encode to at least two GB2312 bytes
        // (ASCII digits, for instance), falls outside the range below, so such characters return
        // defValue.
        val gb2312Code = getGb2312Code(character)
        // Is hanzi
        if (gb2312Code in 0xB0A1..0xF7FE) {
            // For Android Q or newer, use ICU
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A new chained transform is obtained on each call: Han to Latin using name
                // readings, then down to ASCII, then uppercase.
                val transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper")
                val pinyin = transliterator.transliterate(character.toString())
                // An empty transliteration falls through to the table lookup below instead of
                // returning.
                if (!TextUtils.isEmpty(pinyin)) {
                    // Only the first letter of the romanized reading is kept; a reading starting
                    // with "zh" yields 'Z'.
                    val c = Character.toUpperCase(pinyin.first())

                    MethodTrace.end(1013)
                    return c
                }
            }

            // use the boundary according to gb2312 encoding
            var prev = initialLetters.size - 1
            // prev defaults to the last letter, 'Z'. The loop finds the first boundary above the
            // code and takes the bucket before it. For example, a code at or above
            // boundaryCodes[1] but below boundaryCodes[2] stops at i = 2, giving prev = 1 and 'B'.
            // A code equal to the top value never satisfies the strict comparison and keeps 'Z'.
            for (i in 1 until boundaryCodes.size) {
                if (gb2312Code < boundaryCodes[i]) {
                    prev = i - 1
                    break
                }
            }
            // initialLetters has no I, U or V, so no character maps to those letters through this
            // table.
            val result = initialLetters[prev]
            MethodTrace.end(1013)
            return result
        }

        // Other situations
        MethodTrace.end(1013)
        return defValue
    }

    /**
     * getGb2312Encoding
     */
    private fun getGb2312Code(char: Char): Int {
        MethodTrace.begin(1020)
        val bytes: ByteArray
        var code = 0
        try {
            // Failure to encode, including a missing GB2312 charset, is caught below and leaves
            // code at 0.
            bytes = char.toString().toByteArray(charset("GB2312"))
            if (bytes.size >= 2) {
                // Masking with 0xff00 and 0xff undoes sign extension of Kotlin's signed Byte;
                // bytes 0xB0 and 0xA1 combine to 0xB0A1. Only the first two bytes are used.
                code = ((bytes[0].toInt() shl 8) and 0xff00) + (bytes[1].toInt() and 0xff)
            }
        } catch (e: Exception) {
        }

        MethodTrace.end(1020)
        return code
    }

    /**
     * getAbbreviation
     */
    fun getAbbreviation(phrase: String?): String {
        MethodTrace.begin(1050)
        // Uses '#' as the placeholder for characters with no initial.
        val result = getAbbreviation(phrase, '#')

        MethodTrace.end(1050)
        return result
    }

    /**
     * Split the phrase into individual characters, and keep each of the first letters.
     * For a character without a consonant, it is represented by the character '#' by default,
     * or can be represented by the second argument
     */
    fun getAbbreviation(phrase: String?, defValue: Char): String {
        MethodTrace.begin(1060)

        // Null or empty input yields a one-character string of defValue, e.g. "#", not an empty
        // string.
        if (phrase.isNullOrEmpty()) {
            val result = "" + defValue
            MethodTrace.end(1060)
            return result
        }
        val abbreviation = StringBuilder()
        // One output character per input char, so "ab1" becomes "AB#" with the default
        // placeholder; each half of a surrogate pair is treated separately.
        for (ch in phrase) {
            abbreviation.append(getPinyinInitial(ch, defValue))
        }
        val result = abbreviation.toString()
        MethodTrace.end(1060)
        return result
    }

    /**
     * check if contact exist
     * @return first value:false represent no contact exist, true represent contact exist.
     * if first value is true, there will be second value, if first value is false
     * ,there will be no second value.
     */
    fun checkIsContactExist(context: Context, contact: ContactBean): Pair<Boolean, Int?> {
        // Issues one data query per contact on the device, so the cost grows with the size of the
        // address book.
        MethodTrace.begin(1096)
        var contactRowId: Int? = null
        var isContactExist = false
        val contentResolver = context.contentResolver
        // Lists only contact ids; each contact's rows are read separately below.
        val contactCursor = contentResolver.query(
            Uri.parse("content://com.android.contacts/contacts"),
            arrayOf("_id"),
            null, null, null
        )

        if (contactCursor != null) {
            while (contactCursor.moveToNext()) {
                val contactId = contactCursor.getInt(0)
                // Reads all data rows of one contact, taking data1 as the value and the mime type
                // to tell names from phones.
                val dataCursor = contentResolver.query(
                    Uri.parse("content://com.android.contacts/contacts/$contactId/data"),
                    arrayOf("data1", "mimetype"),
                    null, null, null
                )
                val storedNumbers = mutableListOf<String>()
                // Set only if a name row equals contact.name exactly before any mismatching name
                // row ends the scan.
                var isHasName = false
                if (dataCursor != null) {
                    while (dataCursor.moveToNext()) {
                        val rowData = dataCursor.getString(0)
                        val mimeType = dataCursor.getString(1)
                        when (mimeType) {
                            "vnd.android.cursor.item/name" -> {
                                val name = rowData
                                if (name == contact.name) {
                                    isHasName = true
                                } else {
                                    // a different name stops reading this contact's data
                                    break
                                }
                            }
                            "vnd.android.cursor.item/phone_v2" -> {
                                if (!rowData.isNullOrEmpty()) {
                                    // Reduces each stored number to digits, e.g. "+1 555-0100"
                                    // becomes "15550100". The pattern is compiled again for every
                                    // phone row.
                                    val nonDigitRegex = "\\D"
                                    val nonDigitPattern: Pattern = Pattern.compile(nonDigitRegex)
                                    val matcher: Matcher = nonDigitPattern.matcher(rowData)
                                    val digitsOnly = matcher.replaceAll("").trim()
                                    storedNumbers.add(digitsOnly)
                                }
                            }
                        }
                    }
                }
                // 释放资源
                dataCursor?.close()
                // Bean numbers are compared as exact strings against the digit-only stored forms,
                // so a bean number containing spaces or dashes never matches. A null mobileList
                // gives false, while an empty list matches any contact with the name, since
                // containsAll of nothing is true.
                if (isHasName) {
                    // the contact only matches if it holds every mobile number of the bean
                    isContactExist = contact.mobileList?.let { storedNumbers.containsAll(it) }
                        ?: false
                }

                // The first matching contact in cursor order wins and the outer scan stops.
                if (isContactExist) {
                    contactRowId = contactId
                    break
                }
            }
        }
        // 释放资源
        contactCursor?.close()

        MethodTrace.end(1096)
        // Returns (false, null) when nothing matched, otherwise (true, contact _id), which is the
        // kind of id startContactEditActivity expects.
        return Pair(isContactExist, contactRowId)
    }


    /**
     * @return contentValuesList that comes from contactBeam
     * mobile, email, company and name.
     * */
    fun getContentValuesByContactBean(
        context: Context,
        contact: ContactBean
    ): ArrayList<ContentValues> {
        MethodTrace.begin(1158)

        // These rows carry no raw contact id. They are keyed only by mime type and are passed as
        // the "data" extra in the edit and insert intents below.
        val valuesList = ArrayList<ContentValues>()
        // insert its name
        if (contact.name.isNotEmpty()) {
            val contactValues = ContentValues()
            contactValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
            // The whole name is stored as the given name; no family name is set.
            contactValues.put(StructuredName.GIVEN_NAME, contact.name)
            valuesList.add(contactValues)
        }

        // Insert phone number
        contact.mobileList?.forEach {
            // Empty strings are skipped, but duplicate numbers each produce a row. The same rule
            // applies to the work, email and company lists.
            if (it.isNotEmpty()) {
                val contactValues = ContentValues()
                contactValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                contactValues.put(Phone.NUMBER, it)
                contactValues.put(Phone.TYPE, Phone.TYPE_MOBILE)
                valuesList.add(contactValues)
            }
        }

        // Insert work phone number
        contact.workMobileList?.forEach {
            if (it.isNotEmpty()) {
                val contactValues = ContentValues()
                contactValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                contactValues.put(Phone.NUMBER, it)
                contactValues.put(Phone.TYPE, Phone.TYPE_WORK)
                valuesList.add(contactValues)
            }
        }

        // insert email
        contact.emailList?.forEach {
            if (it.isNotEmpty()) {
                val contactValues = ContentValues()
                contactValues.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                contactValues.put(Email.DATA, it)
                contactValues.put(Email.TYPE, Email.TYPE_WORK)
                valuesList.add(contactValues)
            }
        }

        // insert company
        contact.companyList?.forEach {
            if (it.isNotEmpty()) {
                val contactValues = ContentValues()
                contactValues.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
                contactValues.put(Organization.COMPANY, it)
                contactValues.put(Organization.TYPE, Organization.TYPE_WORK)
                valuesList.add(contactValues)
            }
        }

        // insert address
        contact.address?.let {
            // Unlike the list fields, the address is not checked for emptiness, so an empty string
            // still produces a postal row with an empty street.
            val contactValues = ContentValues()
            contactValues.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
            contactValues.put(StructuredPostal.STREET, it)
            contactValues.put(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
            valuesList.add(contactValues)
        }

        // insert photo
        contact.photoResId?.let {
            val bitmap = BitmapFactory.decodeResource(context.resources, it)
            val outputStream = ByteArrayOutputStream()
            // Uses lossless WEBP from Android R onward and PNG before it; the quality value of 100
            // applies to both lossless formats.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, outputStream)
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
            val imgBuffer = outputStream.toByteArray()
            val contactValues = ContentValues()
            contactValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
            contactValues.put(Photo.PHOTO, imgBuffer)
            valuesList.add(contactValues)
        }

        MethodTrace.end(1158)
        return valuesList
    }

    /**
     * Insert contact without showing view
     * */
    fun insertContact(context: Context, contact: ContactBean) {
        // Creates an empty raw contact first to obtain an id. It then attaches every data row in
        // one batch and removes the raw contact if the batch throws.
        MethodTrace.begin(1140)

        // Insert an empty contact
        val cv = ContentValues()
        val uri = Uri.parse("content://com.android.contacts/raw_contacts")

        val contentResolver = context.contentResolver
        // Inserting empty values creates a raw contact with no data; the returned URI identifies
        // it.
        val insertUri = contentResolver.insert(uri, cv)
        // A null URI means nothing was created, so the method returns without writing any rows.
        if (insertUri == null) {
            MethodTrace.end(1140)
            return
        }

        // return the row_id of the contact
        val insertRowId: Long = ContentUris.parseId(insertUri)


        // Each operation added below points at insertRowId through RAW_CONTACT_ID. The fields
        // mirror getContentValuesByContactBean, including skipping empty list entries and not
        // checking the address for emptiness.
        val operationsList = ArrayList<ContentProviderOperation>()

        var insert: ContentProviderOperation.Builder

        // insert its name
        if (contact.name.isNotEmpty()) {
            insert = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValue(Data.RAW_CONTACT_ID, insertRowId)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.GIVEN_NAME, contact.name)
            operationsList.add(insert.build())
        }


        // insert mobile
        contact.mobileList?.forEach {
            if (it.isNotEmpty()) {
                insert = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValue(Data.RAW_CONTACT_ID, insertRowId)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, it)
                    .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                operationsList.add(insert.build())

            }
        }

        // insert work number
        contact.workMobileList?.forEach {
            if (it.isNotEmpty()) {
                insert = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValue(Data.RAW_CONTACT_ID, insertRowId)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, it)
                    .withValue(Phone.TYPE, Phone.TYPE_WORK)
                operationsList.add(insert.build())

            }
        }

        // insert email
        contact.emailList?.forEach {
            if (it.isNotEmpty()) {
                insert = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValue(Data.RAW_CONTACT_ID, insertRowId)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.DATA, it)
                    .withValue(Email.TYPE, Email.TYPE_WORK)
                operationsList.add(insert.build())

            }
        }

        // insert company
        contact.companyList?.forEach {
            if (it.isNotEmpty()) {
                insert = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValue(Data.RAW_CONTACT_ID, insertRowId)
                    .withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
                    .withValue(Organization.TYPE, Organization.TYPE_WORK)
                    .withValue(Organization.COMPANY, it)
                operationsList.add(insert.build())

            }
        }

        // insert address
        contact.address?.let {
            insert = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValue(Data.RAW_CONTACT_ID, insertRowId)
                .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
                .withValue(StructuredPostal.STREET, it)
            operationsList.add(insert.build())
        }


        // insert photo
        contact.photoResId?.let {
            val bitmap = BitmapFactory.decodeResource(context.resources, it)
            val outputStream = ByteArrayOutputStream()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, outputStream)
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
            val imgBuffer = outputStream.toByteArray()
            insert = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValue(Data.RAW_CONTACT_ID, insertRowId)
                .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                .withValue(Photo.PHOTO, imgBuffer)
            operationsList.add(insert.build())
        }

        // The data rows go in one batch. If the batch fails, the error is logged and the
        // empty raw contact from above is removed.
        try {
            // If the bean yields no rows, the batch is empty and the raw contact created above
            // remains without data.
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationsList)
        } catch (e: OperationApplicationException) {
            TPLog.e(TAG, e.toString())
            // Deletes using the URI of the raw contact created at the start, so only that row is
            // removed.
            contentResolver.delete(insertUri, null, null)
        } catch (e: RemoteException) {
            TPLog.e(TAG, e.toString())
            contentResolver.delete(insertUri, null, null)
        }
        MethodTrace.end(1140)

    }

    /**
     * @param activity
     * @param contactId example 1
     * @param contactBean if not null, fill the page
     */
    fun startContactEditActivity(
        activity: Activity,
        contactId: Int,
        contactBean: ContactBean?,
    ) {
        MethodTrace.begin(1170)

        // id is contact_id, not its raw_contact_id
        val contactUri = Uri.parse("content://com.android.contacts/contacts/$contactId")
        // Targets the aggregated contact URI with ACTION_EDIT; a raw contact id would address the
        // wrong record.
        val intent = Intent(Intent.ACTION_EDIT, contactUri)

        contactBean?.let {
            // Rows are keyed only by mime type, leaving the contacts screen to attach them to the
            // contact being edited.
            intent.putParcelableArrayListExtra(
                "data",
                getContentValuesByContactBean(activity, it)
            )
        }
        // startActivity throws ActivityNotFoundException if no app handles the edit intent.
        activity.startActivity(intent)

        MethodTrace.end(1170)

    }

    /**
     * @param fragment fragment
     * @param contactId example 1
     * @param contactBean if not null, fill the page
     */
    fun startContactEditActivity(fragment: Fragment,
                                 contactId: Int,
                                 contactBean: ContactBean?,) {
        MethodTrace.begin(1177)

        // id is contact_id, not its raw_contact_id
        val contactUri = Uri.parse("content://com.android.contacts/contacts/$contactId")
        val intent = Intent(Intent.ACTION_EDIT, contactUri)

        contactBean?.let {
            intent.putParcelableArrayListExtra(
                "data",
                getContentValuesByContactBean(fragment.requireContext(), it)
            )
        }
        fragment.startActivity(intent)

        MethodTrace.end(1177)
    }

    /**
     * @param activity activity
     * @param contact parameters of inserted contact
     */
    fun startContactInsertActivity(
        activity: Activity,
        contact: ContactBean,
    ) {
        MethodTrace.begin(1163)

        val contentUri = ContactsContract.Contacts.CONTENT_URI
        // ACTION_INSERT on the contacts URI opens a new-contact screen prefilled from the extras.
        val intent = Intent(Intent.ACTION_INSERT, contentUri)
        // The name goes both in this extra and, when non-empty, as a structured name row in the
        // "data" list.
        intent.putExtra(ContactsContract.Intents.Insert.NAME,contact.name)
        val valuesList = getContentValuesByContactBean(activity, contact)
        intent.putParcelableArrayListExtra("data", valuesList)
        activity.startActivity(intent)

        MethodTrace.end(1163)
    }

    /**
     * @param fragment fragment
     * @param contact parameters of inserted contact
     */
    fun startContactInsertActivity(
        fragment: Fragment,
        contact: ContactBean,
    ) {
        MethodTrace.begin(1168)

        val contentUri = ContactsContract.Contacts.CONTENT_URI
        val intent = Intent(Intent.ACTION_INSERT, contentUri)
        intent.putExtra(ContactsContract.Intents.Insert.NAME,contact.name)
        // Same rows as the activity variant; requireContext throws if the fragment is not
        // attached.
        val valuesList = getContentValuesByContactBean(fragment.requireContext(), contact)
        intent.putParcelableArrayListExtra("data", valuesList)
        fragment.startActivity(intent)

        MethodTrace.end(1168)
    }

}
