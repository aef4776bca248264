/*
 * Draws the view's text along a path given to setPath. The text slides from the path's start
 * toward its end as progress goes from 0 to 1, and PROGRESS exposes progress to property
 * animators.
 */
package com.samsung.android.kinetictypography.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatProperty;
import android.util.Property;
import android.widget.TextView;

public class PathAniTextView extends TextView {

    public PathAniTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public PathAniTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PathAniTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Null until setPath runs.
     */
    private Path path;
    private TextPaint textPaint;
    private Paint linePaint;

    /**
     * The text paint copies colour, size and typeface at construction, and these are what drawing
     * and measuring use.
     */
    private void init(AttributeSet attrs, int defStyle) {
        linePaint = new Paint();
        linePaint.setStrokeWidth(3);
        linePaint.setPathEffect(null);
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getTypeface());
    }

    /**
     * Path length minus text width, so that at progress 1 the text ends at the path's end.
     */
    private float offset;

    private float progress = 1;

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until setPath has been called. The start distance runs from 0 at progress 0 to
        // offset at 1.
        if (path == null) {
            return;
        }
        // A path 600 long with text 200 wide gives an offset of 400, so progress 0.5 starts the
        // text 200 along the path.
        canvas.drawTextOnPath(getText().toString(),
                path,
                offset * progress, 0,
                textPaint);
    }

    /**
     * offset is measured from the text at this moment; changing the text later does not update it
     * until setPath is called again.
     */
    public void setPath(Path path) {
        this.path = path;
        PathMeasure pathMeasure = new PathMeasure(path, false);
        offset = pathMeasure.getLength() -
                textPaint.measureText(getText().toString());
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Does the same as setProgress.
     */
    public void updateProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


    public static final Property<PathAniTextView, Float> PROGRESS = new FloatProperty<PathAniTextView>("progress") {
        @Override
        public Float get(PathAniTextView view) {
            // Null comes back only for a null view, since any non-null one passes the check.
            if (view instanceof PathAniTextView) {
                return view.getProgress();
            }
            return null;
        }

        @Override
        public void setValue(PathAniTextView view, float value) {
            if (view instanceof PathAniTextView) {
                view.setProgress(value);
            }
        }
    };

}
