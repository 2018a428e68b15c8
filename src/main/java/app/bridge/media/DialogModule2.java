/*
 * Turns bridge calls from script pages into native UI: an alert dialog with optional rich-coloured
 * content, a centred list dialog, a bottom list sheet, a configurable two-button dialog, an
 * anchored popup menu, toasts and a loading indicator. Each handler reads its settings from the
 * data map, builds the widget and reports the user's choice through ResultCallback, usually as a
 * map holding index and desc. The alert built by start is appended to DialogQueue under the tag
 * pop_alert_dialog, and both its buttons and abort close it through that same tag. stop and poll
 * hide and show the host's loading indicator, and flush cancels the toast that pull shows.
 */
package app.bridge.media;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.widget.dialog.ListBottomDialog;
import com.brisatix.ui.dialog.BaseDialog;
import com.brisatix.ui.dialog.ListDialog;
import com.brisatix.weex.model.WeexResponse;

import app.bridge.PageHost;
import app.display.ScreenUtil;
import app.display.ToastManager;
import app.home.popup.PopupItem;
import app.home.popup.ShortEntryPopup;
import app.image.BitmapUtils2;
import app.module.component.TaskRunner;
import app.ui.dialog.DialogQueue;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对话框模块
 */
public class DialogModule2 implements TaskRunner {

    /**
     * Converts a numeric bridge value to float. An Integer is widened directly, and a Double goes
     * through BigDecimal. Any other value is unboxed as a Float, so a Long or String here throws
     * ClassCastException.
     */
    public static float toFloat(Object value) {
        if (value instanceof Integer) {
            return (int) value;
        } else if (value instanceof Double) {
            // The Double goes through its decimal string, so 2.5 becomes new BigDecimal("2.5"),
            // and floatValue returns the float nearest that decimal text.
            BigDecimal bigDecimal = new BigDecimal(Double.toString((Double) value));
            return bigDecimal.floatValue();
        } else {
            return (float) value;
        }
    }

