/*
 * Sizes an image view from its drawable's intrinsic proportions, optionally capped by a fraction
 * of a chosen ancestor's size. The constructor reads a two-bit mode flag, an ancestor id and two
 * ratios from styled attributes. onMeasure starts from the spec sizes minus padding, walks up the
 * parent chain to the ancestor with that id, and shrinks those bounds to the ancestor's size times
 * the ratios. It then picks one of three fitting modes from the flags. Without a drawable, a known
 * intrinsic size or any flag set, it falls back to ImageView's normal measuring.
 */
package com.mivorio.dev623845.app689467;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final int parentViewId;
    private final double widthRatio;
    private final double heightRatio;
    private final boolean useWidthRatio;
    private final boolean useHeightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.AspectRatioImageView, defStyleAttr, 0);
        // Bit 1 of the mode attribute turns on width-driven sizing and bit 2 height-driven sizing;
        // a value of 3 sets both, which scales the drawable to fit inside both bounds.
        this.useWidthRatio = (a.getInt(0, 0) & 1) == 1;
        this.useHeightRatio = (a.getInt(0, 0) & 2) == 2;
        // NO_ID means no ancestor cap is applied.
        this.parentViewId = a.getResourceId(2, View.NO_ID);
        // Both ratios default to 1.0, and when both stay at 1 the ancestor cap below is skipped
        // entirely.
        this.widthRatio = a.getFloat(3, 1.0f);
        this.heightRatio = a.getFloat(1, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int padding = getPaddingLeft() + getPaddingRight();
        int vpadding = getPaddingTop() + getPaddingBottom();

        // The spec size is used as a bound whatever the mode, so under UNSPECIFIED it may not be a
        // real limit.
        double maxMeasureWidth =  MeasureSpec.getSize(widthMeasureSpec) - padding;
        double maxMeasureHeight =  MeasureSpec.getSize(heightMeasureSpec) - vpadding;

        // The cap applies only when an ancestor id is set and at least one ratio differs from 1.
        if (this.parentViewId != View.NO_ID && (this.widthRatio != 1 || this.heightRatio != 1)) {
            ViewParent firstParent = getParent();
            // The topmost parent (the view root) is not a View, so stop there.
            View parent = firstParent instanceof View ? (View)firstParent : null;

            while (parent != null) {
                if (parent.getId() == this.parentViewId) {
                    ViewGroup.LayoutParams parentLayout = parent.getLayoutParams();

                    if (parentLayout != null) {
                        // A positive explicit layout width wins; MATCH_PARENT and WRAP_CONTENT are
                        // negative, so the ancestor's last measured width is used instead, which
                        // can be 0 before its first layout.
                        double maxWidth = parentLayout.width > 0 ?
                                parentLayout.width : parent.getMeasuredWidth();

                        double maxHeight = parentLayout.height > 0 ?
                            parentLayout.height : parent.getMeasuredHeight();

                        // Example: ancestor 1000 wide, widthRatio 0.5, horizontal padding 20, so
                        // the content width cap is 1000 * 0.5 - 20 = 480.
                        maxWidth = maxWidth * this.widthRatio - padding;
                        maxHeight = maxHeight * this.heightRatio - vpadding;

                        // The cap can only shrink the bound, and a non-positive cap, such as one
                        // from an unmeasured ancestor, is ignored.
                        if (maxWidth > 0 && maxMeasureWidth > maxWidth) {
                            maxMeasureWidth = maxWidth;
                        }

                        if (maxHeight > 0 && maxMeasureHeight > maxHeight) {
                            maxMeasureHeight = maxHeight;
                        }
                    }

                    // The search ends at the first ancestor with a matching id, even when it has
                    // no layout params.
                    break;
                }

                ViewParent nextParent = parent.getParent();
                parent = nextParent instanceof View ? (View)nextParent : null;
            }
        }

        Drawable drawable = getDrawable();

        if (drawable != null) {
            if (this.useWidthRatio && this.useHeightRatio) {
                double intrw = drawable.getIntrinsicWidth();
                double intrh = drawable.getIntrinsicHeight();

                if (intrw > 0 && intrh > 0) {
                    // abs keeps the scale non-negative when padding exceeds the spec size and the
                    // bound goes negative.
                    double wratio = Math.abs(maxMeasureWidth / intrw);
                    double hratio = Math.abs(maxMeasureHeight / intrh);
                    // The smaller scale makes the image fit both bounds. Example: bounds 400x300
                    // and intrinsic 200x100 give scales 2 and 3, so 2 is used and the content is
                    // 400x200.
                    double ratio = Math.min(wratio, hratio);
                    // Adding 0.5 before the int cast rounds non-negative values to the nearest
                    // pixel.
                    int w = (int)(intrw * ratio + 0.5);
                    int h = (int)(intrh * ratio + 0.5);

                    w += padding;
                    h += vpadding;

                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.useWidthRatio) {
                double intrw = drawable.getIntrinsicWidth();
                double intrh = drawable.getIntrinsicHeight();

                if (intrw > 0) {
                    // Height follows the width bound at the drawable's proportions, while the
                    // width spec passes through unchanged. Example: width bound 300 and intrinsic
                    // 200x100 give a content height of 150.
                    int h = (int)(maxMeasureWidth * intrh / intrw + 0.5);

                    h += vpadding;

                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.useHeightRatio) {
                double intrw = drawable.getIntrinsicWidth();
                double intrh = drawable.getIntrinsicHeight();

                if (intrh > 0) {
                    // This mirrors the width-driven case: width follows the height bound, and the
                    // height spec passes through unchanged.
                    int w = (int)(maxMeasureHeight * intrw / intrh + 0.5);

                    w += padding;

                    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
