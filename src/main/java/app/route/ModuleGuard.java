/*
 * Gates entry to app modules on the current user's merchant state, and shows server-described
 * dialogs whose buttons lead to routed pages. Both gates read the user from UserManager and run
 * three checks in a fixed order: store exists, trade parameters present, bank account status. The
 * first failing message is shown in a ConfirmDialog, and the gate returns true only when nothing
 * blocks. The dialog helpers all end in showDialogWithButtons, which runs an action at once when
 * there are no buttons, or builds a ConfirmDialog whose right button opens pages through Router.
 */
package app.route;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.data.model.Dialog;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.ui.dialog.BaseDialog;
import com.brisatix.ui.layout.ModuleHandler;

import java.util.List;

import app.core.navigation.router.Router;
import app.cache.local.UserManager;
import app.ui.dialog.ConfirmDialog;
import app.util2.StringUtils;

/**
 * Implements ModuleHandler for entries of the ui.layout Module.Data type; the rennevel Module
 * model is handled only through the static checkModule.
 */
public class ModuleGuard implements ModuleHandler {

    /** The module jumper's gate: a blocked module shows its reason and stays closed. */
    @Override
    public boolean checkBeforeEnterModule(com.brisatix.ui.layout.Module.Data module, Context context) {
        return checkModuleData(module, context);
    }

    @Override
    public void onJump(Context context, com.brisatix.ui.layout.Module.Data module) {
    }

    /**
     * On this model a flag counts as set only when it equals 1, and any other value skips that
     * check. Any reason found is shown as the dialog message with no title set here, and true is
     * returned only when no reason was found.
     */
    public static boolean checkModule(com.brisatix.rennevel.data.model.Module module, final Context context) {

        String blockReason = getModuleBlockReason(module);

        if (blockReason != null) {

            BaseDialog<ConfirmDialog> dialog = new ConfirmDialog(context);
            dialog.setMessage(blockReason);
            dialog.show();
        }
        return blockReason == null;
    }

    /**
     * Same flow as checkModule, but for layout data, whose flags are booleans rather than
     * integers.
     */
    public static boolean checkModuleData(com.brisatix.ui.layout.Module.Data data, final Context context) {

        String blockReason = getDataBlockReason(data);

        if (blockReason != null) {

            BaseDialog<ConfirmDialog> dialog = new ConfirmDialog(context);
            dialog.setMessage(blockReason);
            dialog.show();
        }
        return blockReason == null;
    }


    /**
     * Checks stop at the first failure. For example, a module needing both a store and a verified
     * card, for a user with an empty merchant sn, reports only the store message. The user, its
     * merchant, its bank account and bankAccountVerifyStatus must all be non-null, since each is
     * dereferenced directly.
     */
    public static String getModuleBlockReason(com.brisatix.rennevel.data.model.Module module) {

        User user = UserManager.getInstance().getUser();

        if (module.getMustOpenStore() == 1 && TextUtils.isEmpty(user.merchant.sn)) {
            return "您还没有创建门店，暂不能使用该功能";
        }

        if (module.getHasPayParameters() == 1 && !user.bankAccountVerifyStatus.isWithTradeParams()) {
            return "您的店铺还在审核中，暂不能使用该功能";
        }

        // Any verify_status other than 2 blocks here.
        if (module.getMustRealName() == 1 && user.merchant.bank_account.verify_status != 2) {
            return "您的银行卡还在验证中，暂不能使用该功能";
        }

        return null;
    }

    /**
     * Differs from getModuleBlockReason in two places. The trade-parameter check is skipped when
     * bankAccountVerifyStatus is null, and the bank-account check is skipped when bank_account is
     * null, so a user lacking either passes that check instead of being blocked.
     */
    public static String getDataBlockReason(com.brisatix.ui.layout.Module.Data data) {

        User user = UserManager.getInstance().getUser();

        if (data.getMustOpenStore() && TextUtils.isEmpty(user.merchant.sn)) {
            return "您还没有创建门店，暂不能使用该功能";
        }

        if (data.getHasPayParameters() && user.bankAccountVerifyStatus != null) {
            if(!user.bankAccountVerifyStatus.isWithTradeParams()){

                return "您的店铺还在审核中，暂不能使用该功能";
            }
        }

        if (data.getMustRealName() && user.merchant.bank_account != null) {

            if (user.merchant.bank_account.verify_status != 2) {
                return "您的银行卡还在验证中，暂不能使用该功能";
            }

        }

        return null;
    }


    public static void showDialogWithListener(Context context,
                                              final View.OnClickListener extraListener,
                                              Dialog dialog) {
        // Passes no action, so with no buttons to show nothing happens at all.
        showDialogWithButtons(context, dialog, null, extraListener);
    }

    public static void showDialog(final Context context, Dialog dialog, final Runnable action) {
        // Passes no extra listener, so a left button only dismisses the dialog.
        showDialogWithButtons(context, dialog, action, null);
    }

    /**
     * Shared by both helpers above: it decides between running the action directly and building a
     * ConfirmDialog from the server-supplied title, message and buttons.
     */
    public static void showDialogWithButtons(
            final Context context,
            Dialog dialog,
            final Runnable action,
            final View.OnClickListener extraListener) {
        Dialog.Button button = dialog.getButton();
        // A button object with both sides null counts as having no buttons. Only in this case does
        // action run; once a dialog is built, neither click ever invokes action.
        if (button == null || (button.getLeft() == null && button.getRight() == null)) {
            // 没有要显示的按钮
            if (action != null) {
                // 直接执行dialog的动作
                action.run();
            }
            return;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        // An empty server title falls back to the fixed default title.
        confirmDialog.setTitle(StringUtils.isEmpty(dialog.getTitle()) ? "提示" : dialog.getTitle());
        confirmDialog.setMessage(dialog.getMessage());
        if (button.getLeft() != null) {
            String leftText = button.getLeft().getText();
            // An empty left text leaves the dialog without a left button, even though getLeft() is
            // non-null.
            if (!TextUtils.isEmpty(leftText)) {
                confirmDialog.setLeftButton(leftText, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // extraListener runs before the dialog is dismissed.
                        if (extraListener != null) {
                            extraListener.onClick(v);
                        }
                        confirmDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        // This reads the same right entry that was checked earlier through button.getRight().
        Dialog.Button.Right right = dialog.getButton().getRight();

        if (right != null) {
            final List<Dialog.Button.Right.Guider> guider = right.getGuider();

            // Unlike the left side, the right button is set whenever a right entry exists, even if
            // its text is empty.
            confirmDialog.setRightButton(right.getText(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // 跳转到第一个引导页
                    Dialog.Button.Right.Guider guide = guider.get(0);
                    // With one guider, its page opens with no extras. With two or more, the first
                    // page opens and the second is passed as its return URL: guiders [A, B] open A
                    // with is_store "false" and returnUrl B. Entries after the second are never
                    // read.
                    if (guider.size() == 1) {
                        Router.getInstance().open(context, guide.getPage(), null);
                    } else {
                        // layer 返回的处理方式
                        Dialog.Button.Right.Guider back = guider.get(1);
                        Bundle extras = new Bundle();
                        extras.putString(Routes.Extras.IS_STORE_KEY, "false");
                        extras.putString(Routes.Extras.RETURN_URL_KEY, back.getPage());
                        Router.getInstance().open(context, guide.getPage(), extras);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        confirmDialog.show();
    }
}
