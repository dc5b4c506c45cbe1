/*
 * Binds ChartFragment's annotated views and its chart footnote string for ButterKnife, and clears
 * the view fields again on unbind, which may run only once per binding.
 */
package com.sellevex.customscalculator.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.db.chart.view.LineChartView;
import com.sellevex.customscalculator.ClickToSelectEditText;
import com.sellevex.customscalculator.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ChartFragment_ViewBinding implements Unbinder {

    /**
     * unbind clears this field, and a null target marks the binding as spent.
     */
    private ChartFragment target;

    @UiThread
    public ChartFragment_ViewBinding(ChartFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw IllegalStateException
        // naming the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mChartChangeText = Utils.findRequiredViewAsType(source, R.id.chart_change_text, "field 'mChartChangeText'", TextView.class);
        // mChart must be a LineChartView, the type that ChartFragment draws its line set into.
        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChartView.class);
        target.mCurrencies = Utils.findRequiredViewAsType(source, R.id.currencySpinner, "field 'mCurrencies'", ClickToSelectEditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MaterialProgressBar.class);
        target.chartgraph = Utils.findRequiredViewAsType(source, R.id.chartgraph, "field 'chartgraph'", CardView.class);
        target.charttext = Utils.findRequiredViewAsType(source, R.id.charttext, "field 'charttext'", CardView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", CardView.class);
        target.graphfootnote = Utils.findRequiredViewAsType(source, R.id.graphfootnote, "field 'graphfootnote'", TextView.class);

        Resources res = source.getContext().getResources();
        // The footnote format is read once here, and unbind does not clear it.
        target.footnote = res.getString(R.string.chart_footnote);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChartFragment target = this.target;
        // A repeated unbind fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mChartChangeText = null;
        target.mChart = null;
        target.mCurrencies = null;
        target.progressBar = null;
        target.chartgraph = null;
        target.charttext = null;
        target.loadingView = null;
        target.graphfootnote = null;
    }
}
