/*
 * Binds the child views of a SettingLayoutTypeItem to its fields by resource id, and clears those
 * fields again on unbind.
 */
package com.samsung.android.pluginrecents.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public final class SettingLayoutTypeItem_ViewBinding implements Unbinder {
    private SettingLayoutTypeItem target;

    /**
     * Uses the item itself as the root view to search.
     */
    @UiThread
    public SettingLayoutTypeItem_ViewBinding(SettingLayoutTypeItem settingLayoutTypeItem) {
        this(settingLayoutTypeItem, settingLayoutTypeItem);
    }

    /**
     * Each lookup fails with an exception naming the field if the id is missing or the view has
     * the wrong class, so the layout must contain all four views.
     */
    @UiThread
    public SettingLayoutTypeItem_ViewBinding(SettingLayoutTypeItem settingLayoutTypeItem, View view) {
        this.target = settingLayoutTypeItem;
        settingLayoutTypeItem.wrapperView = Utils.findRequiredView(view, R.id.setting_item_layout_type_wrapper_v, "field 'wrapperView'");
        settingLayoutTypeItem.titleView = (TextView) Utils.findRequiredViewAsType(view, R.id.setting_item_layout_type_title_v, "field 'titleView'", TextView.class);
        settingLayoutTypeItem.subTitleView = (TextView) Utils.findRequiredViewAsType(view, R.id.setting_item_layout_type_sub_title_v, "field 'subTitleView'", TextView.class);
        settingLayoutTypeItem.previewImageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.setting_item_layout_type_layout_type_image_v, "field 'previewImageView'", ImageView.class);
    }

    /**
     * Clears the target first so that a second call hits the IllegalStateException below instead
     * of clearing the fields twice.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        SettingLayoutTypeItem settingLayoutTypeItem = this.target;
        if (settingLayoutTypeItem != null) {
            this.target = null;
            settingLayoutTypeItem.wrapperView = null;
            settingLayoutTypeItem.titleView = null;
            settingLayoutTypeItem.subTitleView = null;
            settingLayoutTypeItem.previewImageView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
