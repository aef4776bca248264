/*
 * Shows recent tasks as a horizontal, snapping list for choosing the task that pairs with an
 * already docked task in split screen. initViews wires the adapter, layout manager, snap helper
 * and a PhoneTransform, and onMeasure recomputes that transform and re-centres the list.
 * setDockTask must supply the docked task before a launch. Without it, launchTask and
 * launchAppInfo only post a LaunchTaskFailedEvent. With it, they start both sides of the split, on
 * Android P and later through windowing modes and before P through startPairActivities. Enter and
 * exit animations slide every bound task view vertically, staggered in time.
 */
package com.samsung.android.pluginrecents.split.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.UserHandle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.LaunchAppInfoEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskFailedEvent;
import com.samsung.android.pluginrecents.misc.reflection.ActivityOptionsRef;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode;
import com.samsung.android.pluginrecents.multiwindow.TaskStarter;
import com.samsung.android.pluginrecents.view.AnimationConstants;
import com.samsung.android.pluginrecents.view.base.BaseRecentsView;
import com.samsung.android.pluginrecents.view.base.BaseRecentsViewAdapter;
import com.samsung.android.pluginrecents.view.base.BaseTaskViewHolder;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.view.base.TaskViewTransform;
import com.samsung.android.pluginrecents.view.horizontal.ExSnapScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class SplitRecentsView extends BaseRecentsView<SplitRecentsTaskViewHolder, SplitRecentsView.SplitRecentsViewAdapter>  {

    /**
     * Lays tasks out horizontally with reverseLayout on, so the first adapter item sits at the end
     * edge instead of the start.
     */
    public static class SplitRecentsViewLayoutManager extends LinearLayoutManager {

        public static final boolean REVERSE = true;
        public static final int ORIENTATION = LinearLayoutManager.HORIZONTAL;

        public SplitRecentsViewLayoutManager(SplitRecentsView splitRecentsView) {
            super(splitRecentsView.getContext(), ORIENTATION, REVERSE);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }
    }

    /**
     * Gives every position the same view holder type, building a SplitRecentsTaskViewHolder bound
     * to this view.
     */
    public static class SplitRecentsViewAdapter extends BaseRecentsViewAdapter<SplitRecentsView, SplitRecentsTaskViewHolder> {

        public SplitRecentsViewAdapter(SplitRecentsView parentView) {
            super(parentView);
        }

        @Override
        public SplitRecentsTaskViewHolder onCreateViewHolder(SplitRecentsView parent, int viewType) {
            return new SplitRecentsTaskViewHolder(parent);
        }
    }

    /**
     * Null until setDockTask is called; both launch paths check it first and fail through the
     * event bus while it is null.
     */
    Task dockTask;

    public SplitRecentsView(Context context) {
        this(context, null);
    }

    public SplitRecentsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pads left and right equally so one decorated task view fits centred in the width. For
     * example, width 1080 and decorated width 700 give padding 190 on each side. The height
     * argument is not used.
     */
    private void updatePadding(int width, int height) {
        int padding = (width - transform.getDecoratedWidth())/2;
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected AnimatorSet createEnterAnimation() {
        int childCount = getChildCount();
        ExLayoutConfiguration config = ExLayoutConfiguration.get();
        AnimatorSet enterAnimationSet = new AnimatorSet();
        List<Animator> enterAnim = new ArrayList<>();
        PropertyValuesHolder translateYProp;
        for(int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            BaseTaskViewHolder vh = getChildViewHolder(child);
            if(vh != null){
                child = vh.itemView;
                // Keeps the resting translation, pushes the view down by the display height, then
                // animates it back to the saved value.
                float translateY = child.getTranslationY();
                child.setTranslationY(
                        child.getTranslationY() + config.getDisplayRect().height()
                );
                translateYProp =
                        PropertyValuesHolder.ofFloat(TRANSLATION_Y, child.getTranslationY(), translateY);
                ObjectAnimator animX = ObjectAnimator.ofPropertyValuesHolder(child, translateYProp);
                // Staggers starts by 50 ms in reverse index order. With 3 children, index 2 starts
                // at 0 ms, index 1 at 50 ms and index 0 at 100 ms.
                animX.setStartDelay((childCount - index - 1) * 50L);
                animX.setDuration(400L);
                animX.setInterpolator(AnimationConstants.TASKVIEW_ENTER_INTERPOLATOR);
                enterAnim.add(animX);
            }
        }
        enterAnimationSet.playTogether(enterAnim);
        return enterAnimationSet;
    }

    @Override
    protected void initViews(Context context) {
        this.adapter = new SplitRecentsViewAdapter(this);
        this.setLayoutManager(new SplitRecentsViewLayoutManager(this));
        this.setSnapScrollHelper(new ExSnapScrollHelper(this));
        this.transform = createTransform(this);
    }

    @Override
    public boolean checkSecondTaskToCenter(List<Task> tasks) {
        return false;
    }

    @Override
    protected void launchAppInfo(LaunchAppInfoEvent busEvent) {
        if(dockTask == null) {
            EventBus.getDefault().send(new LaunchTaskFailedEvent());
        } else if(OSVersion.P_ATLEAST) {
            busEvent.info.startAppSecondary(getContext());
            TaskStarter.get().startTask(getContext(), dockTask, TaskLaunchMode.SPLIT_SCREEN_PRIMARY);
        } else {
            ActivityInfo activityInfo = busEvent.info.resolveInfo.activityInfo;
            TaskStarter.get();
            TaskStarter.startPairActivities(
                    getContext(),
                    dockTask.getTopComponent(),
                    new ComponentName(activityInfo.packageName, activityInfo.name),
                    dockTask.key.userId,
                    UserHandle.semGetUserId(activityInfo.applicationInfo.uid));
        }
    }

    @Override
    protected void launchTask(Task task) {
        if(dockTask == null) {
            EventBus.getDefault().send(new LaunchTaskFailedEvent());
        } else if(OSVersion.P_ATLEAST) {
            ActivityOptions opt = TaskStarter.createDefaultActivityOptions(getContext());
            // split-screen secondary windowing mode
            ActivityOptionsRef.setLaunchWindowingMode(opt, 4);
            TaskStarter.get();
            TaskStarter.startTaskFromRecents(task.key.id, opt);
            opt = TaskStarter.createDefaultActivityOptions(getContext());
            // split-screen primary windowing mode
            ActivityOptionsRef.setLaunchWindowingMode(opt, 3);
            TaskStarter.get();
            TaskStarter.startTaskFromRecents(dockTask.key.id, opt);
        } else {
            TaskStarter.get();
            TaskStarter.startPairActivities(getContext(),
                    dockTask.getTopComponent(),
                    task.getTopComponent(),
                    dockTask.key.userId,
                    task.key.userId);
        }
    }

    @Override
    protected AnimatorSet createExitAnimation() {
        AnimatorSet exitAnimationSet = new AnimatorSet();
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            BaseTaskViewHolder vh = getChildViewHolder(child);
            if(vh != null){
                child = vh.itemView;
                float translationY = child.getTranslationY();
                PropertyValuesHolder transY = PropertyValuesHolder.ofFloat(
                        TRANSLATION_Y, translationY, translationY + child.getMeasuredHeight() * 2);
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(child, transY);
                anim.setStartDelay((childCount - 1 - index) * 50L);
                anim.setDuration(300L);
                anim.setInterpolator(AnimationConstants.TASKVIEW_EXIT_INTERPOLATOR);
                exitAnimationSet.play(anim);
            }
        }
        return exitAnimationSet;
    }

    @Override
    public boolean canSwipe() {
        return false;
    }

    public void setDockTask(Task task) {
        this.dockTask = task;
    }

    /**
     * Set once in initViews from createTransform and read on each measure.
     */
    TaskViewTransform transform;

    public TaskViewTransform createTransform(BaseRecentsView recentsView) {
        return new PhoneTransform();
    }

    public TaskViewTransform getTransform() {
        return transform;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        transform.compute(this);
        updatePadding(width, height);
        for (int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            SplitRecentsTaskViewHolder vh = getChildViewHolder(child);
            if(vh != null){
                vh.composeLayout();
            }
        }
    }

    /**
     * Sizes each task view at 60 percent of the parent's measured width and height. For example, a
     * 1080 x 1920 parent gives 648 x 1152. The margin is read from the thumbnail area margin
     * dimension resource. compute returns this, so callers can chain it.
     */
    public static class PhoneTransform extends TaskViewTransform {
        final static float WIDTH_RATIO = 0.6f;
        @Override
        public TaskViewTransform compute(ViewGroup parent) {
            int width = parent.getMeasuredWidth();
            int height = parent.getMeasuredHeight();
            this.mWidth = (int) (width * WIDTH_RATIO);
            this.mHeight = (int) (height * WIDTH_RATIO);
            mMargin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.taskview_thumbnail_area_margin);
            return this;
        }
    }

}
