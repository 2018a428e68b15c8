package app.push.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brisatix.util.dependence.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.sound.media.MediaSoundManager;

/**
 * How a payment amount is read out: the Chinese currency reading (units, 零 runs, decimals) and
 * the sounds a payment of so many cents plays (two as 两 except next to 拾).
 */
@RunWith(RobolectricTestRunner.class)
public class AmountReadingTest {

    @Test
    public void currencyReading_unitsZerosAndDecimals() {
        assertEquals("拾万零叁佰元", ChineseCurrencyFormatter.formatCurrency("100300"));
        assertEquals("壹佰壹拾伍元", ChineseCurrencyFormatter.formatCurrency("115"));
        assertEquals("拾伍元", ChineseCurrencyFormatter.formatCurrency("15.00"));
        assertEquals("零点伍元", ChineseCurrencyFormatter.formatCurrency("0.5"));
        assertEquals("壹仟零伍点零伍元", ChineseCurrencyFormatter.formatCurrency("1005.05"));
    }

    @Test
    public void paymentSounds_readTwoAsLiangExceptBesideTen() {
        MediaSoundManager player = MediaSoundManager.getInstance();
        assertEquals(sounds("pre_res", "两_res", "佰_res", "元_res", "LKL"), player.getPaymentSounds("20000", null, null, true));
        assertEquals(sounds("pre_res", "拾_res", "\u8cae_res", "元_res", "LKL"), player.getPaymentSounds("1200", null, null, true));
        assertEquals(sounds("pre_res", "\u8cae_res", "拾_res", "\u8cae_res", "元_res", "LKL"), player.getPaymentSounds("2200", null, null, true));
        // a discount activity adds its phrase at the end
        assertEquals(sounds("pre_res", "壹_res", "元_res", "LKL", "微信付款有优惠_res"),
                player.getPaymentSounds("100", "微信付款有优惠", null, true));
    }

    private static List<Sound> sounds(String... keys) {
        Map<String, Sound> map = MediaSoundManager.getInstance().getSoundMap();
        List<Sound> list = new ArrayList<>();
        for (String key : keys) {
            assertNotNull(key, map.get(key));
            list.add(map.get(key));
        }
        return list;
    }
}
