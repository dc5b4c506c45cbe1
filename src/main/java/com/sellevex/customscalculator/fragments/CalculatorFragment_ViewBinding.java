/*
 * Binds CalculatorFragment's annotated fields to a given view tree: ButterKnife.bind locates this
 * class for the fragment and calls its constructor, which looks up each required view by id with
 * its expected type and copies six resource strings into the fragment. unbind clears the view
 * fields and the stored target, so it can run only once per binding.
 */
package com.sellevex.customscalculator.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellevex.customscalculator.ClickToSelectEditText;
import com.sellevex.customscalculator.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CalculatorFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, which marks the binding as spent.
     */
    private CalculatorFragment target;

    @UiThread
    public CalculatorFragment_ViewBinding(CalculatorFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is absent from the
        // view tree or the view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.norwegianPrice = Utils.findRequiredViewAsType(source, R.id.norwegianPrice, "field 'norwegianPrice'", TextView.class);
        target.customs = Utils.findRequiredViewAsType(source, R.id.customs, "field 'customs'", TextView.class);
        target.vat = Utils.findRequiredViewAsType(source, R.id.vat, "field 'vat'", TextView.class);
        target.fee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'fee'", TextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
        target.footnote = Utils.findRequiredViewAsType(source, R.id.footnote, "field 'footnote'", TextView.class);
        target.priceInput = Utils.findRequiredViewAsType(source, R.id.priceInput, "field 'priceInput'", EditText.class);
        // The pickers are bound as raw ClickToSelectEditText, so their String item type is not
        // checked here.
        target.mCategories = Utils.findRequiredViewAsType(source, R.id.categorySpinner, "field 'mCategories'", ClickToSelectEditText.class);
        target.mCurrencies = Utils.findRequiredViewAsType(source, R.id.currencySpinner, "field 'mCurrencies'", ClickToSelectEditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MaterialProgressBar.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", CardView.class);
        target.resultView = Utils.findRequiredViewAsType(source, R.id.results, "field 'resultView'", CardView.class);
        target.restrictionView = Utils.findRequiredViewAsType(source, R.id.restrictions, "field 'restrictionView'", CardView.class);
        target.restrictionText = Utils.findRequiredViewAsType(source, R.id.restrictionText, "field 'restrictionText'", TextView.class);

        // Strings are read once, from the resources of the view's context, and stay fixed for the
        // life of the binding.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.limitText = res.getString(R.string.limit);
        target.fortollingLimitText = res.getString(R.string.fortolling_posten_limit);
        target.fortollingText = res.getString(R.string.fortolling_posten);
        target.fortollingEnkelLimitText = res.getString(R.string.fortolling_posten_enkel_limit);
        target.fortollingEnkelText = res.getString(R.string.fortolling_posten_enkel);
        target.validTo = res.getString(R.string.validTo);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalculatorFragment target = this.target;
        // A second unbind on the same binding fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are cleared; the resource strings stay in the fragment after unbinding.
        target.mToolbar = null;
        target.norwegianPrice = null;
        target.customs = null;
        target.vat = null;
        target.fee = null;
        target.total = null;
        target.footnote = null;
        target.priceInput = null;
        target.mCategories = null;
        target.mCurrencies = null;
        target.progressBar = null;
        target.loadingView = null;
        target.resultView = null;
        target.restrictionView = null;
        target.restrictionText = null;
    }
}
