/*
 * Gathers device settings screens related to notifications, battery optimization, autostart and
 * background running, each tagged with an int code. getIntents builds this list once and caches it
 * statically. getSuggestions keeps only the entries that some installed activity can handle and
 * turns each code into a labelled Suggestion in list order. start launches the screen an entry
 * holds. The static helpers open the app details page, return to the home screen, or open the
 * dialer.
 */
package app.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.brisatix.util.system.OSUtils;

import app.device.ui.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class PowerSettingIntent {
	/**
	 * The screen to open and its code; the code decides which label getSuggestions attaches to it.
	 */
	public Intent intent;
	public int code;
	/**
	 * Built on the first getIntents call and reused for the life of the process. Its contents
	 * reflect the context and battery state at that first call.
	 */
	public static List<PowerSettingIntent> cachedIntents;

	//忽略电池优化
	public static final int IGNORE_BATTERY_OPTIMIZATION = 98;
	//省电模式设为无限制
	public static final int MIUI_BACKGROUND_POWER = 102;
	//保护应用后台运行
	public static final int MEIZU_SECURITY_BACKGROUND = 104;
	//开启后台高耗电
	public static final int MEIZU_HIGH_POWER = 105;
	//加入加速白名单
	public static final int IQOO_WHITELIST = 119;
	//信任应用权限
	public static final int IQOO_PURVIEW = 120;
	//接收系统通知
	public static final int RECEIVE_NOTIFICATION = 127;
	//允许应用自启动
	public static final int HUAWEI_BOOT_START = 99;
	public static final int MIUI_AUTO_START = 101;
	public static final int SAMSUNG_SM = 103;
	public static final int COLOROS_STARTUP = 106;
	public static final int SAMSUNG_BATTERY = 107;
	public static final int COLOR_STARTUP = 108;
	public static final int GIONEE_AUTO_START = 110;
	public static final int LETV_AUTOBOOT = 111;
	public static final int YULONG_SECURITY = 113;
	public static final int LENOVO_PURE_BACKGROUND = 114;
	public static final int ZTE_AUTO_RUN = 116;
	//忽略电池优化
	public static final int SETTINGS_HIGH_POWER = 126;
	//保护应用后台运行
	public static final int HUAWEI_PROTECT_BACKGROUND = 100;
	//锁定应用不被关闭
	public static final int LETV_LOCK_BACKGROUND = 112;
	//开启后台高耗电
	public static final int LENOVO_HIGH_POWER = 115;
	//保护应用后台运行
	public static final int ZTE_PROTECT_BACKGROUND = 117;
	//关闭手机的省电模式
	public static final int HUAWEI_POWER_MANAGER = 125;
	//允许应用自启动
	public static final int VIVO_BACKGROUND_START = 118;
	//开启后台高耗电
	public static final int VIVO_EXCESSIVE_POWER = 109;
	//允许应用关联启动
	public static final int COLOROS_ASSOCIATED_START = 123;

	//通知管理设为重要
	public static final int RECEIVE_NOTIFICATION_IMPORTANT = 122;
	//关闭手机的耗电保护
	public static final int DISABLE_POWER_PROTECTION = 124;
	//关闭手机的省电模式
	public static final int OPPO_DISABLE_POWER_SAVING = 121;

	public PowerSettingIntent(Intent intent, int code) {
		this.intent = intent;
		this.code = code;
	}

	//是否有符合的应用来处理这个intent
	private boolean canResolve(Context context) {
		// MATCH_DEFAULT_ONLY limits implicit intents to activities that accept the default
		// category. An entry whose action or component does not exist on this device yields an
		// empty list and is skipped.
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfos != null && resolveInfos.size() > 0;
	}

	public static void openAppDetails(Context context) {
		Intent appDetailIntent = new Intent();
		// The new-task flag allows starting from a non-Activity context such as an application
		// context.
		appDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appDetailIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		appDetailIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
		context.startActivity(appDetailIntent);
	}

	//各厂商后台保活相关设置页，只构建一次
	public static List<PowerSettingIntent> getIntents(Context context) {
		// Only the first call builds the list, so later calls return the same entries even if
		// battery or app state has changed.
		if (cachedIntents == null) {
			cachedIntents = new ArrayList<PowerSettingIntent>();

			// Added first, so its suggestion, if it resolves, comes first in getSuggestions
			// output.
			cachedIntents.add(new PowerSettingIntent(AppInfoUtils.getNotificationSettingsIntent(context), RECEIVE_NOTIFICATION));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				// The whitelist prompt is added only when the app is not already exempt at build
				// time; getSuggestions checks again because the cache may be stale.
				boolean hasIgnored = pm.isIgnoringBatteryOptimizations(context.getPackageName());
				if (!hasIgnored) {
					Intent whiteListIntent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
					whiteListIntent.setData(Uri.parse("package:" + context.getPackageName()));
					cachedIntents.add(new PowerSettingIntent(whiteListIntent, IGNORE_BATTERY_OPTIMIZATION));
				}
			}

			{
				Intent intent = new Intent();
				//跳转到华为自启动管理界面
				intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
				cachedIntents.add(new PowerSettingIntent(intent, HUAWEI_BOOT_START));
			}

			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, HUAWEI_POWER_MANAGER));
			}

			{
				// This entry is included only when OSUtils reports that the high-power settings
				// screen is supported.
				if (OSUtils.supportsHighPowerSettings()) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$HighPowerApplicationsActivity"));
					cachedIntents.add(new PowerSettingIntent(intent, SETTINGS_HIGH_POWER));
				}
			}

			Intent eagleEyeIntent = new Intent();
			eagleEyeIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
			cachedIntents.add(new PowerSettingIntent(eagleEyeIntent, HUAWEI_PROTECT_BACKGROUND));

			{
				//小米自启动
				Intent intent = new Intent();
				intent.setAction("miui.intent.action.OP_AUTO_START");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				cachedIntents.add(new PowerSettingIntent(intent, MIUI_AUTO_START));
			}

			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
				intent.putExtra("package_name", context.getPackageName());
				intent.putExtra("package_label", AppInfoUtils.getAppName(context));
				cachedIntents.add(new PowerSettingIntent(intent, MIUI_BACKGROUND_POWER));
			}

			//部分三星手机有，部分没有
			{
				// The launcher intent is null when the package is absent or has no launcher
				// activity, so this entry exists only on devices that have it.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.samsung.android.sm");
				if (intent != null) {
					cachedIntents.add(new PowerSettingIntent(intent, SAMSUNG_SM));
				}
			}

			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.battery.BatteryActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, SAMSUNG_BATTERY));
			}


			{
				Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("packageName", context.getPackageName());
				cachedIntents.add(new PowerSettingIntent(intent, MEIZU_SECURITY_BACKGROUND));
			}

			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.powerui.PowerAppPermissionActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, MEIZU_HIGH_POWER));
			}

			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, COLOROS_STARTUP));
			}
			{
				Intent intent = new Intent();
				// unflattenFromString expands a leading dot after the slash with the package name,
				// so "a/.b.C" names class "a.b.C".
				intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity"));
				// This code is shared with the previous entry. Each of the two that resolves
				// produces its own suggestion with the same label.
				cachedIntents.add(new PowerSettingIntent(intent, COLOROS_STARTUP));
			}
			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, COLOR_STARTUP));
			}
			{
				Intent intent = new Intent();
				intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.AssociateStartActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, COLOROS_ASSOCIATED_START));
			}
			{
				Intent intent = new Intent();
				intent.setComponent(ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, OPPO_DISABLE_POWER_SAVING));
			}
			{
				Intent intent = new Intent();
				intent.setComponent(ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, DISABLE_POWER_PROTECTION));
			}

			{
				Intent intent = new Intent();
				intent.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.BgStartUpManagerActivity"));
				// This entry alone carries the new-task flag in the list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				cachedIntents.add(new PowerSettingIntent(intent, VIVO_BACKGROUND_START));
			}

			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, VIVO_EXCESSIVE_POWER));
			}


			{
				Intent intent = new Intent();
				intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, IQOO_WHITELIST));
			}
			{
				Intent intent = new Intent();
				intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, IQOO_PURVIEW));
			}

			{//金立
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, GIONEE_AUTO_START));
			}


			{//乐视
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, LETV_AUTOBOOT));
			}

			{//乐视
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.BackgroundAppManageActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, LETV_LOCK_BACKGROUND));
			}


			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.yulong.android.security", "com.yulong.android.seccenter.tabbarmain"));
				cachedIntents.add(new PowerSettingIntent(intent, YULONG_SECURITY));
			}

			{//联想
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.lenovo.security", "com.lenovo.security.purebackground.PureBackgroundActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, LENOVO_PURE_BACKGROUND));
			}
			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.lenovo.powersetting", "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, LENOVO_HIGH_POWER));
			}

			{//中兴
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.autorun.AppAutoRunManager"));
				cachedIntents.add(new PowerSettingIntent(intent, ZTE_AUTO_RUN));
			}
			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.setting.ClearAppSettingsActivity"));
				cachedIntents.add(new PowerSettingIntent(intent, ZTE_PROTECT_BACKGROUND));
			}

		}
		return cachedIntents;
	}

	@NonNull
	public static List<Suggestion> getSuggestions(Context context) {
		// A fresh list is returned on each call, empty when nothing resolves, never null.
		List<Suggestion> controls = new ArrayList<>();

		List<PowerSettingIntent> intents = getIntents(context);
		for (PowerSettingIntent intent : intents) {
			// Entries with no handling activity are dropped here, so the unconditional vendor
			// entries in getIntents only appear on devices that have them.
			if (!intent.canResolve(context)) {
				continue;
			}

			{
				Suggestion suggestion = null;
				switch (intent.code) {
					case IGNORE_BATTERY_OPTIMIZATION: {
						// Re-checks the exemption because the cached entry was decided at first
						// build; if the user has since exempted the app, no suggestion is made.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
							boolean hasIgnored = pm.isIgnoringBatteryOptimizations(context.getPackageName());
							if (!hasIgnored) {
								suggestion = new Suggestion(intent, "忽略电池优化", 7);
							}
						}
						break;
					}
					case MIUI_BACKGROUND_POWER: {
						suggestion = new Suggestion(intent, "省电模式设为无限制", 1);
						break;
					}
					case MEIZU_SECURITY_BACKGROUND: {
						suggestion = new Suggestion(intent, "保护“示例应用”后台运行", 5);
						break;
					}
					case MEIZU_HIGH_POWER: {
						suggestion = new Suggestion(intent, "开启后台高耗电", 1);
						break;
					}
					case IQOO_WHITELIST: {
						suggestion = new Suggestion(intent, "添加“示例应用”至加速白名单", 0);
						break;
					}
					case IQOO_PURVIEW: {
						suggestion = new Suggestion(intent, "信任“示例应用”权限", 0);
						break;
					}
					case RECEIVE_NOTIFICATION_IMPORTANT: {
						suggestion = new Suggestion(intent, "通知管理设为重要", 0);
						break;
					}
					case COLOROS_ASSOCIATED_START: {
						suggestion = new Suggestion(intent, "允许“示例应用”关联启动", 8);
						break;
					}
					case DISABLE_POWER_PROTECTION: {
						suggestion = new Suggestion(intent, "关闭手机的耗电保护", 1);
						break;
					}
					case OPPO_DISABLE_POWER_SAVING: {
						suggestion = new Suggestion(intent, "关闭手机的省电模式", 1);
						break;
					}
					case MIUI_AUTO_START:
					case HUAWEI_BOOT_START:
					case SAMSUNG_SM:
					case COLOROS_STARTUP:
					case COLOR_STARTUP:
					case GIONEE_AUTO_START:
					case LETV_AUTOBOOT:
					case YULONG_SECURITY:
					case LENOVO_PURE_BACKGROUND:
					case ZTE_AUTO_RUN:
					case VIVO_BACKGROUND_START:
					case SAMSUNG_BATTERY: {
						suggestion = new Suggestion(intent, "允许“示例应用”自启动", 0);
						break;
					}
					case RECEIVE_NOTIFICATION: {
						suggestion = new Suggestion(intent, "接收系统通知", 0);
						break;
					}
					case SETTINGS_HIGH_POWER: {
						suggestion = new Suggestion(intent, "忽略电池优化", 7);
						break;
					}
					case HUAWEI_PROTECT_BACKGROUND: {
						suggestion = new Suggestion(intent, "保护“示例应用”后台运行", 5);
						break;
					}
					case ZTE_PROTECT_BACKGROUND: {
						//中兴的这一项同时给出后台运行和省电模式两条建议
						controls.add(new Suggestion(intent, "保护“示例应用”后台运行", 5));
						suggestion = new Suggestion(intent, "关闭手机的省电模式", 1);
						break;
					}
					case LETV_LOCK_BACKGROUND: {
						suggestion = new Suggestion(intent, "锁定“示例应用”不被关闭", 6);
						break;
					}
					case LENOVO_HIGH_POWER:
					case VIVO_EXCESSIVE_POWER: {
						suggestion = new Suggestion(intent, "开启后台高耗电", 1);
						break;
					}
					case HUAWEI_POWER_MANAGER: {
						suggestion = new Suggestion(intent, "关闭手机的省电模式", 1);
						break;
					}
					// Any code without a case leaves suggestion null and adds nothing.
					default:
						break;
				}
				// As an example, a device where only the notification screen and the battery
				// whitelist resolve gets two suggestions, in that order, with numbers 0 and 7.
				if (suggestion != null) {
					controls.add(suggestion);
				}
			}
		}

		return controls;
	}

	//回到桌面
	public static void goHome(Activity activity) {
		try {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			activity.startActivity(i);
		} catch (Exception e) {
			// If the home screen cannot be started, the Activity is finished instead so the user
			// still leaves it.
			activity.finish();
		}
	}

	public static void dial(Context context, String number) {
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
		// The number is put into the tel: URI exactly as given.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Any failure to launch, such as a missing or non-exported activity, is caught, printed, and
	 * reported as false instead of being thrown.
	 */
	public boolean start(Activity activity) {
		try {
			activity.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
