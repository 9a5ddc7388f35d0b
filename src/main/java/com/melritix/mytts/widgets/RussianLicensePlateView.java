/*
 * Draws a Russian-style vehicle license plate as a custom Android view: a white rounded
 * background, an inset bordered frame with a separator, two bolts, the series letters and digits,
 * a region code, the text "RUS" and a three-stripe flag. setLicensePlateText parses the text into
 * four string fields. onMeasure takes a scale from one measured side against a 320x80 dp
 * reference, and setupViewMeasures turns that scale into text sizes and pixel dimensions. onDraw
 * places every element at fixed fractions of the canvas size. Nothing is drawn until a plate has
 * been parsed, and every size stays zero until onMeasure has run.
 */
package com.melritix.mytts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.melritix.mytts.R;
import com.melritix.mytts.utils.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RussianLicensePlateView extends View {

    /**
     * Reference plate size in dp. The scale is measured pixels divided by this size in pixels, so
     * the other side keeps the 4:1 ratio.
     */
    private static final float LICENSE_PLATE_DEFAULT_WIDTH = 320f;
    private static final float LICENSE_PLATE_DEFAULT_HEIGHT = 80f;

    /**
     * Each dp value is multiplied by mScale and then converted to whole pixels in
     * setupViewMeasures.
     */
    private static final float BACKGROUND_CORNER_RADIUS = 12f; /* dp */
    private static final float LICENCE_PLATE_BORDER_WIDTH = 3f; /* dp */
    private static final float LICENCE_PLATE_BORDER_PADDING = 4f; /* dp */
    private static final float LICENCE_PLATE_CORNER_RADIUS = 8f; /* dp */
    private static final float BOLT_RADIUS = 3f; /* dp */
    private static final float BOLT_CENTER_X_PADDING = 17f; /* dp */
    private static final float FLAG_LINE_WIDTH = 24f; /* dp */
    private static final float FLAG_LINE_HEIGHT = 5f; /* dp */
    private static final float FLAG_SHADOW_PADDING = 1f; /* dp */
    private static final float FLAG_SHADOW_BLUR_RADIUS = 4f; /* dp */

    private static final String RUSSIA_ISO_CODE = "RUS";
    /**
     * One letter, three digits, two letters, an optional single whitespace and a 2 or 3 digit
     * region. The letter classes allow \w or the Cyrillic range U+0410 to U+044F, which excludes
     * Ё/ё. find() can match inside longer text; for example "а123вс77" gives groups "а", "123",
     * "вс", "77".
     */
    private static final Pattern RUSSIAN_LICENSE_PLATE_PATTERN = Pattern.compile("([\\w\\u0410-\\u044f])(\\d{3})([\\w\\u0410-\\u044f]{2})\\s?(\\d{2,3})");
    /**
     * Fallback pattern with no region; setLicensePlateText uses it only when the full pattern
     * finds nothing.
     */
    private static final Pattern RUSSIAN_LICENSE_PLATE_PATTERN_WITHOUT_REGION = Pattern.compile("([\\w\\u0410-\\u044f])(\\d{3})([\\w\\u0410-\\u044f]{2})");

    /**
     * Ratio of the measured side to the reference side, set in onMeasure before setupViewMeasures
     * reads it.
     */
    private float mScale;

    private Paint mBackgroundPaint;
    private Paint mLicencePlateBorderPaint;

    private Paint mBoltPaint;

    private Paint mSeriesTextPaint;
    private Paint mNumberTextPaint;
    private Paint mIsoCodeTextPaint;
    /**
     * Pixel height of the glyph "0" in the series paint, used to center the text baselines
     * vertically.
     */
    private int mLicensePlateTextHeight;
    private int mIsoCodeTextHeight;

    private Paint mFlagShadowPaint;
    private Paint mFlagWhitePaint;
    private Paint mFlagBluePaint;
    private Paint mFlagRedPaint;

    private RectF mBackgroundRect;

    private int mBackgroundCornerRadius;
    private int mLicencePlatePadding;
    private int mLicencePlateCornerRadius;
    private int mBoltRadius;
    private int mBoltCenterXPadding;
    private int mFlagLineWidth;
    private int mFlagLineHeight;
    private int mFlagShadowPadding;

    /**
     * MainMeasure.WIDTH or HEIGHT: the side taken from the parent's measure spec; the other side
     * is derived from it.
     */
    private int mMainMeasure;
    private String mLicensePlateNumber;
    private String mLicensePlateSeriesFirstGroup;
    private String mLicensePlateSeriesSecondGroup;
    private String mRegionCode;

    public RussianLicensePlateView(final Context context) {
        this(context, null);
    }

    public RussianLicensePlateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Styleable entries are read by index: 0 is the plate text, 1 is the main measure, which
        // defaults to WIDTH. Parsing here happens before the paints exist, which works because
        // setLicensePlateText only assigns strings and calls invalidate.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RussianLicensePlateView);
        final String licensePlateText = attributes.getString(0);
        mMainMeasure = attributes.getInt(1, MainMeasure.WIDTH);
        attributes.recycle();

        if (licensePlateText != null) {
            setLicensePlateText(licensePlateText);
        }

        // Software layer so the BlurMaskFilter on the flag shadow is rendered;
        // hardware-accelerated drawing does not apply mask filters on older API levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(getColor(R.color.white_ffffff));

        mLicencePlateBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLicencePlateBorderPaint.setStyle(Paint.Style.STROKE);
        mLicencePlateBorderPaint.setColor(getColor(R.color.black_191b21));

        mBoltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBoltPaint.setColor(getColor(R.color.black_191b21));

        mSeriesTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mSeriesTextPaint.setColor(getColor(R.color.black_191b21));
        mSeriesTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        mNumberTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mNumberTextPaint.setColor(getColor(R.color.black_191b21));
        mNumberTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        mIsoCodeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mIsoCodeTextPaint.setColor(getColor(R.color.black_191b21));
        mIsoCodeTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // No anti-alias flag; the colour is black at alpha 0x33 (about 20%), softened by the blur.
        mFlagShadowPaint = new Paint(0);
        mFlagShadowPaint.setColor(0x33000000);
        mFlagShadowPaint.setMaskFilter(new BlurMaskFilter(fromDpToPx(FLAG_SHADOW_BLUR_RADIUS), BlurMaskFilter.Blur.NORMAL));

        mFlagWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFlagWhitePaint.setColor(getColor(R.color.white_ffffff));

        mFlagBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFlagBluePaint.setColor(getColor(R.color.blue_2f6fb4));

        mFlagRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFlagRedPaint.setColor(getColor(R.color.red_e74545));

        mBackgroundRect = new RectF();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mMainMeasure == MainMeasure.WIDTH) {
            final float desiredWidth = fromDpToPx(LICENSE_PLATE_DEFAULT_WIDTH);
            final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Only the size of the spec is used; its mode is ignored. Example: density 3 and a
            // width of 480 px give desired 960, scale 0.5, height (int)(240 * 0.5) = 120.
            mScale = measuredWidth / desiredWidth;
            setupViewMeasures();
            setMeasuredDimension(measuredWidth, (int) (fromDpToPx(LICENSE_PLATE_DEFAULT_HEIGHT) * mScale));
        } else if (mMainMeasure == MainMeasure.HEIGHT) {
            final float desiredHeight = fromDpToPx(LICENSE_PLATE_DEFAULT_HEIGHT);
            final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            mScale = measuredHeight / desiredHeight;
            setupViewMeasures();
            setMeasuredDimension((int) (fromDpToPx(LICENSE_PLATE_DEFAULT_WIDTH) * mScale), measuredHeight);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // With no parsed plate, even the background is skipped, so the view stays blank.
        if (mLicensePlateNumber == null) {
            return;
        }

        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();

        /* Draw background */
        mBackgroundRect.set(0, 0, canvasWidth, canvasHeight);
        // mBackgroundRect is reused for every rectangle below, so onDraw allocates no new rects.
        canvas.drawRoundRect(mBackgroundRect, mBackgroundCornerRadius, mBackgroundCornerRadius, mBackgroundPaint);

        /* Draw border */
        mBackgroundRect.set(
                mLicencePlatePadding,
                mLicencePlatePadding,
                canvasWidth - mLicencePlatePadding,
                canvasHeight - mLicencePlatePadding);
        canvas.drawRoundRect(mBackgroundRect, mLicencePlateCornerRadius, mLicencePlateCornerRadius, mLicencePlateBorderPaint);

        /* Draw separator between number and region */
        final float separatorX = Math.round((canvasWidth - 2 * mLicencePlatePadding) * 0.6666);
        canvas.drawLine(separatorX, mLicencePlatePadding, separatorX, canvasHeight - mLicencePlatePadding, mLicencePlateBorderPaint);

        /* Draw bolt on left */
        canvas.drawCircle(mBoltCenterXPadding, canvasHeight * 0.5f, mBoltRadius, mBoltPaint);

        /* Draw bolt on right */
        canvas.drawCircle(canvasWidth - mBoltCenterXPadding, canvasHeight * 0.5f, mBoltRadius, mBoltPaint);

        /* Draw series first part */
        long seriesTextY = Math.round(canvasHeight * 0.55) + (mLicensePlateTextHeight / 2);
        // The x positions are fractions of the 320 dp reference; for example 0.0875 * 320 = 28 dp
        // from the left.
        float seriesFirstPartX = Math.round(canvasWidth * 0.0875);
        canvas.drawText(mLicensePlateSeriesFirstGroup, seriesFirstPartX, seriesTextY, mSeriesTextPaint);

        /* Draw series main number */
        float seriesNumberX = Math.round(canvasWidth * 0.1981);
        canvas.drawText(mLicensePlateNumber, seriesNumberX, seriesTextY, mNumberTextPaint);

        /* Draw series second part */
        float seriesSecondPartX = Math.round(canvasWidth * 0.465625);
        canvas.drawText(mLicensePlateSeriesSecondGroup, seriesSecondPartX, seriesTextY, mSeriesTextPaint);

        /* Draw region code */
        float regionCodeX = Math.round(canvasWidth * 0.709375);
        // The region is centered at 37.5% of the height and "RUS" at 72.5%, both starting at the
        // same x right of the separator.
        long regionCodeY = Math.round(canvasHeight * 0.375) + (mLicensePlateTextHeight / 2);
        canvas.drawText(mRegionCode, regionCodeX, regionCodeY, mSeriesTextPaint);

        /* Draw Country ISO code */
        long isoCodeY = Math.round(canvasHeight * 0.725) + (mIsoCodeTextHeight / 2);
        canvas.drawText(RUSSIA_ISO_CODE, regionCodeX, isoCodeY, mIsoCodeTextPaint);

        /* Draw flag */
        final float flagX = Math.round(canvasWidth * 0.8406);
        // The flag sits at 84.06% of the width, to the right of "RUS", with its top at 61.25% of
        // the height.
        final float flagY = Math.round(canvasHeight * 0.6125);

        // The shadow covers all three stripes plus mFlagShadowPadding on each side and is blurred
        // by the paint's mask filter.
        canvas.drawRect(flagX - mFlagShadowPadding,
                flagY - mFlagShadowPadding,
                flagX + mFlagLineWidth + mFlagShadowPadding,
                flagY + 3 * mFlagLineHeight + mFlagShadowPadding, mFlagShadowPaint);

        // Stripes are stacked top to bottom: white, blue, red, each mFlagLineHeight tall.
        mBackgroundRect.set(flagX, flagY, flagX + mFlagLineWidth, flagY + mFlagLineHeight);
        canvas.drawRect(mBackgroundRect, mFlagWhitePaint);
        mBackgroundRect.set(flagX, flagY + mFlagLineHeight, flagX + mFlagLineWidth, flagY + 2 * mFlagLineHeight);
        canvas.drawRect(mBackgroundRect, mFlagBluePaint);
        mBackgroundRect.set(flagX, flagY + 2 * mFlagLineHeight, flagX + mFlagLineWidth, flagY + 3 * mFlagLineHeight);
        canvas.drawRect(mBackgroundRect, mFlagRedPaint);
    }

    /**
     * Tries the full pattern first, then the pattern without a region. Letters are upper-cased
     * with the default locale. On no match, the previous fields are kept, an error is logged and
     * no redraw happens. No relayout is requested because the size does not depend on the text.
     */
    public void setLicensePlateText(final String licensePlateText) {
        final Matcher matcherFullLicencePlate = RUSSIAN_LICENSE_PLATE_PATTERN.matcher(licensePlateText);
        final Matcher matcherLicencePlateWithoutRegion = RUSSIAN_LICENSE_PLATE_PATTERN_WITHOUT_REGION.matcher(licensePlateText);
        if (matcherFullLicencePlate.find()) {
            mLicensePlateSeriesFirstGroup = matcherFullLicencePlate.group(1).toUpperCase();
            mLicensePlateNumber = matcherFullLicencePlate.group(2);
            mLicensePlateSeriesSecondGroup = matcherFullLicencePlate.group(3).toUpperCase();
            mRegionCode = matcherFullLicencePlate.group(4);
            invalidate();
        } else if (matcherLicencePlateWithoutRegion.find()) {
            mLicensePlateSeriesFirstGroup = matcherLicencePlateWithoutRegion.group(1).toUpperCase();
            mLicensePlateNumber = matcherLicencePlateWithoutRegion.group(2);
            mLicensePlateSeriesSecondGroup = matcherLicencePlateWithoutRegion.group(3).toUpperCase();
            // Two spaces give drawText a non-null string when the region is absent.
            mRegionCode = "  ";
            invalidate();
        } else {
            Logger.e(new IllegalArgumentException("Wrong license plate number: " + licensePlateText));
        }
    }

    private void setupViewMeasures() {
        // Text sizes of 36, 43.2 (1.2 times) and 16.2 sp are scaled by mScale. Example: scale 0.5
        // and scaledDensity 3 give a series size of 54 px.
        mSeriesTextPaint.setTextSize(Math.round(36 * mScale * getResources().getDisplayMetrics().scaledDensity));
        mNumberTextPaint.setTextSize(Math.round(43.2f * mScale * getResources().getDisplayMetrics().scaledDensity));
        mIsoCodeTextPaint.setTextSize(Math.round(16.2f * mScale * getResources().getDisplayMetrics().scaledDensity));

        final Rect textBounds = new Rect();
        // The height comes from the series paint only, so the larger number paint is centered
        // using the series height.
        mSeriesTextPaint.getTextBounds("0", 0, 1, textBounds);
        mLicensePlateTextHeight = textBounds.height();

        final Rect isoCodeTextBounds = new Rect();
        mIsoCodeTextPaint.getTextBounds(RUSSIA_ISO_CODE, 0, 3, isoCodeTextBounds);
        mIsoCodeTextHeight = isoCodeTextBounds.height();

        // fromDpToPx rounds to whole pixels, so small values can become 0; for example 1 dp * 0.3
        // * density 1 = 0.3, which rounds to 0.
        mLicencePlateBorderPaint.setStrokeWidth(fromDpToPx(LICENCE_PLATE_BORDER_WIDTH * mScale));
        mBackgroundCornerRadius = fromDpToPx(BACKGROUND_CORNER_RADIUS * mScale);
        mLicencePlatePadding = fromDpToPx(LICENCE_PLATE_BORDER_PADDING * mScale);
        mLicencePlateCornerRadius = fromDpToPx(LICENCE_PLATE_CORNER_RADIUS * mScale);
        mBoltRadius = fromDpToPx(BOLT_RADIUS * mScale);
        mBoltCenterXPadding = fromDpToPx(BOLT_CENTER_X_PADDING * mScale);
        mFlagLineWidth = fromDpToPx(FLAG_LINE_WIDTH * mScale);
        mFlagLineHeight = fromDpToPx(FLAG_LINE_HEIGHT * mScale);
        mFlagShadowPadding = fromDpToPx(FLAG_SHADOW_PADDING * mScale);
    }

    private int getColor(@ColorRes final int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    /**
     * Rounds dp * density to the nearest pixel.
     */
    private int fromDpToPx(final float dps) {
        return Math.round(dps * getResources().getDisplayMetrics().density);
    }

    /**
     * Source-only IntDef that lets lint check the values assigned to mMainMeasure.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MainMeasure.WIDTH, MainMeasure.HEIGHT})
    @interface MainMeasure {
        int WIDTH = 0;
        int HEIGHT = 1;
    }
}
