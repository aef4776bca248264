/*
 * Shows a horizontal, reversed recents list in the secondary half of split screen, with one docked
 * task that every launch pairs with the chosen task or app. setupViews installs the adapter, a
 * reverse LinearLayoutManager, a snap-scroll helper and a PhoneTransform. onMeasure recomputes
 * that transform from the measured size, centres a card with side padding and has each holder
 * recompose. setDockTask must be called before launchTask or launchAppInfo, or they only send
 * LaunchTaskFailedEvent. The enter and exit animators slide the cards vertically with staggered
 * delays, and swiping is turned off.
 */
package com.samsung.android.pluginrecents.view;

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

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.LaunchAppInfoEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskFailedEvent;
import com.samsung.android.pluginrecents.misc.reflection.ActivityOptionsRef;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode;
import com.samsung.android.pluginrecents.multiwindow.TaskStarter;
import com.samsung.android.pluginrecents.thread.BackgroundThread;
import com.samsung.android.pluginrecents.thread.MainThreadExecutor;
import com.samsung.android.pluginrecents.view.horizontal.ExSnapScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class SplitRecentsView extends BaseRecentsView {

    /**
     * Task that goes into the primary split half; stays null until setDockTask, and while null
     * every launch request fails at once.
     */
    Task dockTask;

    public SplitRecentsView(Context context) {
        this(context, null);
    }

    public SplitRecentsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pads both sides by half the width not taken by one decorated card, so one card sits centred;
     * e.g. width 1080 and decorated width 700 give (1080 - 700) / 2 = 190 on each side.
     */
    private void updatePadding(int measuredWidth, int measuredHeight) {
        int left = (measuredWidth - getTvTransform().getDecoratedWidth()) / 2;
        setPadding(left, 0, left, 0);
    }

    @Override
    protected AnimatorSet createEnterAnimatorSet() {
        // Each card is first pushed down by the display height and then animated back to the
        // translationY it had, over 400 ms.
        final int childCount = getChildCount();
        ExLayoutConfiguration config = ExLayoutConfiguration.get();
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> anims = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            ViewHolder vh = getChildViewHolder(v);
            if (vh != null) {
                final View tv = vh.itemView;
                final float startTy = tv.getTranslationY();
                // The offset is applied before the animator is built, so the next line reads the
                // shifted value as the start, and the card waits off screen during its delay.
                tv.setTranslationY(tv.getTranslationY() + config.getDisplayRect().height());
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(tv,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, tv.getTranslationY(), startTy));
                // The last child starts first; with 3 children the delays are 100, 50 and 0 ms for
                // indexes 0, 1 and 2.
                oa.setStartDelay((childCount - i - 1) * 50L);
                oa.setDuration(400L);
                oa.setInterpolator(AnimationConstants.TASKVIEW_ENTER_INTERPOLATOR);
                anims.add(oa);
            }
        }
        // All animators start together, so the stagger comes only from the start delays.
        set.playTogether(anims);
        return set;
    }

    @Override
    protected void setupViews(Context context) {
        adapterObj = new SplitRecentsViewAdapter(this);
        setLayoutManager(new SplitRecentsViewLayoutManager(this));
        setSnapScrollHelper(new ExSnapScrollHelper(this));
        setTvTransform(createTransform(this));
    }

    @Override
    protected void launchAppInfo(LaunchAppInfoEvent event) {
        if (dockTask == null) {
            EventBus.getDefault().send(new LaunchTaskFailedEvent());
            return;
        }
        if (OSVersion.P_ATLEAST) {
            event.info.startAppSecondary(getContext());
            // The app starts on the background thread, so the dock task, which pairs with the app
            // on top, follows on the main thread once that start has run.
            Task task = dockTask;
            // The local copy fixes which dock task the posted start uses, even if setDockTask runs
            // again before that work reaches the main thread.
            BackgroundThread.getHandler().post(() -> MainThreadExecutor.get().execute(() ->
                    TaskStarter.get().startTask(getContext(), task, TaskLaunchMode.SPLIT_SCREEN_PRIMARY)));
        } else {
            // Before P the two activities start as a pair: the dock task's top component first,
            // then the app, each under its own user id, taken from the app's uid for the second.
            ActivityInfo info = event.info.resolveInfo.activityInfo;
            TaskStarter.get().startPairActivities(getContext(), dockTask.getTopComponent(),
                    new ComponentName(info.packageName, info.name),
                    dockTask.key.userId,
                    UserHandle.getUserId(info.applicationInfo.uid));
        }

    }

    @Override
    protected void launchTask(Task task) {

        if (dockTask == null) {
            EventBus.getDefault().send(new LaunchTaskFailedEvent());
            return;
        }
        // On P and later the chosen task starts in the secondary windowing mode before the dock
        // task starts as primary, and a new options object is built for the second start instead
        // of changing the first.
        if (OSVersion.P_ATLEAST) {
            ActivityOptions opt = TaskStarter.createDefaultActivityOptions(getContext());
            ActivityOptionsRef.setLaunchWindowingMode(opt, MWConstants.WindowingMode.SPLIT_SCREEN_SECONDARY);
            TaskStarter.get().startTaskFromRecents(task.key.id, opt);
            opt = TaskStarter.createDefaultActivityOptions(getContext());
            ActivityOptionsRef.setLaunchWindowingMode(opt, MWConstants.WindowingMode.SPLIT_SCREEN_PRIMARY);
            TaskStarter.get().startTaskFromRecents(dockTask.key.id, opt);
        } else {
            // Pairs the two tasks by their top components, each with the user id from its own task
            // key.
            TaskStarter.get().startPairActivities(getContext(), dockTask.getTopComponent(), task.getTopComponent(),
                    dockTask.key.userId, task.key.userId);
        }
    }

    @Override
    protected AnimatorSet createExitAnimatorSet() {
        // Mirrors the enter animation: each card moves down by twice its measured height over 300
        // ms, with the same 50 ms stagger that starts from the last child.
        AnimatorSet set = new AnimatorSet();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            ViewHolder vh = getChildViewHolder(v);
            if (vh != null) {
                final View tv = vh.itemView;
                final float startTy = tv.getTranslationY();
                // E.g. a card 500 px tall at translationY 0 ends at 1000.
                final float endTy = tv.getTranslationY() + tv.getMeasuredHeight() * 2;
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(tv,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startTy, endTy));
                oa.setStartDelay((childCount - 1 - i) * 50L);
                oa.setDuration(300L);
                oa.setInterpolator(AnimationConstants.TASKVIEW_EXIT_INTERPOLATOR);
                // Added with play and no ordering, so every animator starts with the set and
                // differs only by delay.
                set.play(oa);
            }
        }
        return set;
    }

    @Override
    public boolean checkSecondTaskToCenter(List<? extends Task> tasks) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the measured size read by compute is current; the padding
        // then uses the new card width, and holders recompose last against the new transform.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        getTvTransform().compute(this);
        updatePadding(widthSize, heightSize);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            BaseTaskViewHolder vh = getChildViewHolder(getChildAt(i));
            if (vh != null) {
                vh.composeLayout();
            }
        }
    }

    public void setDockTask(Task task) {
        this.dockTask = task;
    }

    @Override
    public boolean canSwipe() {
        return false;
    }

    /**
     * Ignores its argument and always returns a new PhoneTransform.
     */
    public TaskViewTransform createTransform(BaseRecentsView baseRecentsView) {
        return new PhoneTransform();
    }

    public static class SplitRecentsViewAdapter extends BaseRecentsViewAdapter {

        public SplitRecentsViewAdapter(SplitRecentsView parent) {
            super(parent);
        }

        @Override
        public SplitRecentsTaskViewHolder onCreateViewHolder(BaseRecentsView parent, int viewType) {
            return new SplitRecentsTaskViewHolder(parent);
        }
    }

    /**
     * Lays out horizontally with reverseLayout set, so the first adapter item is placed at the end
     * of the row rather than the start.
     */
    public static class SplitRecentsViewLayoutManager extends LinearLayoutManager {

        public static final boolean REVERSE = true;
        public static final int ORIENTATION = LinearLayoutManager.HORIZONTAL;

        public SplitRecentsViewLayoutManager(SplitRecentsView rootView) {
            super(rootView.getContext(), ORIENTATION, REVERSE);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }
    }

    /**
     * Sizes a card at 60 percent of the parent's measured width and height, truncated to int; e.g.
     * a 1080 x 1920 parent gives 648 x 1152. The margin comes from a dimension resource.
     */
    public static class PhoneTransform extends TaskViewTransform {
        @Override
        public TaskViewTransform compute(ViewGroup parent) {
            int width = parent.getMeasuredWidth();
            int height = parent.getMeasuredHeight();
            this.width = (int) (width * 0.6f);
            this.height = (int) (height * 0.6f);
            margin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.taskview_thumbnail_area_margin);
            return this;
        }
    }


}
