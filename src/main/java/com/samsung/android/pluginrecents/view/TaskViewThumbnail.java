package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.misc.reflection.ExThumbnailData;
import com.samsung.android.pluginrecents.model.Task;

/**
 * Draws a task's thumbnail with rounded corners. In a task card the content insets (status and
 * navigation bars) are cropped and the content is scaled to the view width, top-aligned. In quick
 * switch the view stands for the whole display, so the full snapshot is stretched over it.
 */
public class TaskViewThumbnail extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Task mTask;
    private ExThumbnailData mThumbnailData;
    private BitmapShader mBitmapShader;
    private int mCornerRadius;
    private boolean mUsedInQuickSwitch;

    public TaskViewThumbnail(Context context) {
        this(context, null);
    }

    public TaskViewThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.task_view_rounded_corners_radius);
    }

    public void bindToTask(Task task) {
        mTask = task;
    }

    public void unbindFromTask() {
        mTask = null;
        mThumbnailData = null;
        mBitmapShader = null;
        mPaint.setShader(null);
        invalidate();
    }

    public void onTaskDataLoaded(ExThumbnailData thumbnailData) {
        mThumbnailData = thumbnailData;
        Bitmap bitmap = thumbnailData.thumbnail;
        // A task without a snapshot shows no thumbnail.
        mBitmapShader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mBitmapShader);
        updateThumbnailMatrix();
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidate();
    }

    public void usedInQuickSwitch(boolean usedInQuickSwitch) {
        mUsedInQuickSwitch = usedInQuickSwitch;
        updateThumbnailMatrix();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThumbnailMatrix();
    }

    private void updateThumbnailMatrix() {
        if (mBitmapShader == null || getWidth() == 0) {
            return;
        }
        Bitmap bitmap = mThumbnailData.thumbnail;
        if (mUsedInQuickSwitch) {
            mMatrix.setScale((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        } else {
            // The insets are in display pixels; the bitmap is the display scaled by data.scale.
            float bitmapScale = mThumbnailData.scale;
            Rect insets = mThumbnailData.insets;
            float contentWidth = bitmap.getWidth() - (insets.left + insets.right) * bitmapScale;
            float scale = getWidth() / contentWidth;
            mMatrix.setTranslate(-insets.left * bitmapScale, -insets.top * bitmapScale);
            mMatrix.postScale(scale, scale);
        }
        mBitmapShader.setLocalMatrix(mMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A hidden thumbnail is not drawn; the card shows its hide overlay instead.
        if (mBitmapShader == null || (mTask != null && mTask.isHideThumbnail)) {
            return;
        }
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), mCornerRadius, mCornerRadius, mPaint);
    }
}
