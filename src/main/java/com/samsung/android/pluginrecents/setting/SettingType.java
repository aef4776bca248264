/*
 * Lists the Android settings keys the plugin reads, each with its provider table, value type and
 * default. Each constant also holds a content Uri, resolved during enum initialization by
 * reflectively calling getUriFor on the android.provider.Settings nested class that its category
 * names. When that lookup fails the Uri is left null instead of failing class loading, so users of
 * uri must handle null.
 */
package com.samsung.android.pluginrecents.setting;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public enum SettingType {
    /**
     * def is an Object that should match valueType: Integer for Int, Float for Float, and null for
     * the String keys.
     */
    KEY_TOGGLE_PLUGIN("key_toggle_plugin", SettingCategory.Secure, SettingValueType.Int, -1),
    @LayoutType KEY_LAYOUT_TYPE("key_layout_type", SettingCategory.Secure, SettingValueType.Int, 0),
    @ScrollEffectType KEY_SCROLL_EFFECT("key_scroll_effect", SettingCategory.Secure, SettingValueType.Int, 0),
    KEY_SMALL_LAYOUT("key_small_layout", SettingCategory.Secure, SettingValueType.Int, 0),
    KEY_BLUR_BACKGROUND_TASKCHANGER("key_blur_background_taskchanger", SettingCategory.Secure, SettingValueType.Int, 0),
    KEY_CENTER_RUNNING_TASK("key_center_running_task", SettingCategory.Secure, SettingValueType.Int, 0),
    KEY_SHOW_GESTURE_CUBE_EFFECT("task_changer_key_show_gesture_cube_effect", SettingCategory.Secure,
            SettingValueType.Int, 1),
    KEY_QUICK_SWITCH("key_quick_switch", SettingCategory.Secure, SettingValueType.Int, 0),
    CAR_MODE_BLOCKING_SYSTEM_KEY("car_mode_blocking_system_key", SettingCategory.Secure, SettingValueType.Int, 0),
    APP_LOCK_ENABLED("app_lock_enabled", SettingCategory.Secure, SettingValueType.Int, 0),
    ASSISTANT("assistant", SettingCategory.Secure, SettingValueType.String, null),
    // Game Tools
    GAME_DOUBLE_SWIPE_ENABLE("game_double_swipe_enable", SettingCategory.Secure, SettingValueType.Int, 0),
    GAME_SHOW_FLOATING_ICON("game_show_floating_icon", SettingCategory.Secure, SettingValueType.Int, 0),
    // Missing Phone
    MISSING_PHONE_LOCK("missing_phone_lock", SettingCategory.Secure, SettingValueType.String, null),
    DISPLAY_CUTOUT_HIDE_NOTCH("display_cutout_hide_notch", SettingCategory.Secure, SettingValueType.Int, 0),
    GAME_HOME_HIDDEN_GAMES("game_home_hidden_games", SettingCategory.Secure, SettingValueType.Int, 0),
    SNAP_WINDOW_MODE_ENABLED("snap_window_mode_enabled", SettingCategory.Secure, SettingValueType.Int, 0),
    REDUCE_ANIMATIONS("reduce_animations", SettingCategory.Global, SettingValueType.Int, 0),
    NEED_DARK_FONT("need_dark_font", SettingCategory.Global, SettingValueType.Int, 0),
    NEED_DARK_STATUSBAR("need_dark_statusbar", SettingCategory.Global, SettingValueType.Int, 0),
    NEED_DARK_NAVIGATIONBAR("need_dark_navigationbar", SettingCategory.Global, SettingValueType.Int, 0),
    SHOW_BUTTON_BACKGROUND("show_button_background", SettingCategory.Global, SettingValueType.Int, 0),
    // zen mode
    ZEN_MODE("zen_mode", SettingCategory.Global, SettingValueType.Int, 0),
    NAVIGATION_BAR_GESTURE_WHILE_HIDDEN("navigation_bar_gesture_while_hidden", SettingCategory.Global, SettingValueType.Int,
            0),
    NAVIGATION_BAR_GESTURE_HINT("navigation_bar_gesture_hint", SettingCategory.Global, SettingValueType.Int,
            0),
    NAVIGATION_BAR_BLOCK_GESTURES_WITH_SPEN("navigation_bar_block_gestures_with_spen", SettingCategory.Global, SettingValueType.Int,
            0),
    NAVIGATIONBAR_KEY_ORDER("navigationbar_key_order", SettingCategory.Global, SettingValueType.Int,
            0),
    NAVIGATIONBAR_HIDE_BAR_ENABLED("navigationbar_hide_bar_enabled", SettingCategory.Global, SettingValueType.Int,
            0),
    ANIMATOR_DURATION_SCALE("animator_duration_scale", SettingCategory.Global, SettingValueType.Float, 1.0f),
    DISPLAY_NIGHT_THEME("display_night_theme", SettingCategory.System, SettingValueType.Int, 0),
    HAPTIC_FEEDBACK_ENABLED("haptic_feedback_enabled", SettingCategory.System, SettingValueType.Int, 0),
    ULTRA_POWERSAVING_MODE("ultra_powersaving_mode", SettingCategory.System, SettingValueType.Int, 0),
    // Emergency mode
    EMERGENCY_MODE("emergency_mode", SettingCategory.System, SettingValueType.Int, 0),
    // Kids Home mode
    KIDS_HOME_MODE("kids_home_mode", SettingCategory.System, SettingValueType.Int, 0),
    /**
     * The key string differs from the constant name; lookups use the name field, not the enum
     * constant's name.
     */
    SEM_ACCESS_CONTROL_ENABLED("access_control_enabled", SettingCategory.System, SettingValueType.Int, 0),
    ;
    /**
     * The '$' addresses a nested class by its binary name, as Class.forName requires.
     */
    private static final String SETTINGS = "android.provider.Settings$";

    /**
     * This field holds the settings key and is separate from Enum.name(), which returns the
     * constant's identifier.
     */
    public final String name;
    public final SettingCategory category;
    public final SettingValueType valueType;
    public final Object def;
    public final Uri uri;

    /**
     * category must be assigned before getUri is called, because getUri builds the class name from
     * it.
     */
    SettingType(String name, SettingCategory category, SettingValueType valueType, Object def) {
        this.name = name;
        this.category = category;
        this.valueType = valueType;
        this.def = def;
        this.uri = getUri(name);
    }

    @Nullable
    private Uri getUri(String name) {
        try {
            // Depends on the string form of category exactly matching a Settings nested class
            // name.
            Class<?> cls = Class.forName(SETTINGS + category);
            Method method = cls.getDeclaredMethod("getUriFor", String.class);
            // getUriFor is static, so the receiver argument passed to invoke is ignored.
            return (Uri) method.invoke(cls, name);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            // Reflection failures are only logged at debug level and swallowed, so enum
            // initialization does not throw and uri ends up null.
            SLogger.debug("Exception occurred, e=%s", e);
        }

        return null;
    }
}
