/*
 * Counts down 60 seconds in one-second ticks for the resend-SMS control. Each tick keeps the
 * layout unclickable and shows the disabled icon and the cd0-coloured label with the seconds left.
 * onFinish makes the layout clickable again and restores the normal icon, the cd9 colour and the
 * plain label. Nothing happens until the caller invokes start().
 */
package staff.service;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brisatix.rennevel.R;

public class ResendCodeTimer extends CountDownTimer {
    public final LinearLayout layout;
    public final TextView label;
    public final ImageView icon;
    public final Context context;

    public ResendCodeTimer(LinearLayout layout, ImageView icon, TextView label, Context context) {
        super(1000 * 60, 1000);
        this.layout = layout;
        this.icon = icon;
        this.label = label;
        this.context = context;
    }

    //计时过程
    public void onTick(long millisUntilFinished) {
        //防止计时过程中重复点击
        layout.setClickable(false);
        icon.setImageResource(R.mipmap.ic_resent_disable);
        label.setTextColor(ContextCompat.getColor(context, com.brisatix.ui.R.color.cd0));
        // Integer division truncates the remaining time, so 42,700 ms left shows as 42s.
        label.setText("重发短信(" + millisUntilFinished / 1000 + "s)");
    }

    //计时完毕时触发
    public void onFinish() {
        layout.setClickable(true);
        icon.setImageResource(R.mipmap.ic_resent);
        label.setTextColor(ContextCompat.getColor(context, com.brisatix.app.R.color.cd9));
        label.setText("重发短信");
    }

}
