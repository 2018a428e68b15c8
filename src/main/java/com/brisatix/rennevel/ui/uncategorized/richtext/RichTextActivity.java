/*
 * Shows a scrollable page of text paragraphs loaded from an asset, with optional clickable
 * keywords. onCreate lays out the screen and toolbar first. Then loadContent reads the asset named
 * by the "asset_path" extra, splits it into paragraphs, and hands them to a RichTextViewAdapter
 * along with the "highlight" and "highlight_link" lists. The toolbar title comes from the "title"
 * extra, and the toolbar back button closes the activity.
 */
package com.brisatix.rennevel.ui.uncategorized.richtext;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.BrisatixToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.files.FileUtils;

@Route(path = "/page/richtext")
public class RichTextActivity extends AppCompatActivity {

    public ImmersionBar immersionBar;

    public BrisatixToolbar toolbar;
    public RecyclerView recyclerView;
    public RichTextViewAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadContent, because loadContent uses recyclerView, which is
        // only found after setContentView.
        initView();
        loadContent();
    }

    private void loadContent() {
        String content = FileUtils.readAssetLines(this, getIntent().getStringExtra("asset_path"));
        // Removes every space character, including the spaces inside sentences; tabs and line
        // breaks are kept.
        content = content.replaceAll(" ", "");
        // Either list may be missing from the intent and come back null; the adapter's add methods
        // skip a null list.
        List<String> highlights = (List<String>) getIntent().getSerializableExtra("highlight");
        List<String> highlight_links = (List<String>) getIntent().getSerializableExtra("highlight_link");
        List<String> list = new ArrayList<>();
        // Paragraphs in the asset are separated by '#'
        if (content.contains("#")) {
            // Text with no '#' leaves the list empty, so nothing is shown. split drops trailing
            // empty pieces: "a#b#" gives [a, b], while "#a" gives ["", a]. Content made only of
            // '#' characters gives an empty array, which the length check skips.
            String[] contents = content.split("#");
            if (contents.length > 0) {
                list.addAll(Arrays.asList(contents));
            }
        }
        adapter = new RichTextViewAdapter();
        adapter.setData(list);
        adapter.addHighlights(highlights);
        adapter.addHighlightLinks(highlight_links);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        setContentView(R.layout.activity_richtext);
        toolbar = findViewById(R.id.inc_toolbar);
        recyclerView = findViewById(R.id.rv_content);
        setLightTheme();
        toolbar.setTitleText(getIntent().getStringExtra("title"));
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setLightTheme() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.cff)
                .init();
        toolbar.setBackIcon(R.drawable.ic_white_back, R.color.c4a);
        toolbar.setTitleBackground(R.color.cff);
        toolbar.setTitleTextColor(R.color.c4a);
        toolbar.applyTitleStyle();
        toolbar.refreshTitle();
    }
}
