/*
 * Shows a notice popup that cannot be cancelled. Its title, HTML body, height, buttons and close
 * icon come from a Marquee.MarqueeInfo. setData stores the info and the page name and builds the
 * views through bindPopupConfig. show refuses to open when MarqueeCache already records the notice
 * key; otherwise it reports a display event. A button or close tap records the key, reports a
 * click labelled by getPageLabel, and dismisses, so a later show for the same notice returns
 * false.
 */
package com.brisatix.rennevel.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.domain.model.Marquee;
import com.brisatix.webview.view.X5WebView;

import java.util.List;

import app.ui.dialog.AbstractDialog;

import app.display.ScreenUtil;

import app.util3.EventTracker;

import app.util3.GradientDrawableHelper;

import app.cache.local.MarqueeCache;

import app.core.navigation.router.Router;

public class UrgentNoticeDialog extends AbstractDialog {

    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_preview)
    public TextView tvPreview;
    @BindView(R.id.tv_content)
    public X5WebView tvContent;
    @BindView(R.id.ll_btn_container)
    public LinearLayout llBtnContainer;
    @BindView(R.id.iv_close_pop)
    public ImageView ivClose;

    /**
     * Read only through getPageLabel, which switches on it, so it must be non-null whenever
     * tracking runs.
     */
    public String pageName;
    public Marquee.MarqueeInfo marqueeInfo;
    public int priority;

    public UrgentNoticeDialog(Context context) {
        this(context, R.style.BrisatixDialog);
    }

    public UrgentNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWebView();
    }

    /**
     * Maps the four known page names to labels for tracking, and any other name to an empty
     * string. A switch on a null String throws NullPointerException, so show with a non-null info
     * needs a page name set by setData.
     */
    private String getPageLabel() {
        String pageLabel = "";
        switch (pageName) {
            case "pop_page_accountbook":
                pageLabel = "账本页";
                break;
            case "pop_page_withdraw":
                pageLabel = "提现页";
                break;
            case "pop_page_mine":
                pageLabel = "我";
                break;
            case "pop_page_home":
                pageLabel = "首页";
                break;
        }
        return pageLabel;
    }

    private void initWebView() {
        // Disables back-press cancel and turns off zoom and scrolling, so the body shows only what
        // fits in the fixed height set by bindPopupConfig.
        getDialog().setCancelable(false);
        tvContent.getSettings().setBuiltInZoomControls(false);
        tvContent.getSettings().setSupportZoom(false);
        tvContent.getSettings().setDisplayZoomControls(false);
        tvContent.getSettings().setUseWideViewPort(false);
        tvContent.setScrollContainer(false);
        tvContent.setVerticalScrollBarEnabled(false);
        tvContent.setHorizontalScrollBarEnabled(false);
    }

    private void addButtons(List<Marquee.MarqueeInfo.BtnConfig> buttons) {
        // Each button takes zero width with weight 1, so several buttons share the row equally,
        // with 8dp on each side. A null or empty list adds nothing but leaves the container
        // visible.
        if (buttons != null && !buttons.isEmpty()) {
            for (Marquee.MarqueeInfo.BtnConfig btn : buttons) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                layoutParams.leftMargin = ScreenUtil.dpToPxInt(context, 8);
                layoutParams.rightMargin = ScreenUtil.dpToPxInt(context, 8);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                // The view is added before bindButton runs, so a null config still leaves an
                // empty, weighted slot in the row.
                llBtnContainer.addView(textView);
                bindButton(btn, textView);
            }
        }
    }

    private void bindButton(Marquee.MarqueeInfo.BtnConfig btn, TextView textView) {
        if (btn != null) {
            textView.setText(btn.getText());
            textView.setTextSize(18);
            try {
                // parseColor throws for a missing or malformed string, and the catch then falls
                // back to the c9b colour.
                int color = Color.parseColor(btn.getColor());
                textView.setTextColor(color);
            } catch (Exception e) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.c9b));
            }
            GradientDrawable background = null;
            int type = btn.getType();
            String bgColor = btn.getBg_color();
            // Without a background colour no background is set, and the TextView keeps its
            // default.
            if (bgColor != null) {
                String bgColorUpperCase = bgColor.toUpperCase();
                // white buttons get a transparent fill with a thin border
                if ("#FFFFFF".equals(bgColorUpperCase) || "#FFFFFFFF".equals(bgColorUpperCase)) {
                    background = GradientDrawableHelper.
                            createHorizontalGradientDrawable(dialog.getContext(),
                                    4, "#00000000", "#00000000");
                    if (background != null) {
                        background.setStroke(ScreenUtil.dpToPxInt(dialog.getContext(), 0.5f),
                                ContextCompat.getColor(context, R.color.ccc));
                    }
                } else {
                    // Any other colour gives a solid fill, with the same start and end colour in
                    // uppercase.
                    background = GradientDrawableHelper.
                            createHorizontalGradientDrawable(dialog.getContext(),
                                    4, bgColorUpperCase, bgColorUpperCase);
                }
            }
            if (background != null) {
                textView.setBackground(background);
            }
            // type is read once at bind time. Only type 1 with a non-empty jump url navigates, but
            // every tap records the notice as shown, reports the click and dismisses.
            textView.setOnClickListener(v -> {
                String jumpUrl = btn.getJump_url();
                if (type == 1 && !TextUtils.isEmpty(jumpUrl)) {
                    Router.getInstance().build(jumpUrl).navigation(context);
                }
                // marqueeInfo is non-null here, because buttons are built only from
                // bindPopupConfig, which setData calls only for non-null info.
                MarqueeCache.getInstance().addUrgentNoticeShown(marqueeInfo.getKey());
                EventTracker.trackImNoticeClick(context, marqueeInfo.getPcid(),
                        marqueeInfo.getTitle(),
                        jumpUrl, getPageLabel(), btn.getText(), marqueeInfo.getProductName());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void bindPopupConfig() {
        Marquee.MarqueeInfo.PopConfig popConfig = marqueeInfo.getPopup_config();

        if (marqueeInfo.isPreview()) {
            tvPreview.setVisibility(View.VISIBLE);
        }

        String rich_text = marqueeInfo.getRich_text();

        // The HTML loads against an about:blank base. The second call passes the same arguments on
        // to the analytics helper.
        if (!TextUtils.isEmpty(rich_text)) {
            tvContent.loadDataWithBaseURL("about:blank", rich_text, "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(tvContent, "about:blank", rich_text, "text/html", "utf-8", null);
        }

        // Without a popup config the title, body height, buttons and close icon all keep their
        // layout defaults.
        if (popConfig != null) {
            String title = popConfig.getTitle();
            if (TextUtils.isEmpty(title)) {
                rlTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
                String colorStr = popConfig.getTitle_color();
                try {
                    int color = Color.parseColor(colorStr);
                    tvTitle.setTextColor(color);
                } catch (Exception e) {
                    // An unparsable or missing color keeps the layout's title color.
                }
            }
            // content height in dp by popup size, minus the title and button area
            int height = 305;
            int size = popConfig.getSize();
            // Size 0 gives 220 and size 2 gives 425, while any other value, including 1, keeps
            // 305. After the 148 deduction the web view gets 72, 157 or 277 dp.
            switch (size) {
                case 0:
                    height = 220;
                    break;
                case 2:
                    height = 425;
                    break;
                default:
                    break;
            }
            height -= 148;
            // The cast requires the web view's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            layoutParams.height = ScreenUtil.dpToPxInt(context, height);
            tvContent.setLayoutParams(layoutParams);
            int btnCount = popConfig.getButton_num();
            // button_num only decides whether the row is shown; the number of buttons added comes
            // from the list's length.
            if (btnCount > 0) {
                List<Marquee.MarqueeInfo.BtnConfig> buttonConfig = popConfig.getButton_config();
                addButtons(buttonConfig);
            } else {
                llBtnContainer.setVisibility(View.GONE);
            }
            // The close icon appears only for closable notices that have a popup config. Its
            // tracking uses the notice's own jump url and a fixed button text.
            if (marqueeInfo.isClosable()) {
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(v -> {
                    MarqueeCache.getInstance().addUrgentNoticeShown(marqueeInfo.getKey());
                    EventTracker.trackImNoticeClick(context, marqueeInfo.getPcid(),
                            marqueeInfo.getTitle(), marqueeInfo.getJump_url(),
                            getPageLabel(), "默认关闭", marqueeInfo.getProductName());
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    @Override
    public boolean show() {
        // A key already recorded means the notice was acted on before, so show returns false
        // without tracking. When marqueeInfo is null, both the check and the tracking are skipped.
        if (marqueeInfo != null && MarqueeCache.getInstance().isUrgentNoticeShown(marqueeInfo.getKey())) {
            return false;
        }
        if (marqueeInfo != null) {
            EventTracker.trackImNoticeDisplay(context, marqueeInfo.getPcid(), marqueeInfo.getTitle(),
                    getPageLabel(), marqueeInfo.getJump_url(), marqueeInfo.getProductName());
        }
        return super.show();
    }

    public void setData(Marquee.MarqueeInfo marqueeInfo, String pageName) {
        this.marqueeInfo = marqueeInfo;
        this.pageName = pageName;
        // A null info only updates the fields, and the views keep whatever state they already had.
        if (marqueeInfo != null) {
            bindPopupConfig();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_urgent_notice_layout;
    }
}
