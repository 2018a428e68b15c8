/*
 * Filter whose execute step resizes the bitmap: mode 0 multiplies both sides by scale, mode 1 caps
 * the height at maxSide while keeping the aspect ratio, and any other mode leaves it alone.
 */
package app.camera.filter;

import android.graphics.Bitmap;

import app.camera.util.BitmapUtils;

public class ResizeFilter extends BaseFilter
{
	public int mode = 0;
	public float scale = 0.5f;
	public int maxSide = 800;

	@Override
	public void execute(ImageData imageData, FilterCallback callback)
	{
		Bitmap bitmap = null;

		if (mode == 0)
		{
			bitmap = BitmapUtils.scale(imageData.getBitmap(), scale);
		}
		else if (mode == 1)
		{
			bitmap = BitmapUtils.resizeToHeight(imageData.getBitmap(), maxSide);
		}

		// Null means a null source or an unknown mode; the current bitmap is then kept.
		if (bitmap != null)
		{
			imageData.setBitmap(bitmap);
		}

		super.execute(imageData, callback);
	}

	public ResizeFilter setMaxSide(int maxSide)
	{
		this.maxSide = maxSide;
		return this;
	}

	public ResizeFilter setScale(float scale)
	{
		this.scale = scale;
		return this;
	}

	public ResizeFilter setMode(int mode)
	{
		this.mode = mode;
		return this;
	}
}
