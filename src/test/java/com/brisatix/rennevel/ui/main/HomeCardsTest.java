package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The boss home after login shows what the server has for the merchant: today's takings summed
 * from today's trades, the newest online notice, the marquee and the operation cards of its role.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeCardsTest extends HomeTestBase {

    @Test
    public void bossHome_showsTodaysTakingsNoticesAndCards() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        // the home's data follows the location prompt and the first-run guide (seen already here)
        MMKVHelper.setMainMaskHasShow(true);
        HomeTestSupport.answerLocationPrompt(main, true);
        HomeTestSupport.waitFor(() -> texts(main.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("最高可借50万", "新增花呗分期收款", "收款码升级，支持数字人民币")));

        // 17 of the seed's trades are of today
        assertEquals("17", ((TextView) main.findViewById(R.id.tv_trade_num)).getText().toString());
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("新增花呗分期收款"));
        assertTrue(shown.toString(), shown.contains("最高可借50万") && shown.contains("收款码升级，支持数字人民币"));
        // offline notices and cards of other roles stay out
        assertTrue(!shown.contains("已下线的旧公告") && !shown.contains("本周完成10笔收款"));
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
