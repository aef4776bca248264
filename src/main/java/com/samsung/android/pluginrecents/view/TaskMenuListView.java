/*
 * Builds and shows the list of actions in a task's menu. bindAndBuildMenu turns the task's flags
 * into an ordered list of MoreItem entries, each an id, a label and a Runnable, and hands that
 * list to MoreAdapter. show then attaches the adapter and staggers each row into view.
 * MenuViewHolder binds a row when it is attached and, on click, dismisses the bound dialog, runs
 * the item's action and logs the item id. Actions work through EventBus events, the task's own
 * flags, and the app's proxy and preferences.
 */
package com.samsung.android.pluginrecents.view;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.LauncherApps;
import android.content.res.Resources;
import android.os.UserHandle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.component.ScreenPinningRequestEvent;
import com.samsung.android.pluginrecents.event.ui.DismissEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchTaskEvent;
import com.samsung.android.pluginrecents.event.ui.ShowSplitRecentsEvent;
import com.samsung.android.pluginrecents.event.ui.UpdateLongLiveEvent;
import com.samsung.android.pluginrecents.event.ui.UpdateTaskStateEvent;
import com.samsung.android.pluginrecents.logging.AnalyticsInteractor;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.LauncherAppsRef;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.multiwindow.MWFeature;
import com.samsung.android.pluginrecents.multiwindow.TaskStarter;
import com.samsung.android.pluginrecents.setting.LongLiveAppFeature;

import java.util.ArrayList;

/**
 * More menu listview
 */

public class TaskMenuListView extends RecyclerView {

    /**
     * Item ids are never shown to the user; they go to the debug log and are sent as the analytics
     * value when the item is clicked.
     */
    String appInfoItemId = "more_app_info";
    String splitScreenItemId = "more_split_screen";
    String popupWindowItemId = "more_popup_window";
    String hideThumbnailItemId = "more_hide_thumbnail";
    String showThumbnailItemId = "more_show_thumbnail";
    String lockTaskItemId = "more_lock_task";
    String unlockTaskItemId = "more_unlock_task";
    String pinTaskItemId = "more_pin_task";
    String snapWindowItemId = "more_snap_window";
    String longLiveItemId = "more_long_live";

    /**
     * Set by bindDialogInterface. It must be bound before any row is clicked, because every click,
     * and the thumbnail actions as well, call dismiss on it.
     */
    DialogInterface dialog;

    Context mContext;

    LayoutManager layoutManager;
    MoreAdapter adapter;

    /**
     * The task the current menu was built for. The item actions read this field when they run, not
     * when they are created.
     */
    Task task;

    public TaskMenuListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void bindDialogInterface(DialogInterface dialog) {
        this.dialog = dialog;
    }

    private Task getTask() {
        return task;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeping the parent from intercepting from touch-down until up or cancel keeps the whole
        // gesture, scrolling included, inside this list.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public MenuViewHolder getChildViewHolder(View child) {
        // MoreAdapter is the only adapter set and creates only MenuViewHolder rows, so the cast
        // holds for children of this list.
        return (MenuViewHolder) super.getChildViewHolder(child);
    }

    public void init(Context context) {
        mContext = context;
        // The adapter is created here but set on the list only in show, so no rows exist before
        // then.
        adapter = new MoreAdapter(this);
        layoutManager = new LayoutManager(context);
        setLayoutManager(layoutManager);
        setClipToOutline(true);
    }

