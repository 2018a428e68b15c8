/*
 * Weex component that shows text styled by regex rules, turning each rule's matches into icon,
 * coloured clickable or link spans on a TextView. Text and rules arrive as separate props, and
 * whichever arrives second, with both non-empty, triggers setRichText. That method builds RichBean
 * records, applies spans, limits lines, measures the view and pushes the measured height to the
 * layout. It then posts FoldTask, which truncates overflowing text and chains LayoutPositionTask
 * and PaddingUpdateTask. Line height, line count, fold and width values are read only during a
 * rebuild, so changing them alone does not redraw the text.
 */
package com.brisatix.weex.component.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.Constants;
import com.taobao.weex.dom.WXLineHeightSpan;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicSize;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;
import com.brisatix.weex.model.RichBean;
import com.brisatix.weex.model.RichType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import register.annotation.WeexComponent;
import app.display.ScreenUtil;
import app.util2.StringUtils;
import weex.log.LogRouter;
import weex.resource.ResourceLookup;
import weex.span.IconImageSpan;
import weex.span.LinkTouchListener;

/**
 * 富文本组件
 */
@WeexComponent(names = "sqb-richLabel")
public class WSRichText extends WXComponent<TextView> {

    /**
     * Prop and event names; CAN_FOLD, FOLD_TEXT and FOLD_COLOR are handled both by the annotated
     * setters and by setProperty.
     */
    public static final String RULES = "rules";
    public static final String TEXT = "text";
    public static final String MORE_CLICK = "moreClick";
    public static final String RICH_CLICK = "richClick";
    public static final String CAN_FOLD = "canFold";
    public static final String FOLD_COLOR = "foldColor";
    public static final String FOLD_TEXT = "foldText";


    /**
     * Together with a positive mMaxLines, lets one extra line be measured so the overflow can be
     * replaced by the fold text.
     */
    public boolean canFold;

    /**
     * Each map may hold "regex", "type", "color", "link", "wRatio" and "hRatio"; "image" is the
     * only type handled specially.
     */
    public List<Map<String, Object>> rules;
    public String text;

    public int mFontSize;
    /**
     * -1 means unset; otherwise a pixel value that adds a line-height span over the whole text and
     * scales icon bounds.
     */
    public int mLineHeight = -1;

    /**
     * 0 leaves the TextView's line limit untouched; a positive value caps the lines and enables
     * folding.
     */
    public int mMaxLines;

    public Layout.Alignment mAlignment;
    public String mEllipse;

    /**
     * -1 means unknown, in which case setRichText measures against the screen width.
     */
    public int mRichTextWidth = -1;
    /**
     * Height measured by the last setRichText and stays 0 before the first rebuild. It is returned
     * to JS, sent as style height, and used by the later tasks as bottom position and parent top
     * padding.
     */
    public int mRichTextHeight;

    public int mEllipsisColor;
    public String mEllipsisText = "...全文";

    /**
     * Process-wide counter: each component takes the next value, starting at 1, for mInstanceId.
     * That id only tags log lines and is not the Weex instance id used with the bridge.
     */
    public static AtomicInteger sInstanceId = new AtomicInteger(0);

    public int mInstanceId = sInstanceId.incrementAndGet();

