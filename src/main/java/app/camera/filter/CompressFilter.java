/*
 * Filter that, in its prepare step, swaps the bitmap for a JPEG-recompressed copy of about maxKb
 * kilobytes (500 by default), then passes the data on.
 */
package app.camera.filter;

import app.camera.util.BitmapUtils;

public class CompressFilter extends BaseFilter
{
	public int maxKb = 500;

	@Override
	public void prepare(ImageData imageData, FilterCallback callback)
	{
		imageData.setBitmap(BitmapUtils.compressToMaxKb(imageData.getBitmap(), maxKb));
		super.prepare(imageData, callback);
	}

	public CompressFilter setMaxKb(int maxKb)
	{
		this.maxKb = maxKb;
		return this;
	}
}
