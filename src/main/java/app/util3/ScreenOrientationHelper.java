/*
 * Chooses the activity's orientation from the display's width-to-height ratio. Near-square screens
 * keep their current orientation and reset DensityHelper's scale ratio to 0. All other screens are
 * forced to portrait and have their density re-adapted.
 */
package app.util3;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

import com.brisatix.util.app.BaseApplication;

import app.core.common.screen.DensityHelper;

public class ScreenOrientationHelper {


	/**
	 * 根据当前屏幕是否接近正方形来判断展示横排还是竖排(accept 0.8 ~ 1.2)
	 */
	public static boolean isSquareScreen(Activity mActivity){
		DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
		// A 1080 by 1920 display gives 0.5625, so it is not square.
		double accept = displayMetrics.widthPixels*1.0/displayMetrics.heightPixels;
		return Math.abs(accept - 1) < 0.2;
	}


	/**
	 * 根据当前屏幕比例(是否接近正方形)，设置横排或竖排的屏幕
	 */
	public static void setOrientationByScreen(Activity mActivity) {

		DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
		// 宽高比在0.8~1.2之间视为接近正方形
		double accept = displayMetrics.widthPixels*1.0/displayMetrics.heightPixels;
		// A 1200 by 1100 display gives about 1.09, so it counts as square; the test is strict, so
		// exactly 0.8 or 1.2 do not.
		if(Math.abs(accept - 1) < 0.2){
			// 确认横竖屏
			if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
			}else {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			DensityHelper.setScaleRatio(0f);// 恢复比例为0
		}else {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// 重新获取设备密度比例。
			DensityHelper.adaptDensity(BaseApplication.getInstance(), mActivity);
		}


	}

}
