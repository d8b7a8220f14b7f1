package com.app.cashchat.baseUtils.stories;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The ring drawn around a status avatar, WhatsApp style: it is split into one section per status
 * with a small gap between sections, starting at the top and going clockwise. The first
 * {@link #setIsSeen(int) seen} sections are grey, the rest are drawn in the theme's colorPrimary.
 * With 0 or 1 sections it is one unbroken ring, grey once anything is seen.
 */
public class MyStrokeCircleView extends View {

    private static final int DEFAULT_PRIMARY_COLOR = 0xFF0B6E4F;
    private static final int SEEN_COLOR = 0xFFBDBDBD;
    private static final float STROKE_WIDTH_DP = 2.5f;
    private static final float GAP_DEGREES = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int mSections;
    private int seenCount;
    private int unseenColor = DEFAULT_PRIMARY_COLOR;
    private int seenColor = SEEN_COLOR;
    private float strokeWidth;

    public MyStrokeCircleView(Context context) {
        super(context);
        init(null, 0);
    }

    public MyStrokeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MyStrokeCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Sets the ring up again: colours from the theme, stroke width, and no sections (one whole
     * ring). The seen count is kept, so it may be set before or after this call.
     */
    public void init(AttributeSet attrs, int defStyle) {
        mSections = 0;
        unseenColor = resolvePrimaryColor();
        seenColor = SEEN_COLOR;
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        invalidate();
    }

    /**
     * Number of sections (statuses) in the ring; 0 or 1 draws one whole ring.
     */
    public void setmSections(int sections) {
        // Negative counts are treated as 0, one whole ring.
        mSections = Math.max(0, sections);
        invalidate();
    }


    /**
     * Number of sections already seen; they are drawn grey from the top, clockwise.
     */
    public void setIsSeen(int seenCount) {
        // A count above the number of sections simply greys them all.
        this.seenCount = Math.max(0, seenCount);
        invalidate();
    }




    /**
     * Colour a section is drawn in: grey when seen, otherwise colorPrimary.
     */
    public int getSectionColor(int section) {
        return section < seenCount ? seenColor : unseenColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the arc, so half its width lies outside; subtracting it keeps
        // the ring from being clipped.
        float diameter = Math.min(width, height) - strokeWidth;
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);

        if (mSections <= 1) {
            // The whole ring takes section 0's colour: grey once seenCount is at least 1.
            paint.setColor(getSectionColor(0));
            canvas.drawArc(oval, 0f, 360f, false, paint);
            return;
        }
        // Example: 4 sections give slices of 90 degrees, a 6 degree gap and 84 degree arcs; 30
        // sections give 12 degree slices and a 4 degree gap.
        float slice = 360f / mSections;
        // Keep the gap small next to the section for rings with many statuses.
        float gap = Math.min(GAP_DEGREES, slice / 3f);
        float sweep = slice - gap;
        for (int i = 0; i < mSections; i++) {
            paint.setColor(getSectionColor(i));
            // Angle 0 is three o'clock and angles grow clockwise, so -90 is the top; half the gap
            // sits on each side of a section.
            float start = -90f + i * slice + gap / 2f;
            canvas.drawArc(oval, start, sweep, false, paint);
        }
    }

    private int resolvePrimaryColor() {
        Context context = getContext();
        // The app theme's colorPrimary (the support library's attribute), then the platform's.
        int attr = context.getResources().getIdentifier("colorPrimary", "attr", context.getPackageName());
        int color = resolveColorAttr(attr);
        if (color != 0) {
            return color;
        }
        color = resolveColorAttr(android.R.attr.colorPrimary);
        // A resolved colour of 0 counts as missing, so a fully transparent colorPrimary also falls
        // back.
        return color != 0 ? color : DEFAULT_PRIMARY_COLOR;
    }

    private int resolveColorAttr(int attr) {
        if (attr == 0) {
            return 0;
        }
        TypedArray a = getContext().obtainStyledAttributes(new int[]{attr});
        try {
            // getColor() throws when the attribute is not a colour; that also falls back.
            return a.getColor(0, 0);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            a.recycle();
        }
    }
}
