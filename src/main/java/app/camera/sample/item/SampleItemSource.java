/*
 * Contract a sample list reads for each row: a title, plus an icon, click listener and hint that
 * may depend on the position.
 */
package app.camera.sample.item;

import android.view.View;

public interface SampleItemSource {

    String getTitle();

    Object getIcon(int position);

    View.OnClickListener getClickListener(int position);

    String getHint(int position);
}
