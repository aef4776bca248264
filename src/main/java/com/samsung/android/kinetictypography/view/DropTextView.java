/*
 * Makes a text view's characters drop in one after another from above the line. A progress value,
 * which PROGRESS exposes to property animators, decides for each character whether it is shown and
 * how far above the baseline it sits. The characters are split into entries only after the first
 * global layout, once a paint matching the view exists. Until setProgress runs, every entry stays
 * hidden. onDraw replaces TextView's own drawing.
 */
package com.samsung.android.kinetictypography.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatProperty;
import android.util.Property;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.samsung.android.kinetictypography.util.Util;

import java.util.ArrayList;

public class DropTextView extends TextView {

    /**
     * Starting at 1 means the last character, which starts at 0.8·(n-1)/n and falls for 0.2, has
     * landed by the time updateCharInfos runs.
     */
    private float progress = 1;
    /**
     * Only the ratios of duration and slideUpDuration are used: 100/500 gives each drop 0.2 of
     * progress, and the remaining 0.8 spreads the start times.
     */
    private long duration = 500;
    /**
     * View height taken at first layout; each character begins this far above the baseline.
     */
    private int mHeight;
    private CharSequence mText;
    private boolean isRtl;
    private long slideUpDuration = 100;
    ArrayList<CharInfo> charInfos = new ArrayList<>();
    private TextPaint mPaint;

    class CharInfo {
        String character;
        float width;
        boolean visible = false;
        int index;
        float y;

        CharInfo(int index, char c, float width) {
            this.index = index;
            character = "" + c;
            this.width = width;
        }
    }

    public DropTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public DropTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DropTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mText = getText();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setTextSize(getTextSize());
                mPaint.setColor(getCurrentTextColor());
                mPaint.setTypeface(getTypeface());
                mHeight = getHeight();
                setText(getText().toString());
            }
        });

    }

    /**
     * For n = 5 and i = 2: x = 0.4 and start = 0.4·400/500 = 0.32. At progress 0.42 the character
     * has fallen for 0.1 of its 0.2, so p = 0.5 and it sits mHeight/2 above the baseline. From
     * 0.52 on, it rests on the baseline.
     */
    private void updateCharInfos() {
        float baseline = getBaseline();
        int i = 0;
        for (CharInfo charInfo : charInfos) {
            float x = 1f * i / charInfos.size();
            float timeUntilUp = x * (duration - slideUpDuration) / duration;
            charInfo.visible = timeUntilUp < progress;
            float timeUpToNow = progress - timeUntilUp;
            float dropDownTime = 1f * slideUpDuration / duration;
            if (timeUpToNow < dropDownTime) {
                float p = timeUpToNow / dropDownTime;
                charInfo.y = baseline - mHeight * (1 - p);
            } else {
                charInfo.y = baseline;
            }
            i += 1;
        }
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getLayout().getLineLeft(0);
        for (int i = 0; i < mText.length(); i++) {
            CharInfo charInfo = charInfos.get(i);
            // Start times grow with i, so hidden entries are always a tail of the list, and
            // skipping them without advancing x leaves no gaps.
            if (charInfo.visible) {
                // The whole text is passed as context, so each glyph is shaped with its neighbours
                // and in the line's direction.
                canvas.drawTextRun(mText, charInfo.index, charInfo.index + 1, 0, mText.length(), x, charInfo.y, isRtl, mPaint);
            } else {
                continue;
            }
            x += charInfo.width;
        }
    }

    public static final Property<DropTextView, Float> PROGRESS = new FloatProperty<DropTextView>("progress") {
        @Override
        public Float get(DropTextView view) {
            // The instanceof check holds for any non-null view, so get returns null only for a
            // null view.
            if (view instanceof DropTextView) {
                return view.getProgress();
            }
            return null;
        }

        @Override
        public void setValue(DropTextView view, float value) {
            if (view instanceof DropTextView) {
                view.setProgress(value);
            }
        }

    };

    public void setProgress(float progress) {
        this.progress = progress;
        updateCharInfos();
        invalidate();
    }

    /**
     * Needs both a layout and mPaint, which exist only once the global-layout callback has run.
     * Entries are rebuilt with visible false, so the text stays blank until the next setProgress.
     */
    public void setText(String text) {
        super.setText(text);
        this.mText = text;
        isRtl = getLayout().getParagraphDirection(0) == Layout.DIR_RIGHT_TO_LEFT;
        charInfos.clear();
        float widths[] = new float[mText.length()];
        mPaint.getTextWidths(mText.toString(), widths);
        int[] reorder = new int[mText.length()];
        Util.getTextDrawOrder(mText, isRtl, reorder);
        for (int i = 0; i < mText.length(); i++) {
            // List order follows the reorder array filled by Util.getTextDrawOrder, and each entry
            // carries the index and width of the character at that position.
            charInfos.add(new CharInfo(reorder[i], mText.charAt(reorder[i]), widths[reorder[i]]));
        }
    }

}