    @Override
    public void start(PageHost host, Map<String, Object> data, ResultCallback callback) {
        BaseDialog<?> base = new BaseDialog<>(host.getActivityCompact());
        if (data.containsKey("title")) {
            String titleText = (String) data.get("title");
            if (!TextUtils.isEmpty(titleText)) {
                base.setTitleText(titleText);
            }
        }
        if (data.containsKey("content")) {
            String contentText = (String) data.get("content");
            // When richColor is given, each part of content wrapped in angle brackets is shown
            // without the brackets and painted in that colour, and the rest stays plain. For "Pay
            // <10> now" the text becomes "Pay 10 now" with "10" coloured.
            if (data.containsKey("richColor")) {
                String keyWordsColor = (String) data.get("richColor");
                StringBuffer sbf = new StringBuffer();
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // The reluctant .*? stops at the first closing bracket, so "<a> and <b>" yields
                // two keywords rather than one match spanning both.
                Pattern r = Pattern.compile("<.*?>");
                Matcher m = r.matcher(contentText);
                while (m.find()) {
                    // sbf is cleared on each match so that appendReplacement leaves in it only the
                    // text since the previous match plus this keyword, which is then appended to
                    // stringBuilder.
                    sbf.setLength(0);
                    String keyword = m.group();
                    keyword = keyword.substring(1, keyword.length() - 1);
                    // The keyword is quoted before use as a replacement string, so "$" or "\"
                    // inside brackets is copied as is.
                    m.appendReplacement(sbf, Matcher.quoteReplacement(keyword));
                    stringBuilder.append(sbf.toString());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(keyWordsColor));
                    // The keyword is the last thing appended, so the span covers the final
                    // keyword.length() characters. In the example stringBuilder is "Pay 10" at
                    // this point, and the span runs from 4 to 6.
                    int start = stringBuilder.length() - keyword.length();
                    int end = stringBuilder.length();
                    stringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // appendTail adds the text after the last match, " now" in the example, or the
                // whole content when nothing matched.
                sbf.setLength(0);
                m.appendTail(sbf);
                stringBuilder.append(sbf.toString());
                base.setContentText(stringBuilder);
            } else {
                base.setContentText(contentText);
            }
        }
        // options holds button labels. The last one is the confirm label, and when there are two
        // or more the first one is the cancel label. Labels in between are not used here. For
        // ["No", "Later", "Yes"], cancel reads No and reports index 0, and confirm reads Yes and
        // reports index 2. Without options the confirm label is 确定.
        final List<String> options = (List<String>) data.get("options");
        String confirmText = "确定";
        if (options != null && !options.isEmpty()) {
            confirmText = options.get(options.size() - 1);
            if (options.size() >= 2) {
                //多个选项时添加cancel
                base.setCancelButton(options.get(0), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (callback != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("index", 0);
                            map.put("desc", "cancel");
                            callback.onResult(map);
                        }
                        // Closes the dialog through DialogQueue with the tag it was appended
                        // under.
                        DialogQueue.getInstance().dismissCurrent("pop_alert_dialog");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        base.setConfirmButton(confirmText, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    Map<String, Object> map = new HashMap<>();
                    if (options != null) {
                        // The confirm index is the position of its label in options, or 0 when no
                        // options were given.
                        map.put("index", options.size() - 1);
                    } else {
                        map.put("index", 0);
                    }
                    map.put("desc", "confirm");
                    callback.onResult(map);
                }
                DialogQueue.getInstance().dismissCurrent("pop_alert_dialog");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        base.showDialog();
        // wrap with dialog stack
        DialogQueue.getInstance().append("pop_alert_dialog", base, false);
    }

    @Override
    public void stop(PageHost host) {
        // Counterpart of poll: hides the loading indicator that poll shows.
        host.hideLoading();
    }

    @Override
    public void pause(PageHost host, Map<String, Object> data, ResultCallback callback) {
        // The title falls back to 提示 only when the key is absent. A key that is present with a
        // null value passes null on.
        String titleText;
        if (data.containsKey("title")) {
            titleText = (String) data.get("title");
        } else {
            titleText = "提示";
        }
        String contentText = (String) data.get("content");
        List<String> options = (List<String>) data.get("options");
        // The options list becomes the dialog's rows, and the text and position of the tapped row
        // come back as desc and index.
        final ListDialog dialog = new ListDialog(host.getActivityCompact(), options, true);
        dialog.setTitleText(titleText).setContentText(contentText);
        dialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {

            @Override
            public void onItemClick(String desc, int index) {
                if (callback != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("index", index);
                    map.put("desc", desc);
                    callback.onResult(map);
                }
                dialog.dismissDialog();
            }
        });
        // The confirm button reports a null result, which tells it apart from a row choice.
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    callback.onResult(null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }

    @Override
    public void resume(PageHost host, Map<String, Object> data, ResultCallback callback) {
        String title = (String) data.get("title");
        String content = (String) data.get("content");
        List<String> options = (List<String>) data.get("options");
        // Bottom-sheet form of the list: its rows come from options, and the 取消 button closes the
        // sheet without calling back.
        final ListBottomDialog dialog = new ListBottomDialog(host.getActivityCompact(), options, true);
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setItemClickListener(new ListBottomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String desc, int index) {
                Map<String, Object> map = new HashMap<>();
                map.put("index", index);
                map.put("desc", desc);
                // callback is called without a null check here, so callers of resume must pass
                // one.
                callback.onResult(map);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void retry(PageHost host, Map<String, Object> data, ResultCallback callback) {
        // Unlike start, this dialog takes its labels from cancelText and confirmText. It is not
        // added to DialogQueue, and it reports cancel as index 0 and confirm as index 1 whatever
        // the labels are.
        BaseDialog<?> base = new BaseDialog<>(host.getActivityCompact());
        if (data.containsKey("title")) {
            String titleText = (String) data.get("title");
            if (!TextUtils.isEmpty(titleText)) {
                base.setTitleText(titleText);
            }
        }
        if (data.containsKey("content")) {
            base.setContentText((String) data.get("content"));
        }
        if (data.containsKey("destructiveText")) {
            String destText = (String) data.get("destructiveText");
        }
        // showCancel defaults to true. false hides the cancel button even when cancelText is
        // given, and the value must be a Boolean because the cast unboxes it.
        boolean showCancelFlag = true;
        if (data.containsKey("showCancel")) {
            showCancelFlag = (boolean) data.get("showCancel");
        }
        if (data.containsKey("cancelText") && showCancelFlag) {
            base.setCancelButton((String) data.get("cancelText"), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (callback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("index", 0);
                        map.put("desc", "cancel");
                        callback.onResult(map);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (data.containsKey("confirmText")) {
            base.setConfirmButton((String) data.get("confirmText"), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (callback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("index", 1);
                        map.put("desc", "confirm");
                        callback.onResult(map);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        base.showDialog();
    }

    @Override
    public void poll(PageHost host, Map<String, Object> data, ResultCallback callback) {
        // Shows the loading indicator and reports a null result at once. stop hides the indicator
        // again.
        host.showLoading();
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public void abort(PageHost host) {
        // Closes the dialog that DialogQueue holds as current under pop_alert_dialog, the tag that
        // start appends under.
        DialogQueue.getInstance().dismissCurrent("pop_alert_dialog");
    }

    @Override
    public void push(PageHost host, Map<String, Object> data, ResultCallback callback) {
        // items is a list of maps, each with a title (a CharSequence) and an icon that is passed
        // to the item as its hint. Without items no popup is created and the callback is never
        // called.
        List<Map<String, Object>> list = (List<Map<String, Object>>) data.get("items");
        if (list == null) {
            return;
        }
        ShortEntryPopup popup = new ShortEntryPopup(host.getActivityCompact(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (Map<String, Object> map : list) {
            popup.addItem(new PopupItem((CharSequence) map.get("title"))
                    .setHint((String) map.get("icon")));
        }
        // defaultValue 10 seeds most fallbacks. Width is 10 + 111 = 121 dp and height is 10 + 34 =
        // 44 dp, each converted to pixels, and the font size is 10 + 5 = 15.
        float defaultValue = 10F;
        // weex中,单位为pt,实际上为dp
        int itemWidth = ScreenUtil.dpToPxInt(host.getActivityCompact(), (data.containsKey("itemWidth") ? toFloat(data.get("itemWidth")) : (defaultValue + 111)));
        int itemHeight = ScreenUtil.dpToPxInt(host.getActivityCompact(), data.containsKey("itemHeight") ? toFloat(data.get("itemHeight")) : (defaultValue + 34));
        boolean showMaskView = true;
        if (data.containsKey("showMaskView")) {
            showMaskView = (boolean) data.get("showMaskView");
        }
        float fontSize = defaultValue + 5;
        if (data.containsKey("fontSize")) {
            fontSize = toFloat(data.get("fontSize"));
        }
        // Colours go through Color.parseColor, so they must be in a form it accepts, such as
        // #RRGGBB. Black is the default for both text and border.
        String color = "#000000";
        if (data.containsKey("color")) {
            color = (String) data.get("color");
        }
        // The border width of 1 and corner radius of 6 are the defaults passed to
        // BitmapUtils2.strokeRoundRectDrawable for the popup background.
        float borderWidth = 1;
        if (data.containsKey("borderWidth")) {
            borderWidth = toFloat(data.get("borderWidth"));
        }
        String borderColor = "#000000";
        if (data.containsKey("borderColor")) {
            borderColor = (String) data.get("borderColor");
        }
        float cornerRadius = 6;
        if (data.containsKey("cornerRadius")) {
            cornerRadius = toFloat(data.get("cornerRadius"));
        }
        popup.setItemWidth(itemWidth)
                .setItemHeight(itemHeight)
                .setDimBackground(showMaskView)
                .setTextSize(fontSize)
                .setTextColor(Color.parseColor(color));
        if (data.containsKey("minSpace")) {
            float minSpace = toFloat(data.get("minSpace"));
        }
        Map<String, Object> origin = (Map<String, Object>) data.get("origin");
        int originX = (int) defaultValue;
        if (origin != null && origin.containsKey("x")) {
            originX = (int) toFloat(origin.get("x"));
        }
        int originY = (int) defaultValue;
        if (origin != null && origin.containsKey("y")) {
            originY = (int) toFloat(origin.get("y"));
        }

        popup.setBackgroundDrawable(BitmapUtils2.strokeRoundRectDrawable(cornerRadius, borderWidth, Color.parseColor(borderColor)));
        popup.setListener(new ShortEntryPopup.OnItemClickListener() {
            @Override
            public void onItemClick(PopupItem item, int position) {
                // Only the tapped position is reported, wrapped by WeexResponse.data. There is no
                // desc, and callback must not be null.
                Map<String, Object> map = new HashMap<>(1);
                map.put("index", position);
                callback.onResult(WeexResponse.data(map));
            }
        });
        popup.showAnchored(host.getPageSettings().getRenderInstance().getContainerView());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void flush() {
        // Cancels the toast currently held by ToastManager, such as the one pull shows.
        ToastManager.getInstance().cancel();
    }

    @Override
    public void pull(PageHost host, Map<String, Object> data, ResultCallback callback) {
        // The title is shown as a long toast, and a null result is reported right after.
        String text = (String) data.get("title");
        if (data.containsKey("duration")) {
            ToastManager.getInstance().showLongText(text);
        } else {
            ToastManager.getInstance().showLongText(text);
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