    public void bindAndBuildMenu(Task task) {
        this.task = task;

        // Rows appear in the order they are added: app info, split screen, pop-up window, lock or
        // unlock, show or hide thumbnail, pin, long live. For example, a task with isTaskLocked
        // set, not dockable, no freeform support, a loaded and visible thumbnail, running below Q,
        // gets four rows: app info, unlock, hide thumbnail, pin.
        ArrayList<MoreItem> list = new ArrayList<>();
        Resources res = mContext.getResources();


        // more menu to app info
        list.add(new MoreItem(appInfoItemId, res.getString(R.string.more_app_info), () -> {
            startAppDetails();
            EventBus.getDefault().send(new DismissEvent());
        }));

        // more menu to split screen
        if (this.task.isDockable && MWFeature.SINGLE_SPLIT) {
            list.add(new MoreItem(splitScreenItemId, res.getString(R.string.more_split_screen), () -> {
                EventBus.getDefault().send(new DismissEvent());
                EventBus.getDefault().send(new ShowSplitRecentsEvent(this.task.key.id));
            }));
        }

        // more menu to popup window
        if (ExRecents.get().getExProxy().hasFreeformWorkspaceSupport() && MWConstants.isResizable(this.task.resizeMode)) {
            list.add(new MoreItem(popupWindowItemId, res.getString(R.string.more_popup_window), () -> {
                TaskStarter.get().startFreeformTask(mContext, task.key.id);
                EventBus.getDefault().send(new DismissEvent());
            }));
        }

        // more menu to lock task
        if (this.task.isTaskLocked) {
            // The lock row toggles isTaskLocked. Both directions send UpdateTaskStateEvent with
            // (true, false), while the thumbnail rows send (false, true).
            list.add(new MoreItem(unlockTaskItemId, res.getString(R.string.more_unlock), () -> {
                this.task.isTaskLocked = false;
                EventBus.getDefault().send(new UpdateTaskStateEvent(this.task, true, false));
            }));
        } else {
            list.add(new MoreItem(lockTaskItemId, res.getString(R.string.more_lock), () -> {
                this.task.isTaskLocked = true;
                EventBus.getDefault().send(new UpdateTaskStateEvent(this.task, true, false));
            }));
        }

        // more menu to hide thumbnail
        if (!this.task.isKnoxTask && !this.task.isLocked && this.task.loadThumbnail) {
            // The thumbnail row is offered only when neither isKnoxTask nor isLocked is set and
            // the thumbnail is loaded. Its action updates the hide-thumbnail preference and the
            // task flag together, then dismisses the dialog.
            if (this.task.isHideThumbnail) {
                list.add(new MoreItem(showThumbnailItemId, res.getString(R.string.more_show_thumbnail), () -> {
                    ExRecents.get().getHideThumbnailPreference().removeTask(this.task);
                    this.task.isHideThumbnail = false;
                    EventBus.getDefault().send(new UpdateTaskStateEvent(this.task, false, true));
                    dialog.dismiss();
                }));
            } else {
                list.add(new MoreItem(hideThumbnailItemId, res.getString(R.string.more_hide_thumbnail), () -> {
                    ExRecents.get().getHideThumbnailPreference().addTask(this.task);
                    this.task.isHideThumbnail = true;
                    EventBus.getDefault().send(new UpdateTaskStateEvent(this.task, false, true));
                    dialog.dismiss();
                }));
            }
        }

        // more menu to pin task
        list.add(new MoreItem(pinTaskItemId, res.getString(R.string.more_pin_task), () -> {
            // The task is launched first; the screen-pinning request for its id follows 350 ms
            // later on this view's handler.
            EventBus.getDefault().send(new LaunchTaskEvent(getTask()));
            postDelayed(() -> {
                EventBus.getDefault().send(new ScreenPinningRequestEvent(getTask().key.id));
            }, 350);
        }));

        // more menu to long live task
        if (OSVersion.Q_ATLEAST && (LongLiveAppFeature.isAvailAdd() || getTask().isLongLive)) {
            // Offered on Q or later when another app can be added, or when the task already has
            // the flag, so that it can still be undone when isAvailAdd is false.
            list.add(new MoreItem(longLiveItemId, res.getString(getTask().isLongLive
                    ? R.string.recent_task_option_dedicated_app_undo
                    : R.string.recent_task_option_dedicated_app), () -> {

                // The count and the proxy's package list change according to the task's current
                // isLongLive. The flag itself is not written here, so the log and
                // UpdateLongLiveEvent carry the task as it was.
                if (getTask().isLongLive) {
                    LongLiveAppFeature.decreaseCount();
                    ExRecents.get().getExProxy().removeLongLiveApp(getTask().key.getComponent().getPackageName());
                } else {
                    LongLiveAppFeature.increaseCount();
                    ExRecents.get().getExProxy().addLongLiveApp(getTask().key.getComponent().getPackageName());
                }

                SLogger.debug("task=%s, isLongLive=%b", getTask().title, getTask().isLongLive);
                EventBus.getDefault().send(new UpdateLongLiveEvent(getTask()));
            }));
        }

        // setList copies the items and calls notifyDataSetChanged, so rebuilding the menu replaces
        // the previous rows.
        adapter.bindTask(this.task);
        adapter.setList(list);
    }

