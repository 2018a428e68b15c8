/*
 * RecyclerView adapter whose items are rows of share-type codes, each bound into a ShareViewHolder
 * with five slots made of a label, an icon and a clickable layout. The constructor fills two maps
 * that give codes 1–7 an icon resource and a label. Binding first hides all five slots, then fills
 * and shows one slot per known code in order. Each shown slot's click passes its code, the context
 * and sourceTag to ShareManager's click adapter, then reports the click to the analytics helper.
 */
package app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.share.R;
import com.brisatix.share.ShareManager;
import com.brisatix.share.ShareViewHolder;
import com.brisatix.ui.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAdapter extends BaseAdapter<List<Integer>> {

  /**
   * Kept so that the click handler can pass it to the share call.
   */
  public Context context;

  //点击分享时传给分享处理的标识
  public String sourceTag;
  //是否全屏
  @Override public boolean isFullSpan(int position) {
    return false;
  }
  /**
   * Keyed by share-type code 1–7; the size of this map (7) is also the upper bound that
   * onBindViewHolder uses to reject unknown codes.
   */
  public Map<Integer,Integer> iconResIds= new HashMap<>();
  public Map<Integer,String> labels= new HashMap<>();

  public ShareAdapter(Context context, String tag) {
    this.context = context;
    this.sourceTag = tag;
    iconResIds.put(1, R.mipmap.ic_bosscircle);
    iconResIds.put(2, R.mipmap.ic_customerservice);
    iconResIds.put(3, R.mipmap.ic_wechat);
    iconResIds.put(4, R.mipmap.ic_wechat_moments);
    iconResIds.put(5, R.mipmap.ic_qq);
    iconResIds.put(6, R.mipmap.ic_qq_space);
    iconResIds.put(7, R.mipmap.ic_sms);
    labels.put(1,"老板圈");
    labels.put(2,"客服");
    labels.put(3,"微信好友");
    labels.put(4,"朋友圈");
    labels.put(5,"QQ好友");
    labels.put(6,"QQ空间");
    labels.put(7,"短信");
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_list_item, parent, false));
  }

  @Override public List<Integer> getItem(int position) {
    return super.getItem(position);
  }

  @Override public int getItemCount() {
    return super.getItemCount();
  }

  @Override public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
    ShareViewHolder holder = (ShareViewHolder) vh;
    List<Integer> shareTypeList = getItem(position);
    List<TextView> textViewList = new ArrayList<>();
    textViewList.add(holder.firstLabel);
    textViewList.add(holder.secondLabel);
    textViewList.add(holder.thirdLabel);
    textViewList.add(holder.fourthLabel);
    textViewList.add(holder.fifthLabel);

    List<ImageView> imageViewList = new ArrayList<>();
    imageViewList.add(holder.firstIcon);
    imageViewList.add(holder.secondIcon);
    imageViewList.add(holder.thirdIcon);
    imageViewList.add(holder.fourthIcon);
    imageViewList.add(holder.fifthIcon);

    List<LinearLayout> linearLayoutList = new ArrayList<>();
    linearLayoutList.add(holder.firstLayout);
    linearLayoutList.add(holder.secondLayout);
    linearLayoutList.add(holder.thirdLayout);
    linearLayoutList.add(holder.fourthLayout);
    linearLayoutList.add(holder.fifthLayout);
    for (LinearLayout layout : linearLayoutList) {
      // Every slot is reset because recycled holders keep the previous row's state; INVISIBLE
      // rather than GONE keeps each unused slot's space in the layout.
      layout.setVisibility(View.INVISIBLE);
    }

    // 跳过未知的分享类型，后面的按钮依次前移
    int index = 0;
    for (int i = 0; i < shareTypeList.size(); i++) {
      // For example, the row [3, 9, 5] puts 3 in slot 0, skips 9 so index becomes 1, and puts 5 in
      // slot 1 (j = 2 − 1). A row may hold at most five known codes, since j indexes the five
      // slots.
      if (shareTypeList.get(i) > iconResIds.size()) {
        index++;
        continue;
      }
      int j = i - index;
      paddingData(textViewList, j, shareTypeList.get(i));
      paddingPictureData(imageViewList, j, shareTypeList.get(i));
      paddingBG(linearLayoutList, j, shareTypeList.get(i));
    }
  }

  private void paddingData(List<TextView> viewList, int i, Integer shareType) {
    viewList.get(i).setText(labels.get(shareType));
  }

  private void paddingPictureData(List<ImageView> viewList, int i, Integer shareType) {
    viewList.get(i).setImageResource(iconResIds.get(shareType));
  }

  private void paddingBG(List<LinearLayout> viewList, int j, Integer shareType) {
    viewList.get(j).setVisibility(View.VISIBLE);
    // The listener captures this slot's shareType, and rebinding a shown slot replaces the
    // listener with the new code.
    viewList.get(j).setOnClickListener(v -> {
      ShareManager.getInstance()
          .getClickAdapter()
          .share(context, shareType, sourceTag);
      // The click is reported to analytics after the share call has been made.
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
  }
}
