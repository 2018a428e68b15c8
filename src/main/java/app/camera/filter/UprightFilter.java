/*
 * Filter that turns the bitmap upright in its execute step, using the stored rotation.
 */
package app.camera.filter;

import android.graphics.Bitmap;

import app.camera.util.BitmapUtils;

public class UprightFilter extends BaseFilter
{
	@Override
	public void execute(ImageData imageData, FilterCallback callback)
	{
		float rotation = imageData.getRotation();
		if (rotation != 0)
		{
			Bitmap bitmap = imageData.getBitmap();

			// rotate back so the image is upright
			bitmap = BitmapUtils.rotate(bitmap, (360 - rotation));
			imageData.setBitmap(bitmap);
			// Resetting to 0 makes a repeated run skip the rotation; e.g. a rotation of 90 was
			// undone by turning 270 degrees.
			imageData.setRotation(0);
		}

		super.execute(imageData, callback);
	}
}
