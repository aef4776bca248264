/*
 * Pairs a ComponentName with an integer userId for drop-target strategies.
 */
package com.samsung.android.pluginrecents.view.dnd

import android.content.ComponentName

class BaseComponentInfo(val componentName: ComponentName, val userId: Int)
