/*
 * Draws an ordinary text view slanted sideways by an angle that SKEW_X lets an animator change.
 * The bottom edge of the view stays put while the top leans.
 */
package com.samsung.android.kinetictypography.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.FloatProperty;
import android.util.Property;
import android.widget.TextView;

/**
* 글자 입체적으로 보이게 회전
*/
public class MySkewTextView extends TextView {

    //회전하고자 하는 각도
    private float mSkewX;


    public MySkewTextView(Context context) {
        super(context);
    }

    public MySkewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySkewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getSkewX() {
        return mSkewX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At zero no matrix is applied and the text draws unchanged.
        if (mSkewX != 0.0f) {
            //돌렸을때 밑에 라인이 고정된것처럼 보이게 translate -> skew -> negative translate
            Matrix matrix = new Matrix();
            matrix.preTranslate(0, -getHeight());
            // Degrees become radians, which serve directly as the skew factor: 30 gives about
            // 0.524. With a height of 100 the top edge moves about 52 pixels to the left.
            matrix.postSkew((float) (mSkewX * Math.PI / 180.0), 0.0f);
            matrix.postTranslate(0, getHeight());
            //그린다
            canvas.concat(matrix);
        }
        super.onDraw(canvas);
    }

    public void setSkewX(float angle) {
        mSkewX = angle;
        invalidate();
    }

    public static final Property<MySkewTextView, Float> SKEW_X = new FloatProperty<MySkewTextView>("skewX") {
        @Override
        public Float get(MySkewTextView view) {
            // Null is returned only for a null view, since any non-null one passes the check.
            if (view instanceof MySkewTextView) {
                return view.getSkewX();
            }
            return null;
        }

        @Override
        public void setValue(MySkewTextView view, float value) {
            if (view instanceof MySkewTextView) {
                view.setSkewX(value);
            }
        }
    };

}
