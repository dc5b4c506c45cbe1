/*
 * Stand-in for WilliamChart 2.5's AxisRenderer (that version is served by no registry): only the
 * label position that the app uses.
 */
package com.db.chart.renderer;

public class AxisRenderer {

    public enum LabelPosition {
        NONE
    }
}