    public WSRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WSRichText(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Exposed to JS; returns the cached height without measuring again, so it reflects the last
     * rebuild only.
     */
    @JSMethod(uiThread = true)
    public int getRichTextHeight() {
        return mRichTextHeight;
    }

    @Override
    public void onFinishLayout() {
        super.onFinishLayout();
    }

    @Override
    public void refreshData(WXComponent component) {
        super.refreshData(component);
    }

    @WXComponentProp(name = CAN_FOLD)
    public void setCanFold(String canFold) {
        LogRouter.log("RichText >>> id = %d, canFold = %s", mInstanceId, canFold);
        // getBoolean falls back to false for values it cannot read as a boolean.
        this.canFold = WXUtils.getBoolean(canFold, false);
    }

    @WXComponentProp(name = FOLD_COLOR)
    public void setEllipsisColor(String ellipsisColor) {
        LogRouter.log("RichText >>> id = %d, foldColor = %s", mInstanceId, ellipsisColor);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on others.
        mEllipsisColor = Color.parseColor(ellipsisColor);
    }

    @WXComponentProp(name = FOLD_TEXT)
    public void setEllipsisText(String ellipsisText) {
        LogRouter.log("RichText >>> id = %d, foldText = %s", mInstanceId, ellipsisText);
        mEllipsisText = ellipsisText;
    }

    @Override
    public void setLayoutSize(GraphicSize size) {
        super.setLayoutSize(size);
        // Caches a positive layout width so the next setRichText measures against it instead of
        // the screen width; a zero width keeps the earlier value.
        if (getLayoutWidth() > 0) {
            mRichTextWidth = (int) getLayoutWidth();
        }
        LogRouter.log("RichText setLayoutSize >>> id = %d, layoutWidth = %s, layoutHeight = %s", mInstanceId,
                getLayoutWidth(), getLayoutHeight());
    }

    @Override
    public boolean setProperty(String key, Object param) {
        // Handles style keys directly and returns true for them, so the base class does not apply
        // them; unknown keys go to super. Any exception, such as a bad colour string, is printed
        // and the key is still reported as handled.
        try {
            switch (key) {
                case Constants.Name.FONT_SIZE:
                    // The default 32 is in viewport units; getRealPxByWidth scales by screen width
                    // over viewport width, e.g. 32 at viewport 750 on a 1080 px screen gives 46
                    // px.
                    int size = WXUtils.getInteger(param, 32);
                    mFontSize = (int) WXViewUtils.getRealPxByWidth(size, getInstance().getInstanceViewPortWidth());
                    getHostView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
                    LogRouter.log("RichText fontSize = %s", mFontSize);
                    return true;
                // Accepted and ignored, so these keys never reach the base class.
                case Constants.Name.FONT_WEIGHT:
                case Constants.Name.FONT_STYLE:
                case Constants.Name.FONT_FAMILY:
                case Constants.Name.VALUE:
                case Constants.Name.TEXT_DECORATION:
                    return true;
                case Constants.Name.COLOR:
                    getHostView().setTextColor(Color.parseColor(WXUtils.getString(param, "#000000")));
                    return true;
                case Constants.Name.LINE_HEIGHT:
                    mLineHeight = WXUtils.getInt(param);
                    // Zero or negative means unset (-1), which also drops the line-height span and
                    // makes icons use their bitmap size.
                    if (mLineHeight <= 0) {
                        mLineHeight = -1;
                        return true;
                    }
                    mLineHeight = (int) WXViewUtils.getRealPxByWidth(mLineHeight, getInstance().getInstanceViewPortWidth());
                    return true;
                case Constants.Name.TEXT_ALIGN:
                    // Starts from the direction default, so any value other than left, center or
                    // right keeps it.
                    mAlignment = isLayoutRTL() ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
                    String textAlign = WXUtils.getString(param, "left");
                    if (TextUtils.equals(Constants.Value.LEFT, textAlign)) {
                        mAlignment = Layout.Alignment.ALIGN_NORMAL;
                    } else if (TextUtils.equals(Constants.Value.CENTER, textAlign)) {
                        mAlignment = Layout.Alignment.ALIGN_CENTER;
                    } else if (TextUtils.equals(Constants.Value.RIGHT, textAlign)) {
                        mAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }
                    return true;
                case Constants.Name.TEXT_OVERFLOW:
                    // Only "ellipsis" turns on end ellipsizing; other values are stored but do not
                    // clear an ellipsize set earlier.
                    if (TextUtils.equals(Constants.Value.ELLIPSIS, mEllipse = WXUtils.getString(param, "ellipsis"))) {
                        getHostView().setEllipsize(TextUtils.TruncateAt.END);
                    }
                    return true;
                case Constants.Name.LINES:
                    // Falls back to 1 when the value cannot be read as an integer.
                    mMaxLines = WXUtils.getInteger(param, 1);
                    return true;
                case CAN_FOLD:
                    canFold = WXUtils.getBoolean(param, false);
                    return true;
                case FOLD_TEXT:
                    mEllipsisText = WXUtils.getString(param, "...全文");
                    return true;
                case FOLD_COLOR:
                    mEllipsisColor = Color.parseColor(WXUtils.getString(param, "#0A62A4"));
                    return true;
                default:
                    return super.setProperty(key, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @WXComponentProp(name = RULES)
    public void setRules(List<Map<String, Object>> rules) {
        // setRules and setText both store their value and rebuild only when rules and text are
        // both non-empty, so the second of the two props to arrive draws the text. An empty value
        // leaves the shown text as it was.
        LogRouter.log("RichText >>> id = %d, rules = %s", mInstanceId, rules);
        this.rules = rules;
        if (this.rules == null || this.rules.isEmpty()) {
            return;
        }
        if (StringUtils.isEmpty(text)) {
            return;
        }
        setRichText();
    }

    @WXComponentProp(name = TEXT)
    public void setText(String text) {
        LogRouter.log("RichText >>> id = %d, text = %s", mInstanceId, text);
        this.text = text;
        if (this.rules == null || this.rules.isEmpty()) {
            return;
        }
        if (StringUtils.isEmpty(text)) {
            return;
        }
        setRichText();
    }

    @WXComponentProp(name = Constants.Name.WIDTH)
    public void setWidth(float width) {
        // Width is in viewport units; zero or negative resets to -1, the screen-width fallback,
        // and a later setLayoutSize with a positive width overrides it.
        mRichTextWidth = (int) WXUtils.getFloat(width);
        if (mRichTextWidth <= 0) {
            mRichTextWidth = -1;
            return;
        }
        mRichTextWidth = (int) WXViewUtils.getRealPxByWidth(mRichTextWidth, getInstance().getInstanceViewPortWidth());
    }

    private void setRichText() {
        // Builds RichBean records for every rule match, renders them, measures the view at its
        // width and pushes the height to the layout, then posts FoldTask. Needs non-null text and
        // rules, which both callers check.
        List<RichBean> richBeans = new ArrayList<>();

        try {
            // Rules run in list order and their beans are appended in that order, so spans from
            // later rules on overlapping matches are added after earlier ones.
            for (Map<String, Object> rule : rules) {
                String regex = (String) rule.get("regex");
                if (StringUtils.isEmpty(regex)) {
                    continue;
                }
                // Each match becomes an ICON bean holding the matched text; the optional ratios
                // are read through String.valueOf, so numbers and numeric strings both parse.
                if ("image".equals((String) rule.get("type"))) {
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(text);
                    while (matcher.find()) {
                        RichBean richBean = new RichBean();
                        richBean.setType(RichType.ICON);
                        richBean.setText(matcher.group());
                        richBean.setStart(matcher.start());
                        richBean.setEnd(matcher.end());
                        if (rule.containsKey("wRatio")) {
                            richBean.setwRatio(Float.parseFloat(String.valueOf(rule.get("wRatio"))));
                        }
                        if (rule.containsKey("hRatio")) {
                            richBean.sethRatio(Float.parseFloat(String.valueOf(rule.get("hRatio"))));
                        }
                        richBean.setEnd(matcher.end());
                        richBeans.add(richBean);
                    }
                } else {
                    // Non-image rules yield LINK beans when a link is set and TEXT beans
                    // otherwise. index counts matches within this rule, e.g. regex \d+ on "a1b22"
                    // gives "1" at [1,2) with index 0 and "22" at [3,5) with index 1.
                    String color = (String) rule.get("color");
                    String link = (String) rule.get("link");
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(text);
                    int index = 0;
                    while (matcher.find()) {
                        RichBean richBean = new RichBean();
                        richBean.setType(StringUtils.isNotEmpty(link) ? RichType.LINK : RichType.TEXT);
                        richBean.setText(matcher.group());
                        richBean.setColor(color);
                        richBean.setLink(link);
                        richBean.setStart(matcher.start());
                        richBean.setEnd(matcher.end());
                        richBean.setRegex(regex);
                        richBean.setIndex(index);
                        richBeans.add(richBean);
                        index += 1;
                    }
                }
            }
        } catch (Exception e) {
            // A bad regex, a non-string value or an unparsable ratio stops the remaining rules,
            // but the beans found so far are still rendered.
            e.printStackTrace();
        }

        SpannableString span = getRichTextSpannableString(text, richBeans);

        // 先多加一行，用于判断是否要显示全文
        if (mMaxLines > 0) {
            getHostView().setMaxLines(canFold ? mMaxLines + 1 : mMaxLines);
        }
        getHostView().setText(span);

        LogRouter.log("RichText >>> id = %d, showText = %s", mInstanceId, getHostView().getText().toString());

        int realWidth = mRichTextWidth == -1 ? ScreenUtil.getScreenWidth(getContext()) : mRichTextWidth;

        // AT_MOST lets short text measure narrower than the available width, and the unspecified
        // height lets the result cover every line up to the line limit.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(realWidth, View.MeasureSpec.AT_MOST);

        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        getHostView().measure(widthMeasureSpec, heightMeasureSpec);

        WXBridgeManager bridgeManager = WXBridgeManager.getInstance();

        int width = getHostView().getMeasuredWidth();
        // When folding, this height includes the extra line allowed above, because it is measured
        // before FoldTask truncates the text.
        mRichTextHeight = getHostView().getMeasuredHeight();
        bridgeManager.setStyleHeight(getInstanceId(), getRef(), mRichTextHeight);

        LogRouter.log("RichText >>> id = %d, mRichTextWidth = %s", mInstanceId, mRichTextWidth);
        LogRouter.log("RichText >>> id = %d, width = %s, height = %s", mInstanceId, width, mRichTextHeight);

        // Posted rather than run now, so FoldTask reads the line count and layout later on the
        // view's thread.
        getHostView().post(new FoldTask(this, richBeans, bridgeManager));
    }

    /**
     * Entry used by FoldTask to restyle the truncated text with beans built for the full text.
     */
    final SpannableString getRichTextSpannableString(String text, List<RichBean> richBeans) {
        return getRichTextSpannableString(text, "", richBeans);
    }

    private SpannableString getRichTextSpannableString(String text, String suffix, List<RichBean> richBeans) {
        // Applies the line-height span to the whole string, then one span set per bean. Bean ends
        // are clipped to the string length, so a bean cut by folding is styled up to the cut: with
        // the text cut to 10 chars, a bean at [8,14) gets [8,10) and one starting at 12 is
        // skipped.
        SpannableString span = new SpannableString(text.concat(suffix));
        int length = span.length();

        if (mLineHeight != -1) {
            span.setSpan(new WXLineHeightSpan(mLineHeight), 0, length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!richBeans.isEmpty()) {
            for (RichBean richBean : richBeans) {
                // 起点超出文本长度的跳过
                if (richBean.getStart() >= text.length()) {
                    continue;
                }
                switch (richBean.getType()) {
                    case ICON:
                        String iconName = richBean.getText();
                        // Strips every square bracket from the match to form the resource name; if
                        // no such resource exists, the matched text stays as plain text.
                        iconName = iconName.replace("[", "").replace("]", "");
                        int resourceId = ResourceLookup.getDrawableOrMipmapId(iconName);
                        if (resourceId != 0) {
                            Drawable drawable = ContextCompat.getDrawable(getContext(), resourceId);
                            IconImageSpan iconSpan;

                            if (mLineHeight != -1) {
                                // Icon size is the ratio times the line height, e.g. wRatio 1.5
                                // with a 40 px line height gives a 60 px wide icon.
                                drawable.setBounds(0, 0, Math.round(richBean.getwRatio() * mLineHeight), Math.round(richBean.gethRatio() * mLineHeight));
                                iconSpan = new IconImageSpan(drawable);
                            } else {
                                // Without a line height, the decoded bitmap's own size is used.
                                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resourceId);
                                iconSpan = new IconImageSpan(getContext(), bitmap);
                            }
                            span.setSpan(iconSpan, richBean.getStart(),
                                    Math.min(richBean.getEnd(), length), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        break;
                    case LINK:
                        if (StringUtils.isNotEmpty(richBean.getColor())) {
                            span.setSpan(new ForegroundColorSpan(Color.parseColor(richBean.getColor())), richBean.getStart(),
                                    Math.min(richBean.getEnd(), length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // A click sends richClick with the link, matched text, regex and match
                        // index.
                        span.setSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(@NonNull View view) {
                                Map<String, Object> data = new HashMap<>();
                                data.put("link", richBean.getLink());
                                data.put(Constants.Name.VALUE, richBean.getText());
                                data.put("regex", richBean.getRegex());
                                data.put("index", richBean.getIndex());

                                fireEvent(RICH_CLICK, data);

                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint paint) {
                                // super sets the link colour and underline; the bean colour, when
                                // given, replaces the colour, and underline, background and shadow
                                // are removed so the link draws as plain coloured text.
                                super.updateDrawState(paint);
                                if (StringUtils.isNotEmpty(richBean.getColor())) {
                                    paint.setColor(Color.parseColor(richBean.getColor()));
                                }
                                paint.bgColor = 0;
                                paint.setUnderlineText(false);
                                paint.clearShadowLayer();
                            }
                        }, richBean.getStart(), Math.min(richBean.getEnd(), length), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case TEXT:
                        if (StringUtils.isNotEmpty(richBean.getColor())) {
                            span.setSpan(new ForegroundColorSpan(Color.parseColor(richBean.getColor())), richBean.getStart(),
                                    Math.min(richBean.getEnd(), length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Same click event without the link key; with no draw-state override,
                        // ClickableSpan's default draw state, which underlines the text, applies.
                        span.setSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(@NonNull View view) {
                                Map<String, Object> data = new HashMap<>();
                                data.put(Constants.Name.VALUE, richBean.getText());
                                data.put("regex", richBean.getRegex());
                                data.put("index", richBean.getIndex());

                                fireEvent(RICH_CLICK, data);

                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }, richBean.getStart(), Math.min(richBean.getEnd(), length), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        break;
                }
            }
        }

        return span;
    }

    @Override
    public TextView initComponentHostView(@NonNull Context context) {
        TextView richTextView = new TextView(context);
        // TextView.setTextSize(float) uses sp, so 32 is only a default until the fontSize prop
        // sets pixels; the transparent highlight means tapping a clickable span shows no
        // highlight.
        richTextView.setTextSize(32);
        richTextView.setTextColor(Color.BLACK);
        richTextView.setOnTouchListener(new LinkTouchListener());
        richTextView.setHighlightColor(Color.TRANSPARENT);

        setNeedLayoutOnAnimation(true);

        // Caches a known layout width, as setLayoutSize does.
        if (getLayoutWidth() > 0) {
            mRichTextWidth = (int) getLayoutWidth();
        }
        LogRouter.log("RichText initComponentHostView >>> id = %d, mRichTextWidth = %s", mInstanceId, mRichTextWidth);
        return richTextView;
    }

    @Override
    public void onHostViewInitialized(TextView host) {
        super.onHostViewInitialized(host);
    }
}
