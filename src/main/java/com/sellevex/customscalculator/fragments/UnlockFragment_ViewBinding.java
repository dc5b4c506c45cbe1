/*
 * Wires UnlockFragment's toolbar and purchase button to the inflated layout and reads its price
 * format string once. unbind nulls both view fields and fails on a second call.
 */
package com.sellevex.customscalculator.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellevex.customscalculator.R;

public class UnlockFragment_ViewBinding implements Unbinder {
    private UnlockFragment target;

    @UiThread
    public UnlockFragment_ViewBinding(UnlockFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Throws at bind time if the layout has no Button with this id.
        target.mPurchaseButton = Utils.findRequiredViewAsType(source, R.id.purchase, "field 'mPurchaseButton'", Button.class);

        // Resolved once from the view's context; unbind doesn't clear it because it holds no view.
        target.purchasePrice = source.getContext().getResources().getString(R.string.purchase_price);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnlockFragment target = this.target;
        // A second unbind fails here, after the first one has set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mPurchaseButton = null;
    }
}
