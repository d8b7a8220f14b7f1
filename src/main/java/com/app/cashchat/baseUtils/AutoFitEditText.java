package com.app.cashchat.baseUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * An EditText that shrinks its text to fit its box as the user types. The text size set in XML or
 * with setTextSize is the largest size; the text is shown at the largest size, down to
 * {@link #setMinTextSize(float)}, at which it fits the view's width and height (and max lines)
 * without scrolling. Sizes are found by a binary search measured with a StaticLayout, and may be
 * cached per text while the box keeps its size.
 */
public class AutoFitEditText extends AppCompatEditText {

    private static final float DEFAULT_MIN_TEXT_SIZE_SP = 12f;

    private final TextPaint measurePaint = new TextPaint();
    private final Map<String, Integer> sizeCache = new HashMap<>();

    private boolean initialized;
    /**
     * True while adjustTextSize sets a fitted size, so setTextSize does not take that size as the
     * new maximum.
     */
    private boolean adjusting;
    private boolean enableSizeCache = true;
    private float maxTextSize;
    private float minTextSize;
    private int maxLines = Integer.MAX_VALUE;
    private float spacingMult = 1f;
    private float spacingAdd = 0f;
    /**
     * The box size the cache belongs to; -1 until first measured, so the first fit clears the
     * cache and records the size.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;

    public AutoFitEditText(Context context) {
        super(context);
        setUp();
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public AutoFitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        // The size from XML or the style becomes the largest size the text may reach.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A limit of 0 or less means no line limit here.
            maxLines = getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE;
            spacingMult = getLineSpacingMultiplier();
            spacingAdd = getLineSpacingExtra();
        }
        initialized = true;
        // Does nothing until the view has been laid out with a size.
        adjustTextSize();
    }

    /**
     * Smallest text size, in pixels, the text may shrink to. Text that does not fit even at this
     * size is shown at this size (and scrolls).
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        reAdjust();
    }



    /**
     * Turns the per-text cache of fitted sizes on or off; turning it off also clears it.
     */
    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        reAdjust();
    }


    @Override
    public void setTextSize(float size) {
        // A size without a unit is taken as sp, as TextView does.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // During construction, or while a fitted size is being applied, the size is only passed
        // on; otherwise a fitted size would replace the maximum.
        if (!initialized || adjusting) {
            super.setTextSize(unit, size);
            return;
        }
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        reAdjust();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        reAdjust();
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        reAdjust();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines > 0 ? maxLines : Integer.MAX_VALUE;
        reAdjust();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        reAdjust();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        maxLines = singleLine ? 1 : Integer.MAX_VALUE;
        reAdjust();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines > 0 ? lines : Integer.MAX_VALUE;
        reAdjust();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        spacingMult = mult;
        spacingAdd = add;
        reAdjust();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A layout pass with an unchanged size keeps the cache.
        if (w != oldw || h != oldh) {
            reAdjust();
        }
    }

    private void reAdjust() {
        // TextView's constructor calls the overridden setters before this class's fields exist.
        if (!initialized) {
            return;
        }
        // A change to the style, the lines or the limits can change every fitted size, so the
        // whole cache is dropped.
        sizeCache.clear();
        adjustTextSize();
    }

    /**
     * Sets the text size to the largest size between the minimum and the maximum at which the text
     * fits the box. Does nothing until the view has a size.
     */
    private void adjustTextSize() {
        if (!initialized || adjusting) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (width != cachedWidth || height != cachedHeight) {
            sizeCache.clear();
            cachedWidth = width;
            cachedHeight = height;
        }
        // low never exceeds high, even when the minimum is set above the maximum. Sizes are whole
        // pixels: min 31.5 and max 48.3 search 31 to 49.
        int low = (int) Math.floor(Math.min(minTextSize, maxTextSize));
        int high = (int) Math.ceil(maxTextSize);
        String text = getText() == null ? "" : getText().toString();

        Integer size = enableSizeCache ? sizeCache.get(text) : null;
        if (size == null) {
            // Sizes below 1 px are never tried.
            size = fittingSize(text, Math.max(1, low), Math.max(1, high), width, height);
            if (enableSizeCache) {
                sizeCache.put(text, size);
            }
        }
        // The found size is clamped back into [min, max]; high was rounded up, so a fit at 49 with
        // a maximum of 48.3 shows 48.3.
        float target = Math.min(maxTextSize, Math.max(Math.min(minTextSize, maxTextSize), size));
        // Sizes within 0.01 px of the current one are left alone, which avoids a relayout for no
        // change.
        if (Math.abs(getTextSize() - target) > 0.01f) {
            // finally clears the flag even if setting the size throws, so later user sizes still
            // move the maximum.
            adjusting = true;
            try {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, target);
            } finally {
                adjusting = false;
            }
        }
    }

    /**
     * Largest size in {@code [low, high]} at which {@code text} fits; {@code low} when none does.
     */
    private int fittingSize(String text, int low, int high, int width, int height) {
        // Empty text, or text that fits at the largest size, needs no search.
        if (text.length() == 0 || fits(text, high, width, height)) {
            return high;
        }
        int best = low;
        int lo = low;
        // high is already known not to fit, so the search stops below it.
        int hi = high - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            if (fits(text, mid, width, height)) {
                best = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return best;
    }

    private boolean fits(String text, float size, int width, int height) {
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        StaticLayout layout = buildLayout(text, width);
        // More lines than allowed counts as not fitting, even when the height would hold them.
        if (maxLines != Integer.MAX_VALUE && layout.getLineCount() > maxLines) {
            return false;
        }
        if (layout.getHeight() > height) {
            return false;
        }
        // A word wider than the box gets broken mid-word: that does not count as fitting.
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineWidth(i) > width) {
                return false;
            }
        }
        // Each word is also measured on its own, to catch a word that the layout broke across
        // lines.
        String[] words = text.split("\\s+");
        for (String word : words) {
            if (word.length() > 0 && measurePaint.measureText(word) > width) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private StaticLayout buildLayout(String text, int width) {
        // StaticLayout.Builder exists from API 23; older devices use the deprecated constructor
        // with the same spacing and padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(text, 0, text.length(), measurePaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(spacingAdd, spacingMult)
                    .setIncludePad(getIncludeFontPadding())
                    .build();
        }
        return new StaticLayout(text, measurePaint, width, Layout.Alignment.ALIGN_NORMAL,
                spacingMult, spacingAdd, getIncludeFontPadding());
    }
}
