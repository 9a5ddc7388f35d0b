/*
 * Draws one bar per segment and fills the current one over a fixed time, then moves itself and any
 * attached ViewPager to the next segment; when the last segment is full, it stops and tells the
 * listener.
 */
package pt.tornelas.segmentedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the segmented progress bar library (not served): one bar per segment, the current
 * one fills over SEGMENT_MILLIS, then the bar and its ViewPager move to the next segment; after the
 * last the listener hears onFinished. Own code written from its callers.
 */
public class SegmentedProgressBar extends View implements ViewPager.OnPageChangeListener {

    /**
     * The segment time, gap and colours are fixed here, whereas the library lets the layout set
     * them.
     */
    private static final long SEGMENT_MILLIS = 5000;
    private static final long TICK_MILLIS = 50;
    private static final float GAP = 8;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSegmentCount = 1;
    private int mPosition;
    private long mElapsed;
    private boolean mRunning;
    private ViewPager mViewPager;
    private SegmentedProgressBarListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mElapsed += TICK_MILLIS;
            if (mElapsed >= SEGMENT_MILLIS) {
                if (mPosition + 1 < mSegmentCount) {
                    select(mPosition + 1);
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(mPosition);
                    }
                } else {
                    mElapsed = SEGMENT_MILLIS;
                    pause();
                    if (mListener != null) {
                        mListener.onFinished();
                    }
                }
            }
            invalidate();
            if (mRunning) {
                postDelayed(this, TICK_MILLIS);
            }
        }
    };

    /**
     * The XML attributes reach View alone: unlike the library, which reads segment count, timing
     * and colours from them, this bar reads none.
     */
    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSegmentCount(int segmentCount) {
        mSegmentCount = Math.max(1, segmentCount);
        invalidate();
    }

    public void setListener(SegmentedProgressBarListener listener) {
        mListener = listener;
    }

    /** Follows the pager: a page the user turns to becomes the current segment. */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    public void setPosition(int position) {
        select(Math.max(0, Math.min(position, mSegmentCount - 1)));
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            postDelayed(mTick, TICK_MILLIS);
        }
    }

    public void pause() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    /** Fills the current segment again from empty and runs on. */
    public void reset() {
        mElapsed = 0;
        invalidate();
        start();
    }

    private void select(int position) {
        int old = mPosition;
        mPosition = position;
        mElapsed = 0;
        if (old != position && mListener != null) {
            mListener.onPage(old, position);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (position != mPosition) {
            select(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (getWidth() - GAP * (mSegmentCount - 1)) / mSegmentCount;
        for (int i = 0; i < mSegmentCount; i++) {
            float left = i * (width + GAP);
            mPaint.setColor(0x66FFFFFF);
            canvas.drawRect(left, 0, left + width, getHeight(), mPaint);
            float done = i < mPosition ? 1 : i == mPosition ? (float) mElapsed / SEGMENT_MILLIS : 0;
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(left, 0, left + width * done, getHeight(), mPaint);
        }
    }
}
