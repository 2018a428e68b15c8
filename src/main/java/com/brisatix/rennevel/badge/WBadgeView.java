/*
 * Draws a badge in a full-size overlay stacked above an anchor view; the badge is a dot, a text
 * pill or a drawable. bindTarget moves the anchor into a BadgeContainer frame and adds this view
 * beside it. The setters store state and invalidate, and onDraw works out badgeRect from the
 * content, gravity and offsets, then paints it. An animated hide renders the current badge into a
 * bitmap and gives it to BadgeParticleAnimator; onDraw draws its particles while it runs. A null
 * badgeText means no badge, and an empty one means a dot.
 */
package com.brisatix.rennevel.badge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import o.e0.l.badge.BadgeDelegate;
import o.e0.l.badge.BadgeParticleAnimator;
import o.e0.l.badge.DensityUtils;

/**
 * Badge view bound over an anchor view. Binding wraps the anchor in a frame that also holds this
 * view, so the badge is drawn on top of the anchor, placed by gravity and offset. The badge is a
 * dot for "", a pill with the text otherwise, or a drawable set by {@link #setBadgeBackground}.
 */
public class WBadgeView extends View implements BadgeDelegate {

    public View anchorView;
    public String badgeText;
    public Drawable badgeBackground;
    /**
     * The default is the top end corner; getAbsoluteGravity in measureBadge turns END into LEFT or
     * RIGHT from the layout direction.
     */
    public int badgeGravity = Gravity.END | Gravity.TOP;
    /**
     * Offsets are in pixels and pull the badge inward from the edge its gravity picks; for centred
     * gravity they shift it right or down.
     */
    public float gravityOffsetX;
    public float gravityOffsetY;
    /**
     * In pixels. It is half the dot's side for empty text; for text it is the space on each side
     * and the extra height added to the text line.
     */
    public float badgePadding;
    /**
     * Opaque red used for the pill and the dot; a drawable badge ignores it.
     */
    public int badgeBackgroundColor = 0xFFE84E40;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written by measureBadge on each draw and emptied when there is no text; hide reads it for
     * the bitmap size, so it reflects the last frame drawn.
     */
    public final RectF badgeRect = new RectF();
    /**
     * Set by an animated hide; while it runs, onDraw paints only its particles.
     */
    public BadgeParticleAnimator animator;

