/*
 * Wires LimitFragment's annotated fields to the inflated layout: four views looked up by id and
 * one string resource read once. unbind clears the view fields and may run only once per binding.
 */
package com.sellevex.customscalculator.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellevex.customscalculator.R;
import com.sellevex.customscalculator.WrapGridView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LimitFragment_ViewBinding implements Unbinder {
    private LimitFragment target;

    @UiThread
    public LimitFragment_ViewBinding(LimitFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name goes into that error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MaterialProgressBar.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", CardView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", WrapGridView.class);

        // Read once at bind time; unbind leaves it set because it holds no view.
        target.limitText = source.getContext().getResources().getString(R.string.limit);
    }

    @Override
    @CallSuper
    public void unbind() {
        LimitFragment target = this.target;
        // A second unbind throws rather than passing silently, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.progressBar = null;
        target.loadingView = null;
        target.gridView = null;
    }
}
