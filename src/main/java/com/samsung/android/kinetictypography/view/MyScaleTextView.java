/*
 * Cross-fades from the previous string to a new one, character by character. setText keeps the
 * replaced string with its per-character positions. setProgress then shrinks and fades all old
 * characters together, while each new character grows in on its own staggered schedule. Positions
 * are fixed in setText after the first global layout creates the paint. updateTextInfo turns
 * progress into a factor per character, and onDraw uses that factor as both alpha and text-size
 * scale in place of TextView's own drawing.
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

import com.samsung.android.kinetictypography.util.Log;
import com.samsung.android.kinetictypography.util.Util;

import java.util.ArrayList;

public class MyScaleTextView extends TextView {

    ////////////////////////////////////////////////////////////
    // class
    ////////////////////////////////////////////////////////////
    private class CharInfo {
        char             character;
        public float     x, y;
        int              index;
        public float     pro;

        public CharInfo(int index, char character, int x, int y) {
            this.index     = index;
            this.character = character;
            this.x         = x;
            this.y         = y;
        }
    }


    ////////////////////////////////////////////////////////////
    // static member
    ////////////////////////////////////////////////////////////
    public static final Property<MyScaleTextView, Float> PROGRESS = new FloatProperty<MyScaleTextView>("progress") {
        @Override
        public Float get(MyScaleTextView view) {
            // Any non-null view passes the instanceof check, so null comes back only for a null
            // view.
            if (view instanceof MyScaleTextView) {
                return view.getProgress();
            }
            return null;
        }

        @Override
        public void setValue(MyScaleTextView view, float value) {
            if (view instanceof MyScaleTextView) {
                view.setProgress(value);
            }
        }
    };


    ////////////////////////////////////////////////////////////
    // member
    ////////////////////////////////////////////////////////////
    private float      progress = 1;
    /**
     * Share of progress each new character takes to grow from 0 to full size; the other 0.6
     * spreads out the start times.
     */
    float              staggerRatio = 0.4f;

    private ArrayList<CharInfo> textInfo;
    /**
     * Holds the list textInfo had before the latest setText, so its size matches oldText. On the
     * first tracked setText it is null, but oldText is then "" and the loops never read it.
     */
    private ArrayList<CharInfo> oldTextInfo;

    protected TextPaint        paint;
    protected float            textSize;
    protected CharSequence     text, oldText;
    float[] widths, oldWidths;

    private boolean isRtl       = false;
    private boolean oldIsRtl    = false;

    /**
     * Left edge of the first layout line, which is the x where the first drawn character starts.
     */
    float lineLeft, oldLineLeft;

    /**
     * Old characters all share 1 - progress, so at 0.3 they are at 0.7 size and alpha. Neither
     * factor is clamped for old characters.
     */
    private void updateTextInfo() {
        for ( int i=0 ; i<oldText.length() ; i++ ) {
            CharInfo info = oldTextInfo.get(i);
            info.pro = 1 - progress;
        }
        for ( int i=0 ; i<text.length() ; i++ ) {
            CharInfo info = textInfo.get(i);

            // For four characters, i = 3 starts at 0.6·3/4 = 0.45. At progress 0.65 its pro is
            // 0.2/0.4 = 0.5, and it reaches 1 at 0.85.
            float start = (1 - staggerRatio) * i / text.length();
            float pro   = (progress - start) / staggerRatio;


            // Clamping keeps characters that have not started at 0, and finished ones at full
            // size.
            if ( pro < 0 ) pro = 0;
            else if ( pro > 1 ) pro = 1;

            info.pro = pro;
        }
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Old characters are drawn first, so new ones paint over them where they overlap.
        for ( int i=0 ; i<oldText.length() ; i++ ) {
            CharInfo info = oldTextInfo.get(i);
            paint.setAlpha( (int)(info.pro * 255));
            // The shared paint's size is changed for every character, which is why setText resets
            // it before measuring.
            paint.setTextSize(textSize * info.pro);
            canvas.drawTextRun(oldText, info.index, info.index+1, 0, oldText.length(), info.x, info.y, oldIsRtl, paint);
        }
        for ( int i=0 ; i<text.length() ; i++ ) {
            CharInfo info = textInfo.get(i);
            paint.setAlpha( (int)(info.pro * 255));
            paint.setTextSize(textSize * info.pro);
            canvas.drawTextRun(text, info.index, info.index+1, 0, text.length(), info.x, info.y, isRtl, paint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        updateTextInfo();
        invalidate();
    }



    public MyScaleTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public MyScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MyScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        oldText  = "";
        text     = "";
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.debug("");
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(getTextSize());
                paint.setColor(getCurrentTextColor());
                paint.setTypeface(getTypeface());
                setText(getText().toString());
            }
        });
    }


    public void setText(String text) {
        super.setText(text);
        // Before the first layout, only TextView's text changes. The callback later calls this
        // again with the current text, which builds the first entries.
        if (getLayout() == null || paint == null) return;

        // The current values move into the old fields before being overwritten, so the replaced
        // string can still fade out.
        oldIsRtl       = isRtl;
        isRtl          = getLayout().getParagraphDirection(0) == Layout.DIR_RIGHT_TO_LEFT;
        oldText        = this.text;
        this.text      = text;
        oldLineLeft    = lineLeft;
        lineLeft       = getLayout().getLineLeft(0);
        // Resets the size, since onDraw leaves the paint at the last character's scaled size and
        // the widths must be measured at full size.
        textSize       = getTextSize();

        paint.setTextSize(textSize);

        widths         = new float[text.length()];
        paint.getTextWidths(this.text.toString(), widths);

        oldWidths      = new float[oldText.length()];
        paint.getTextWidths(oldText.toString(), oldWidths);

        // build old text info
        oldTextInfo    = textInfo;

        // build text info
        int[] reorder  = new int[text.length()];
        Util.getTextDrawOrder(text, isRtl, reorder);
        textInfo       = new ArrayList<CharInfo>();

        // calculate coordinate per char
        int baseline  = getBaseline();
        // Positions are fixed here, once per text, so onDraw only scales and fades. x is a float,
        // so widths add up without loss.
        float x       = lineLeft;

        for ( int i=0 ; i<this.text.length() ; ++i ) {
            // The constructor takes int coordinates, so each stored x is cut to a whole pixel
            // while the running sum keeps its fraction. Every character shares the view's
            // baseline.
            textInfo.add(new CharInfo(reorder[i], this.text.charAt(i), (int)x, baseline));
            // Advances by the width of the character actually placed, the one at reorder[i].
            x += widths[reorder[i]];
        }
    }


}
