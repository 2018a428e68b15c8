/*
 * Hosts a MerchantVerificationStoreFragment in a SimpleRenneVelActivity to obtain its
 * MerchantStorePhotoPresenter, then feeds it photo events for slot code 9 against two views and
 * two PicAndPoiDetail entries. An event with no location, and one whose fix has only a latitude,
 * must both be refused with a toast and leave slot 1 empty. A full fix fills views[1] and
 * photos[1] with the file, the coordinates and the POI name, and leaves slot 0 untouched.
 * clearPhoto then empties the image and the path but keeps the position text.
 */
package app.merchant.store.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventPhotoTake;
import com.brisatix.rennevel.ui.merchant.domain.model.PicAndPoiDetail;
import com.brisatix.rennevel.ui.merchant.verifaction.store.MerchantVerificationStoreFragment;
import com.brisatix.ui.widget.WPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.display.ToastManager;

/**
 * The store-photo slots: slot codes 8.. map to list positions 0..; a photo without a usable
 * location fix is refused; the address falls back to the POI name; clearing empties the slot.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantStorePhotoPresenterTest {

    @Test
    public void photoTaken_needsALocation_andFillsItsSlot() {
        // Reset first, so that the toast checked below comes from this test.
        ToastManager.reset();
        SimpleRenneVelActivity host = Robolectric.buildActivity(SimpleRenneVelActivity.class).setup().get();
        MerchantVerificationStoreFragment page = new MerchantVerificationStoreFragment();
        // commitNow runs the transaction at once, before getPresenter is called.
        host.getSupportFragmentManager().beginTransaction().add(page, "store").commitNow();
        MerchantStorePhotoPresenter presenter = page.getPresenter();
        List<WPhotoView> views = Arrays.asList(new WPhotoView(host), new WPhotoView(host));
        List<PicAndPoiDetail> photos = Arrays.asList(new PicAndPoiDetail(), new PicAndPoiDetail());
        File file = new File(host.getCacheDir(), "door.jpg");

        AMapLocation noFix = new AMapLocation("");
        noFix.setLatitude(30.25);
        // Slot code 9 maps to list position 1 (code 8 is position 0), so views.get(1) and
        // photos.get(1) are the entries affected; this first event carries no location at all.
        presenter.onPhotoTaken(views, 9, photos, new EventPhotoTake(file, 9, ""));
        // The second refused case: a location is set, but only its latitude.
        EventPhotoTake zero = new EventPhotoTake(file, 9, "");
        zero.setLocation(noFix);
        presenter.onPhotoTaken(views, 9, photos, zero);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view, so its text is read through R.id.widget_toast_text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.widget_toast_text);
        assertEquals("位置信息获取失败，请重新拍摄", toast.getText().toString());
        assertNull(photos.get(1).getLocalPath());
        assertFalse(photos.get(1).isNew());

        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        fix.setPoiName("西湖店");
        EventPhotoTake taken = new EventPhotoTake(file, 9, "");
        taken.setLocation(fix);
        presenter.onPhotoTaken(views, 9, photos, taken);
        PicAndPoiDetail slot = photos.get(1);
        assertEquals(file.getAbsolutePath(), views.get(1).getImage());
        assertEquals(file.getAbsolutePath(), slot.getLocalPath());
        // Coordinates are stored as the text of the doubles, so 30.25 becomes "30.25".
        assertEquals("30.25", slot.getLatitude());
        assertEquals("120.15", slot.getLongitude());
        // The fix carries no address, so the position falls back to the POI name.
        assertEquals("西湖店", slot.getPosition());
        assertTrue(slot.isNew());
        // Slot 0 stays untouched by an event for code 9.
        assertNull(photos.get(0).getLocalPath());

        presenter.clearPhoto(views, 9, photos);
        assertEquals("", views.get(1).getImage());
        assertEquals("", slot.getLocalPath());
        assertFalse(slot.isNew());
        assertNull(slot.getLocation());
        // Clearing keeps the position text while it drops the image, the path, the new flag and
        // the location.
        assertEquals("西湖店", slot.getPosition());
    }
}
