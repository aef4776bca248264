/*
 * Gives the overview-proxy binder stub empty bodies for the callbacks listed here and for dispose,
 * so a concrete subclass overrides only the events it acts on. Subclasses must still supply
 * getSystemUiProxy, through which ExRecents reaches SystemUI for screen pinning on Q and later.
 */
package com.samsung.android.pluginrecents;

import android.graphics.Region;
import android.os.Bundle;
import android.view.MotionEvent;

import com.android.systemui.shared.recents.IOverviewProxy;
import com.android.systemui.shared.recents.ISystemUiProxy;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;

@OSCompatibility.OS_P
@OSCompatibility.OS_Q
public abstract class BaseOverviewProxyStub extends IOverviewProxy.Stub implements PluginDisposable {
    /**
     * ExRecents calls startScreenPinning on the returned proxy without a null check, so a subclass
     * must return a usable object once pinning events can arrive.
     */
    public abstract ISystemUiProxy getSystemUiProxy();

    @Override
    public void onBackAction(boolean completed, int downX, int downY, boolean isButton, boolean gestureSwipeLeft) {
    }

    @Override
    public void onInitialize(Bundle bundleToSwipeInteractionHandler) {
    }

    @Override
    public void onMotionEvent(MotionEvent motionEvent) {
    }

    @Override
    public void onOverviewShown(boolean triggeredFromAltTab) {
    }

    @Override
    public void onPreMotionEvent(int downHitTarget) {
    }

    @Override
    public void onQuickScrubStart() {
    }

    @Override
    public void onQuickScrubEnd() {
    }

    @Override
    public void onQuickScrubProgress(float progress) {
    }

    @Override
    public void onQuickStep(MotionEvent motionEvent) {
    }

    @Override
    public void onBind(ISystemUiProxy sysUiProxy) {
    }

    @Override
    public void onActiveNavBarRegionChanges(Region region) {
    }

    @Override
    public void onOverviewToggle() {
    }

    @Override
    public void onOverviewHidden(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) {
    }

    @Override
    public void onAssistantVisibilityChanged(float visibility) {
    }

    @Override
    public void onAssistantAvailable(boolean available) {
    }

    @Override
    public void onSystemUiStateChanged(int systemUiStateFlags) {
    }

    /**
     * ExRecents calls this when the plugin connection is reset. It is empty here, so a subclass
     * holding resources must override it to release them.
     */
    @Override
    public void dispose() {

    }

    @Override
    public void onTip(int actionType, int viewFlags) {
    }

    @Override
    public void notifyPayInfo(boolean hasPayInfo, int foldPaymentStatus) {
    }
}
