package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for zhpan's page indicator (not served): one slider per page of the ViewPager2 it is
 * set up with, the current page in the checked colour.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor;
    private int checkedColor;
    private float sliderWidth = 20;
    private float sliderHeight = 10;
    private int slideMode;
    private int indicatorStyle;
    private int pageSize;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public IndicatorView setSliderWidth(float width) {
        sliderWidth = width;
        return this;
    }

    public IndicatorView setSliderHeight(float height) {
        sliderHeight = height;
        return this;
    }

    public IndicatorView setSlideMode(int mode) {
        slideMode = mode;
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        indicatorStyle = style;
        return this;
    }

    public void setupWithViewPager(ViewPager2 pager) {
        pageSize = pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
        current = pager.getCurrentItem();
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    /** The page shown, as the indicator marks it. */
    public int getCurrentPosition() {
        return current;
    }

    /**
     * Draws fixed rounded bars spaced 1.5 widths apart, never reads slideMode or indicatorStyle,
     * and updates only on page selection; zhpan's IndicatorView draws by those settings and
     * animates while pages scroll.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == current ? checkedColor : normalColor);
            float left = i * sliderWidth * 1.5f;
            canvas.drawRoundRect(left, 0, left + sliderWidth, sliderHeight, sliderHeight / 2, sliderHeight / 2, paint);
        }
    }
}
