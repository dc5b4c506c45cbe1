/*
 * Stand-in for WilliamChart 2.5's Animation (that version is served by no registry): the chart is
 * shown at once, without animating.
 */
package com.db.chart.animation;

public class Animation {
}
