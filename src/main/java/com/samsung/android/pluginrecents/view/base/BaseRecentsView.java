/*
 * Shows the recent-tasks list as a RecyclerView whose subclasses supply the adapter, the layout
 * manager and an optional snap-scroll helper in initViews, and keeps the tasks in a RecentTasks
 * stack that the adapter reads directly. Bus events arrive through the inner EventBusObject and
 * become task removals, launches, lock or thumbnail updates, and configuration handling. Touch
 * input goes to BaseTouchHandler first. Scrolls and flings go to the snap helper when one is set,
 * and are held back while a layout-change animation runs. onReload resets state and focus, and the
 * next layout then runs onFirstLayout once, which focuses a task and starts the staggered enter
 * animation built here and played by BaseAnimationHelper.
 */
package com.samsung.android.pluginrecents.view.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.AllTaskViewsDismissedEvent;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.event.ui.DismissEvent;
import com.samsung.android.pluginrecents.event.ui.DismissFocusedTaskViewEvent;
import com.samsung.android.pluginrecents.event.ui.DismissTaskViewEvent;
import com.samsung.android.pluginrecents.event.ui.HideRecentsEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchAppInfoEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchNextTaskRequestEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskEvent;
import com.samsung.android.pluginrecents.event.ui.PackagesChangedEvent;
import com.samsung.android.pluginrecents.event.ui.UpdateTaskStateEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.model.RecentTasks;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode;
import com.samsung.android.pluginrecents.multiwindow.TaskStarter;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.spay.SPayHelper;
import com.samsung.android.pluginrecents.utils.KeyEventSender;
import com.samsung.android.pluginrecents.utils.MathUtils;
import com.samsung.android.pluginrecents.view.AnimationConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the holder and adapter types, so the holder and adapter lookups below return the
 * subclass types through unchecked casts; it implements the pre-draw listener and reports scroll
 * edges through ScrollStateInterface.
 */
