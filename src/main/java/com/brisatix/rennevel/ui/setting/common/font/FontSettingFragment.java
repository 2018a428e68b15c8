/*
 * Font size page whose three text views stand for levels by their index in tvSizes. The initial
 * mark comes from SkinInfo.getFontWeight. A tap writes the level to DynamicFontCache, turns
 * dynamic fonts on, logs the event and moves the mark.
 */
package com.brisatix.rennevel.ui.setting.common.font;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.SkinInfo;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.cache.local.DynamicFontCache;
import app.setting.font.ui.FontSettingPresenter;
import app.setting.font.ui.FontSizeListener;
import app.util3.EventTracker;

/**
 * Font size settings page: the three sizes (0 standard, 1 large, 2 extra large, as
 * {@link SkinInfo} reads them); the one picked is kept in {@link DynamicFontCache} and followed by
 * the pages.
 */
public class FontSettingFragment extends BaseRenneVelFragment<FontSettingPresenter> implements FontSizeListener {

    /**
     * The index is the font level, so the order standard, large, extra large must match the levels
     * stored in the cache.
     */
    public TextView[] tvSizes;

    public static FontSettingFragment newInstance() {
        return new FontSettingFragment();
    }

    @Override
    public FontSettingPresenter bindPresenter() {
        return new FontSettingPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.font_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSizes = new TextView[]{view.findViewById(R.id.tv_font_standard), view.findViewById(R.id.tv_font_large),
                view.findViewById(R.id.tv_font_extra_large)};
        for (int level = 0; level < tvSizes.length; level++) {
            // A final copy of the loop counter, since the lambda cannot capture the changing
            // variable.
            final int picked = level;
            tvSizes[level].setOnClickListener(v -> onSizeSelected(picked));
        }
        showSelected(SkinInfo.getFontWeight());
    }

    @Override
    public void onSizeSelected(int level) {
        DynamicFontCache.getInstance().setFontWeight(level);
        // The dynamic-font flag is set on every pick, including when the standard level is chosen.
        DynamicFontCache.getInstance().setDynamicFont(true);
        EventTracker.trackFontSizeSet();
        showSelected(level);
    }

    private void showSelected(int level) {
        for (int i = 0; i < tvSizes.length; i++) {
            // Exactly one entry gets the selected state and the right-hand check drawable. For
            // level 1 the large entry is marked and the other two are cleared; a level outside 0
            // to 2 leaves none marked.
            tvSizes[i].setSelected(i == level);
            tvSizes[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, i == level ? R.drawable.font_setting_checked : 0, 0);
        }
    }
}
