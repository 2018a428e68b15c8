/*
 * Asks the user, through a confirm dialog, for read and write contacts permission so that service
 * contacts fetched from the server can be written into the device address book. refreshStatus is
 * the entry point: it reads the stored choice from MMKVHelper (1 after a grant, 2 after a cancel
 * or denial) and then reports and uploads, prompts again, or reports false. The dialog buttons
 * route through the companion functions, which request permissions and end in onContactsGranted or
 * a stored 2. Outcomes reach the consumer set by bindCallback, so it should be bound before
 * refreshStatus runs.
 */
package app.realname.face

import android.Manifest
import android.app.Activity
import android.view.View
import app.base.ErrorObserver
import app.cache.local.UserManager
import app.common.base.Consumer
import app.device.ui.AppInfoUtils
import app.permission.PermissionHelper
import app.remote.usecase.ContactList
import app.ui.dialog.ConfirmDialog
import app.util3.ContactsHelper
import app.util3.EventTracker
import async.task.TaskRunner
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisatix.rennevel.cache.service.MMKVHelper
import com.brisatix.rennevel.data.model.Contact
import com.brisatix.rennevel.http.model.ServiceContact
import com.brisatix.util.app.BaseApplication

class ServiceContactHelper(val activity: Activity) {

    companion object {
        /**
         * Static so the dialog lambdas can call it with the helper passed in; it closes the
         * dialog, reports false and stores 2, the declined state that refreshStatus checks.
         */
        @JvmStatic
        @SensorsDataInstrumented
        fun onCancelClick(dialog: ConfirmDialog, helper: ServiceContactHelper, view: View) {
            dialog.dismiss()
            helper.dispatchResult(false)
            MMKVHelper.setServiceContactResult(2)
            EventTracker.trackAlert("CancelUsualAlert", "客服电话写入通讯录弹框")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        @SensorsDataInstrumented
        fun onConfirmClick(dialog: ConfirmDialog, helper: ServiceContactHelper, view: View) {
            dialog.dismiss()
            EventTracker.trackAlert("ConfirmUsualAlert", "客服电话写入通讯录弹框")
            // The dialog is dismissed before asking; a grant goes to onContactsGranted, while a
            // denial reports false and stores 2, just like cancel.
            helper.permissionHelper.requestPermissions(helper.activity,
                arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), 9, object : PermissionHelper.PermissionCallback {
                    override fun onPermissionGranted() {
                        helper.onContactsGranted()
                    }

                    override fun onPermissionDenied(permissions: Array<String>?) {
                        helper.dispatchResult(false)
                        MMKVHelper.setServiceContactResult(2)
                    }
                })
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    val permissionHelper = PermissionHelper()
    var dialog: ConfirmDialog? = null
    var resultCallback: Consumer<Boolean>? = null


    private fun uploadServiceContacts() {
        // Without a session token nothing is fetched or written.
        if (UserManager.getInstance().getSessionToken() == null) {
            return
        }
        val request = ContactList()
        val argument = ContactList.ContactListRequest()
        TaskRunner.direct()
            .startTask<ContactList.ContactListRequest, ContactList.ContactListResult?>(
                request,
                argument,
                object : ErrorObserver<ContactList.ContactListResult?>() {
                    override fun onSuccess(result: ContactList.ContactListResult?) {
                        // Each server contact becomes one list of Contact, one per phone number,
                        // sharing the contact name and using that number's remark as nickname;
                        // e.g. a name with two numbers gives two entries synced under that name.
                        result?.contacts?.forEach { model ->
                            val contacts: ArrayList<Contact> = ArrayList<Contact>()
                            val contactName = model.contactName
                            model.phoneNumbers.forEach { phoneModel ->
                                val contact = Contact(phoneModel.phone)
                                contact.name = contactName
                                contact.nickname = phoneModel.remark
                                contacts.add(contact)
                            }
                            // Permission is checked per contact, and a failing sync is swallowed
                            // so the remaining contacts are still written.
                            if (hasContactsPermission()) {
                                try {
                                    ContactsHelper.syncContact(BaseApplication.getInstance(), contactName, contacts)
                                } catch (ignore: Exception) {
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
    }

    /**
     * 检查通讯录权限
     */
    private fun hasContactsPermission(): Boolean {
        // True only when neither permission is reported denied.
        return (!PermissionHelper.isDenied(activity, Manifest.permission.READ_CONTACTS)
                && !PermissionHelper.isDenied(activity, Manifest.permission.WRITE_CONTACTS))
    }

    private fun dispatchResult(result: Boolean) {
        // Does nothing if no callback is bound.
        resultCallback?.accept(result)
    }

    /**
     * 显示权限申请弹窗
     */
    private fun showPermissionDialog() {
        // Built once and reused; the local val shadows the field until it is stored below.
        if (dialog == null) {
            val dialog = ConfirmDialog(activity)
            dialog.setCancelButton("取消") { view: View ->
                //取消授权
                onCancelClick(dialog, this@ServiceContactHelper, view)
            }
            dialog.setConfirmButton("开启权限") { view: View ->
                onConfirmClick(dialog, this@ServiceContactHelper, view)
            }

            dialog.setTitle("温馨提示")
            dialog.setMessage("为了方便联系到您，让您获取更好的服务，请允许示例应用获取您的通讯录权限，感谢您的支持！")
            dialog.setCancelable2(false)
            this@ServiceContactHelper.dialog = dialog
        }
        // Skips showing and tracking again while the dialog is already up.
        if (!dialog!!.isDialogShowing) {
            dialog!!.show()
            EventTracker.trackAlert("PopUpUsualAlert", "客服电话写入通讯录弹框")
        }
    }

    private fun onContactsGranted() {
        // Storing 1 makes later refreshStatus calls report true and upload without prompting.
        uploadServiceContacts()
        dispatchResult(true)
        MMKVHelper.setServiceContactResult(1)
    }

    fun refreshStatus() {
        val versionName = AppInfoUtils.getVersionName(activity)
        when (MMKVHelper.getServiceContactResult()) {
            1 -> {
                //同意
                dispatchResult(true)
                uploadServiceContacts()
            }

            2 -> {
                val localVersionName = MMKVHelper.getLocalAppVersionForServiceContact()
                // With no stored version the user is prompted again.
                if (localVersionName != null) {
                    // Version names are compared segment by segment as numbers.
                    if (isNewerVersion(localVersionName, versionName)) {
                        //如果本地存储的版本号小于当前版本，就弹出权限申请弹窗
                        showPermissionDialog()
                    } else {
                        // Same or older version, so the earlier decline stands, but contacts are
                        // still synced if both permissions are held anyway.
                        dispatchResult(false)
                        if (hasContactsPermission()) {
                            //已经有权限，就上传一次
                            uploadServiceContacts()
                        }
                    }
                } else {
                    showPermissionDialog()
                }
            }

            else -> {
                //还没有选择过弹窗
                showPermissionDialog()
            }
        }
        // Stored after every check, so a declined prompt comes back only once a newer
        // version name is seen.
        MMKVHelper.setLocalAppVersionForServiceContact(versionName)
    }

    fun bindCallback(consumer: Consumer<Boolean>) {
        this.resultCallback = consumer
    }

    private fun isNewerVersion(local: String, current: String): Boolean {
        // Compares the leading digits of each dot segment, with missing or non-numeric segments
        // counting as 0; e.g. 1.2 against 1.10 gives 2 < 10, so true, and a segment 2-beta reads
        // as 2.
        val a = local.split(".")
        val b = current.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            val y = b.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            if (x != y) return x < y
        }
        // When every segment is numerically equal, e.g. 1.2 and 1.2.0, plain string order decides.
        return local < current
    }
}
