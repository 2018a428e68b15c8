/*
 * Two-step image filter contract; each step reports through FilterCallback.
 */
package app.camera.filter;

public interface Filter2
{
	void prepare(ImageData imageData, FilterCallback callback);
	void execute(ImageData imageData, FilterCallback callback) ;
}
