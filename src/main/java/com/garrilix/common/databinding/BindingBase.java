package com.garrilix.common.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the hand-written bindings share: a binding is dirty until its views show its variables and
 * LiveData again. A binding of views only has nothing to show.
 */
public abstract class BindingBase extends ViewDataBinding {
    private boolean dirty;

    protected BindingBase(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
        // Marks the root with this binding so it can be found again from that view.
        setRootTag(root);
    }

    /** A variable changed: show it on the next frame. */
    protected void invalidate() {
        // Every read and write of dirty holds this binding's lock.
        synchronized (this) {
            dirty = true;
        }
        // Called outside the lock. The rebind itself comes later.
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        invalidate();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    /** An observed LiveData changed. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // True tells ViewDataBinding that the change needs a rebind.
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // There are no variables, so false reports that none was set.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables there is nothing to show. Only the flag is cleared.
        synchronized (this) {
            dirty = false;
        }
    }

    protected static void onClick(View view, Runnable action) {
        // A null action removes the listener.
        view.setOnClickListener(action == null ? null : v -> action.run());
    }
}
