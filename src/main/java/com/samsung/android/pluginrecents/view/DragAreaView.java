/*
 * Shows an overlay of up to three drop zones while an item is dragged and works out which zone the
 * finger is over. onFinishInflate builds the zones from child TextViews, and init binds a
 * DragTarget, picks which zones show and sizes them. Each forwarded touch goes through
 * onPreTouchEvent, which records positions, before handleDragTouchEvent moves the target's view
 * and updates the chosen zone, which grows and is highlighted while the others fade. On release or
 * cancel the target drops with the chosen state and the optional callback runs; init must follow
 * inflation, and detach undoes the binding.
 */
package com.samsung.android.pluginrecents.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.model.Utilities;
import com.samsung.android.pluginrecents.system.ExSystemServicesProxy;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

public class DragAreaView extends FrameLayout implements DragController {

    public enum DragState {
        /**
         * NONE means the finger is over no zone; a drop can still be made with it.
         */
        NONE, DRAG_TL, DRAG_BR, DRAG_FF;

        public String toString() {
            switch (this) {
                case DRAG_TL:
                    return "DRAG_TL";
                case DRAG_BR:
                    return "DRAG_BR";
                case DRAG_FF:
                    return "DRAG_FF";
                case NONE:
                default:
                    return "NONE";
            }
        }
    }

    ViewGroup container;
    DragTarget dragTarget;
    Runnable dropCallback;

    DragArea topLeftArea;
    DragArea bottomRightArea;
    DragArea fastForwardArea;

    /**
     * One Point reused by getEnterAreaSize and overwritten on each call.
     */
    Point enterAreaSize = new Point();
    Rect fastForwardBounds = new Rect();

    /**
     * List order is TL, BR, FF, and the first zone that contains the point wins a hit test.
     */
    ArrayList<DragArea> areas = new ArrayList<>();
    HashMap<DragState, DragArea> areaByState = new HashMap<>();

    /**
     * x of -1, set by init, marks that no move has been seen yet.
     */
    Point startPoint = new Point();
    /**
     * Translation of the target's view when init ran; moves add to it.
     */
    Point dropTargetOffset = new Point();
    Point touchDownPoint = new Point();
    Point currentPoint = new Point();
    Point lastDelta = new Point();
    Point totalDelta = new Point();

    int touchSlop;

    DragState dragState = DragState.NONE;

    /**
     * Read once in init; it picks how large the TL and BR zones grow.
     */
    boolean dockedTaskShown;

