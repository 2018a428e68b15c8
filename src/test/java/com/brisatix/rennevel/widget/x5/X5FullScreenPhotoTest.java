package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.camera.fullscreen.FullScreenPhotoActivity;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user's page opens the full-screen photo page through sOpenURL. */
@RunWith(RobolectricTestRunner.class)
public class X5FullScreenPhotoTest extends StoreTestBase {

    @Test
    public void pageOpensTheFullScreenPhoto() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/photos");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:81/sOpenURL?{\"url\":\"/page/photo/fullscreen\"}");
        Intent next;
        do {
            next = StorePart.nextStarted(page);
        } while (next != null && !FullScreenPhotoActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("full-screen photo page not opened", next);
        FullScreenPhotoActivity photo = Robolectric.buildActivity(FullScreenPhotoActivity.class, next).setup().get();
        assertNotNull(photo.findViewById(R.id.full_screen_photo));
    }
}
