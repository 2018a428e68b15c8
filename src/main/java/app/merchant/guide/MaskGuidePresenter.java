/*
 * Runs a step-by-step overlay guide on top of an activity, showing one guide image per step at the
 * margins given in stepPositions. The constructor reads the current user and looks up the overlay
 * views. setStepPositions must run before show(), because only it fills maskImageResIds and binds
 * the click handlers. show() resets currentStep to 0 and shows the first step. Each "know" click
 * shows the step at currentStep, and the posted onStepShown then advances it. After the last step,
 * or on a skip click, hide() records that the guide has been shown, notifies the dismiss listeners
 * and hides the overlay.
 */
package app.merchant.guide;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.dialog.DialogHost;
import app.display.ScreenUtil;
import app.cache.local.UserManager;

public class MaskGuidePresenter implements DialogHost {
    public BaseRenneVelActivity          activity;
    public View                         maskView;
    public ImageView                    maskImage;
    public TextView                     knowButton;
    public TextView                     jumpButton;
    /**
     * Dismiss listeners in the order they were added; hide() calls each non-null one, and there is
     * no way to remove one.
     */
    public List<DismissListener>        listeners = new ArrayList<>();
    /**
     * Index of the next step to show; it is raised only in onStepShown, after a step's image is
     * laid out.
     */
    public int                          currentStep = 0;
    /**
     * Three entries, indexed by step, so only steps 0 to 2 have an image.
     */
    public int[]                        maskImageResIds; //遮罩引导图片资源ID
    /**
     * Keyed by step index: [0] is the left margin, used only for step 0, and [1] is the top
     * margin. Its size decides how many steps run.
     */
    public Map<Integer, int[]>          stepPositions = new HashMap<>(); //遮罩引导每步引导图片的位置
    public User                         user;

    public MaskGuidePresenter(BaseRenneVelActivity activity) {
        user = UserManager.getInstance().getUser();
        this.activity = activity;
        findViews();
    }

    /**
     * Setting a listener replaces any earlier one, so repeated calls from setStepPositions do not
     * stack handlers.
     */
    private void bindClicks() {
        // Giving the overlay its own click listener makes it consume taps, so they do not reach
        // the views underneath while the guide is up.
        maskView.setOnClickListener(view -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        knowButton.setOnClickListener(view -> {
            // With three positions, the clicks see currentStep 1, 2, 2 and then 3; only 3 > 2
            // dismisses, so step 2 is the last one shown.
            if (currentStep > stepPositions.size() - 1) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            showStepAndUpdateJump(currentStep);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        jumpButton.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void loadMaskImages() {
        maskImageResIds = new int[]{
                R.mipmap.ic_masking_1,
                R.mipmap.ic_masking_2_1,
                R.mipmap.ic_masking_3,
        };
        // A null user keeps ic_masking_2_1; only a known user who is not a super admin gets
        // ic_masking_2_2 for step 1.
        if (user != null && !user.isSuperAdmin()) {
            maskImageResIds[1] = R.mipmap.ic_masking_2_2;
        }
    }

    private void findViews() {
        this.maskView = this.activity.findViewById(com.weltanix.lakala.R.id.rl_masking);
        this.maskImage = this.activity.findViewById(com.weltanix.lakala.R.id.iv_masking);
        this.knowButton = this.activity.findViewById(com.weltanix.lakala.R.id.tv_know);
        this.jumpButton = this.activity.findViewById(com.weltanix.lakala.R.id.tv_jump);
        // Replaces the paint's flags with only the underline flag, so the skip text is drawn
        // underlined.
        this.jumpButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * The image and button stay invisible until onStepShown, so the step is never seen at its old
     * position while the new margins apply.
     */
    private void showStep(int step) {
        maskImage.setVisibility(View.INVISIBLE);
        knowButton.setVisibility(View.INVISIBLE);
        maskImage.setImageResource(maskImageResIds[step]);
        // The layout is deferred to a later main-thread run, after the new image resource has been
        // set.
        maskImage.post(() -> {
            RelativeLayout.LayoutParams layoutParams;
            if (step == 0) {
                layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                // Only step 0 is placed freely by both left and top margins; steps 1 and 2 are
                // centred horizontally and use only the top margin.
                layoutParams.setMargins(stepPositions.get(step)[0], stepPositions.get(step)[1], 0, 0);
            } else if (step == 1 || step == 2) {
                layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                layoutParams.setMargins(0, stepPositions.get(step)[1], 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (step == 2) {
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) knowButton.getLayoutParams();
                    // On the last step the "know" button's top margin is set to 25 dp.
                    layoutParams2.topMargin = ScreenUtil.dpToPxInt(activity, 25);
                    knowButton.setLayoutParams(layoutParams2);
                }
            } else {
                layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            }
            maskImage.setLayoutParams(layoutParams);
            // Posted again so that onStepShown reads the view bottoms after the new layout params
            // have been applied.
            maskImage.post(() -> onStepShown(step));
        });
    }

    private void showStepAndUpdateJump(int step){
        showStep(step);
        // currentStep still equals step here, because the increment happens later in onStepShown.
        // With three positions the skip button is visible for steps 0 and 1 and gone for step 2,
        // since only 2 > 1 holds.
        jumpButton.setVisibility(currentStep > (stepPositions.size() - 2) ? View.GONE : View.VISIBLE);
    }

    private void onStepShown(int step) {
        knowButton.setVisibility(View.VISIBLE);
        maskImage.setVisibility(View.VISIBLE);
        currentStep++;
        int knowButtonBottom = knowButton.getBottom();
        int maskViewBottom = maskView.getBottom();

        //“知道了”按钮距离遮罩底部过近时，上移引导图片
        if(maskViewBottom - knowButtonBottom < 100){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maskImage.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin + maskViewBottom - knowButtonBottom - ScreenUtil.dpToPxInt(activity.getContext(),70);
            maskImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean isShowing() {
        return isVisible();
    }

    /**
     * Show listeners are ignored; only dismiss listeners are kept.
     */
    @Override
    public void addShowListener(ShowListener showListener) {

    }

    @Override
    public void addDismissListener(DismissListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void dismiss() {
        hide();
    }

    public void hide() {
        // The flag is written before the listeners run, so they can already see the guide recorded
        // as shown.
        MMKVHelper.setMainMaskHasShow(true);
        for (DismissListener listener : listeners) {
            if (listener != null)
                listener.onDismiss();
        }
        this.maskView.setVisibility(View.GONE);
    }

    @Override
    public boolean show() {
        // The overlay is made visible before the first step is laid out, so that step's posted
        // work measures a visible view.
        this.maskView.setVisibility(View.VISIBLE);
        currentStep = 0;
        showStepAndUpdateJump(currentStep);
        return true;
    }

    public boolean isVisible(){
        return this.maskView.getVisibility() == View.VISIBLE;
    }

    public void setStepPositions(Map<Integer, int[]> stepPositions) {
        // putAll merges with earlier calls: existing keys are overwritten and the rest are kept.
        this.stepPositions.putAll(stepPositions);
        loadMaskImages();
        bindClicks();
    }
}