public abstract class BaseRecentsView<T_VIEWHOLDER extends BaseTaskViewHolder, T_ADAPTER extends BaseRecentsViewAdapter>
        extends RecyclerView implements ViewTreeObserver.OnPreDrawListener, ScrollStateInterface {
    /**
     * Adapter set by the subclass; bindAdapter reattaches this same instance when the view has
     * none, and the bus handlers and onStackTaskRemoved notify it directly.
     */
    protected T_ADAPTER adapter;
    BaseRecentsView<T_VIEWHOLDER, T_ADAPTER>.EventBusObject eventBusObject;
    /**
     * Adapter position of the task that requestFocusChild and launchFocusedTask act on; initFocus
     * and moveFocus set it.
     */
    int focusIndex;
    BaseTouchHandler touchHandler;
    /**
     * Set only through setSnapScrollHelper; every use here checks for null and falls back to plain
     * RecyclerView behavior.
     */
    @Nullable
    BaseSnapScrollHelper snapScrollHelper;
    BaseAnimationHelper animationHelper;
    /**
     * Index among the attached children (not an adapter position) under the last ACTION_DOWN, or
     * -1 when no child was hit.
     */
    protected int downChildPos;
    /**
     * Cleared by onReload so that the next onLayout runs onFirstLayout again; set right after that
     * call.
     */
    public boolean mLayoutInitialized;
    public boolean mScreenPinningEnabled;
    /**
     * The adapter's item count and getTask read this list, so every change to it must be followed
     * by the matching adapter notification.
     */
    private RecentTasks mStack = new RecentTasks();
    public boolean mIsEnableSwipeTargetToTop = false;

    /**
     * Bus handlers that turn each UI event into work on this view; the instance is created in
     * create and handed out by getEventBusObject.
     */
    public class EventBusObject {
        public final void onBusEvent(AllTaskViewsDismissedEvent allTaskViewsDismissedEvent) {
            ArrayList<Task> taskList = BaseRecentsView.this.getStack().getTaskList();
            // Walks from the end so that removing an entry leaves the indexes still to be visited
            // unchanged; e.g. with [A, B locked, C], C at 2 and then A at 0 are removed and
            // notified, and B stays.
            for (int size = taskList.size() - 1; size >= 0; size--) {
                if (!taskList.get(size).isTaskLocked) {
                    BaseRecentsView.this.removeTaskData(taskList.get(size));
                    BaseRecentsView.this.adapter.notifyItemRemoved(size);
                }
            }
        }

        public final void onBusEvent(DismissTaskViewEvent dismissTaskViewEvent) {
            BaseRecentsView.this.removeTask(dismissTaskViewEvent.task);
            // After the removal the SPay helper is asked to hide, with the value 200.
            SPayHelper.get(BaseRecentsView.this.getContext()).hide(200L);
        }

        public final void onBusEvent(LaunchTaskEvent launchTaskEvent) {
            BaseRecentsView.this.launchTask(launchTaskEvent.task);
        }

        public final void onBusEvent(LaunchNextTaskRequestEvent launchNextTaskRequestEvent) {
            // With no tasks nothing can be launched, so a hide-recents event is sent instead.
            if (BaseRecentsView.this.getStack().getTaskCount() == 0) {
                EventBus.getDefault().send(new HideRecentsEvent(false, true));
                return;
            }
            Task nextLaunchTarget = BaseRecentsView.this.getStack().getNextLaunchTarget();
            // A null next target launches nothing.
            if (nextLaunchTarget != null) {
                BaseRecentsView.this.launchTask(nextLaunchTarget);
            }
        }

        public final void onBusEvent(DismissFocusedTaskViewEvent dismissFocusedTaskViewEvent) {
            // Only the child that holds focus right now is removed; nothing happens when no child
            // has focus.
            if (BaseRecentsView.this.getFocusedChild() != null) {
                T_VIEWHOLDER baseTaskViewHolder = BaseRecentsView.this.getChildViewHolder(BaseRecentsView.this.getFocusedChild());
                if (baseTaskViewHolder != null) {
                    BaseRecentsView.this.removeTask(baseTaskViewHolder.getTask());
                }
            }
        }

        public final void onBusEvent(LaunchAppInfoEvent launchAppInfoEvent) {
            BaseRecentsView.this.launchAppInfo(launchAppInfoEvent);
        }

        public final void onBusEvent(ConfigurationChangedEvent configurationChangedEvent) {
            // Only orientation and screen-size changes reach applyConfigurationChange; other
            // configuration changes are ignored here.
            if (configurationChangedEvent.fromDeviceOrientationChange || configurationChangedEvent.fromScreenSizeChange) {
                BaseRecentsView.this.applyConfigurationChange(configurationChangedEvent);
            }
        }

        public final void onBusEvent(PackagesChangedEvent packagesChangedEvent) {
            // Looks the task up by package name and user id and removes it only if the lookup
            // found one.
            Task findTask = BaseRecentsView.this.getStack().findTask(packagesChangedEvent.packageName, packagesChangedEvent.userId);
            if (findTask != null) {
                BaseRecentsView.this.removeTask(findTask);
            }
        }

        public final void onBusEvent(UpdateTaskStateEvent updateTaskStateEvent) {
            // Scans only the attached children and matches them by task key id; each flag triggers
            // its own holder update on its own.
            for (int i = 0; i < BaseRecentsView.this.getChildCount(); i++) {
                T_VIEWHOLDER baseTaskViewHolder = BaseRecentsView.this.getChildViewHolder(BaseRecentsView.this.getChildAt(i));
                if (baseTaskViewHolder != null && baseTaskViewHolder.getTask().key.id == updateTaskStateEvent.task.key.id) {
                    if (updateTaskStateEvent.updateHideThumbnail) {
                        baseTaskViewHolder.updateHideThumbnailState();
                    }
                    if (updateTaskStateEvent.updateLockState) {
                        baseTaskViewHolder.updateLockState(updateTaskStateEvent.task.isTaskLocked);
                    }
                }
            }
        }
    }

    public BaseRecentsView(Context context) {
        this(context, null);
    }

    public BaseRecentsView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        create(context);
    }

    /**
     * Attaches this.adapter only when none is attached, and clears the stack first so the new
     * adapter reports zero items until setTasks fills it.
     */
    private void bindAdapter() {
        if (getAdapter() == null) {
            setAdapter(this.adapter);
            this.mStack.getTaskList().clear();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs from the constructor. initViews must attach an adapter and a layout manager, or a
     * RuntimeException is thrown. The touch handler and the animation helper are built only after
     * it returns, so initViews cannot use them. Drawing is enabled so that onDraw runs and applies
     * the scroll effect.
     */
    private final void create(Context context) {
        this.eventBusObject = new EventBusObject();
        setWillNotDraw(false);
        setClipToPadding(false);
        setOverScrollMode(0);
        setLayoutDirection(3);
        initViews(context);
        if (getAdapter() == null) {
            throw new RuntimeException("adapter must be implemented.");
        } else if (getLayoutManager() == null) {
            throw new RuntimeException("layout manager must be implemented.");
        } else {
            this.touchHandler = new BaseTouchHandler(this);
            this.animationHelper = new BaseAnimationHelper(this);
        }
    }

    /**
     * Focus goes to index 1 when checkSecondTaskToCenter holds and to 0 otherwise, and the list
     * jumps there with no animation; e.g. two tasks, the first visible and the setting off, give
     * focus and scroll position 1.
     */
    private void initFocus() {
        int checkSecondTaskToCenter = checkSecondTaskToCenter(getStack().getTaskList()) ? 1 : 0;
        int scrollIndex = 1;
        setFocusIndex(checkSecondTaskToCenter);
        if (checkSecondTaskToCenter == 0) {
            scrollIndex = 0;
        }
        performScroll(false, scrollIndex);
    }

    private void readSystemFlags() {
        // Screen pinning counts as enabled when the lock_to_app_enabled system setting is
        // non-zero; a missing setting reads as 0.
        this.mScreenPinningEnabled = Settings.System.getInt(getContext().getContentResolver(), "lock_to_app_enabled", 0) != 0;
    }

    /**
     * The index is taken before removal because the adapter must be told the old position; -1
     * means the task is not in the stack, and nothing changes.
     */
    private void removeTask(Task task) {
        int indexOfStackTask = this.mStack.indexOfStackTask(task);
        SLogger.debug("taskId=%d, removeIdx=%d", Integer.valueOf(task.key.id), Integer.valueOf(indexOfStackTask));
        if (indexOfStackTask != -1) {
            removeTaskData(task);
            onStackTaskRemoved(indexOfStackTask);
        }
    }

    /**
     * Does nothing when the focused position has no laid-out holder, e.g. before the first layout
     * or when it is scrolled out of view.
     */
    private void requestFocusChild() {
        T_VIEWHOLDER findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(getFocusIndex());
        if (findViewHolderForAdapterPosition != null) {
            findViewHolderForAdapterPosition.getFocusTarget().requestFocus();
        }
    }

    private void startEnterAnimation() {
        this.animationHelper.startEnterAnimation(createEnterAnimation());
    }

    /**
     * Each child starts at three times its size, with its left edge three widths left of the
     * parent origin and centered on the display height, then animates to scale 1 and zero
     * translation, staggered by 50 ms per child. Example: a 300x800 child at x=100, y=200 on a
     * display 2000 tall starts at translationX -900-100 = -1000 and translationY (2000-800)/2-200
     * = 400; the third child starts after 100 ms.
     */
    protected AnimatorSet createEnterAnimation() {
        ExLayoutConfiguration exLayoutConfiguration = ExLayoutConfiguration.get();
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> arrayList = new ArrayList<>();
        int childCount = getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            T_VIEWHOLDER baseTaskViewHolder = getChildViewHolder(getChildAt(i2));
            if (baseTaskViewHolder != null) {
                View view = baseTaskViewHolder.itemView;
                int measuredWidth = (int) (((float) view.getMeasuredWidth()) * -3.0f);
                int i = (exLayoutConfiguration.getDisplayRect().height() - view.getMeasuredHeight()) / 2;
                view.setTranslationX(((float) measuredWidth) - view.getX());
                view.setTranslationY(((float) i) - view.getY());
                view.setScaleX(3.0f);
                view.setScaleY(3.0f);
                // The translation start values are read back after they are set above, so each
                // animator starts exactly from that offscreen pose.
                ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f), PropertyValuesHolder.ofFloat(View.TRANSLATION_X, view.getTranslationX(), 0.0f), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, view.getTranslationY(), 0.0f));
                ofPropertyValuesHolder.setStartDelay(((long) i2) * 50);
                ofPropertyValuesHolder.setDuration(getDurationTaskviewEnterAnim());
                ofPropertyValuesHolder.setInterpolator(AnimationConstants.TV_ENTER_INTERPOLATOR);
                arrayList.add(ofPropertyValuesHolder);
            }
        }
        animatorSet.playTogether(arrayList);
        return animatorSet;
    }

    /**
     * Must attach the adapter and a layout manager; it is called from the constructor, before the
     * touch and animation helpers exist.
     */
    protected abstract void initViews(Context context);

    /**
     * Only holders attached right now are told of the change.
     */
    protected void applyConfigurationChange(ConfigurationChangedEvent configurationChangedEvent) {
        for (int i = 0; i < getChildCount(); i++) {
            T_VIEWHOLDER baseTaskViewHolder = getChildViewHolder(getChildAt(i));
            if (baseTaskViewHolder != null) {
                baseTaskViewHolder.onConfigurationChanged();
            }
        }
    }

    protected void launchAppInfo(LaunchAppInfoEvent launchAppInfoEvent) {
        launchAppInfoEvent.info.startApp(getContext());
    }

    @OSCompatibility.CheckDiff
    protected void launchTask(Task task) {
        SLogger.debug("task=%s, isActive=%b", task.title, Boolean.valueOf(task.isActive));
        // An active task whose windowing mode is 5 is started with the FREEFORM launch mode; every
        // other task uses the default start.
        if (task.isActive && task.key.windowingMode == 5) {
            TaskStarter.get().startTask(getContext(), task, TaskLaunchMode.FREEFORM);
        } else {
            TaskStarter.get().startTask(getContext(), task);
        }
    }

    /**
     * A subclass returns false to start all exit animators at once.
     */
    public boolean applyDelayToEachChildExitAnim() {
        return true;
    }

    public void applyScrollEffectToChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            T_VIEWHOLDER baseTaskViewHolder = getChildViewHolder(getChildAt(i));
            if (baseTaskViewHolder != null) {
                baseTaskViewHolder.applyScrollEffect();
            }
        }
    }

    /**
     * The reverse of the enter pose: each child fades to alpha 0, grows to scale 3 and moves from
     * its current translation to three widths left and centered on the display height, over 300
     * ms. When applyDelayToEachChildExitAnim allows it, children are staggered by 30 ms each, so
     * index 3 starts after 90 ms. The target offsets are cut to int before animating.
     */
    protected AnimatorSet createExitAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ExLayoutConfiguration exLayoutConfiguration = ExLayoutConfiguration.get();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            T_VIEWHOLDER baseTaskViewHolder = getChildViewHolder(getChildAt(i));
            if (baseTaskViewHolder != null) {
                View view = baseTaskViewHolder.itemView;
                int measuredWidth = (int) (((float) view.getMeasuredWidth()) * -3.0f);
                int i2 = (exLayoutConfiguration.getDisplayRect().height() - view.getMeasuredHeight()) / 2;
                int x = (int) (((float) measuredWidth) - view.getX());
                int y = (int) (((float) i2) - view.getY());
                ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 3.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 3.0f), PropertyValuesHolder.ofFloat(View.TRANSLATION_X, view.getTranslationX(), (float) x), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, view.getTranslationY(), (float) y));
                if (applyDelayToEachChildExitAnim()) {
                    ofPropertyValuesHolder.setStartDelay(((long) i) * 30);
                }
                ofPropertyValuesHolder.setDuration(300);
                ofPropertyValuesHolder.setInterpolator(AnimationConstants.TV_EXIT_INTERPOLATOR);
                animatorSet.play(ofPropertyValuesHolder);
            }
        }
        return animatorSet;
    }

    /**
     * Hands the root view group to the touch handler.
     */
    public void bindRootView(ViewGroup viewGroup) {
        this.touchHandler.bindViews(viewGroup);
    }

    protected AnimatorSet createCloseAllAnimation() {
        return createExitAnimation();
    }

    public boolean canSwipe() {
        return true;
    }

    /**
     * True only with at least two tasks, the first one visible, subclass support through
     * supportCenterPrevTask, and the center-running-task setting off; initFocus uses it to start
     * focus on the second task.
     */
    public boolean checkSecondTaskToCenter(List<Task> list) {
        return list.size() >= 2 && list.get(0).isVisible && supportCenterPrevTask() && !SettingsHelper.get(getContext()).isEnabled(SettingType.KEY_CENTER_RUNNING_TASK);
    }

    @Override
    public void computeScroll() {
        // While a layout-change animation runs, scrolling is frozen so children are not moved
        // under it; otherwise the snap helper advances after the default scroll.
        if (!BaseAnimationHelper.isLayoutChangeAnimRunning()) {
            super.computeScroll();
            if (this.snapScrollHelper != null) {
                this.snapScrollHelper.computeScroll();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch is consumed during the exit animation, so nothing can be tapped or scrolled
        // while recents closes.
        if (this.animationHelper.isExitAnimState()) {
            return true;
        }
        if (this.touchHandler.onTouchEvent(motionEvent)) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Flings through the snap helper without the layout-animation check that fling makes; does
     * nothing when no snap helper is set.
     */
    public void forceFling(int velocityX, int velocityY) {
        if (this.snapScrollHelper != null) {
            this.snapScrollHelper.fling(velocityX, velocityY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.touchHandler.onInterceptTouchEvent(motionEvent)) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean handled = false;
        // On ACTION_DOWN any running overscroll is stopped and the touched child index is recorded
        // before the touch handler sees the event.
        if (this.snapScrollHelper != null && motionEvent.getAction() == 0) {
            this.snapScrollHelper.stopOverscroller();
            this.downChildPos = indexOfChild(findChildViewUnder(motionEvent.getX(), motionEvent.getY()));
        }
        if (this.touchHandler.dispatchTouchEvent(motionEvent)) {
            handled = true;
        }
        if (handled) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public T_VIEWHOLDER findViewHolderForAdapterPosition(int position) {
        return (T_VIEWHOLDER) super.findViewHolderForAdapterPosition(position);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Flings are refused during layout-change animations; when a snap helper is set, its
        // result replaces RecyclerView's fling.
        if (BaseAnimationHelper.isLayoutChangeAnimRunning()) {
            return false;
        }
        if (this.snapScrollHelper != null) {
            return this.snapScrollHelper.fling(velocityX, velocityY);
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    public T_ADAPTER getAdapter() {
        return (T_ADAPTER) super.getAdapter();
    }

    @Override
    public T_VIEWHOLDER getChildViewHolder(View view) {
        return (T_VIEWHOLDER) super.getChildViewHolder(view);
    }

    public int getDownChildPos() {
        return this.downChildPos;
    }

    protected long getDurationTaskviewEnterAnim() {
        return 400;
    }

    public EventBusObject getEventBusObject() {
        return this.eventBusObject;
    }

    public int getFocusIndex() {
        return this.focusIndex;
    }

    public RecentTasks getStack() {
        return this.mStack;
    }

    public BaseTouchHandler getTouchHandler() {
        return this.touchHandler;
    }

    @Override
    public boolean isAtEndScroll() {
        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        // Uses horizontal or vertical measures according to the layout manager's scroll axis.
        int computeHorizontalScrollRange = canScrollHorizontally ? computeHorizontalScrollRange() : computeVerticalScrollRange();
        int computeHorizontalScrollExtent = canScrollHorizontally ? computeHorizontalScrollExtent() : computeVerticalScrollExtent();
        int computeHorizontalScrollOffset = canScrollHorizontally ? computeHorizontalScrollOffset() : computeVerticalScrollOffset();
        // At the end when the content fits the viewport or when offset plus extent reaches the
        // range; e.g. range 1000 and extent 400 with offset 600 give 1000 and return true, while
        // offset 500 returns false.
        if (computeHorizontalScrollExtent == computeHorizontalScrollRange || computeHorizontalScrollOffset + computeHorizontalScrollExtent >= computeHorizontalScrollRange) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAtStartScroll() {
        // Any offset of zero or less counts as the start.
        return (getLayoutManager().canScrollHorizontally() ? computeHorizontalScrollOffset() : computeVerticalScrollOffset()) <= 0;
    }

    public boolean isEnableSwipeTargetToTop() {
        return this.mIsEnableSwipeTargetToTop;
    }

    public boolean isEnterAnimationRunning() {
        return this.animationHelper.isEnterAnimState();
    }

    public boolean isExitAnimationRunning() {
        return this.animationHelper.isExitAnimState();
    }

    public boolean isSnapScrolling() {
        if (this.snapScrollHelper != null) {
            return this.snapScrollHelper.isScrolling();
        }
        return false;
    }

    public boolean launchFocusedTask() {
        // Returns false only for an empty stack. Otherwise a launch event is always sent, using
        // the stack's next launch target when the focused position has no laid-out holder.
        if (getStack().getTaskCount() == 0) {
            return false;
        }
        T_VIEWHOLDER findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(getFocusIndex());
        if (findViewHolderForAdapterPosition != null) {
            EventBus.getDefault().send(new LaunchTaskEvent(findViewHolderForAdapterPosition.getTask()));
        } else {
            EventBus.getDefault().send(new LaunchTaskEvent(this.mStack.getNextLaunchTarget()));
        }
        return true;
    }

    public void moveFocus(boolean forward) {
        // Moves focus one step, kept inside the adapter range; e.g. with 5 items, focus 4 forward
        // stays 4 and focus 0 backward stays 0. The new child takes focus, then the list
        // smooth-scrolls to it.
        int clamp = MathUtils.clamp(getFocusIndex() + (forward ? 1 : -1), 0, getAdapter().getItemCount() - 1);
        setFocusIndex(clamp);
        requestFocusChild();
        performScroll(true, clamp);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        return super.onApplyWindowInsets(windowInsets);
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Forwards configuration changes to the plugin implementation; final, so subclasses cannot
        // skip this.
        ExRecents.get().getImpl().onConfigurationChanged();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The scroll effect is applied again on every draw, so holders follow the current scroll
        // position before the children render.
        applyScrollEffectToChildren();
        super.onDraw(canvas);
    }

    /**
     * Runs once after each reload, on the first layout, when holders exist: it focuses the holder
     * at the focus index, applies the scroll effect, then starts the enter animation.
     */
    public void onFirstLayout() {
        requestFocusChild();
        applyScrollEffectToChildren();
        startEnterAnimation();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        // Handles only scroll actions from pointer-class sources; everything else goes to the
        // default handling.
        if ((motionEvent.getSource() & 2) == 0 || motionEvent.getAction() != 8) {
            return super.onGenericMotionEvent(motionEvent);
        }
        // Translate mouse wheel scrolling into directional key events
        boolean negativeScroll = motionEvent.getAxisValue(9) < 0.0f;
        // A negative axis 9 value sends key code 21 or 19 and a positive one 22 or 20, chosen by
        // whether the layout manager scrolls horizontally.
        KeyEventSender.sendKeyEvent(0, negativeScroll ? getLayoutManager().canScrollHorizontally() ? 21 : 19 : getLayoutManager().canScrollHorizontally() ? 22 : 20);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout after construction or onReload triggers onFirstLayout.
        if (!this.mLayoutInitialized) {
            onFirstLayout();
            this.mLayoutInitialized = true;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public final boolean onPreDraw() {
        // One-shot: the listener removes itself at the first pre-draw and lets the draw go ahead.
        getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    /**
     * Resets for a new showing: clears the layout-change animation flag, rearms onFirstLayout,
     * restores full alpha, rereads the pinning setting, works out focus and scroll position again,
     * resets touch state and stops any overscroll.
     */
    public void onReload() {
        BaseAnimationHelper.setLayoutChangeAnimRunning(false);
        this.mLayoutInitialized = false;
        setAlpha(1.0f);
        readSystemFlags();
        initFocus();
        this.touchHandler.reset();
        if (this.snapScrollHelper != null) {
            this.snapScrollHelper.stopOverscroller();
        }
    }

    /**
     * Called after the task has left the stack; when the adapter is empty a DismissEvent is sent,
     * otherwise a layout-change animation is requested for the remaining items.
     */
    public void onStackTaskRemoved(int index) {
        this.adapter.notifyItemRemoved(index);
        if (this.adapter.getItemCount() == 0) {
            EventBus.getDefault().send(new DismissEvent());
        } else {
            this.adapter.onTaskRemoveAnimation();
        }
    }

    public void performScroll(boolean smooth, int position) {
        if (smooth) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
    }

    /**
     * Removes the task from the stack, drops its cached loaded data and removes it through the
     * proxy by task id; the adapter is not notified here, so callers must do it.
     */
    public void removeTaskData(Task task) {
        this.mStack.removeTask(task);
        ExRecents.get().getTaskLoader().removeTaskDataCache(task);
        ExRecents.get().getExProxy().removeTask(task.key.id);
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    protected void setSnapScrollHelper(BaseSnapScrollHelper baseSnapScrollHelper) {
        this.snapScrollHelper = baseSnapScrollHelper;
    }

    public void setSwipeTargetToTop(boolean enabled) {
        this.mIsEnableSwipeTargetToTop = enabled;
    }

    /**
     * bindAdapter may clear the stack, so the new list is set after it and then one full data-set
     * change is notified.
     */
    public final void setTasks(RecentTasks recentTasks) {
        ArrayList<Task> taskList = recentTasks.getTaskList();
        new ArrayList<>(this.mStack.getTaskList());
        bindAdapter();
        this.mStack.setTaskList(taskList);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Close-all plays the exit animation unless a subclass overrides createCloseAllAnimation; the
     * runnable is passed to BaseAnimationHelper.
     */
    public void startCloseAllAnimation(Runnable runnable) {
        this.animationHelper.startExitAnimation(createCloseAllAnimation(), runnable);
    }

    public void startExitAnimation(Runnable runnable) {
        this.animationHelper.startExitAnimation(createExitAnimation(), runnable);
    }

    public void startFadeOutAnimQuickTap(Runnable runnable) {
        this.animationHelper.startFadeOutAnimQuickTap(runnable);
    }

    public boolean supportCenterPrevTask() {
        return true;
    }

    public boolean supportOverscroll() {
        return true;
    }

    /**
     * Clears the stack and notifies while the adapter is still attached, then detaches it; does
     * nothing when no adapter is attached.
     */
    public void unbindAdapter() {
        T_ADAPTER adapter2 = getAdapter();
        if (adapter2 != null) {
            this.mStack.getTaskList().clear();
            adapter2.notifyDataSetChanged();
            setAdapter(null);
        }
    }
}
