/*
 * Wraps the views of the edit-image screen so callers get typed references instead of repeated
 * lookups. inflate builds the layout and hands the root to the private constructor, which resolves
 * every view once by id and stores it in a final field. Callers set the screen's content from
 * getRoot and then use the fields directly, so each field refers to the view found at construction
 * time.
 */
package com.brisatix.photocrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisatix.photocrop.EditImageView;
import com.brisatix.rennevel.R;

/** View binding of layout/activity_edit_image.xml (written by hand: no data-binding compiler here). */
public class ActivityEditImageBinding {

    /**
     * The inflated top-level view; every other field is a descendant found under it.
     */
    private final View root;
    public final EditImageView editImageView;
    public final LinearLayout llBottomBar;
    public final LinearLayout llCropTools;
    public final ImageView ivRotateLeft;
    public final TextView tvReset;
    public final ImageView ivRotateRight;
    public final RelativeLayout rlPenTools;
    public final LinearLayout llPenContainer;
    public final ImageView ivUndo;
    public final TextView tvCancel;
    public final LinearLayout llCrop;
    public final ImageView ivCrop;
    public final TextView tvCrop;
    public final LinearLayout llHandWrite;
    public final ImageView ivHandWrite;
    public final TextView tvHandWrite;
    public final LinearLayout llMosaic;
    public final ImageView ivMosaic;
    public final TextView tvMosaic;
    public final TextView tvConfirm;

    /**
     * Each lookup searches the root's tree by id. A field is null when the layout has no view with
     * that id, and the cast to the field's type is unchecked until the view is used.
     */
    private ActivityEditImageBinding(View root) {
        this.root = root;
        editImageView = root.findViewById(R.id.edit_image_view);
        llBottomBar = root.findViewById(R.id.ll_bottom_bar);
        llCropTools = root.findViewById(R.id.ll_crop_tools);
        ivRotateLeft = root.findViewById(R.id.iv_rotate_left);
        tvReset = root.findViewById(R.id.tv_reset);
        ivRotateRight = root.findViewById(R.id.iv_rotate_right);
        rlPenTools = root.findViewById(R.id.rl_pen_tools);
        llPenContainer = root.findViewById(R.id.ll_pen_container);
        ivUndo = root.findViewById(R.id.iv_undo);
        tvCancel = root.findViewById(R.id.tv_cancel);
        llCrop = root.findViewById(R.id.ll_crop);
        ivCrop = root.findViewById(R.id.iv_crop);
        tvCrop = root.findViewById(R.id.tv_crop);
        llHandWrite = root.findViewById(R.id.ll_hand_write);
        ivHandWrite = root.findViewById(R.id.iv_hand_write);
        tvHandWrite = root.findViewById(R.id.tv_hand_write);
        llMosaic = root.findViewById(R.id.ll_mosaic);
        ivMosaic = root.findViewById(R.id.iv_mosaic);
        tvMosaic = root.findViewById(R.id.tv_mosaic);
        tvConfirm = root.findViewById(R.id.tv_confirm);
    }

    public View getRoot() {
        return root;
    }

    /**
     * With no parent and attachToRoot false, the layout's root is returned detached, and layout_
     * attributes on its root element are not applied until it is attached. Each call inflates a
     * fresh, independent view tree.
     */
    public static ActivityEditImageBinding inflate(LayoutInflater inflater) {
        return new ActivityEditImageBinding(inflater.inflate(R.layout.activity_edit_image, null, false));
    }
}
