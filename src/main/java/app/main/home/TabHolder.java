/*
 * Looks up and keeps the views of one inflated tab item. The constructor fills the layout, icon,
 * text and gif fields, while badge and animator stay null until assigned from outside.
 */
package app.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.lakala.R;

import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeDelegate;

public class TabHolder {

    public RelativeLayout tabLayout;

    public ImageView tabIcon;

    public TextView tabText;

    public ImageView tabGif;

    public BadgeDelegate badge;

    public AbstractBadge animator;

    public TabHolder(View view) {
        tabLayout = view.findViewById(R.id.rl_tab_item);
        tabIcon = view.findViewById(R.id.inc_tab_item_img);
        tabText = view.findViewById(R.id.inc_tab_item_text);
        tabGif = view.findViewById(R.id.inc_tab_item_gif);
    }
}