    public WBadgeView(Context context) {
        super(context);
        // Defaults are 1dp offsets, 5dp padding and 11dp white text. Centre alignment makes
        // drawText's x the middle of the badge.
        gravityOffsetX = DensityUtils.dpToPx(context, 1);
        gravityOffsetY = DensityUtils.dpToPx(context, 1);
        badgePadding = DensityUtils.dpToPx(context, 5);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dpToPx(context, 11));
        // MATCH_PARENT makes this view cover the whole container, so gravity is measured against
        // the anchor's frame.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Places this badge over the target: the target moves into a frame (taking its place and
     * layout params in the parent) that holds the target and this view.
     */
    public BadgeDelegate bindTarget(View target) {
        if (target == null) {
            throw new IllegalStateException("target view can not be null");
        }
        // A view can have only one parent, and ViewGroup.addView throws for a child that already
        // has one, so the badge leaves any earlier frame first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewParent targetParent = target.getParent();
        // An anchor that is already wrapped gets this view added to its existing frame, so
        // containers are not nested.
        if (targetParent instanceof BadgeContainer) {
            ((BadgeContainer) targetParent).addView(this);
        } else if (targetParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) targetParent;
            // Index and params are read before removal so the container takes the target's exact
            // slot and sizing in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            BadgeContainer container = new BadgeContainer(getContext());
            if (parent instanceof RelativeLayout) {
                // Keeps relative rules that point at the target working.
                container.setId(target.getId());
            }
            parent.addView(container, index, params);
            // The target goes in first and the badge second, so the badge is drawn on top of it.
            container.addView(target);
            container.addView(this);
        } else {
            throw new IllegalStateException("target view must have a parent");
        }
        // Set only after a successful wrap; the exceptions above leave the old anchor in place.
        anchorView = target;
        return this;
    }

    /** Shows the drawable as the badge, in place of the text pill. */
    public BadgeDelegate setBadgeBackground(Drawable drawable) {
        badgeBackground = drawable;
        // Null text would make onDraw draw nothing, so it becomes "" to let the drawable show.
        // Existing text is kept, but it is ignored while a drawable is set.
        if (badgeText == null) {
            badgeText = "";
        }
        invalidate();
        return this;
    }

    @Override
    public BadgeDelegate setBadgeText(String text) {
        badgeText = text;
        // A null text also drops the drawable, so a later non-null text shows a pill rather than
        // the old drawable.
        if (text == null) {
            badgeBackground = null;
        }
        invalidate();
        return this;
    }

    @Override
    public String getBadgeText() {
        return badgeText;
    }

    @Override
    public BadgeDelegate setBadgePadding(float padding, boolean isDpValue) {
        // True converts from dp; false takes the value as pixels.
        badgePadding = isDpValue ? DensityUtils.dpToPx(getContext(), padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public BadgeDelegate setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public BadgeDelegate setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        gravityOffsetX = isDpValue ? DensityUtils.dpToPx(getContext(), offsetX) : offsetX;
        gravityOffsetY = isDpValue ? DensityUtils.dpToPx(getContext(), offsetY) : offsetY;
        invalidate();
        return this;
    }

    /** Hides the badge; animated, it bursts into particles first. */
    @Override
    public void hide(boolean animate) {
        // Animates only a visible badge that was measured in the last frame. Both sides must be at
        // least 1px, since createBitmap rejects a zero size after the int cast; for example, a
        // width of 0.5 passes isEmpty but casts to 0.
        if (animate && badgeText != null && !badgeRect.isEmpty() && isShown()
                && badgeRect.width() >= 1 && badgeRect.height() >= 1) {
            Bitmap bitmap = Bitmap.createBitmap((int) badgeRect.width(), (int) badgeRect.height(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // drawBadge paints at badgeRect's view coordinates; shifting by its top-left corner
            // lands the badge at the bitmap's origin.
            canvas.translate(-badgeRect.left, -badgeRect.top);
            drawBadge(canvas);
            animator = new BadgeParticleAnimator(bitmap,
                    new PointF(badgeRect.centerX(), badgeRect.centerY()), this);
            // Content is cleared before the start, so once the particles stop, onDraw finds no
            // text and draws nothing. The centre point places the burst where the badge was.
            badgeText = null;
            badgeBackground = null;
            animator.start();
        } else {
            // Without animation, hiding goes through setBadgeText(null), which also drops the
            // drawable and redraws.
            setBadgeText(null);
        }
    }

    @Override
    public View getBadgeView() {
        return this;
    }

    /** Clears the badge after the hide animation. */
    public void reset() {
        animator = null;
        badgeText = null;
        badgeBackground = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While particles run, measuring is skipped, so badgeRect keeps the bounds of the hidden
        // badge.
        if (animator != null && animator.isRunning()) {
            animator.drawParticles(canvas);
            return;
        }
        if (badgeText == null) {
            badgeRect.setEmpty();
            return;
        }
        // Measured on every draw, so size and position follow the current text, padding and view
        // size.
        measureBadge();
        drawBadge(canvas);
    }

    private void measureBadge() {
        float width;
        float height;
        // A drawable's intrinsic size wins over any text.
        if (badgeBackground != null) {
            width = badgeBackground.getIntrinsicWidth();
            height = badgeBackground.getIntrinsicHeight();
        } else if (TextUtils.isEmpty(badgeText)) {
            width = height = badgePadding * 2;
        } else {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Height is the font line plus padding, and width is never less than height. For
            // example, a line of 16, padding 10 and text 40 wide give a height of 26 and a width
            // of max(60, 26) = 60.
            height = metrics.descent - metrics.ascent + badgePadding;
            width = Math.max(textPaint.measureText(badgeText) + badgePadding * 2, height);
        }
        // START and END become LEFT or RIGHT for the current layout direction. Anything other than
        // LEFT or CENTER_HORIZONTAL, including no horizontal gravity, goes to the right edge; for
        // example, view 100, badge 20 and offset 3 give left = 77.
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        float left;
        if (horizontal == Gravity.LEFT) {
            left = gravityOffsetX;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - width) / 2f + gravityOffsetX;
        } else {
            left = getWidth() - width - gravityOffsetX;
        }
        // Anything other than BOTTOM or CENTER_VERTICAL, including no vertical gravity, sits at
        // the top.
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float top;
        if (vertical == Gravity.BOTTOM) {
            top = getHeight() - height - gravityOffsetY;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - height) / 2f + gravityOffsetY;
        } else {
            top = gravityOffsetY;
        }
        badgeRect.set(left, top, left + width, top + height);
    }

    private void drawBadge(Canvas canvas) {
        if (badgeBackground != null) {
            // Drawable bounds are cut down to whole pixels.
            badgeBackground.setBounds((int) badgeRect.left, (int) badgeRect.top,
                    (int) badgeRect.right, (int) badgeRect.bottom);
            badgeBackground.draw(canvas);
            return;
        }
        backgroundPaint.setColor(badgeBackgroundColor);
        // A radius of half the height fully rounds both ends.
        float radius = badgeRect.height() / 2f;
        canvas.drawRoundRect(badgeRect, radius, radius, backgroundPaint);
        if (!TextUtils.isEmpty(badgeText)) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs. For example, ascent -12 and descent 4 give a baseline of centerY + 4.
            float baseline = badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(badgeText, badgeRect.centerX(), baseline, textPaint);
        }
    }

    /** The frame that holds a target and its badge. */
    public static class BadgeContainer extends FrameLayout {

        public BadgeContainer(Context context) {
            super(context);
            // Children are not clipped, so a badge drawn past this frame's child bounds, as with
            // negative offsets, is not cut off by this frame.
            setClipChildren(false);
            setClipToPadding(false);
        }
    }
}
