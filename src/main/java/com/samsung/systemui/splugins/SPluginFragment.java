package com.samsung.systemui.splugins;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Base class for plugins that are Fragments
 */
public abstract class SPluginFragment extends Fragment implements SPlugin {

    private Context mSPluginContext;

    /**
     * Returns the plugin context, not the host's, so it is null until onCreate(Context, Context)
     * runs.
     */
    @Override
    public Context getContext() {
        return mSPluginContext;
    }

    @Override
    public void onCreate(Context androidContext, Context pluginContext) {
        mSPluginContext = pluginContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Inflates with the plugin context, so onCreate(Context, Context) must run before any
        // layout is inflated.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(getContext());
    }

    /**
     * Any code you would normally have in onSaveInstanceState() should be called here
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
