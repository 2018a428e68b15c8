/*
 * Mutable record passed through the filter steps: the bitmap, where it is stored, GPS coordinates,
 * rotation and free-form extras. Setters return this so calls chain, and filters replace the
 * bitmap on the shared instance.
 */
package app.camera.filter;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

public class ImageData
{
	public String fileName;
	public String directory;
	public double latitude;
	public double longitude;
	public float rotation;
	public Bitmap bitmap;
	/**
	 * getExtras returns this live map, so changes made through it are seen by every holder of the
	 * ImageData.
	 */
	public HashMap<String, Object> extras = new HashMap<>();


	public Bitmap getBitmap()
	{

		return bitmap;
	}

	public Object getExtra(String key)
	{
		return extras.get(key);
	}

	public HashMap<String, Object> getExtras()
	{
		return extras;
	}

	/**
	 * Joins directory and fileName with the platform separator; an unset part appears as the text
	 * null, e.g. a null directory gives null/photo.jpg.
	 */
	public String getPath()
	{
		return directory + File.separator + fileName;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public float getRotation()
	{
		return rotation;
	}


	public void putExtra(String key, Object value)
	{
		extras.put(key, value);
	}

	public ImageData setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		return this;
	}

	public ImageData setLongitude(double longitude)
	{
		this.longitude = longitude;
		return this;
	}

	public ImageData setLatitude(double latitude)
	{
		this.latitude = latitude;
		return this;
	}

	public ImageData setDirectory(String directory)
	{
		this.directory = directory;
		return this;
	}

	public ImageData setFileName(String fileName)
	{
		this.fileName = fileName;
		return this;
	}

	public ImageData setRotation(float rotation)
	{
		this.rotation = rotation;
		return this;
	}
}
