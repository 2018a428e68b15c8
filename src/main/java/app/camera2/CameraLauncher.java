/*
 * Configures and launches the camera screen. Builder collects filters, appends UprightFilter when
 * autoRotate is on, and on build replaces the contents of the shared FilterChain, so the most
 * recent build sets the chain for every launch. start then opens BaseCameraActivity for a result
 * under the chosen request code.
 */
package app.camera2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brisatix.camerax.BaseCameraActivity;

import java.util.ArrayList;
import java.util.List;

import app.camera.filter.Filter2;
import app.camera.filter.FilterChain;
import app.camera.filter.UprightFilter;

public class CameraLauncher
{
	public final static String EXTRA_PHOTO_PATH = "PhotoPath";
	public final static String EXTRA_PHOTO = "PhotoExtra";
	public final static int REQUEST_CODE = 20121;

	public int requestCode;

	public static class Builder
	{
		public List<Filter2> filters = new ArrayList<>();
		public boolean autoRotate = true;
		public int requestCode = REQUEST_CODE;

		public Builder addFilter(Filter2 filter)
		{
			filters.add(filter);
			return this;
		}

		public CameraLauncher build()
		{
			CameraLauncher cameraLauncher = new CameraLauncher();
			// Copies the list, so filters added to the Builder after build do not reach the chain.
			List<Filter2> chainFilters = new ArrayList<>(filters);
			if (autoRotate) {
				chainFilters.add(new UprightFilter());
			}
			cameraLauncher.requestCode = requestCode;
			FilterChain.getInstance().clearFilters();
			FilterChain.getInstance().addFilters(chainFilters);
			return cameraLauncher;
		}

		public Builder setAutoRotate(boolean autoRotate)
		{
			this.autoRotate = autoRotate;
			return this;
		}

		public Builder setRequestCode(int requestCode)
		{
			this.requestCode = requestCode;
			return this;
		}
	}

	/**
	 * Created directly, requestCode stays 0; the Builder sets REQUEST_CODE unless told otherwise.
	 */
	public CameraLauncher()
	{

	}

	public void start(Activity activity)
	{
		Intent intent = new Intent(activity, BaseCameraActivity.class);
		intent.putExtras(new Bundle());
		activity.startActivityForResult(intent, requestCode);
	}
}
