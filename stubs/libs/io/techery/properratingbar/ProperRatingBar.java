package io.techery.properratingbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the rating bar library (not served): shows a rating of 0..5 as filled and empty
 * stars. Own code written from its callers.
 */
public class ProperRatingBar extends AppCompatTextView {

    private static final int TICKS = 5;
    private int mRating;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRating(0);
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int rating) {
        mRating = Math.max(0, Math.min(TICKS, rating));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < TICKS; i++) {
            stars.append(i < mRating ? '\u2605' : '\u2606');
        }
        setText(stars);
    }
}
