/*
 * Binds the settings screen's toolbar, scroll container, content groups and setting item views to
 * SettingsActivity fields by resource id, and nulls them on unbind. The single-argument
 * constructor searches the window's decor view, so it only works after the activity's content view
 * is set.
 */
package com.samsung.android.pluginrecents.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.pluginrecents.R;

public final class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * Because the decor view is searched, the activity layout must already be inflated when this
     * constructor runs.
     */
    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity settingsActivity) {
        this(settingsActivity, settingsActivity.getWindow().getDecorView());
    }

    /**
     * Each lookup is required and class-checked, so, for example, the view under
     * R.id.setting_item_layout_type_v must be a SettingLayoutTypeItem or binding throws. The two
     * toggle fields expect SettingToggleItem views.
     */
    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity settingsActivity, View view) {
        this.target = settingsActivity;
        settingsActivity.toolbar = (Toolbar) Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        settingsActivity.collapsingToolbarLayout = (CollapsingToolbarLayout) Utils.findRequiredViewAsType(view, R.id.collapsing_app_bar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        settingsActivity.settingCotentView = (ViewGroup) Utils.findRequiredViewAsType(view, R.id.setting_content_v, "field 'settingCotentView'", ViewGroup.class);
        settingsActivity.detailSettingSubTitleView = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.setting_detail_sub_title, "field 'detailSettingSubTitleView'", LinearLayout.class);
        settingsActivity.detailSettingsView = (ViewGroup) Utils.findRequiredViewAsType(view, R.id.setting_detail_settings_v, "field 'detailSettingsView'", ViewGroup.class);
        settingsActivity.itemToggle = (SettingToggleItem) Utils.findRequiredViewAsType(view, R.id.setting_item_toggle_connnection_v, "field 'itemToggle'", SettingToggleItem.class);
        settingsActivity.layoutType = (SettingLayoutTypeItem) Utils.findRequiredViewAsType(view, R.id.setting_item_layout_type_v, "field 'layoutType'", SettingLayoutTypeItem.class);
        settingsActivity.itemShowGestureCubeEffect = (SettingToggleItem) Utils.findRequiredViewAsType(view, R.id.setting_detail_item_show_gesture_cube_effect, "field 'itemShowGestureCubeEffect'", SettingToggleItem.class);
        settingsActivity.nestedScrollView = (NestedScrollView) Utils.findRequiredViewAsType(view, R.id.nested_setting_scroll_v, "field 'nestedScrollView'", NestedScrollView.class);
    }

    /**
     * Clears all nine fields once; a repeat call finds target null and throws
     * IllegalStateException.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        SettingsActivity settingsActivity = this.target;
        if (settingsActivity != null) {
            this.target = null;
            settingsActivity.toolbar = null;
            settingsActivity.collapsingToolbarLayout = null;
            settingsActivity.settingCotentView = null;
            settingsActivity.detailSettingSubTitleView = null;
            settingsActivity.detailSettingsView = null;
            settingsActivity.itemToggle = null;
            settingsActivity.layoutType = null;
            settingsActivity.itemShowGestureCubeEffect = null;
            settingsActivity.nestedScrollView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
