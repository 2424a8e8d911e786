/*
 * A RelativeLayout that, once startRippleAnimation runs, redraws itself on every animation frame
 * and paints three concentric circles whose phases are spread evenly over one 3-second cycle. The
 * animator field is both the driver and the on/off flag: onDraw paints only while it is non-null,
 * and stopRippleAnimation clears it.
 */
package in.cytara.interpreter.Utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import in.cytara.interpreter.R;

/**
 * Holds the mic; while running it draws circles growing out from its middle, and none when stopped.
 */
public class RippleAnimation extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private static final int RIPPLE_DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public RippleAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, and without this line no ripple would be painted.
        setWillNotDraw(false);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void startRippleAnimation() {
        // A second start while running is ignored, so repeated taps never stack animators.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field makes onDraw paint nothing, and invalidate erases the circles
            // left from the last frame.
            animator = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float fraction = (float) animator.getAnimatedValue();
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Evenly spaced circles, each growing and fading out before it starts again from the middle.
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Each circle is offset by a third of the cycle. At fraction 0.5 the progresses are
            // 0.5, 0.833 and 0.167, which give alphas 127, 42 and 212 and radii of a half, five
            // sixths and a sixth of maxRadius.
            float progress = (fraction + (float) i / RIPPLE_COUNT) % 1f;
            paint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
        }
    }
}
