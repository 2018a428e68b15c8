/*
 * Adapts a coupon panel's view group to the TitleBar contract: the constructor finds a close
 * button and a title text view inside the supplied bar and routes close clicks to the listener's
 * onTbClose. Many interface methods have empty bodies. The ones that act do one of three things:
 * change the bar's visibility, write text or colour into the title view, or pass subtitle strings
 * through the extras map. For that map, setTitleWithSubtitle stores a title under its url and
 * setRightText later looks the title up by that key.
 */
package app.coupon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.brisatix.coupon.R;
import com.brisatix.webview.bean.PageTheme;

import java.util.HashMap;
import java.util.Map;

import app.webview.host.ui.TitleBar;

public class CouponBarView implements TitleBar {
	private TextView title;
	private ImageView close;
	/**
	 * Created once in the constructor and returned as-is by getViews, so every caller shares this
	 * one instance.
	 */
	private TitleBarViews views;
	private Context context;
	private ViewGroup barView;
	private TitleBarListener titleBarListener;
	/**
	 * Maps a url to the title given with it in setTitleWithSubtitle; setRightText reads it back by
	 * key and gets null for any key never stored.
	 */
	Map<String, String> extras = new HashMap<>();
	public CouponBarView(Activity activity, ViewGroup barView, TitleBarListener listener) {
		this.context =  activity;
		this.barView = barView;
		this.titleBarListener = listener;
		this.views = new TitleBarViews();
		// Both lookups rely on the bar's layout holding these ids; if the close view is absent,
		// findViewById returns null and the setOnClickListener call below throws.
		this.close =  barView.findViewById(R.id.coupon_close);
		this.title =  barView.findViewById(R.id.coupon_title);
		this.close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener may be null, in which case a click is simply ignored.
				if(titleBarListener != null) {
					titleBarListener.onTbClose(v);
				}
			}
		});
	}


	@Override
	public void hideTitle() {
		// GONE rather than INVISIBLE, so the bar also gives up its layout space; show() reverses
		// it.
		if(barView!=null) barView.setVisibility(View.GONE);
	}

	@Override
	public void setButtonsVisible(boolean hasLeft, boolean hasRight) {
	}

	@Override
	public void setBackText(String text) {

	}

	@Override
	public void setLeftText(String text) {
		show();
	}

	@Override
	public void setTextColor(int color) {

	}

	@Override
	public void hideLeftButton() {

	}

	@Override
	public void setTitleText(String text) {
		hideTitle();
	}

	@Override
	public void setTitleRes(int resId) {
		if(title != null) {
			// Takes a string resource id, whereas setHint takes literal text.
			title.setText(resId);
		}
	}

	@Override
	public void setTitleColor(int color) {

	}

	@Override
	public void setTitleSize(float size) {

	}

	@Override
	public void setHint(String text) {
		if(title != null) {
			title.setText(text);
		}
	}

	@Override
	public TextView getTitleView() {
		return null;
	}

	@Override
	public void setCustomTitleView(View view) {

	}

	@Override
	public void setTitleWithSubtitle(String url, String title) {
		// The title is forwarded before it is stored, and a repeated url overwrites the title
		// stored earlier for it.
		setSubtitle(title);
		extras.put(url, title);
	}

	@Override
	public void hideRightButton() {

	}

	@Override
	public void showRightButton() {

	}

	@Override
	public void hideBackButton() {

	}

	@Override
	public void applyTheme(String name, PageTheme pageTheme) {
		setTheme(pageTheme);
	}

	@Override
	public void setRightText(String text) {
		// Treats the text as a key into extras: after setTitleWithSubtitle("u", "Coupons"),
		// setRightText("u") forwards "Coupons", and an unknown key forwards null.
		setSubtitle(extras.get(text));
	}

	@Override
	public void setSubtitle(String text) {

	}

	@Override
	public void hideSubtitle() {

	}

	@Override
	public void setTheme(PageTheme theme) {
		if(barView != null) {


		}
	}

	@Override
	public void show() {
		if(barView != null) barView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideBar() {

	}

	@Override
	public void showTitle() {

	}

	@Override
	public ImageView getLeftIcon() {
		return null;
	}

	@Override
	public void hideLeftIcon() {

	}

	@Override
	public void showLeftIcon() {

	}

	@Override
	public void setIcon(int resId) {

	}

	@Override
	public void setLeftIconVisible(int resId) {

	}

	@Override
	public void setRightIconRes(@ColorRes int drawable) {

	}

	@Override
	public void setRightIconAndColor(@DrawableRes int icon, @ColorRes int color) {

	}

	@Override
	public void setBackgroundAndColor(@DrawableRes int background, int color) {

	}

	@Override
	public void setBackgroundRes(@ColorRes int color) {
		if(title != null) {
			// The argument is a colour resource id, resolved against the activity context into an
			// ARGB int before use.
			title.setTextColor(ContextCompat.getColor(context, color));
		}
	}

	@Override
	public void setBackgroundColor(int bg) {
		if(barView != null) {
			// Takes an already resolved colour int, not a resource id, and applies it to the title
			// text.
			title.setTextColor(bg);
		}
	}

	@Override
	public void showDivider() {

	}

	@Override
	public void hideDivider() {
		show();
	}


	@Override
	public TitleBarViews getViews() {
		return views;
	}
}
