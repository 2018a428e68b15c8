/*
 * Wraps the app's analytics tracker so screens can report events through one static call each.
 * Every method builds an org.json JSONObject of named properties from its arguments, or passes
 * null, then hands it with an event name to Analytics.getInstance().getTracker(). Most methods
 * catch JSONException and only print its stack trace, so a failed property never reaches the
 * caller. Some methods add properties only when a value exists, and some send nothing under a
 * condition: a repeated home-banner display, an empty property object, a missing session token, or
 * a sound-package event on the day the red-packet popup was shown. The one shared state is the
 * banner index list used by the ad methods.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.common.base.Joiner;
import com.brisatix.rennevel.cache.service.PopupCache;
import com.brisatix.rennevel.data.model.SkinInfo;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.Version;
import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.ui.notice.domain.model.Notice;
import com.brisatix.ui.layout.Module;
import com.brisatix.upay.bean.UpayResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.local.UserManager;
import sound.cache.Analytics;
import app.device.ui.AppInfoUtils;
import app.util.log.AppLog;
import app.util.date.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

	/**
	 * Shared by every call for the life of the process. This class only adds to it, so each
	 * home-banner ad index's display is reported once until something else clears the list.
	 */
	public static List<Integer> bannerShownIds = new ArrayList<>();

	/**
	 * The logoff_result property is one of two fixed labels chosen by isSuccess, while
	 * phone_number is sent as given.
	 */
	public static void trackLogOff(final String mobile, final boolean isSuccess) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phone_number", mobile);
			jsonObject.put("logoff_result", isSuccess ? "注销成功":"注销失败");
			Analytics.getInstance().getTracker().track("LogOff", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackSystemClickAlert(final String clickAlert) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("click_alert", clickAlert);
			Analytics.getInstance().getTracker().track("System_click_alert", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends no event here; it attaches the notice id and title to the view through
	 * setViewProperties, so the tracker reports them with that view's own events.
	 */
	public static void trackNoticeProperties(final View view, final Notice notice) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("notif_id", notice.getId());
			jsonObject.put("notif_tile", notice.getTitle());
			Analytics.getInstance().getTracker().setViewProperties(view, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Timestamps arrive in milliseconds and go out in seconds as unrounded doubles, so 1500
     * becomes 1.5.
     */
    public static void trackPageStayTime(final String pageTag, final long startTimestamp, final long endTimestamp) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("start", startTimestamp * 0.001);
            properties.put("end", endTimestamp * 0.001);
            // For example, 1000 ms to 3500 ms gives 2.5 seconds, rounded half up to three
            // decimal places.
            properties.put("duration_page", java.math.BigDecimal.valueOf((endTimestamp - startTimestamp) * 0.001).setScale(3, java.math.RoundingMode.HALF_UP).doubleValue());

            // pageTag is used as the event name itself, so each page reports under its own event;
            // the debug log prints the same properties that were sent.
            Analytics.getInstance().getTracker().track(pageTag, properties);
            AppLog.debug(">>> trackPageStayTime >>> %s", properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * fail_msg is added only when isSuccess is false, so a successful payment carries just the
	 * order number, sub-payway and a true pay_result.
	 */
	public static void trackPayResult(final String eventName,
									  final boolean isSuccess,
									  final UpayResult result) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("order_sn", result.getSn());
			jsonObject.put("sub_payway", result.getSub_payway());
			jsonObject.put("pay_result", isSuccess);
			if (!isSuccess) {
				jsonObject.put("fail_msg", result.getError_message());
			}
			Analytics.getInstance().getTracker().track(eventName, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 运营位的点击和曝光事件
	public static void trackPublicOpFieldEvent(final String feild_Code,
											   final String text,
											   final String link,
											   final String pcId,
											   final boolean isBuriedPointClick) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("feild_code", feild_Code);
			jsonObject.put("text", text);
			jsonObject.put("link", link);
			jsonObject.put("pcid", pcId);
			Analytics.getInstance().getTracker().track(isBuriedPointClick ? "PublicOPFeildDisplay":"PublicOPFeildClick", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackMarketDownload(String marketName, final String download) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("market_name",marketName);
			jsonObject.put("download",download);
			Analytics.getInstance().getTracker().track("download_market", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackHeadlineChannelClick(String channel_name) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("channel_name", channel_name);
			Analytics.getInstance().getTracker().track("headline_channel_click",jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackHeadlineChannelDisplay(String channel_name) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("channel_name", channel_name);
			Analytics.getInstance().getTracker().track("headline_channel_display",jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Unlike the other senders, this one checks that a tracker exists and does nothing if not. It
	 * sends the event with null properties.
	 */
	public static void trackEvent(String eventName) {
		if (Analytics.getInstance().getTracker() != null) {
			Analytics.getInstance().getTracker().track(eventName, null);
		}
	}

	/** A tap on the named element of a page. */
	public static void trackClick(String elementName) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("element_name", elementName);
			Analytics.getInstance().getTracker().track("ElementClick", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Result of downloading a hot-update page. */
	public static void trackHotPageDownload(String name, String hotId, String version, String appVersion, boolean success) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("page_name", name);
			jsonObject.put("hot_id", hotId);
			jsonObject.put("version", version);
			jsonObject.put("app_version", appVersion);
			jsonObject.put("result", success);
			Analytics.getInstance().getTracker().track("HotPageDownload", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackYxVisitPage(String pageName) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("page_name", pageName);
			Analytics.getInstance().getTracker().track("YxVisitpage", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the badge onto the detail call: its status name becomes trigger_name and its type
	 * becomes pattern_id.
	 */
	public static void trackRedSpotEvent(String eventName, AccountBadge redSpot) {
		trackRedSpotDetail(eventName,
				redSpot.getId(),
				redSpot.getName(),
				redSpot.getCode(),
				redSpot.getStatus_name(),
				redSpot.getType(),
				redSpot.getContent());
	}

	public static void trackRedSpotDetail(String eventName,
										String redspotId,
										String redspotName,
										String redspotCode,
										String triggerName,
										int patternId,
										String content) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("redspot_id", redspotId);
			jsonObject.put("redspot_name", redspotName);
			jsonObject.put("redspot_code", redspotCode);
			jsonObject.put("trigger_name", triggerName);
			jsonObject.put("pattern_id", patternId);
			jsonObject.put("content", content);
			Analytics.getInstance().getTracker().track(eventName, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null badge sends nothing; this method and the display variant below share the same
	 * property layout and differ only in event name.
	 */
	public static void trackRedSpotClick(final AccountBadge redSpot) {
		if (null != redSpot) {
			trackRedSpotEvent("RedSpotClick", redSpot);
		}
	}

	public static void trackRedSpotDisplay(final AccountBadge redSpot) {
		if (null != redSpot) {
			trackRedSpotEvent("RedSpotDisplay", redSpot);
		}
	}

	/**
	 * Reuses the generic ShowUsualSwitch event with a fixed switch label and passes isClose
	 * through unchanged as on_off.
	 */
	public static void trackFingerprintLoginSwitch(final boolean isClose) {
		trackUsualSwitch("开启指纹登录", isClose);
	}

	/**
	 * Sends one app_card_show event for one card, with the same fields as trackCardClick except
	 * the click time and with card_show_result added.
	 */
	public static void trackAppCardShow(String bu_name, String pr_name, String card_pr_status,
										long card_push_time, long card_show_time, String card_description, boolean card_show_result,
										String pr_code, String card_priority_def, int card_intelligence, int card_priority_intelligence, int card_display_sort) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("bu_name", bu_name);
			jsonObject.put("pr_name", pr_name);
			// merchant_id is added only when UserManager has user data, so a logged-out state
			// still sends the other properties.
			if (UserManager.getInstance().getUserData() != null) {
				jsonObject.put("merchant_id", UserManager.getInstance().getUserData().getMerchantId());
			}
			jsonObject.put("card_pr_status", card_pr_status);
			// Both millisecond timestamps are turned into text by DateUtils.DATE_TIME_FORMAT
			// before sending.
			jsonObject.put("card_push_time", DateUtils.DATE_TIME_FORMAT.format(card_push_time));
			jsonObject.put("card_show_time", DateUtils.DATE_TIME_FORMAT.format(card_show_time));
			jsonObject.put("card_description", card_description);
			jsonObject.put("card_show_result", card_show_result);
			jsonObject.put("pr_code", pr_code);
			jsonObject.put("card_priority_def", card_priority_def);
			jsonObject.put("card_intelligence", card_intelligence);
			jsonObject.put("card_priority_intelligence", card_priority_intelligence);
			// The sort position is sent one-based and as a string, so index 0 goes out as "1".
			jsonObject.put("card_display_sort", String.valueOf(card_display_sort + 1));
			Analytics.getInstance().getTracker().track("app_card_show", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackPopupLargeValueSplitAlert() {
		Analytics.getInstance().getTracker().track("PopupLargeValueSplitAlert", null);
	}

	/**
	 * Sends ShowUsualSwitch with an empty switch_name and on_off true.
	 */
	public static void trackDefaultUsualSwitch() {
		trackUsualSwitch("", true);
	}

	/**
	 * Every switch report shares the ShowUsualSwitch event; switch_name tells the switches apart.
	 */
	public static void trackUsualSwitch(String switch_name, boolean value) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("switch_name", switch_name);
			jsonObject.put("on_off", value);
			Analytics.getInstance().getTracker().track("ShowUsualSwitch", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackWithdrawSmsDisplay() {
		Analytics.getInstance().getTracker().track("DispWithdrawSMS", null);
	}

	/**
	 * eventName must not be null, because equals is called on it.
	 */
	public static void trackSoundPackageUsing(String eventName, String packageId, String packageName) {
		try {
			// 红包弹窗日期为今天时不上报 UsingSoundPackage
            if (eventName.equals("UsingSoundPackage")) {
				// TextUtils.equals treats two nulls as equal, so if both the stored popup date and
				// today's date are null the event is also skipped.
				if (TextUtils.equals(PopupCache.getRedPacketShowDate(), DateUtils.todayDate())) {
					return;
				}
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sound_package_id", packageId);
			jsonObject.put("sound_package_name", packageName);
			Analytics.getInstance().getTracker().track(eventName, jsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends null properties, while trackEventWithEmptyData below sends an empty JSONObject; the
	 * two differ only in that argument.
	 */
	public static void trackEventWithoutData(String eventName) {
		Analytics.getInstance().getTracker().track(eventName, null);
	}
	
	public static void trackEventWithEmptyData(String eventName) {
		JSONObject data = new JSONObject();
		Analytics.getInstance().getTracker().track(eventName, data);
	}
	
	/**
	 * Sends nothing unless the version, its body and its version string are all non-null.
	 */
	public static void trackVersionUpdate(String eventName, Version version) {
		try {
			if (version != null && version.getBody() != null && version.getVersion() != null) {
				List<String> bodyLists = Arrays.asList(version.getBody());
				// The body lines are joined with commas, so lines "a" and "b" become "a,b".
				String updateText = Joiner.on(",").join(bodyLists);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("update_text", updateText);
				jsonObject.put("latest_version", version.getVersion());
				jsonObject.put("update_type", version.isForce() ? "强制": "推荐");
				Analytics.getInstance().getTracker().track(eventName, jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * package_type 0 maps to one label and any other value maps to the second label.
	 */
	public static void trackAudioPackageUsing(String package_name, int package_type) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("package_name", package_name);
			jsonObject.put("package_type",package_type == 0 ? "方言" : "自定义");
			Analytics.getInstance().getTracker().track("UsingAudioPackage", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}   
	}
	
	public static void trackLoginMessage() {
		Analytics.getInstance().getTracker().track("LoginMessage", null);
		
	}

	public static void trackBackendProtection() {
		Analytics.getInstance().getTracker().track("UsingBackendProtection", null);
	}
	
	/**
	 * Despite its name, this only passes the view, resource id and text to the tracker's
	 * trackView.
	 */
	public static void setViewText(View view, int resId, CharSequence text) {
		Analytics.getInstance().getTracker().trackView(view, resId, text);
	}
	
	/**
	 * Forwards with a null page, and trackAlertWithPage forwards with a null mark, so all three
	 * alert methods end in trackAlertWithMark.
	 */
	public static void trackAlert(String event, String alert_name) {
		trackAlertWithPage(event, alert_name, null);
	}

	/**
	 * 小二弹窗相关的神策事件
	 * */
	public static void trackAopOcEvent(boolean isClick, JSONObject property) {

        // An empty property object sends nothing, so the caller must fill it before calling.
        if (property.length() == 0) {
            return;
        }
        Analytics.getInstance().getTracker().track(isClick ? "AopOcClick" : "AopOcDisplay", property);
	}

	public static void trackAlertWithPage(String event,String alert_name, String alert_page) {
		trackAlertWithMark(event,alert_name, alert_page, null);
	}

	/**
	 * 商家Pr的打开和点击事件
	 */
	public static void trackAppOcFtEvent(boolean isClick, JSONObject property) {

        if (property.length() == 0) {
            return;
        }
        Analytics.getInstance().getTracker().track(isClick ? "AppOcFtClick" : "AppOcFtDisplay", property);
	}

	/**
	 * On Android, JSONObject.put with a null value removes the key, so a null page or mark is left
	 * out of the event rather than sent as null.
	 */
	public static void trackAlertWithMark(String event, String alert_name, String alert_page, String alert_mark) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("alert_name", alert_name);
			jsonObject.put("alert_page", alert_page);
			jsonObject.put("alert_mark", alert_mark);
			Analytics.getInstance().getTracker().track(event, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void trackFontSizeSet() {
		try {
			JSONObject jsonObject = new JSONObject();
			int fontType = SkinInfo.getFontWeight();
			// Font weight 2 and 1 get their own labels, and every other value, including 0 and
			// negatives, gets the standard label.
			jsonObject.put("font_type", fontType == 2 ? "特大": fontType == 1 ?"大" : "标准");
			Analytics.getInstance().getTracker().track("FontSizeSet", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackVoiceVolumeAlert(String volumeAlert) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("volume_alert", volumeAlert);
			Analytics.getInstance().getTracker().track("Voice_check_alert", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackFontSizeUsing() {
		try {
			JSONObject jsonObject = new JSONObject();
			int fontType = SkinInfo.getFontWeight();
			jsonObject.put("font_type", fontType == 2 ? "特大": fontType == 1 ?"大" : "标准");
			Analytics.getInstance().getTracker().track("FontSizeUsing", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackVoiceSolution(boolean isOpenNow) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("solution", isOpenNow);
			Analytics.getInstance().getTracker().track("Voice_solution", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The version string is sent as an int, so "12" goes out as 12, and success becomes one of two
	 * fixed result labels.
	 */
	public static void trackWeexUpgrade(String hotTag, String hotId, String version, String hotAppVersion, boolean success){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name",hotTag);
			jsonObject.put("hotId",hotId);
			jsonObject.put("version", Integer.parseInt(version));
			jsonObject.put("hotAppVersion",hotAppVersion);
			jsonObject.put("result",success ? "热更新成功" : "热更新失败");

			Analytics.getInstance().getTracker().track("AppWeexUpgrade", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * AppStartOwn is sent only when a session token is present, so app starts without a login are
	 * not reported.
	 */
	public static void trackAppStartOwn() {
		if (TextUtils.isEmpty(UserManager.getInstance().getSessionToken())){
			return;
		}else {
			Analytics.getInstance().getTracker().track("AppStartOwn", null);
		}

	}

	/**
	 * is_login is always sent; the new merchant id, merchant sn and admin role are added only when
	 * newUser is non-null.
	 */
	public static void trackUserSwitch(boolean isLogin, @Nullable User newUser) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("is_login", isLogin);
			if (newUser != null) {
				jsonObject.put("new_merchant_id", newUser.getMerchant().getId());
				jsonObject.put("new_merchant_sn", newUser.getMerchant().getSn());
				jsonObject.put("new_role", newUser.getAdmin().getRole());
			}
			Analytics.getInstance().getTracker().track("SwitchCurrentUser", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes null extra data, so trackAdEvent leaves out the adclick property.
	 */
	public static void trackAdClick(String eventCode, String ad_uid, String ad_name, String ad_title, String ad_type, int ad_index) {
		// 不需要adclick属性

		trackAdEvent(
				eventCode,
				ad_uid,
				ad_name,
				ad_title,
				ad_type,
				ad_index,
				null
		);
	}

	/**
	 * Sends one ad event with five fixed ad properties, after the banner de-duplication check
	 * below.
	 */
	public static void trackAdEvent(String eventCode, String ad_uid, String ad_name, String ad_title, String ad_type, int ad_index, @Nullable String jsonData) {
		try {
			// 过滤重复的首页广告曝光事件
			if("首页banner".equals(ad_type) && TrackEvents.dispAd.equals(eventCode)){
				if(bannerShownIds.contains(ad_index)){
					return;
				} else {
					// The index is recorded before the payload is built, and because the list is
					// keyed by index alone, a different ad later shown at the same index is not
					// reported.
					bannerShownIds.add(ad_index);
				}
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("aduid", ad_uid);
			jsonObject.put("adname", ad_name);
			jsonObject.put("adtitle", ad_title);
			jsonObject.put("adtype", ad_type);
			jsonObject.put("adindex", ad_index);

			// adclick is added only when the extra data is non-empty, as a string value rather
			// than a nested object.
			if(!TextUtils.isEmpty(jsonData)){
				jsonObject.put("adclick", jsonData);
			}

			Analytics.getInstance().getTracker().track(eventCode, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Actions 0 to 3 each map to a fixed action label; any other value leaves actionName null.
	 */
	public static void trackAudioPackageAction(int action, String package_name, int package_type) {
		try {
			JSONObject jsonObject = new JSONObject();
			String actionName = null;
			
			
			switch (action) {
			case 0:
				actionName = "删除" ;
				break;
			case 1:
				actionName = "更新" ;
				break;
			case 2:
				actionName = "编辑" ;
				break;
			case 3:
				actionName = "启用" ;
				break;

			}
			// A null actionName removes the key, so an unmapped action sends the event without
			// action_name.
			jsonObject.put("action_name", actionName);
			jsonObject.put("package_name", package_name);
			jsonObject.put("package_type",package_type == 0 ? "方言" : "自定义");
			Analytics.getInstance().getTracker().track("AudioPackageAction", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}   
	}

	public static void trackAudioRecordPageView(String page_name, String record_name) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("page_name", page_name);
			jsonObject.put("record_name", record_name);
			Analytics.getInstance().getTracker().track("AudioRecordPageView", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}   
	}
	

	public static void trackNativeClick(String click_name) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("click_name", click_name);
			Analytics.getInstance().getTracker().track("AppNativeClick", jsonObject);
		} catch (JSONException e) {
		}
	}

	/**
	 * Builds the same card properties as trackAppCardShow plus card_click_time, and reads
	 * merchant_id without a null check on user data.
	 */
	public static void trackCardClick(String bu_name, String pr_name, String card_pr_status, long card_push_time,
									  long card_show_time, long card_click_time, String card_description, String pr_code, String card_priority_def, int card_intelligence, int card_priority_intelligence, int card_display_sort) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("bu_name", bu_name);
			jsonObject.put("pr_name", pr_name);
			jsonObject.put("merchant_id", UserManager.getInstance().getUserData().getMerchantId());
			jsonObject.put("card_pr_status", card_pr_status);
			jsonObject.put("card_push_time", DateUtils.DATE_TIME_FORMAT.format(card_push_time));
			jsonObject.put("card_show_time", DateUtils.DATE_TIME_FORMAT.format(card_show_time));
			jsonObject.put("card_click_time", DateUtils.DATE_TIME_FORMAT.format(card_click_time));
			jsonObject.put("card_description", card_description);
			jsonObject.put("pr_code", pr_code);
			jsonObject.put("card_priority_def", card_priority_def);
			jsonObject.put("card_intelligence", card_intelligence);
			jsonObject.put("card_priority_intelligence", card_priority_intelligence);
			// Converted the same way as in trackAppCardShow: index 2 is sent as "3".
			jsonObject.put("card_display_sort", String.valueOf(card_display_sort + 1));
			Analytics.getInstance().getTracker().track("app_card_click", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 模块位点击事件
	 * @param moduleData 模块数据
	 */
	public static void trackModuleClick(Module.Data moduleData) {
		try {
			JSONObject jsonObject = new JSONObject();
			// A null module sends an empty module_ID and a fixed fallback name label.
			jsonObject.put("module_ID",moduleData==null?"":moduleData.getId());
			jsonObject.put("module_name", moduleData==null?"首页在线客服":moduleData.getName());
			Analytics.getInstance().getTracker().track("ClickModule", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackNativeDisplay(String dispaly_name, String display_page) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("dispaly_name", dispaly_name);
			jsonObject.put("display_page", display_page);
			Analytics.getInstance().getTracker().track("AppNativeDisplay", jsonObject);
		} catch (JSONException e) {
		}
	}

	/**
	 * pc_display_time is the time of this call in epoch milliseconds, and unlike most methods this
	 * one catches every Exception.
	 */
	public static void trackContentDisplay(String eventName, String pctID, String contentName, String contentType, int sortValue, int releaseOrder, boolean isTop) {

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pc_id", pctID);
			jsonObject.put("content_name", contentName);
			jsonObject.put("content_type", contentType);
			jsonObject.put("pc_display_order", sortValue);
			jsonObject.put("pc_release_order", releaseOrder);
			jsonObject.put("content_top", isTop ?"是": "否");
			jsonObject.put("pc_display_time", System.currentTimeMillis());
			Analytics.getInstance().getTracker().track(eventName, jsonObject);
		} catch (Exception e) {
		}
	}

	public static void trackH5ContainerLoad(String load_url) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("load_url", load_url);
			Analytics.getInstance().getTracker().track("AppH5ContainerLoad", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackVoiceHomeClick(String homeName) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("home_name", homeName);
			Analytics.getInstance().getTracker().track("Voice_home_click", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the same properties as trackImNoticeDisplay plus notice_name, under the
	 * imNotice_click event; target_version comes from the app's version name.
	 */
	public static void trackImNoticeClick(Context context,
										  String pcId,
										  String contentName,
										  String jumpUrl,
										  String togglePageBackName,
										  String noticeName,
										  String pr_name) {

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("notice_name", noticeName);
			jsonObject.put("target_version", AppInfoUtils.getVersionName(context));
			jsonObject.put("pc_id", pcId);
			jsonObject.put("content_name", contentName);
			// jump_url is omitted when empty, so notices without a link carry no such key.
			if (!TextUtils.isEmpty(jumpUrl)) {
				jsonObject.put("jump_url", jumpUrl);
			}
			// display_time is taken at the moment of the call, in epoch milliseconds.
			jsonObject.put("display_time", System.currentTimeMillis());

			jsonObject.put("target_page", togglePageBackName);
			jsonObject.put("pr_name", pr_name);
			Analytics.getInstance().getTracker().track("imNotice_click", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void trackImNoticeDisplay(Context context,
											String pcId, String contentName, String jumpUrl, String togglePageBack, String pr_name) {

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("target_version", AppInfoUtils.getVersionName(context));
			jsonObject.put("pc_id", pcId);
			jsonObject.put("content_name", contentName);
			if (!TextUtils.isEmpty(jumpUrl)) {
				jsonObject.put("jump_url", jumpUrl);
			}
			jsonObject.put("display_time", System.currentTimeMillis());

			jsonObject.put("target_page", togglePageBack);
			jsonObject.put("pr_name", pr_name);
			Analytics.getInstance().getTracker().track("imNotice_display", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public static void trackImStripClick(Context context,
										 String pcId,
										 String contentName,
										 String jumpUrl,
										 int clickType,
										 String togglePageBack) {

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("target_version", AppInfoUtils.getVersionName(context));
			jsonObject.put("pc_id", pcId);
			jsonObject.put("content_name", contentName);
			// clickType 0 sets only Strip_click, 1 sets only Strip_close_click, and any other
			// value sends both as false.
			jsonObject.put("Strip_click", clickType == 0);
			jsonObject.put("Strip_close_click", clickType == 1);
			if (!TextUtils.isEmpty(jumpUrl)) {
				jsonObject.put("jump_url", jumpUrl);
			}
			jsonObject.put("display_time", System.currentTimeMillis());

			jsonObject.put("target_page", togglePageBack);
			Analytics.getInstance().getTracker().track("imStrip_click", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void trackImStripDisplay(Context context,
										   String pcId,
										   String contentName,
										   String jumpUrl,
										   String togglePageBack) {

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("target_version", AppInfoUtils.getVersionName(context));
			jsonObject.put("pc_id", pcId);
			jsonObject.put("content_name", contentName);
			if (!TextUtils.isEmpty(jumpUrl)) {
				jsonObject.put("jump_url", jumpUrl);
			}
			jsonObject.put("display_time", System.currentTimeMillis());

			jsonObject.put("target_page", togglePageBack);
			Analytics.getInstance().getTracker().track("imStrip_display", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void trackVoiceInsideClick(String insideName) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("inside_name", insideName);
			Analytics.getInstance().getTracker().track("Voice_inside_click", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * bussiness_platform is always the same fixed literal, and action_time is taken from DateUtils
	 * at the moment of the call.
	 */
	public static void trackUserBusinessAction(String actionName, String businessType, String businessId,   String result, String address) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action_name", actionName);
			jsonObject.put("business_type", businessType);
			jsonObject.put("business_id", businessId);
			jsonObject.put("result", result);
			jsonObject.put("bussiness_platform", "演示平台");
			jsonObject.put("action_time", DateUtils.getCurrentDateTime());
			jsonObject.put("address", address);
			Analytics.getInstance().getTracker().track("UserBusinessAction", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
