/*
 * Binds the wrapper, title and subtitle views of a SettingListDialogItem to its fields by resource
 * id, and nulls them on unbind.
 */
package com.samsung.android.pluginrecents.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;

public final class SettingListDialogItem_ViewBinding implements Unbinder {
    private SettingListDialogItem target;

    /**
     * Uses the item itself as the root view to search.
     */
    @UiThread
    public SettingListDialogItem_ViewBinding(SettingListDialogItem settingListDialogItem) {
        this(settingListDialogItem, settingListDialogItem);
    }

    /**
     * A missing id or a wrong view class makes the lookup throw, and the message names the field.
     */
    @UiThread
    public SettingListDialogItem_ViewBinding(SettingListDialogItem settingListDialogItem, View view) {
        this.target = settingListDialogItem;
        settingListDialogItem.wrapperView = Utils.findRequiredView(view, R.id.setting_list_dialog_item_wrapper_v, "field 'wrapperView'");
        settingListDialogItem.titleView = (TextView) Utils.findRequiredViewAsType(view, R.id.setting_list_dialog_item_title_v, "field 'titleView'", TextView.class);
        settingListDialogItem.subTitleView = (TextView) Utils.findRequiredViewAsType(view, R.id.setting_list_dialog_item_sub_title_v, "field 'subTitleView'", TextView.class);
    }

    /**
     * Can only succeed once: after the target is cleared, a repeat call throws
     * IllegalStateException.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        SettingListDialogItem settingListDialogItem = this.target;
        if (settingListDialogItem != null) {
            this.target = null;
            settingListDialogItem.wrapperView = null;
            settingListDialogItem.titleView = null;
            settingListDialogItem.subTitleView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
