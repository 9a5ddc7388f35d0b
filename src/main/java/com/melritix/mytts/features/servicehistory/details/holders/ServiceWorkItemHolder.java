/*
 * Renders one title-and-amount row whose top and bottom spacing and dividers depend on where the
 * row sits in its group. buildForParent inflates the item layout, and setupViews caches the six
 * child views once, from the constructor. Each bindView call sets the texts and then toggles the
 * spaces and dividers through the two switch helpers. The String overload always hides both
 * dividers, while the resource overload lets the position decide them.
 */
package com.melritix.mytts.features.servicehistory.details.holders;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class ServiceWorkItemHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private TextView mSum;
    private Space mTopSpace;
    private Space mBottomSpace;
    private View mTopDivider;
    private View mBottomDivider;

    public ServiceWorkItemHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static ServiceWorkItemHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service_work_item, parent, false);
        return new ServiceWorkItemHolder(view);
    }

    public void bindView(String title, double sum, PositionType positionType) {
        mTitle.setText(title);
        // The amount is printed raw through String.valueOf, so 1500.0 shows as "1500.0", with no
        // rounding or currency.
        mSum.setText(String.valueOf(sum));
        showSpaceByPositionType(positionType);
        // Both dividers are set explicitly rather than left alone, because a recycled holder may
        // still show dividers from a row bound through the other overload.
        setVisibilityForDivider(GONE, GONE);
    }

    public void bindView(@StringRes int titleRes, double sum, PositionType positionType) {
        mTitle.setText(itemView.getContext().getString(titleRes));
        mSum.setText(String.valueOf(sum));
        showSpaceByPositionType(positionType);
        showDividerByPositionType(positionType);
    }

    /**
     * TOP shows only the top space, BOTTOM only the bottom one, ALL both, and MIDDLE neither.
     */
    private void showSpaceByPositionType(PositionType positionType) {
        switch (positionType) {
            case TOP_POSITION:
                setVisibilityForSpace(VISIBLE, GONE);
                break;
            case BOTTOM_POSITION:
                setVisibilityForSpace(GONE, VISIBLE);
                break;
            case ALL_POSITION:
                setVisibilityForSpace(VISIBLE, VISIBLE);
                break;
            case MIDDLE_POSITION:
            default:
                setVisibilityForSpace(GONE, GONE);
                break;
        }
    }

    /**
     * Unlike the spaces, ALL_POSITION hides both dividers, so a row alone in its group gets
     * padding but no lines.
     */
    private void showDividerByPositionType(PositionType positionType) {
        switch (positionType) {
            case TOP_POSITION:
                setVisibilityForDivider(VISIBLE, GONE);
                break;
            case BOTTOM_POSITION:
                setVisibilityForDivider(GONE, VISIBLE);
                break;
            case MIDDLE_POSITION:
            case ALL_POSITION:
            default:
                setVisibilityForDivider(GONE, GONE);
                break;
        }
    }

    /**
     * Takes View visibility constants such as VISIBLE or GONE, applied in top-then-bottom order.
     */
    private void setVisibilityForSpace(int topSpaceVisibility, int bottomSpaceVisibility) {
        mTopSpace.setVisibility(topSpaceVisibility);
        mBottomSpace.setVisibility(bottomSpaceVisibility);
    }

    private void setVisibilityForDivider(int topDividerVisibility, int bottomDividerVisibility) {
        mTopDivider.setVisibility(topDividerVisibility);
        mBottomDivider.setVisibility(bottomDividerVisibility);
    }

    private void setupViews(View view) {
        mTitle = view.findViewById(R.id.tvTitle);
        mSum = view.findViewById(R.id.tvSum);
        mTopSpace = view.findViewById(R.id.topSpace);
        mBottomSpace = view.findViewById(R.id.bottomSpace);
        mTopDivider = view.findViewById(R.id.topDivider);
        mBottomDivider = view.findViewById(R.id.bottomDivider);
    }

    /**
     * Pairs each position with a fixed integer, so a position can be carried as an int and turned
     * back with getEnum.
     */
    public enum PositionType {
        TOP_POSITION(0), MIDDLE_POSITION(1), BOTTOM_POSITION(2), ALL_POSITION(3);

        private int mValue;

        PositionType(int value) {
            mValue = value;
        }

        /**
         * Scans the constants in declaration order. For example, 2 returns BOTTOM_POSITION, while
         * any value outside 0 to 3 throws IllegalArgumentException.
         */
        public static PositionType getEnum(int value) {
            for (final PositionType type : PositionType.values()) {
                if (type.getValue() == value) return type;
            }
            throw new IllegalArgumentException();
        }

        public int getValue() {
            return mValue;
        }
    }

}
