/*
 * Draws a white Russian-style licence plate with a series letter, three digits, two series
 * letters, a region block with the "RUS" label and a three-stripe flag. Text is split into these
 * parts by setLicensePlateText. onMeasure takes one side from the measure spec and scales a 320×80
 * dp design to fit it. It then calls setupViewMeasures, which turns that scale into text sizes,
 * paddings, radii and stripe sizes. onDraw reads these values, so it depends on a prior measure
 * pass. Layout positions are fractions of the canvas size, and one RectF is reused for every
 * rectangle.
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

public class RussianLicensePlateGarageView extends View {
    private static final String RUSSIA_ISO_CODE = "RUS";

    private static final float LICENSE_PLATE_DEFAULT_WIDTH = 320f;
    private static final float LICENSE_PLATE_DEFAULT_HEIGHT = 80f;

    private static final float BACKGROUND_CORNER_RADIUS = 12f;

    private static final float LICENCE_PLATE_BORDER_WIDTH = 3f;
    private static final float LICENCE_PLATE_BORDER_PADDING = 4f;
    private static final float LICENCE_PLATE_CORNER_RADIUS = 8f;

    private static final float BOLT_RADIUS = 3f;
    private static final float BOLT_CENTER_X_PADDING = 17f;

    private static final float FLAG_LINE_HEIGHT = 5f;
    private static final float FLAG_LINE_WIDTH = 24f;
    private static final float FLAG_SHADOW_BLUR_RADIUS = 4f;
    private static final float FLAG_SHADOW_PADDING = 1f;

    /**
     * Matches a single letter or word character (Cyrillic А–я included), three digits, two
     * letters, optional whitespace, then a two- or three-digit region. An example is "а123вс 77".
     */
    private static final Pattern RUSSIAN_LICENSE_PLATE_PATTERN =
            Pattern.compile("([\\w\u0410-\u044F])(\\d{3})([\\w\u0410-\u044F]{2})\\s?(\\d{2,3})");
    private static final Pattern RUSSIAN_LICENSE_PLATE_PATTERN_WITHOUT_REGION =
            Pattern.compile("([\\w\u0410-\u044F])(\\d{3})([\\w\u0410-\u044F]{2})");

    /**
     * Selects which side the measure spec drives. The other side follows the 4:1 design ratio.
     */
    private @MainMeasure
    int mMainMeasure;
    /**
     * The ratio of the actual driving side to its default in pixels. Every derived dimension
     * multiplies by it.
     */
    private float mScale;

    private int mBackgroundCornerRadius;

    private int mLicencePlatePadding;
    private int mLicencePlateCornerRadius;
    private int mLicensePlateTextHeight;
    private int mBoltRadius;
    private int mBoltCenterXPadding;

    private int mIsoCodeTextHeight;

    private int mFlagLineWidth;
    private int mFlagLineHeight;
    private int mFlagShadowPadding;

    /**
     * Reused for the background, the border and each flag stripe, so it is reset before each draw
     * call.
     */
    private RectF mBackgroundRect;

    private Paint mBackgroundPaint;
    private Paint mLicencePlateBorderPaint;
    private Paint mBoltPaint;

    private Paint mSeriesTextPaint;
    private Paint mNumberTextPaint;
    private Paint mIsoCodeTextPaint;

    private Paint mFlagShadowPaint;
    private Paint mFlagWhitePaint;
    private Paint mFlagBluePaint;
    private Paint mFlagRedPaint;

    /**
     * Stays null until a plate string matches, and onDraw draws nothing while it is null.
     */
    private String mLicensePlateNumber;
    private String mLicensePlateSeriesFirstGroup;
    private String mLicensePlateSeriesSecondGroup;
    private String mRegionCode;

    public RussianLicensePlateGarageView(Context ctx) {
        super(ctx, null);
    }

    public RussianLicensePlateGarageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.RussianLicensePlateView);
        String licensePlateText = typedArray.getString(0);
        mMainMeasure = typedArray.getInt(1, MainMeasure.WIDTH);
        typedArray.recycle();

        // setLicensePlateText only stores strings and invalidates, so calling it before the paints
        // exist is harmless.
        if (licensePlateText != null) {
            setLicensePlateText(licensePlateText);
        }

        // Uses a software layer so that the BlurMaskFilter on the flag shadow is rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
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

        // No anti-alias flag here. The shadow's edges come from the blur mask.
        mFlagShadowPaint = new Paint(0);
        // Black at about 20% alpha (0x33).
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        if (mMainMeasure == MainMeasure.WIDTH) {
            float defaultWidthPx = fromDpToPx(LICENSE_PLATE_DEFAULT_WIDTH);

            width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, with a density of 2 and a spec width of 640 px, the default is 640 px
            // and the scale is 1.0. The height then becomes 160 px.
            mScale = (float) width / defaultWidthPx;
            // Must run before the height is computed and before onDraw, since it sets the text
            // sizes and the scaled dimensions both of those read.
            setupViewMeasures();
            height = (int) (fromDpToPx(LICENSE_PLATE_DEFAULT_HEIGHT) * mScale);
            setMeasuredDimension(width, height);
        } else if (mMainMeasure == MainMeasure.HEIGHT) {
            float defaultHeightPx = fromDpToPx(LICENSE_PLATE_DEFAULT_HEIGHT);

            height = MeasureSpec.getSize(heightMeasureSpec);
            mScale = (float) height / defaultHeightPx;
            setupViewMeasures();
            width = (int) (fromDpToPx(LICENSE_PLATE_DEFAULT_WIDTH) * mScale);
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLicensePlateNumber != null) {
            int fullWidth = canvas.getWidth();
            int fullHeight = canvas.getHeight();
            // The vertical centre, used for both bolts.
            float outerHeight = fullHeight * 0.5f;

            mBackgroundRect.set(0, 0, fullWidth, fullHeight);
            canvas.drawRoundRect(mBackgroundRect, mBackgroundCornerRadius, mBackgroundCornerRadius, mBackgroundPaint);

            // The inner border, inset by the scaled padding on every side.
            mBackgroundRect.set(mLicencePlatePadding, mLicencePlatePadding, fullWidth - mLicencePlatePadding, fullHeight - mLicencePlatePadding);
            canvas.drawRoundRect(mBackgroundRect, mLicencePlateCornerRadius, mLicencePlateCornerRadius, mLicencePlateBorderPaint);
            // Divider between the main number and the region block
            float centerVerticalLineX = Math.round((fullWidth - (mLicencePlatePadding * 2)) * 0.6666);
            canvas.drawLine(centerVerticalLineX, mLicencePlatePadding, centerVerticalLineX, fullHeight - mLicencePlatePadding, mLicencePlateBorderPaint);

            canvas.drawCircle(mBoltCenterXPadding, outerHeight, mBoltRadius, mBoltPaint);
            canvas.drawCircle(fullWidth - mBoltCenterXPadding, outerHeight, mBoltRadius, mBoltPaint);

            // Puts the baseline half a digit-height below 55% of the height, so the glyphs sit
            // centred on that line. mLicensePlateTextHeight / 2 is integer division.
            float coordY = Math.round(fullHeight * 0.55) + mLicensePlateTextHeight / 2;
            long coordX = Math.round(fullWidth * 0.0875);
            // The x offsets 0.0875, 0.1981 and 0.465625 of the width position the three main
            // groups from left to right.
            canvas.drawText(mLicensePlateSeriesFirstGroup, coordX, coordY, mSeriesTextPaint);

            coordX = Math.round(fullWidth * 0.1981);
            canvas.drawText(mLicensePlateNumber, coordX, coordY, mNumberTextPaint);

            coordX = Math.round(fullWidth * 0.465625);
            canvas.drawText(mLicensePlateSeriesSecondGroup, coordX, coordY, mSeriesTextPaint);

            coordX = Math.round(fullWidth * 0.709375);
            // The region code sits centred at 37.5% of the height. The ISO label below is centred
            // at 72.5%, and both start at the same x.
            coordY = Math.round(fullHeight * 0.375) + mLicensePlateTextHeight / 2;
            canvas.drawText(mRegionCode, coordX, coordY, mSeriesTextPaint);

            coordY = Math.round(fullHeight * 0.725) + mIsoCodeTextHeight / 2;
            canvas.drawText(RUSSIA_ISO_CODE, coordX, coordY, mIsoCodeTextPaint);

            coordX = Math.round(fullWidth * 0.8406);
            coordY = Math.round(fullHeight * 0.6125);
            // The shadow spans all three stripes and extends by mFlagShadowPadding on each side.
            canvas.drawRect(coordX - mFlagShadowPadding, coordY - mFlagShadowPadding, coordX + mFlagLineWidth + mFlagShadowPadding, coordY + (mFlagLineHeight * 3) + mFlagShadowPadding, mFlagShadowPaint);

            // Stripes are stacked top to bottom in white, blue and red, each mFlagLineHeight tall.
            mBackgroundRect.set(coordX, coordY, coordX + mFlagLineWidth, coordY + mFlagLineHeight);
            canvas.drawRect(mBackgroundRect, mFlagWhitePaint);

            mBackgroundRect.set(coordX, coordY + mFlagLineHeight, coordX + mFlagLineWidth, coordY + mFlagLineHeight * 2);
            canvas.drawRect(mBackgroundRect, mFlagBluePaint);

            mBackgroundRect.set(coordX, coordY + mFlagLineHeight * 2, coordX + mFlagLineWidth, coordY + mFlagLineHeight * 3);
            canvas.drawRect(mBackgroundRect, mFlagRedPaint);
        }
    }

    public void setLicensePlateText(String licenseNumber) {
        // Both patterns use find(), so a match anywhere inside a longer string is accepted. The
        // region pattern is tried first, so the region is kept whenever it is present.
        Matcher matcher = RUSSIAN_LICENSE_PLATE_PATTERN.matcher(licenseNumber);
        Matcher matcherWithoutRegion = RUSSIAN_LICENSE_PLATE_PATTERN_WITHOUT_REGION.matcher(licenseNumber);

        if (matcher.find()) {
            // toUpperCase uses the default locale.
            mLicensePlateSeriesFirstGroup = matcher.group(1).toUpperCase();
            mLicensePlateNumber = matcher.group(2);
            mLicensePlateSeriesSecondGroup = matcher.group(3).toUpperCase();
            mRegionCode = matcher.group(4);
            invalidate();
        } else if (matcherWithoutRegion.find()) {
            mLicensePlateSeriesFirstGroup = matcherWithoutRegion.group(1).toUpperCase();
            mLicensePlateNumber = matcherWithoutRegion.group(2);
            mLicensePlateSeriesSecondGroup = matcherWithoutRegion.group(3).toUpperCase();
            // Two spaces, so drawText leaves the region slot visibly blank.
            mRegionCode = "  ";
            invalidate();
        } else {
            // No field is changed here, so the previously parsed plate stays on screen.
            Logger.e(new IllegalArgumentException("Wrong license plate number: " + licenseNumber));
        }
    }

    private void setupViewMeasures() {
        // Text sizes use scaledDensity, so they follow the user's font scale. The other dimensions
        // use density via fromDpToPx. For example, a scale of 1 and a scaledDensity of 2 give a 72
        // px series text size.
        mSeriesTextPaint.setTextSize(Math.round(36f * mScale * getResources().getDisplayMetrics().scaledDensity));
        mNumberTextPaint.setTextSize(Math.round(43.2f * mScale * getResources().getDisplayMetrics().scaledDensity));
        mIsoCodeTextPaint.setTextSize(Math.round(16.2f * mScale * getResources().getDisplayMetrics().scaledDensity));

        Rect licensePlateTextRect = new Rect();
        // The height of "0" serves as the reference digit height for vertically centring all main
        // text in onDraw.
        mSeriesTextPaint.getTextBounds("0", 0, 1, licensePlateTextRect);
        mLicensePlateTextHeight = licensePlateTextRect.height();

        Rect isoCodeTextRect = new Rect();
        // Measures the full three-character label used for the ISO code's vertical centring.
        mIsoCodeTextPaint.getTextBounds(RUSSIA_ISO_CODE, 0, 3, isoCodeTextRect);
        mIsoCodeTextHeight = isoCodeTextRect.height();

        // Each dp constant is scaled before conversion. For example, a 3 dp border at scale 1.5
        // and density 2 gives round(9) = 9 px.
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

    private int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    private int fromDpToPx(float dp) {
        // Rounds to whole pixels, so small values can collapse. For example, 0.2 dp at density 2
        // becomes 0.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @IntDef({MainMeasure.WIDTH, MainMeasure.HEIGHT})
    @Retention(RetentionPolicy.SOURCE)
    @interface MainMeasure {
        int WIDTH = 0;
        int HEIGHT = 1;
    }
}
