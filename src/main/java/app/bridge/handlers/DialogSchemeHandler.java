/*
 * Turns scheme URLs into native dialogs and popups, and reports the user's choice back through a
 * RouteCallback. navigate matches the URL against the path constants that getPaths also lists,
 * then hands the params map to one show method. Each show method reads its inputs from that map,
 * builds the dialog, and answers from its click handlers with a small map, mostly carrying an
 * "index" of the tapped button. The SMS verify dialog is registered in DialogQueue under
 * "pop_alert_dialog", which is the key the alert-close path later dismisses. That close request
 * therefore only has an effect after an SMS verify dialog has been queued.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.lakala.R;
import com.brisatix.rennevel.data.model.ImagePositionList;
import com.brisatix.rennevel.widget.dialog.ImageDialog;
import com.brisatix.rennevel.widget.dialog.ListBottomDialog;
import com.brisatix.rennevel.widget.dialog.MultiContentDialog;
import com.brisatix.rennevel.widget.dialog.PwdDialog;
import com.brisatix.rennevel.widget.dialog.SmsVerifyDialog;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.ui.dialog.BaseDialog;
import com.brisatix.ui.widget.passwordedittext.GridPasswordView;
import com.brisatix.util.http.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.display.ResourceIdHelper;
import app.display.ScreenUtil;
import app.display.ToastManager;
import app.util2.NumberUtils;
import app.util2.StringUtils;
import app.reflect.ReflectUtils;
import app.cache.local.UserManager;
import app.base.ErrorObserver;
import app.ui.dialog.DialogQueue;
import app.ui.dialog2.ChangePhoneDialog;
import app.ui.dialog2.RealNameDialog;
import ui.popup.PopupOverlay;
import app.glide.helper.ImageLoader;
import app.router.RouteCallback;
import app.router.RouteComponentBase;
import app.util3.DecimalFormatter;
import app.weex.container.WeexNotificationManager;
import app.core.navigation.router.Router;
import app.password.oldmanager.token.RequestTokenUseCase;
import async.task.TaskRunner;

public class DialogSchemeHandler extends RouteComponentBase {
    /**
     * Each path appears both in getPaths and as a case label in navigate; the switch needs these
     * to be compile-time constant Strings, so a new path must be added in both places and kept
     * static final.
     */
    public final static String ADVERTISEMENT_SHOW = "wosaifunc://advertisement/show";
    public final static String ALERT_BILL = "wosaifunc://alert/bill";
    public final static String ALERT_IMAGE = "wosaifunc://alert/image";
    public static final String ALERT_SMS_VERIFY = "wosaifunc://alert/sms/verify";
    public static final String ALERT_CLOSE = "wosaifunc://alert/close";
    public static final String PUSH_SOUND_PERMISSION = "wosaifunc://push/sound/tip/permission";
    public static final String PUSH_SOUND_REOPEN = "wosaifunc://push/sound/tip/reopen";
    public static final String MERCHANT_PWD_ALERT = "wosaifunc://app/alert/merchant/pwd";
    public static final String REALNAME_ALERT = "wosaifunc://realname/alert";
    public static final String CHANGE_PHONE_ALERT = "wosaifunc://alert/change/phone";
    public static final String DIALOG_BOTTOM = "wosaifunc://dialog/bottom";
    /**
     * Shows a bottom sheet built from the "options" list, with "textColor" optional and null when
     * absent. Cancel answers {selected:false}; picking a row answers {selected:true,
     * index:position}, where position is the row's place in options. Both handlers use callback
     * without a null check, so callers must pass one.
     */
    private void showBottomList(Context context, Map<String, Object> params, RouteCallback callback){
        ListBottomDialog listBottomDialog;
        listBottomDialog = new ListBottomDialog(context, (List) params.get("options"),true,params.containsKey("textColor") ? (String) params.get("textColor") : null);
        // The cancel handler answers before dismissing, so the caller learns the choice even if
        // dismissal triggers further work.
        listBottomDialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResponse(Collections.singletonMap("selected", false));
                listBottomDialog.dismiss();
            }
        });
        listBottomDialog.setItemClickListener(new ListBottomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String item, int position) {
                Map<String, Object> resCallback = new HashMap<>();
                resCallback.put("selected", true);
                resCallback.put("index", position);
                callback.onResponse(resCallback);
                listBottomDialog.dismiss();
            }
        });
        listBottomDialog.show();
    }

    private void showChangePhoneAlert(Context context, Map<String, Object> params, RouteCallback callback) {
        // Every field falls back when its key is absent: the title to a fixed default, the phone
        // numbers and content to empty strings, and the options to an empty list.
        String title = params.containsKey("title") ? (String) params.get("title") : "绑定已有账号";
        String oldAccount = params.containsKey("oldAccount") ? (String) params.get("oldAccount") : "";
        String newAccount = params.containsKey("newAccount") ? (String) params.get("newAccount") : "";
        String content = params.containsKey("content") ? (String) params.get("content") : "";
        List options = params.containsKey("options") ? (List) params.get("options") : new ArrayList();
        // The first option labels the cancel button and the second labels confirm. With no options
        // the cancel label falls back to a default and the confirm label is empty.
        String cancelMsg = options.size() > 0 ? (String)options.get(0) : "取消";
        String confirmMsg = options.size() > 1 ? (String)options.get(1) : "";
        ChangePhoneDialog dialog = new ChangePhoneDialog(context);
        // Both buttons report the dialog's checkbox state as "selected", plus index 0 for cancel
        // or 1 for confirm. A null callback is tolerated, and the dialog is dismissed either way.
        dialog.setDialogTitle(title).setPhoneNumbers(oldAccount, newAccount).setContent(content).setCancelButton(cancelMsg, (view -> {
            if (callback != null) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("selected", dialog.isKnownChecked());
                resp.put("index", 0);
                callback.onResponse(resp);
            }
            dialog.dismissDialog();
        })).setConfirmButton(confirmMsg, (view -> {
            if (callback != null) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("selected", dialog.isKnownChecked());
                resp.put("index", 1);
                callback.onResponse(resp);
            }
            dialog.dismissDialog();
        }));
        dialog.showDialog();
    }

    private void showRealnameAlert(Context context, Map<String, Object> params, RouteCallback callback) {
        String name = (String)params.get("name");
        // With an empty or missing name nothing is shown and the callback is never answered, so
        // the caller must not wait for a reply in that case.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        RealNameDialog dialog = new RealNameDialog(context);
        // Unlike the other dialogs, this one reports the agreement checkbox under the key "check"
        // rather than "selected". Each button dismisses first, then answers index 0 for cancel or
        // 1 for confirm.
        dialog.setUserName(name).setNegativeButton("取消", view -> {
            dialog.dismiss();
            if (callback != null) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("check", dialog.isAgreed());
                resp.put("index", 0);
                callback.onResponse(resp);
            }
        }).setPositiveButton("确定", view -> {
            dialog.dismiss();
            if (callback != null) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("check", dialog.isAgreed());
                resp.put("index", 1);
                callback.onResponse(resp);
            }
        });
        dialog.show();

    }

    /**
     * Has two modes. With a non-null "imageList" that maps to an ImagePositionList, it places
     * several images at given positions. Otherwise it shows a single guide image that opens "url"
     * when tapped. Context must be an Activity because of the casts. The callback is never
     * answered in either mode.
     */
    private void showAdvertisement(Context context, Map<String, Object> params, RouteCallback callback) {
        if (params.containsKey("imageList") && params.get("imageList") != null) {
            // If reflection fails to build the object, data is null and the method falls through
            // to the single-image mode below.
            ImagePositionList data = ReflectUtils.mapToObject(params, ImagePositionList.class);
            if (data != null) {
                PopupOverlay popup = new PopupOverlay((Activity) context);
                popup.inflateContent(com.brisatix.rennevel.R.layout.dialog_image_guide3);
                FrameLayout flImages = popup.findView(R.id.fl_images);
                // Each entry becomes an ImageView absolutely positioned in the frame. The images
                // are added in list order, so later entries draw above earlier ones where they
                // overlap.
                for (int i = 0; i < data.getImageList().size(); i++) {
                    String imageUrl = data.getImageList().get(i).getImageUrl();
                    List<String> imagePosition = data.getImageList().get(i).getImagePosition();
                    ImageView imageView = new ImageView(popup.getContext());
                    // The rect is read as {left, top, width, height}: the first two become margins
                    // and the last two the view size. For example, {10,20,100,50} places a 100x50
                    // view 10 left and 20 down inside the frame.
                    int[] rect = ScreenUtil.parseBoxValues(context, imagePosition);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect[2], rect[3]);
                    layoutParams.leftMargin = rect[0];
                    layoutParams.topMargin = rect[1];
                    imageView.setLayoutParams(layoutParams);
                    flImages.addView(imageView);
                    // A value that isn't a URL is treated as a mipmap resource name and resolved
                    // to an id.
                    if (UrlUtil.isUrl(imageUrl)) {
                        ImageLoader.loadNoPlaceholder(imageView, imageUrl);
                    } else {
                        ImageLoader.loadNoPlaceholder(imageView, ResourceIdHelper.getMipmapId(imageUrl));
                    }
                    // With a single image, a tap anywhere on the frame closes the popup. With
                    // several images, only taps on an image close it, so gaps between images do
                    // nothing.
                    if (data.getImageList().size() == 1 ) {
                        popup.setOnClick(R.id.fl_images, (view) -> {
                            popup.dismiss();
                        });
                    } else {
                        imageView.setOnClickListener((view) -> {
                            popup.dismiss();
                        });
                    }
                }
                // The return keeps the single-image mode below from also running once the list
                // popup has been shown.
                popup.show();
                return;
            }
        }
        String image_url = (String)params.get("image_url");
        String url = (String)params.get("url");
        Object closePosition = params.get("closePosition");  //1：图片下方，0：图片右上角
        PopupOverlay popup = new PopupOverlay((Activity)context);
        popup.inflateContent(com.brisatix.rennevel.R.layout.dialog_image_guide);
        // The value is cast straight to int, so it must arrive as an Integer. A 0 reveals the
        // upper-right close icon and a 1 the bottom one; any other value changes neither.
        if (closePosition != null) {
            int closePosition1 = (int) closePosition;
            switch (closePosition1) {
                case 0:
                    View cancel_view0 = popup.findView(R.id.iv_close_upperright);
                    cancel_view0.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    View cancel_view1 = popup.findView(R.id.iv_close_bottom);
                    cancel_view1.setVisibility(View.VISIBLE);
                    break;
            }
        }


        // As in list mode, a non-URL value is looked up as a resource name, here a drawable rather
        // than a mipmap.
        if (UrlUtil.isUrl(image_url)) {
            popup.setImage(R.id.iv_guide, image_url);
        } else {
            popup.setImage(R.id.iv_guide, ResourceIdHelper.getDrawableId(image_url));
        }
        // The popup is dismissed before routing, so the target screen opens without the popup over
        // it.
        popup.setOnClick(R.id.iv_guide, (view) -> {
            popup.dismiss();
            Router.getInstance().build(url).navigate();
        });
        // Listeners go on both close icons whatever closePosition says; only the visibility set
        // above decides which one the user can see.
        popup.setOnClick(R.id.iv_close_bottom, (view) -> {
            popup.dismiss();
        });
        popup.setOnClick(R.id.iv_close_upperright, (view) -> {
            popup.dismiss();
        });
        popup.show();
    }

    /**
     * Fills a fixed two-button layout. "options" must hold at least two strings, because both
     * get(0) and get(1) are read unconditionally. Each button answers its index, 0 or 1, then
     * dismisses. Touches outside the dialog do not close it, so the user has to pick a button.
     */
    private void showBillAlert(Context context, Map<String, Object> params, RouteCallback callback) {
        String title = (String)params.get("title");
        String content1 = (String)params.get("content1");
        String emphasis = (String)params.get("emphasis");
        String content2 = (String)params.get("content2");
        List options = (List)params.get("options");

        MultiContentDialog dialog = new MultiContentDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setViewText(R.id.dialog_alert_bill_title, title);
        dialog.setViewText(R.id.dialog_alert_bill_content1, content1);
        dialog.setViewText(R.id.dialog_alert_bill_emphasis, emphasis);
        dialog.setViewText(R.id.dialog_alert_bill_content2, content2);
        dialog.setViewText(R.id.dialog_alert_bill_btn0, (String)options.get(0));
        dialog.setViewText(R.id.dialog_alert_bill_btn1, (String)options.get(1));
        dialog.setViewOnClickListener(R.id.dialog_alert_bill_btn0, (view)->{
            Map<String, Object> resp = new HashMap<>();
            resp.put("index", 0);
            if (callback != null) {
                callback.onResponse(resp);
            }
            dialog.dismiss();
        });
        dialog.setViewOnClickListener(R.id.dialog_alert_bill_btn1, view->{
            Map<String, Object> resp = new HashMap<>();
            resp.put("index", 1);
            if (callback != null) {
                callback.onResponse(resp);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows a title, detail text with optional coloured segments, an optional image and one or two
     * buttons. When "options" is missing, a single default label is used.
     */
    private void showImageAlert(Context context, Map<String, Object> params, RouteCallback callback){/*
        {
          "title": "主题",
          "content": "内容 <红色内容> 黑色内容",
          "richColor": "#ff000000",
          "image": "xxxxxxxxxxxxxxxxx",
          "options": ["xxx", "xxx"]
        }
         */
        String title = (String)params.get("title");
        String content = (String)params.get("content");
        String richColor = (String)params.get("richColor");
        Object image = params.get("image");
        List options = params.containsKey("options") ? (List)params.get("options") : Arrays.asList("我知道了");

        final ImageDialog imageDialog = new ImageDialog(context);
        imageDialog.setTitleText(title);
        // Without richColor the content is shown as given, angle brackets included. With
        // richColor, each <...> segment loses its brackets and is painted in that colour; a string
        // Color.parseColor can't read makes it throw.
        if (TextUtils.isEmpty(richColor)) {
            imageDialog.setDetailText(content);
        } else {
            int diffLen;
            SpannableStringBuilder sb = new SpannableStringBuilder();
            StringBuffer sHtml = new StringBuffer();
            // The reluctant ".*?" makes each match stop at the first '>', so "a<b>c<d>" yields two
            // segments, b and d, instead of one spanning "b>c<d".
            Pattern pContent = Pattern.compile("<.*?>");
            Matcher mContent = pContent.matcher(content);
            while(mContent.find()){
                sHtml.setLength(0);
                String match = mContent.group();
                // The match minus its first and last characters is the inner text.
                // appendReplacement writes the plain text since the previous match, followed by
                // that inner text, into sHtml. quoteReplacement keeps any '$' or '\' in the text
                // literal.
                String text = match.substring(1, match.length() - 1);
                mContent.appendReplacement(sHtml, Matcher.quoteReplacement(text));

                // sHtml was cleared at the top of the loop, so only the newly consumed piece is
                // appended. Clearing it is what stops earlier text from being repeated in sb.
                sb.append(sHtml.toString());

                // The inner text sits at the end of sb, so its start is sb.length minus its
                // length. Trace with "ab <cd> ef": sb becomes "ab cd" (length 5), diffLen is
                // 5-2=3, and the span covers 3..5, which is "cd".
                diffLen = sb.length() - text.length();
                sb.setSpan(new ForegroundColorSpan(Color.parseColor(richColor)),
                        diffLen, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // appendTail adds whatever follows the last match; in the example that is " ef",
            // giving "ab cd ef".
            sHtml.setLength(0);
            mContent.appendTail(sHtml);
            sb.append(sHtml.toString());

            imageDialog.setDetailText(sb);
        }
        // Forces the detail text to full width, presumably so longer or coloured text wraps across
        // the dialog rather than within its default width.
        TextView detailText = imageDialog.findViewById(R.id.dialog_alert_image_detail);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) detailText.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        detailText.setLayoutParams(lp);
        // A URL string is loaded as a remote image and any other string as a drawable name. A
        // non-string value is passed to loadImage unchanged. Without an image, the image view is
        // hidden entirely.
        if (image != null) {
            if (image instanceof String && UrlUtil.isUrl((String) image)) {
                imageDialog.loadImage(image);
            } else if (image instanceof String) {
                imageDialog.loadImage(ResourceIdHelper.getDrawableId((String)image));
            } else {
                imageDialog.loadImage(image);
            }
        } else {
            imageDialog.findViewById(R.id.dialog_alert_image_view).setVisibility(View.GONE);
        }
        // With two or more options the first labels btn0 and the second btn1. With one option only
        // btn1 is labelled, so a single choice always reports index 1. Extra options are ignored.
        if (options.size() > 1) {
            imageDialog.setBtn0Text((String) options.get(0));
            imageDialog.setBtn1Text((String) options.get(1));
        } else {
            imageDialog.setBtn1Text((String) options.get(0));
        }
        imageDialog.setViewOnClickListener(R.id.dialog_alert_image_btn0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("index", 0);
                if (callback != null) {
                    callback.onResponse(resp);
                }
                imageDialog.dismiss();
            }
        });
        imageDialog.setViewOnClickListener(R.id.dialog_alert_image_btn1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("index", 1);
                if (callback != null) {
                    callback.onResponse(resp);
                }
                imageDialog.dismiss();
            }
        });
        imageDialog.show();
    }

    /**
     * Asks for a password against an amount and requests a token once all digits are entered. It
     * answers true on success or the error's message on failure, and it calls callback without a
     * null check.
     */
    private void showPasswordAlert(Context context, Map<String, Object> params, RouteCallback callback) {
        // "money" is in cents and must be an Integer for the cast. It is converted to a decimal
        // amount and formatted, and the unit character is appended.
        int money = (int)params.get("money");
        PwdDialog dialog = new PwdDialog(context);
        // The forgot-password link is hidden, so this dialog offers no way out to a reset flow.
        dialog.getForgotView().setVisibility(View.GONE);
        String moneyStr = DecimalFormatter.formatAmount(NumberUtils.centsToDouble(money)).concat("元");

        //创建SpannableString对象
        SpannableStringBuilder sp = new SpannableStringBuilder(moneyStr);
        //设置字体大小，true表示前面的字体大小单位为dip
        AbsoluteSizeSpan intSize  = new AbsoluteSizeSpan(27,true);
        AbsoluteSizeSpan decSize = new AbsoluteSizeSpan(16,true);
        // pointPos is the index of the final unit character, not of a decimal point. For "12.34"
        // plus the unit the string has length 6, so characters 0..5 are drawn at 27dip and only
        // the unit at 16dip.
        int pointPos = moneyStr.length()-1;
        sp.setSpan(intSize,0,pointPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(decSize,pointPos,moneyStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setAmount(sp);
        dialog.getPasswordView().setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String pwd) {

            }

            @Override
            public void onInputFinish(String pwd) {
                // Runs only once the grid is full. A LoadingDialog is handed to the use case while
                // the request is in flight, and the typed password is passed as the token
                // parameter.
                TaskRunner.direct().startTask(new RequestTokenUseCase(new LoadingDialog(context)), new RequestTokenUseCase.TokenParams(pwd), new ErrorObserver<RequestTokenUseCase.TerminalQueryResponse>() {
                    @Override
                    public void onSuccess(RequestTokenUseCase.TerminalQueryResponse response) {
                        dialog.dismiss();
                        // Success and failure both dismiss the dialog first. The caller then tells
                        // the outcome by type: Boolean true on success, a String message on error.
                        callback.onResponse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        callback.onResponse(e.getMessage());
                    }
                });
            }
        });

        dialog.show();

    }

    /**
     * Shows nothing and answers index 0 at once, so a caller always gets the "first button" answer
     * for this path.
     */
    private void showSoundPermissionTip(Context context, Map<String, Object> params, RouteCallback callback) {
        callback.onResponse(Collections.singletonMap("index", 0));
    }

    /**
     * Confirms turning the sound prompt off. The close icon and the negative button both answer
     * index 0, the positive button answers 1, and each dismisses before answering. The callback is
     * not null-checked.
     */
    private void showSoundReopenTip(Context context, Map<String, Object> params, RouteCallback callback) {
        BaseDialog dialog = new BaseDialog(context);
        View view = LayoutInflater.from(context).inflate(com.brisatix.rennevel.R.layout.dialog_sound_switch, null);
        ImageView icon = view.findViewById(com.brisatix.R.id.icon);
        ImageView close = view.findViewById(R.id.close);
        TextView title = view.findViewById(com.brisatix.R.id.content);
        TextView description = view.findViewById(R.id.description);
        icon.setImageResource(com.brisatix.rennevel.R.mipmap.ic_sound_closed);
        title.setText(com.brisatix.rennevel.R.string.sound_pay_close_title);
        description.setText(com.brisatix.rennevel.R.string.sound_close_tip);
        // The close icon is hidden but still given a listener that answers index 0 the same way
        // the negative button does.
        close.setVisibility(View.INVISIBLE);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onResponse(Collections.singletonMap("index", 0));
        });

        dialog.setCustomView(view);
        // The button labels come from string resources through the title view's Resources, which
        // belong to the same context as the inflated layout.
        dialog.setNegativeButton(title.getResources().getString(com.brisatix.rennevel.R.string.sound_later_close), v -> {
            dialog.dismiss();
            callback.onResponse(Collections.singletonMap("index", 0));
        });
        dialog.setPositiveButton(title.getResources().getString(com.brisatix.rennevel.R.string.sound_sure_close), v -> {
            dialog.dismiss();
            callback.onResponse(Collections.singletonMap("index", 1));
        });
        dialog.show();
    }

    /**
     * Asks for an SMS code and answers it with the index of the confirm button. The dialog is
     * queued in DialogQueue so a later alert-close request can dismiss it.
     */
    private void showSmsVerify(Context context, Map<String, Object> params, RouteCallback callback) {
        String phone = UserManager.getInstance().getUserPhone();
        String email = UserManager.getInstance().getUserEmail();
        String notifyName = (String) params.get("notifyName");
        List options = (List) params.get("options");
        SmsVerifyDialog dialog = new SmsVerifyDialog(context);
        // A phone number is used only if it is non-empty and has no '@'. Otherwise a non-empty
        // email is used. With neither, no content line is set at all.
        if (!TextUtils.isEmpty(phone) && !phone.contains("@")) {
            dialog.setContent("开通此功能需验证您的身份，验证码将发送至手机 " + StringUtils.maskMiddle(phone));
        } else if (!TextUtils.isEmpty(email)) {
            dialog.setContent("开通此功能需验证您的身份，验证码将发送至邮箱 " + StringUtils.maskEmail(email));
        }
        dialog.setTitle(context.getString(com.brisatix.rennevel.R.string.input_sms))
                .setGetSmsClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping "get code" only posts a notification named by the caller's
                        // notifyName; it does not reply to the callback.
                        WeexNotificationManager.getInstance().postNotification(notifyName);
                    }
                });
        // The confirm label is the last option, or a default when there are no options. With
        // ["a","b"] it is "b", and with ["x"] it is "x".
        String rightMsg = "确定";
        if (options != null && !options.isEmpty()) {
            rightMsg = (String)options.get(options.size() - 1);
        }
        // A cancel button is added only when there are exactly two options, and it answers index
        // 0. With one or three options there is no cancel button.
        if (options != null && options.size() == 2) {
            dialog.setCancelButton((String)options.get(0), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a callback present, neither cancel nor confirm dismisses the dialog. It
                    // stays open until the queue dismisses it, which is what the alert-close path
                    // does.
                    if (callback != null) {
                        Map<String, Object> map = Collections.singletonMap("index", 0);
                        callback.onResponse(map);
                    } else {
                        dialog.dismissDialog();
                    }
                }
            });
        }
        dialog.setConfirmButton(rightMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // An empty code shows a toast and returns, so the dialog stays open and the
                       // callback is not answered.
                       if (TextUtils.isEmpty(dialog.getSmsCode())) {
                           ToastManager.getInstance().showLongRes(com.brisatix.rennevel.R.string.device_sms_code_empty);
                           return;
                       }
                        if (callback != null) {
                            Map<String, Object> map = new HashMap<>(2);
                            // The index matches the confirm button's position in options: 1 with
                            // two options, 0 with one, and 0 when options is null.
                            map.put("index", options != null ? options.size() - 1 : 0);
                            map.put("smsCode", dialog.getSmsCode());
                            callback.onResponse(map);
                        } else {
                            dialog.dismissDialog();
                        }
                    }
                })
                .showDialog();

        // Registering under "pop_alert_dialog" is what lets ALERT_CLOSE find and dismiss this
        // dialog later.
        DialogQueue.getInstance().append("pop_alert_dialog", dialog, false);
    }

    /**
     * Declares the eleven paths this component answers, each matched by one case in navigate.
     */
    @Override
    public List<String> getPaths() {
        return Arrays.asList(ADVERTISEMENT_SHOW, ALERT_BILL, ALERT_IMAGE, ALERT_SMS_VERIFY, ALERT_CLOSE,
                PUSH_SOUND_PERMISSION, PUSH_SOUND_REOPEN, MERCHANT_PWD_ALERT, REALNAME_ALERT,
                CHANGE_PHONE_ALERT, DIALOG_BOTTOM);
    }

    /**
     * Dispatches on the exact URL string. A URL not among the cases does nothing and leaves the
     * callback unanswered.
     */
    @Override
    public void navigate(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        switch (url) {
            case ADVERTISEMENT_SHOW:{
                showAdvertisement(context,params,callback);
                break;
            }
            case ALERT_BILL: {/*
                {
                    "title": "对账",
                    "content1": "账单信息不一致的订单",
                    "emphasis": "20条",
                    "content2": "",
                    "options": ["取消", "去登记"]
                }
                 */
                showBillAlert(context, params, callback);
                break;
            }
            case ALERT_IMAGE:{/*
                {
                  "title": "主题",
                  "content": "内容 <红色内容> 黑色内容",
                  "richColor": "#ff000000",
                  "image": "xxxxxxxxxxxxxxxxx",
                  "options": ["xxx", "xxx"]
                }
                 */
                showImageAlert(context, params, callback);
                break;
            }

            // Dismisses only the dialog queued under "pop_alert_dialog", which in this class is
            // the SMS verify dialog. No callback is answered for this path.
            case ALERT_CLOSE: {
                //关闭弹窗
                DialogQueue.getInstance().dismissCurrent("pop_alert_dialog");
                break;
            }
            case ALERT_SMS_VERIFY: {
                showSmsVerify(context, params, callback);
                break;
            }
            case PUSH_SOUND_PERMISSION: {
                showSoundPermissionTip(context, params, callback);
                break;
            }
            case PUSH_SOUND_REOPEN: {
                showSoundReopenTip(context, params, callback);
                break;
            }
            case MERCHANT_PWD_ALERT: {
                showPasswordAlert(context, params, callback);
                break;
            }
            case REALNAME_ALERT: {
                showRealnameAlert(context, params, callback);
                break;
            }
            case CHANGE_PHONE_ALERT: {
                showChangePhoneAlert(context, params, callback);
                break;
            }
            case DIALOG_BOTTOM: {
                showBottomList(context, params, callback);
                break;
            }
        }
    }

    /**
     * The name this component reports alongside its paths.
     */
    @Override
    public String getName() {
        return "dialog";
    }

    @Override
    public String version() {
        return "5.0.6";
    }
}
