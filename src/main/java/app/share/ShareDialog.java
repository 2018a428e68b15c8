/*
 * Full-width dialog anchored at the bottom of the screen that lists share buttons in a vertical
 * RecyclerView, one row per inner list of share-type codes. The rows are bound through a
 * ShareAdapter built with the given context and tag. The constructor inflates the layout, adjusts
 * the window, wires the cancel button to dismiss, and then hands the rows to the adapter before
 * attaching it.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.share.R;

import java.util.List;

public class ShareDialog extends Dialog {

  public TextView dialog_common_bottom_cancel;
  public RecyclerView dialog_list_recycler_view;
  public final ShareAdapter adapter;

  /**
   * @param context  上下文，赋值为空可能会抛异常
   * @param shareLst 分享集合，每个子集合为一行分享按钮的类型
   * @param tag      点击分享时传给分享处理的标识
   */
  public ShareDialog(@NonNull Context context, List<List<Integer>> shareLst, String tag) {
    super(context, R.style.ShareDialog);

    // The content must be set before the findViewById calls below, which would otherwise find no
    // views.
    setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null));

    getWindow().setGravity(Gravity.BOTTOM);
    // Clearing the decor padding along with MATCH_PARENT width lets the dialog span the screen
    // edge to edge, and the edited attributes only take effect once they are written back through
    // setAttributes.
    getWindow().getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.horizontalMargin = 0;
    getWindow().setAttributes(attributes);
    getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

    dialog_list_recycler_view = findViewById(R.id.dialog_list_recycler_view);
    dialog_common_bottom_cancel = findViewById(R.id.dialog_common_bottom_cancel);
    dialog_common_bottom_cancel.setOnClickListener(v -> {
      ShareDialog.this.dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    adapter = new ShareAdapter(context, tag);
    adapter.setData(shareLst);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    dialog_list_recycler_view.setHasFixedSize(false);

    //添加纵向间隔
    dialog_list_recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull @org.jetbrains.annotations.NotNull Rect outRect, @NonNull @org.jetbrains.annotations.NotNull View view,
          @NonNull @org.jetbrains.annotations.NotNull RecyclerView parent, @NonNull @org.jetbrains.annotations.NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adds 34 raw pixels (not density-scaled) below every row, the last row included.
        outRect.bottom = 34;
      }
    });
    dialog_list_recycler_view.setLayoutManager(linearLayoutManager);
    dialog_list_recycler_view.setAdapter(adapter);
  }
}
