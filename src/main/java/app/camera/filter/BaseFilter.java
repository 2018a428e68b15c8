/*
 * Pass-through filter base: both steps hand the ImageData straight to the callback, so subclasses
 * override one step and call super to finish.
 */
package app.camera.filter;

public abstract class BaseFilter implements Filter2
{
	@Override
	public void prepare(ImageData imageData, FilterCallback callback)
	{
		callback.onComplete(imageData);
	}

	@Override
	public void execute(ImageData imageData, FilterCallback callback)
	{
		callback.onComplete(imageData);
	}
}
