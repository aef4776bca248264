/*
 * Flips between two views around the vertical axis. Over the first half of the progress fromView
 * turns edge-on; then the views swap visibility and toView turns back to face the viewer.
 * initialize must run before applyTransformation, since it sets the pivot and creates the Camera
 * that every frame uses.
 */
package com.samsung.android.kinetictypography;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private Camera camera;

    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    private boolean forward = true;

    /**
     * Creates a 3D flip animation between two views.
     *
     * @param fromView First view in the animation sequence.
     * @param toView   Second view in the animation sequence.
     */
    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        fromView.setVisibility(View.VISIBLE);
        toView.setVisibility(View.GONE);

        setDuration(500);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());

    }


    @Override
    protected void applyTransformation(float relativeProgress, Transformation t) {
        // The PI factors cancel, so the angle is progress times 180 degrees; for example, 0.25
        // gives 45.
        float rotateYAngle = (float) (relativeProgress * Math.PI * 180d / Math.PI);
        float scale = 0.65f;

        final float scaling = 0.1f;
        final float outEdge = 1 - scaling;

        // Scale falls linearly from 1.0 at progress 0 to 0.65 at 0.1, holds there, then rises from
        // 0.65 at 0.9 back to 1.0 at 1.
        if (relativeProgress <= scaling) {
            scale += (scaling - relativeProgress) * (1f - scale) / scaling;
        } else if (1 - relativeProgress <= scaling) {
            scale += (-outEdge + relativeProgress) * (1f - scale) / scaling;
        }
        // Past halfway the angle drops by 180, so 0.5 gives -90 and the second half ends at 0,
        // which shows toView unmirrored.
        if (relativeProgress >= 0.5f) {
            rotateYAngle -= 180f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        Matrix matrix = t.getMatrix();

        if (forward) {
            rotateYAngle = -rotateYAngle;
        }

        // Saving and restoring keeps each frame's rotation from building up in the shared camera.
        camera.save();
        camera.rotateY(rotateYAngle);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preScale(scale, scale);
        // These translations move the pivot to the view centre for both the scale and the
        // rotation.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }


    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // This is integer division, so a width of 101 puts the pivot at 50.
        centerX = width / 2;
        centerY = height / 2;
        camera = new Camera();
    }

    /**
     * Swaps the roles of the two views and stops negating the angle, so the flip turns the
     * opposite way.
     */
    public void reverse() {
        this.forward = false;
        View oldToView = toView;
        toView = fromView;
        fromView = oldToView;
    }
}
