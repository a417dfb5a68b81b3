/*
 * Measures an ImageView so its content box follows the drawable's intrinsic aspect ratio along one
 * or both axes. The constructor reads mode flags, an optional ancestor id and two ratios from
 * styled attributes once. onMeasure first shrinks the available width and height to a fraction of
 * that ancestor's size. It then derives the missing dimension from the drawable and passes EXACTLY
 * specs to ImageView.onMeasure. Padding is removed before any ratio math and added back to each
 * forced size.
 */
package com.mivorio.dev623845.app691618;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Set from bit 1 of the int at attribute index 0, while bit 2 sets adjustHeight, so a value of
     * 3 turns on both.
     */
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    /**
     * Id of an ancestor whose size caps the measured size; -1 means no cap.
     */
    private final int ratioParentId;
    /**
     * Fractions of the ancestor's width and height used for the cap; both default to 1.0, and when
     * both are 1.0 the cap is skipped entirely.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The four values are read by index into the styleable array, so these indexes must keep
        // matching its order.
        TypedArray arr = context.obtainStyledAttributes(attrs, AppResources.Styleables.AspectRatioImageView, defStyle, 0);
        adjustWidth = (arr.getInt(0, 0) & 1) == 1;
        adjustHeight = (arr.getInt(0, 0) & 2) == 2;
        ratioParentId = arr.getResourceId(2, -1);
        widthRatio = arr.getFloat(3, 1.0f);
        heightRatio = arr.getFloat(1, 1.0f);
        // Every value is copied into a final field before the TypedArray is recycled.
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is subtracted here and re-added to each forced size, so ratios apply to the
        // content area only.
        int totalPaddingH = getPaddingLeft() + getPaddingRight();
        int totalPaddingV = getPaddingTop() + getPaddingBottom();
        double viewWidth = MeasureSpec.getSize(widthMeasureSpec) - totalPaddingH;
        double viewHeight = MeasureSpec.getSize(heightMeasureSpec) - totalPaddingV;
        // Limit the available size to a fraction of the ancestor with the configured id
        if (!(ratioParentId == -1 || (widthRatio == 1.0d && heightRatio == 1.0d))) {
            // The walk ends at the window's root, whose parent is not a View.
            View parent = getParent() instanceof View ? (View) getParent() : null;
            // Walks up the parents to the first view with the configured id; if none matches, the
            // sizes from the specs stay unchanged.
            while (parent != null) {
                if (parent.getId() == ratioParentId) {
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    if (layoutParams != null) {
                        double wRatioSize;
                        double hRatioSize;
                        // A positive layout width is a fixed pixel size; MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's last measured width is used
                        // instead. Example: measured width 1000, widthRatio 0.5 and horizontal
                        // padding 20 give a cap of 480.
                        if (layoutParams.width > 0) {
                            wRatioSize = layoutParams.width * widthRatio;
                        } else {
                            wRatioSize = parent.getMeasuredWidth() * widthRatio;
                        }
                        wRatioSize -= totalPaddingH;
                        if (layoutParams.height > 0) {
                            hRatioSize = layoutParams.height * heightRatio;
                        } else {
                            hRatioSize = parent.getMeasuredHeight() * heightRatio;
                        }
                        hRatioSize -= totalPaddingV;
                        // The cap only shrinks: with a cap of 480, a content width of 680 becomes
                        // 480 while 300 stays. A cap of zero or less is ignored.
                        if (wRatioSize > 0.0d && viewWidth > wRatioSize) {
                            viewWidth = wRatioSize;
                        }
                        if (hRatioSize > 0.0d && viewHeight > hRatioSize) {
                            viewHeight = hRatioSize;
                        }
                    }
                    // Only the first matching ancestor is used, even when its layout params are
                    // null.
                    break;
                }
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // With neither flag set the specs pass through unchanged; with one flag only the other
            // axis is derived; with both, the drawable is scaled to fit.
            if (!this.adjustWidth || !this.adjustHeight) {
                if (this.adjustWidth) {
                    double iw = drawable.getIntrinsicWidth();
                    if (iw > 0.0d) {
                        double ih = drawable.getIntrinsicHeight();
                        // Height follows width: a 200x100 drawable at a content width of 300 gives
                        // 300*100/200 = 150, plus 0.5 for rounding, plus vertical padding.
                        int h = (int) (viewWidth * ih / iw + 0.5d) + totalPaddingV;
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        return;
                    }
                    // A non-positive intrinsic width gives no ratio, so normal measurement is
                    // used.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else if (!this.adjustHeight) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    double ih = drawable.getIntrinsicHeight();
                    if (ih > 0.0d) {
                        double iw = drawable.getIntrinsicWidth();
                        // Mirrors the width case, deriving width from the content height.
                        int w = (int) (viewHeight * iw / ih + 0.5d) + totalPaddingH;
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        return;
                    }
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                double iw = drawable.getIntrinsicWidth();
                double ih = drawable.getIntrinsicHeight();
                if (iw <= 0.0d || ih <= 0.0d) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // The smaller scale keeps the drawable inside both bounds. Example: a 200x100
                // drawable in 300x300 gives min(1.5, 3) = 1.5, so 300x150 plus padding.
                double s = Math.min(Math.abs(viewWidth / iw), Math.abs(viewHeight / ih));
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (iw * s + 0.5d) + totalPaddingH, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (ih * s + 0.5d) + totalPaddingV, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
