/*
 * Traces the outline of the view's text with red dots. After the first global layout, the text is
 * turned into a glyph outline path placed on the first line. Points are sampled along every
 * contour of that path about density pixels apart. draw paints the normal text and then the first
 * progress share of those points, so animating PROGRESS from 0 to 1 makes the dots creep along the
 * letters in contour order. Later setText calls rebuild the points at once.
 */
package com.samsung.android.kinetictypography.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatProperty;
import android.util.Property;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.samsung.android.kinetictypography.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class OutlineAniTextView extends TextView {

    ////////////////////////////////////////////////////////////
    // class
    ////////////////////////////////////////////////////////////
    class DrawingElementInfo {
        /**
         * A sampled point on the outline, in view coordinates.
         */
        float x;
        float y;

        public DrawingElementInfo(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }



    ////////////////////////////////////////////////////////////
    // static member
    ////////////////////////////////////////////////////////////
    public static final Property<OutlineAniTextView, Float> PROGRESS = new FloatProperty<OutlineAniTextView>("progress") {
        @Override
        public Float get(OutlineAniTextView view) {
            if (view instanceof OutlineAniTextView) {
                return view.getProgress();
            }
            return null;
        }

        @Override
        public void setValue(OutlineAniTextView view, float value) {
            if (view instanceof OutlineAniTextView) {
                view.setProgress(value);
            }
        }
    };


    ////////////////////////////////////////////////////////////
    // member
    ////////////////////////////////////////////////////////////
    boolean                      ready       = false;
    /**
     * Spacing in pixels between sampled points on each contour.
     */
    int                          density     = 1;
    /**
     * Width of the paint's stroke, which sets the size of each dot.
     */
    int strokeWidth = 1;
    float                        progress    = 1;
    final Paint                  paint       = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Points in path order, contour after contour, so a prefix of the list is a partly traced
     * outline.
     */
    final ArrayList<DrawingElementInfo> elements    = new ArrayList<>();
    private final Path           mTextPath   = new Path();
    private TextPaint            mTextPathPaint;
    String                       text;



    public OutlineAniTextView(Context context) {
        super(context);
        init();
    }

    public OutlineAniTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutlineAniTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * With no text, the path left from the last build is sampled again; at first that path is
     * empty and gives no points.
     */
    private void prepareData() {
        if ( text != null ) {
            buildTextPath(text);
        }
        samplePath(mTextPath);
    }


    /**
     * A contour 250.6 long at density 1 gives 250 points spaced 1.0024 apart. One shorter than
     * density gives a count of 0, so its loop never runs.
     */
    void samplePath(Path path) {
        float tmpCurrentPoint[] = new float[2];
        float tmpCurrentTangent[] = new float[2];

        PathMeasure pathMeasure;
        pathMeasure = new PathMeasure(path, false);
        elements.clear();

        int index = -1;
        do {
            // Number of elements to animate
            final float pathLength = pathMeasure.getLength();
            final int elementsCount = (int) (pathLength / density);
            final float distanceIncrement = pathLength / elementsCount;

            for (int elementIndex = 0; elementIndex < elementsCount; elementIndex++) {
                // Reusing the two arrays is harmless, because each point's floats are copied into
                // a new element.
                float[] currentPoint = tmpCurrentPoint;
                float[] currentTangent = tmpCurrentTangent;

                index = index + 1;
                pathMeasure.getPosTan(elementIndex * distanceIncrement, currentPoint, currentTangent);

                DrawingElementInfo elementInfo = new DrawingElementInfo(currentPoint[0], currentPoint[1]);
                // elements was cleared and index grows by one per add, so index always equals the
                // list size and each point is appended.
                elements.add(index, elementInfo);
            }
        } while (pathMeasure.nextContour());
    }

    void buildTextPath(String text) {
        mTextPathPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPathPaint.setTextSize(getTextSize());
        mTextPathPaint.setColor(getCurrentTextColor());
        mTextPathPaint.setTypeface(getTypeface());
        mTextPath.reset();
        // The outline is made at origin 0,0, so it is built around a baseline at y 0.
        mTextPathPaint.getTextPath(text, 0, text.length(), 0.0f, 0.0f, mTextPath);

        RectF realBound = new RectF();
        mTextPath.computeBounds(realBound, true);
        Rect visibleBound = new Rect();
        mTextPathPaint.getTextBounds(text, 0, text.length(), visibleBound);
        // x moves the outline so its left edge matches the measured text bounds plus the line's
        // left edge. fontMetrics.top is negative, so y pushes the baseline down by the font's top
        // distance, which puts the font box at the top of the view.
        mTextPath.offset(-realBound.left + visibleBound.left + getLayout().getLineLeft(0), -mTextPathPaint.getFontMetrics().top);
    }

    @Override
    public void draw(Canvas canvas) {
        // Dots are drawn after the whole view, so they lie over the text.
        super.draw(canvas);

        // For 400 points at progress 0.25, 100 dots are drawn. A progress above 1 draws them all,
        // and one below 0 draws none.
        int primaryValuesCount = (int) (elements.size() * progress);

        int index = 0;


        Iterator<DrawingElementInfo> iterator = elements.iterator();
        while(iterator.hasNext()) {
            DrawingElementInfo drawingElementInfo = iterator.next();
            if (index >= primaryValuesCount) {
                break;
            }
            // Draw dot from
            canvas.drawPoint(drawingElementInfo.x, drawingElementInfo.y, paint);
            index = index + 1;
        }
    }


    public float getProgress() {
        return progress;
    }

    /**
     * The ready guard stops a second call once layout has run.
     */
    public void init() {
        if (ready) return;
        text = getText().toString();
        // ready is still false here, so this only sets TextView's text without sampling.
        setText(text);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        ready = false;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.debug("");
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // ready is set before prepareData, so every later setText rebuilds the points
                // immediately.
                ready = true;
                prepareData();
            }
        });
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        super.setText(text);
        this.text = text;
        if ( ready ) prepareData();
    }
}