    public DragAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        ExLayoutConfiguration config = ExLayoutConfiguration.get();
        Rect stableInset = config.mStableInset;
        // Top padding is forced to zero, so the overlay reaches the top edge; the other sides keep
        // the stable insets.
        stableInset.top = 0;
        setPadding(stableInset.left, stableInset.top, stableInset.right, stableInset.bottom);
    }

    /**
     * ObjectAnimator drives TextView.setWidth and setHeight through the "width" and "height"
     * properties.
     */
    private void animateChangeAreaViewSize(TextView view, int targetWidth, int targetHeight){
        PropertyValuesHolder pW = PropertyValuesHolder.ofInt("width", view.getWidth(), targetWidth);
        PropertyValuesHolder pH = PropertyValuesHolder.ofInt("height", view.getHeight(), targetHeight);
        final ObjectAnimator poa = ObjectAnimator.ofPropertyValuesHolder(view,pW, pH);
        poa.setDuration(300);
        // Auto-cancel stops a still-running size animation on the same view, so a quick change of
        // zone does not leave two animations fighting.
        poa.setAutoCancel(true);
        poa.start();
    }

    /**
     * Undoes the old zone's look before applying the new one; dragState is only written at the
     * end, so the old value is still readable for the undo.
     */
    private void changeDropTarget(DragState target) {
        if (dragState == target)
            return;

        if (dragState != DragState.NONE) {
            DragArea area = getArea(dragState);
            changeViewBgColor(area.getView(), false);
            // Shrinks the zone back to its resting bounds and brings every zone back to full
            // alpha.
            animateChangeAreaViewSize(area.getView(), area.getBounds().width(), area.getBounds().height());

            for (DragArea a : areas) {
                View v = a.getView();
                v.animate().alpha(1).start();
            }
        }

        if (target != DragState.NONE) {
            DragArea area = getArea(target);
            changeViewBgColor(area.getView(), true);
            Point bound = getEnterAreaSize(target);
            animateChangeAreaViewSize(area.getView(), bound.x, bound.y);

            // Every zone but the target fades out, so only the chosen zone stays visible.
            for (DragArea a : areas) {
                DragState awayState = a.getState();
                if (awayState != target) {
                    View v = a.getView();
                    v.animate().alpha(0.0f).start();
                }
            }
        }

        dragState = target;
    }

    private void changeViewBgColor(final View view, boolean focus) {
        Drawable originDrawable = view.getBackground();
        // The background must be a GradientDrawable; any other type makes this cast throw.
        GradientDrawable gd = (GradientDrawable) originDrawable;
        int originColor = gd.getColor().getDefaultColor();
        int targetColor = focus ? getContext().getColor(R.color.drag_area_background_color_focus) : getContext().getColor(R.color.drag_area_background_color);

        ValueAnimator color = ValueAnimator.ofArgb(originColor, targetColor);
        color.setDuration(400);
        color.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each frame reads the background afresh and sets the blended colour on it.
                int animatedColor = (int) animator.getAnimatedValue();
                ((GradientDrawable) view.getBackground()).setColor(animatedColor);
            }
        });
        color.start();
    }

    private DragArea getArea(DragState type) {
        return areaByState.get(type);
    }

    /**
     * Gives the size a zone grows to when chosen: the part of the screen the drop would fill, or
     * 1.5 times the zone for FF.
     */
    private Point getEnterAreaSize(DragState target) {
        ExLayoutConfiguration config = ExLayoutConfiguration.get();
        ExSystemServicesProxy ssProxy = ExRecents.get().getExProxy();

        int displayWidth = config.mDisplayMetrixRect.width();
        int displayHeight = config.mDisplayMetrixRect.height();
        Rect area = getArea(target).getBounds();
        // Cleared first, so a state with no case, such as NONE, gives 0 by 0.
        enterAreaSize.set(0, 0);
        switch (target) {
            case DRAG_TL:
                if (dockedTaskShown) {
                    // shall always be TL in this block
                    // 3 is the docked stack id
                    Rect dockedStackBounds = ssProxy.getStackBounds(3);
                    if (config.isPortrait()) {
                        enterAreaSize.set(displayWidth, dockedStackBounds.height());
                    } else {
                        enterAreaSize.set(dockedStackBounds.width(), displayHeight);
                        // In landscape with the navigation bar on the left, its height is taken
                        // off the width.
                        if (config.isNavigationBarOnLeft())
                            enterAreaSize.x -= config.mNaviBarHeight;
                    }
                } else {
                    if (config.isPortrait()) {
                        // Without a docked task the zone takes half the screen, e.g. 1080 by 2220
                        // portrait gives 1080 by 1110.
                        enterAreaSize.set(displayWidth, displayHeight / 2);
                    } else {
                        enterAreaSize.set(displayWidth / 2, displayHeight);
                    }
                }
                break;
            case DRAG_BR:
                if (dockedTaskShown) {
                    // shall always be BR in this block
                    Rect primaryStackBounds = ExRecents.get().getExProxy().getFullscreenStackBounds();
                    if (config.isPortrait()) {
                        // In portrait the navigation bar height is taken off the fullscreen
                        // stack's height.
                        enterAreaSize.set(displayWidth, primaryStackBounds.height() - config.mNaviBarHeight);
                    } else {
                        enterAreaSize.set(primaryStackBounds.width(), displayHeight);
                        // The bar is only subtracted on non-tablets with the bar on the right.
                        if (config.isNavigationBarOnRight() && !config.mIsTablet)
                            enterAreaSize.x -= config.mNaviBarHeight;
                    }
                } else {
                    if (config.isPortrait()) {
                        enterAreaSize.set(displayWidth, displayHeight / 2);
                    } else {
                        enterAreaSize.set(displayWidth / 2, displayHeight);
                    }
                }
                break;
            case DRAG_FF:
                // Example: a 300 by 200 zone grows to 450 by 300; the cast to int drops any
                // fraction.
                enterAreaSize.set((int) (area.width() * 1.5f), (int) (area.height() * 1.5f));
                break;
            default:
                break;
        }
        return enterAreaSize;
    }

    private void updateAreaVisibility(){
        // TL and BR show only when the target can dock; FF always shows.
        boolean showDockedArea = dragTarget.isDockable(getContext());

        getArea(DragState.DRAG_TL).setVisible(showDockedArea);
        getArea(DragState.DRAG_BR).setVisible(showDockedArea);
        getArea(DragState.DRAG_FF).setVisible(true);
    }

    public void changeDropTargetIfNeeded(int x, int y){
        DragState target = DragState.NONE;
        // Zones are tested whether shown or not; a zone that never got bounds keeps an empty Rect,
        // which contains no point.
        for (DragArea a : areas) {
            if (a.isInArea(x, y)) {
                target = a.getState();
                break;
            }
        }

        changeDropTarget(target);
    }

    public void detach(){
        dragTarget.unbindController(this);
        container.removeView(this);
    }

    @Override
    public void handleDragTouchEvent(int action, int x, int y) {
        // Runs first so currentPoint holds this event's position before the cases read it.
        onPreTouchEvent(action, x, y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                // The first move, not the down, becomes the origin, so dx and dy are measured from
                // it.
                if (startPoint.x == -1) {
                    startPoint.x = currentPoint.x;
                    startPoint.y = currentPoint.y;
                }

                int dx = currentPoint.x - startPoint.x;
                int dy = currentPoint.y - startPoint.y;

                // The target's view follows the finger from where it stood at init.
                if (dragTarget.getDropTargetView() != null) {
                    dragTarget.getDropTargetView().setTranslationX(dropTargetOffset.x + dx);
                    dragTarget.getDropTargetView().setTranslationY(dropTargetOffset.y + dy);
                }

                // Until the finger leaves the slop box on some axis the zone stays unchanged, e.g.
                // with a slop of 24, dx 10 and dy 30 goes on to the hit test.
                if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop)
                    break;

                changeDropTargetIfNeeded(currentPoint.x, currentPoint.y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops as well, using whatever zone was last chosen, NONE if none was.
                dragTarget.drop(getContext(), dragState);
                if (dropCallback != null)
                    dropCallback.run();
                break;
        }
    }

    public void init(ViewGroup container, DragTarget target, Runnable dropCallback){
        this.container = container;
        dragTarget = target;
        target.bindController(this);
        this.dropCallback = dropCallback;

        // Needs the areas list from onFinishInflate to be already filled.
        dockedTaskShown = ExRecents.get().getExProxy().hasDockedTask();
        if (target.getDropTargetView() != null) {
            // Translations are cut to whole pixels.
            dropTargetOffset.x = (int) target.getDropTargetView().getTranslationX();
            dropTargetOffset.y = (int) target.getDropTargetView().getTranslationY();
        }
        startPoint.x = -1;

        // Visibility must be set first, because updateViewBounds skips hidden zones.
        updateAreaVisibility();
        updateViewBounds();
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts transparent and fades in over 200 ms.
        setAlpha(0.0f);
        animate().alpha(1).setDuration(200).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these three ids as TextViews.
        TextView dragTL = (TextView) findViewById(R.id.drag_tl);
        TextView dragBR = (TextView) findViewById(R.id.drag_br);
        TextView dragFF = (TextView) findViewById(R.id.drag_ff);

        topLeftArea = new DragArea(dragTL, DragState.DRAG_TL);
        bottomRightArea = new DragArea(dragBR, DragState.DRAG_BR);
        fastForwardArea = new DragArea(dragFF, DragState.DRAG_FF);

        areas.add(topLeftArea);
        areas.add(bottomRightArea);
        areas.add(fastForwardArea);

        areaByState.put(DragState.DRAG_TL, topLeftArea);
        areaByState.put(DragState.DRAG_BR, bottomRightArea);
        areaByState.put(DragState.DRAG_FF, fastForwardArea);
    }

    public void onPreTouchEvent(int action, int x, int y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(x, y);
                lastDelta.set(0, 0);
                totalDelta.set(0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastDelta is the step since the previous event and totalDelta the offset from
                // the down point; currentPoint still holds the previous position here.
                int offX = x - currentPoint.x;
                int offY = y - currentPoint.y;
                lastDelta.set(offX, offY);
                offX = x - touchDownPoint.x;
                offY = y - touchDownPoint.y;
                totalDelta.set(offX, offY);
                break;
        }
        // Updated for every action, including up and cancel.
        currentPoint.set(x, y);
    }

    @Override
    public void setListener(View.OnDragListener listener){
        // The listener goes on the container, which is only set by init, so this must come after
        // init.
        container.setOnDragListener(listener);
    }

    public void updateViewBounds() {
        ExLayoutConfiguration config = ExLayoutConfiguration.get();
        int displayWidth = config.mDisplayMetrixRect.width();
        int displayHeight = config.mDisplayMetrixRect.height();

        for (DragArea a : areas) {
            // Hidden zones keep their old bounds.
            if (a.isVisible()) {
                switch (a.getState()) {
                    case DRAG_TL:
                        // Example for 1080 by 2220 portrait: TL becomes 0,0,1080,444 and BR
                        // 0,1776,1080,2220, the top and bottom fifths; in landscape they are the
                        // left and right fifths.
                        if (config.isPortrait())
                            a.setBounds(0, 0, displayWidth, (int) (displayHeight * 0.2f));
                        else
                            a.setBounds(0, 0, (int) (displayWidth * 0.2f), displayHeight);
                        break;
                    case DRAG_BR:
                        if (config.isPortrait())
                            a.setBounds(0, (int) (displayHeight * 0.8f), displayWidth, displayHeight);
                        else
                            a.setBounds((int) (displayWidth * 0.8f), 0, displayWidth, displayHeight);
                        break;
                    case DRAG_FF:
                        // The display rectangle is copied into the reused Rect and passed to
                        // Utilities.scaleRectAboutCenter with 0.3 before it is applied.
                        fastForwardBounds.set(config.mDisplayMetrixRect);
                        Utilities.scaleRectAboutCenter(fastForwardBounds, 0.3f);
                        a.setBounds(fastForwardBounds);
                        break;
                }
            }
        }
    }

}
