/*
 * Reads and writes the device address book through the platform contacts provider. Lookups scan
 * the phone data rows with a shared projection and build Contact objects from them; syncContact
 * groups a list of numbers under one display name, reusing an existing raw contact found through
 * queryContactsByName or creating a new one, and sends all changes as one batch. deleteContact
 * also uses a single batch, and failures while applying either batch reach the caller.
 */
package app.util3

import android.content.ContentProviderOperation
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import com.brisatix.rennevel.R
import com.brisatix.rennevel.data.model.Contact
import java.io.ByteArrayOutputStream
import java.util.ArrayList

object ContactsHelper {

    /**
     * Written as the phone type of synced numbers; the platform reads type 0 as a custom type
     * whose text comes from the LABEL column, which syncContact fills with the nickname.
     */
    const val PHONE_TYPE_OTHER = 0  //其他
    const val PHONE_TYPE_HOME = 1   //住宅电话
    const val PHONE_TYPE_MOBILE = 2 //手机号码

    /**
     * Column order is relied on by index: 0 name, 1 number, 2 contact id, 3 raw contact id, 4
     * label; reordering it breaks every reader below.
     */
    private val PROJECTION = arrayOf(
        ContactsContract.Contacts.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.LABEL
    )

    /**
     * 加载手机本地通讯录
     */
    fun loadPhoneContacts(context: Context): ArrayList<Contact> {
        // One Contact is made per phone row, so a person with two numbers appears twice; rows
        // without a number are skipped, raw id and label are not read, and a null cursor gives an
        // empty list.
        val cursor = context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null)
        val items = ArrayList<Contact>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val phoneNum = cursor.getString(1)
                if (TextUtils.isEmpty(phoneNum)) {
                    continue
                }
                val contact = Contact(phoneNum)
                contact.setName(cursor.getString(0))
                contact.setId(cursor.getLong(2))
                items.add(contact)
            }
            cursor.close()
        }
        return items
    }

    /**
     * 根据电话号码查找是否存在手机联系人中
     */
    fun hasPhoneContact(context: Context, phoneNum: String): Boolean {
        var cursor: Cursor? = null
        try {
            val uri = Uri.parse(
                "content://com.android.contacts/" +
                        "data/phones/filter/" + phoneNum
            )
            cursor = context.contentResolver.query(uri, arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            ), null, null, null)
            // A null cursor throws here and is caught, so it yields false like an empty result.
            if (cursor!!.moveToFirst()) {
                return true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return false
    }

    /**
     * 根据手机号查找联系人
     */
    fun findContactByPhone(context: Context, phoneNum: String): Contact? {
        // Scans every phone row and compares the stored text exactly, so the same number written
        // with spaces or a country prefix does not match; the first match wins and null means
        // none.
        val cursor = context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null)
        var contact: Contact? = null
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val num = cursor.getString(1)
                if (TextUtils.equals(num, phoneNum)) {
                    contact = Contact(num)
                    contact.setName(cursor.getString(0))
                    contact.setId(cursor.getLong(2))
                    break
                }
            }
            cursor.close()
        }
        return contact
    }

    fun deleteContact(context: Context, contactId: String, rawId: String?) {
        val ops = ArrayList<ContentProviderOperation>()
        val contentResolver = context.contentResolver
        var operation: ContentProviderOperation
        // Data rows of the raw contact are removed first, then the raw contacts of contactId;
        // failures are passed on to the caller.
        if (rawId != null) {
            operation = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=?", arrayOf(rawId))
                .build()
            ops.add(operation)
        }
        operation = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
            .withSelection(ContactsContract.RawContacts.CONTACT_ID + "=?", arrayOf(contactId))
            .build()
        ops.add(operation)
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        } catch (e: Exception) {
            throw e
        }

    }

    /**
     * Returns the _ID of the first contact whose display name equals contactName exactly, or -1
     * when none matches or the query gives no cursor.
     */
    fun getContactIdByName(context: Context, contactName: String): Int {
        var contactId = -1
        val contactsCursor = context.contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        if (contactsCursor != null) {
            while (contactsCursor.moveToNext()) {
                // 因为取出来的一个联系人的全部信息在系统中是分开存储的，所以这里通过名字抽取联系人的所有信息就需要先根据联系人名获得联系人id，然后在根据id把所有信息取出
                // 下面这一行代码是取出联系人id的方法
                val tempId = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID))
                // 下面这一行代码是取出联系人名字的方法
                val tempName = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                if (contactName == tempName) {
                    contactId = tempId
                    break
                }
            }
            contactsCursor.close()
        }
        return contactId
    }

    /**
     * Makes sure each number in items is stored under the contact named displayName: numbers
     * already present are left alone, the rest are added as phone rows. For example, items A and B
     * against an existing contact holding A under raw id 42 give one insert of B with raw id 42;
     * with no existing contact and items A, the batch is raw contact, name, photo, then phone A,
     * four operations.
     */
    fun syncContact(context: Context, displayName: String, items: ArrayList<Contact>) {
        val contacts = queryContactsByName(context, displayName)
        val ops = ArrayList<ContentProviderOperation>()
        var rawId = -1L
        var builder: ContentProviderOperation.Builder? = null
        val list = ArrayList<Contact>()
        // list ends up as the items that == none of the existing contacts; equality is whatever
        // Contact defines.
        for (item in items) {
            list.add(item)
            for (contact in contacts) {
                if (item == contact) {
                    list.remove(item)
                    break
                }
            }
        }
        // The raw id of the first existing number is used for all new numbers, so they join that
        // raw contact.
        if (!contacts.isEmpty()) {
            rawId = contacts[0].getRawId()!!
        }
        if (rawId == -1L) {
            // This insert must stay first in ops: later rows refer to its result by back reference
            // index 0.
            builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)   //添加Google帐户时，请改变这一行
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
            ops.add(builder.build())
            //联系人名称
            builder = ContentProviderOperation.newInsert(withSyncAdapterFlag(ContactsContract.Data.CONTENT_URI, true))
                .withValueBackReference(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
            ops.add(builder.build())
            // The bundled icon becomes the contact photo; PNG ignores the quality argument 100.
            val photo = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_contact_logo)
            val stream = ByteArrayOutputStream()
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream)
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                //raw_contact_id 流水号 0 1 2
                .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray())
            ops.add(builder.build())
        }
        if (!list.isEmpty()) {
            for (item in list) {
                builder = ContentProviderOperation.newInsert(withSyncAdapterFlag(ContactsContract.Data.CONTENT_URI, true))
                // rawId stays -1 only when no contact was found, in which case the raw contact
                // created at index 0 of this batch owns the number.
                if (rawId > -1) {
                    //更新
                    builder.withValue(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawId)
                } else {
                    //新增
                    builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                }
                builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, item.phoneNum)
                    .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, item.nickname)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, PHONE_TYPE_OTHER)
                ops.add(builder.build())
            }
        }
        // When every item already exists and a contact was found, ops is empty and the batch
        // writes nothing.
        val resolver = context.contentResolver
        try {
            // Any failure is passed on, so callers can tell whether the contact was written.
            resolver.applyBatch(ContactsContract.AUTHORITY, ops)
        } catch (e: Exception) {
            throw e
        }

    }

    /**
     * 查询手机指定联系人下的所有电话号码
     */
    private fun queryContactsByName(context: Context, displayName: String): ArrayList<Contact> {
        // Two passes: the first finds the contact id of the first phone row whose name equals
        // displayName, the second reads all phone rows of that id, adding raw id and label so
        // syncContact can reuse the raw contact and compare numbers.
        val items = ArrayList<Contact>()
        val cr = context.contentResolver
        val cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null)
        var contactId: Long = -1
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (TextUtils.equals(cursor.getString(0), displayName)) {
                    contactId = cursor.getLong(2)
                    break
                }
            }
            cursor.close()
        }
        // contactId stays -1 when no name matched, which gives an empty list.
        if (contactId > 0) {
            // The id is a Long joined into the selection text, so no selection arguments are
            // needed.
            val selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId
            var selectionArgs: Array<String>? = null
            val cursor1 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, selection, selectionArgs, null)
            if (cursor1 != null) {
                while (cursor1.moveToNext()) {
                    val phoneNum = cursor1.getString(1)
                    if (TextUtils.isEmpty(phoneNum)) {
                        continue
                    }
                    val contact = Contact(phoneNum)
                    contact.setName(cursor1.getString(0))
                    contact.setId(cursor1.getLong(2))
                    contact.setRawId(cursor1.getLong(3))
                    contact.setNickname(cursor1.getString(4))
                    items.add(contact)
                }
                cursor1.close()
            }
        }
        return items
    }

    /**
     * With isEnable, adds caller_is_syncadapter=true to the URI, telling the provider the write
     * comes from a sync adapter; otherwise the URI is returned unchanged.
     */
    private fun withSyncAdapterFlag(uri: Uri, isEnable: Boolean): Uri {
        var uri = uri
        if (isEnable) {
            uri = uri.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build()
        }

        return uri
    }
}
