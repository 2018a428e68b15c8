/*
 * Drives a half-second particle effect over a badge bitmap. The constructor slices the bitmap into
 * a grid of particles. Each animation update invalidates the badge view, which can then call
 * drawParticles, and the end of the animation resets the view. The view is held weakly.
 * drawParticles reads the current fraction, which runs from 0 to 1; it shrinks every particle's
 * radius toward zero while each draw jitters the particle's position.
 */
package o.e0.l.badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.brisatix.rennevel.badge.WBadgeView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class BadgeParticleAnimator extends ValueAnimator {

    public WeakReference<WBadgeView> badgeRef;
    public Particle[][] particles;

    public BadgeParticleAnimator(Bitmap bitmap, PointF startPos,
                                 WBadgeView badgeView) {
        this.badgeRef = new WeakReference<>(badgeView);
        setFloatValues(0.0f, 1.0f);
        setDuration(500);

        particles = createParticles(bitmap, startPos);

        addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WBadgeView badgeView = badgeRef.get();
                if (badgeView != null && badgeView.isShown()) {
                    badgeView.invalidate();
                } else {
                    // Cancelling still triggers onAnimationEnd, so a view that is merely hidden
                    // gets reset too.
                    cancel();
                }

            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                WBadgeView badgeView = badgeRef.get();
                if (badgeView != null) {
                    badgeView.reset();
                }
            }
        });

    }

    private Particle[][] createParticles(Bitmap bitmapCopy, PointF center) {
        int bitmapWidth =bitmapCopy.getWidth();
        int bitmapHeight =bitmapCopy.getHeight();
        // Despite its name, this is the shorter side, and each particle is one sixth of it.
        // Example: a 60x30 bitmap gives a particleDim of 5, so the grid has 6 rows and 12 columns,
        // sampled every 5 pixels.
        float maxDim = Math.min(bitmapWidth, bitmapHeight);
        float particleDim = maxDim / 6;
        // The margins shift bitmap coordinates so the grid is centred on center in the view's
        // coordinates.
        float marginX = center.x - bitmapCopy.getWidth() / 2f;
        float marginY = center.y - bitmapCopy.getHeight() / 2f;

        Particle[][] particles = new Particle[(int) (bitmapHeight / particleDim)][(int) (bitmapWidth / particleDim)];
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                int col = j;
                int row = i;

                Particle p = new Particle();
                float pixelX = col * particleDim;
                float pixelY = row * particleDim;
                // Each particle takes the color of the pixel at its top-left sample point. The
                // sample stays inside the bitmap because each grid dimension is the floor of the
                // side length over particleDim.
                p.color = bitmapCopy.getPixel((int) pixelX, (int) pixelY);
                p.posX = pixelX + marginX;
                p.posY = pixelY + marginY;
                p.radius = particleDim;
                p.maxRange = Math.max(bitmapWidth, bitmapHeight);

                particles[i][j] = p;
            }
        }
        // The bitmap is recycled here, so callers must pass a copy they no longer need.
        bitmapCopy.recycle();

        return particles;
    }

    public void drawParticles(Canvas canvas) {
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                particles[i][j].draw(Float.parseFloat(getAnimatedValue().toString()), canvas);
            }
        }
    }

    public class Particle {

        public float posX;
        public float posY;
        public int color;
        public float radius;
        public Paint paint;
        public Random random;
        public int maxRange;

        public Particle() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            random = new Random();
        }

        /**
         * Each call moves the particle by a random amount, and the movement adds up across frames.
         * For a maxRange of 60, nextInt gives 0..59, times 0.1 gives up to 5.9, and times a factor
         * in -0.5..0.5 gives at most about ±2.95 pixels per axis. The radius shrinks linearly: at
         * percent 0.5 a radius of 5 is drawn as 2.5, and at 1 the circle vanishes.
         */
        public void draw(float percent, Canvas c) {
            paint.setColor(color);

            // 水平方向的移动范围
            posX += random.nextInt(maxRange) * .1f * (random.nextFloat() - .5f);
            // 垂直方向的移动范围
            posY += random.nextInt(maxRange) * .1f * (random.nextFloat() - .5f);

            // 粒子半径随动画进度缩小
            c.drawCircle(posX, posY, radius - (percent * radius), paint);
        }

    }
}
