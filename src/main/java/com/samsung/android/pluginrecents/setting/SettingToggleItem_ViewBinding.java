/*
 * Binds the divider, wrapper, title, subtitle and switch of a SettingToggleItem to its fields by
 * resource id, and nulls them on unbind.
 */
package com.samsung.android.pluginrecents.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public final class SettingToggleItem_ViewBinding implements Unbinder {
    private SettingToggleItem target;

    /**
     * Uses the toggle item itself as the root view to search.
     */
    @UiThread
    public SettingToggleItem_ViewBinding(SettingToggleItem settingToggleItem) {
        this(settingToggleItem, settingToggleItem);
    }

    /**
     * All five views are required, so the layout must hold a SwitchCompat under the switch id and
     * a view under R.id.divider, or the binding throws.
     */
    @UiThread
    public SettingToggleItem_ViewBinding(SettingToggleItem settingToggleItem, View view) {
        this.target = settingToggleItem;
        settingToggleItem.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
        settingToggleItem.wrapperView = Utils.findRequiredView(view, R.id.setting_item_toggle_wrapper_v, "field 'wrapperView'");
        settingToggleItem.titleView = (TextView) Utils.findRequiredViewAsType(view, R.id.setting_item_toggle_title_v, "field 'titleView'", TextView.class);
        settingToggleItem.subTitleView = (TextView) Utils.findRequiredViewAsType(view, R.id.setting_item_toggle_sub_title_v, "field 'subTitleView'", TextView.class);
        settingToggleItem.switchView = (SwitchCompat) Utils.findRequiredViewAsType(view, R.id.setting_item_toggle_switch_v, "field 'switchView'", SwitchCompat.class);
    }

    /**
     * Nulling the target marks the binding as used, so a second unbind throws
     * IllegalStateException.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        SettingToggleItem settingToggleItem = this.target;
        if (settingToggleItem != null) {
            this.target = null;
            settingToggleItem.divider = null;
            settingToggleItem.wrapperView = null;
            settingToggleItem.titleView = null;
            settingToggleItem.subTitleView = null;
            settingToggleItem.switchView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
