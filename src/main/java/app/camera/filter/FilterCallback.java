/*
 * Receives the ImageData once a filter step finishes.
 */
package app.camera.filter;

public interface FilterCallback
{
	void onComplete(ImageData imageData);
}
