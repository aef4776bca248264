/*
 * Shows one app as a grid cell with its icon and label, launches the app on tap, and lets the cell
 * be dragged out to a windowing mode. onBind stores the AppInfo, registers this holder as its
 * callback and asks the loader for its data. When onDataLoaded delivers the icon, the cell fades
 * in from the zero alpha set at bind time. A long press starts a global drag and sends
 * DragStartEvent on the first drag event; onDragEnd then starts the app in the launch mode mapped
 * from the target windowing mode. onUnbind drops the callback and clears the icon, label and click
 * listener.
 */
package com.samsung.android.pluginrecents.applist.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.applist.model.AppInfo;
import com.samsung.android.pluginrecents.applist.model.AppListLoader;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.DragStartEvent;
import com.samsung.android.pluginrecents.event.ui.LaunchAppInfoEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode;
import com.samsung.android.pluginrecents.multiwindow.TaskStarter;
import com.samsung.android.pluginrecents.view.dnd.BaseComponentInfo;
import com.samsung.android.pluginrecents.view.dnd.ClientType;
import com.samsung.android.pluginrecents.view.dnd.DragClient;

public class AppInfoViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener, AppInfo.AppInfoCallback, DragClient {
    /**
     * Application context, so the holder does not hold the item view's own context.
     */
    Context context;
    @BindView(R.id.appinfo_content_v) public LinearLayout mContentView;
    @BindView(R.id.appinfo_label_v) public TextView mLabelView;
    @BindView(R.id.appinfo_icon_v) public ImageView mIconView;

    /**
     * The shared grid attributes from AppListLayoutManager's static field, which stays null until
     * a layout manager or initAttr has set it.
     */
    AppListLayoutManager.Attributes attributes;
    AppInfo appInfo;

    public AppInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        context = itemView.getContext().getApplicationContext();
        attributes = AppListLayoutManager.getAttr();
    }

    /**
     * Fades from the view's current alpha to opaque over 100 ms. If the fade is cancelled, all
     * transform properties are reset so the view is not left half transparent.
     */
    public void animateIconLoaded(final View thumbnail) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(thumbnail,
                PropertyValuesHolder.ofFloat(View.ALPHA, thumbnail.getAlpha(), 1f));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                resetViewAttrs(thumbnail);
            }
        });
        anim.setDuration(100);
        anim.start();
    }

    /**
     * Loads data for the appInfo field, not the argument, so appInfo must already be assigned, as
     * onBind does. The content stays at alpha 0 until onDataLoaded fades it in.
     */
    public void bindToAppInfo(AppInfo data) {
        AppListLoader.get(context).loadAppInfoData(appInfo);

        mLabelView.setText(data.title);
        mContentView.setVisibility(View.VISIBLE);
        mContentView.setAlpha(0f);
        mContentView.setContentDescription(appInfo.title);
        mContentView.setOnClickListener(this);
        mContentView.setOnLongClickListener(this);
        // resetViewAttrs sets alpha back to 1, so alpha is zeroed again afterwards to keep the
        // cell hidden until its icon arrives.
        resetViewAttrs(mContentView);
        mContentView.setAlpha(0f);
    }

    @Override
    public BaseComponentInfo getClientBaseComponentInfo() {
        // The drop side identifies the dragged app by package name, activity class name and user
        // id.
        return new BaseComponentInfo(new ComponentName(appInfo.resolveInfo.activityInfo.packageName,
                appInfo.resolveInfo.activityInfo.name), appInfo.userId);
    }

    @Override
    public ClientType getClientType() {
        return ClientType.APPLIST;
    }

    @Override
    public View getClientView() {
        return itemView;
    }

    @Override
    public boolean isMoveable() {
        return false;
    }

    /**
     * The callback is set before bindToAppInfo starts loading, so a load that completes still
     * reaches this holder.
     */
    public void onBind(AppInfo appInfo) {
        this.appInfo = appInfo;
        this.appInfo.setCallback(this);
        bindToAppInfo(this.appInfo);
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().send(new LaunchAppInfoEvent(appInfo));
    }

    /**
     * Receives the loaded icon and fades the content in from the alpha 0 left by bindToAppInfo.
     */
    @Override
    public void onDataLoaded(Drawable icon) {
        setIcon(icon);
        animateIconLoaded(mContentView);
    }

    @Override
    public void onDragEnd(int toWindowingMode, boolean forceFullPrimary) {
        // 0: the drag ended without a target windowing mode
        if (toWindowingMode == MWConstants.WindowingMode.UNDEFINED) {
            return;
        }

        SLogger.debug("toWindowingMode=%d, forceFullPrimary=%b", toWindowingMode, forceFullPrimary);
        // Maps the windowing mode to a launch mode and starts the app with the item view's own
        // context rather than the stored application context.
        TaskStarter.get().startApp(itemView.getContext(), appInfo,
                TaskLaunchMode.getFromWindowingMode(toWindowingMode));
    }

    @Override
    public void onDragStart() {
        SLogger.debug();
    }

    @Override
    public boolean onLongClick(View view) {
        // In split mode the long press is consumed without starting a drag.
        if (ExLayoutConfiguration.get().getLaunchState().splitMode) {
            return true;
        }

        // The item view's tag is cast to CharSequence and becomes the clip text; a tag of any
        // other type throws ClassCastException.
        ClipData.Item ci = new ClipData.Item((CharSequence) itemView.getTag());
        ClipData data = new ClipData(new String(),
                new String[]{ ClipDescription.MIMETYPE_TEXT_PLAIN }, ci);
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(itemView);

        // DRAG_FLAG_GLOBAL lets the drag leave this window and reach other windows.
        itemView.startDragAndDrop(data, shadowBuilder, null, View.DRAG_FLAG_GLOBAL);
        // A new listener is set on every long press, so dragStartSent starts false for each drag.
        itemView.setOnDragListener(new View.OnDragListener() {
            boolean dragStartSent = false;

            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                // Only the first drag event announces the drag start
                if (dragStartSent) {
                    return true;
                }

                EventBus.getDefault().send(new DragStartEvent(AppInfoViewHolder.this));
                dragStartSent = true;

                return true;
            }
        });

        return true;
    }

    public void onUnbind() {
        appInfo.removeCallback();

        mIconView.setImageDrawable(null);
        mLabelView.setText(null);

        mContentView.setContentDescription(null);
        mContentView.setOnClickListener(null);
    }

    /**
     * Restores alpha, scale, rotation and translation to their defaults, undoing any partly run
     * animation.
     */
    public void resetViewAttrs(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    public void setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
        mIconView.invalidate();
    }
}