    /**
     * Opens the system app details screen for the task's component under the task's user, through
     * LauncherApps.
     */
    void startAppDetails() {
        LauncherApps launcherApps = LauncherAppsRef.create(getContext());
        SLogger.debug("task=%s, userId=%d", task.title, task.key.userId);
        launcherApps.startAppDetailsActivity(
                task.key.getComponent(),
                UserHandle.of(task.key.userId), null,
                ActivityOptions.makeBasic().toBundle());
    }

    public void show() {
        // Setting the adapter here is what creates the rows, so the pre-draw listener below finds
        // them laid out.
        setAdapter(adapter);
        setVisibility(VISIBLE);

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call so the entrance plays once per
                // show. Returning true lets the frame draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                final int count = getChildCount();
                for (int i = 0; i < count; ++i) {
                    View child = getChildAt(i);
                    ViewHolder holder = getChildViewHolder(child);
                    if (holder != null) {
                        // Each laid-out row starts transparent and 100 px to the left, then slides
                        // in after 150 ms with a 20 ms stagger: row 0 at 150 ms, row 3 at 210 ms.
                        holder.itemView.setAlpha(0f);
                        holder.itemView.setTranslationX(-100f);
                        holder.itemView.animate()
                                .alpha(1f)
                                .translationX(0f)
                                .setInterpolator(new OvershootInterpolator(1f))
                                .setStartDelay(i * 20 + 150)
                                .start();
                    }
                }
                return true;
            }
        });
    }


    static class LayoutManager extends LinearLayoutManager {

        public LayoutManager(Context context) {
            super(context, LinearLayoutManager.VERTICAL, false);
        }
    }

    /**
     * Holds the menu items and the task. Rows are filled when they are attached to the window, not
     * in onBindViewHolder, and cleared again when they detach.
     */
    static class MoreAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        LayoutInflater inflater;
        TaskMenuListView menuView;
        Task task;

        ArrayList<MoreItem> items = new ArrayList<>();

        public MoreAdapter(TaskMenuListView menuView) {
            this.menuView = menuView;
            this.inflater = (LayoutInflater) menuView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void bindTask(Task task) {
            this.task = task;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {

        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.task_menu_item_view, parent, false);
            return new MenuViewHolder(v, menuView);
        }

        @Override
        public void onViewAttachedToWindow(MenuViewHolder holder) {
            // The row's adapter position at attach time picks which item it shows.
            holder.bind(task, items.get(holder.getAdapterPosition()));
        }

        @Override
        public void onViewDetachedFromWindow(MenuViewHolder holder) {
            holder.unbind();
        }

        public void setList(ArrayList<MoreItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }


    }

    /**
     * One menu entry: the id for logs and analytics, the label for the row text, and the action
     * run on click.
     */
    static class MoreItem {
        String id;
        String label;
        Runnable action;

        public MoreItem(String id, String label, Runnable action) {
            this.id = id;
            this.label = label;
            this.action = action;
        }
    }

    /**
     * Row for one MoreItem. Its click listener and hardware layer exist only between bind and
     * unbind.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Task task;
        MoreItem item;

        @BindView(R.id.more_content_v)
        LinearLayout mContent;

        @BindView(R.id.more_text_v)
        TextView mText;

        public MenuViewHolder(View itemView, TaskMenuListView parentView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private TaskMenuListView getParentView() {
            // Valid only while the row is attached to this list, since the parent is read from
            // itemView and cast.
            return (TaskMenuListView) itemView.getParent();
        }

        public void bind(Task task, MoreItem item) {
            this.task = task;
            this.item = item;
            // Only the content area takes clicks, not the whole row.
            mContent.setOnClickListener(this);
            mText.setText(item.label);
            itemView.setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onClick(View view) {
            TaskMenuListView parent = getParentView();
            // The dialog is dismissed before the action runs. The click is then logged and sent as
            // PLUGINRECENTS_MENU_CLICK_ITEM with the item id.
            parent.dialog.dismiss();
            item.action.run();
            SLogger.debug("More menu() : task=%s, item id=%s", task.title, item.id);
            AnalyticsInteractor.get(itemView.getContext()).sendEventLog("PLUGINRECENTS_MENU_CLICK_ITEM", item.id);
        }

        public void unbind() {
            // Clearing the listener on detach stops a detached row from running its old action,
            // and the hardware layer is dropped as well.
            mContent.setOnClickListener(null);
            itemView.setLayerType(LAYER_TYPE_NONE, null);
        }
    }
}
