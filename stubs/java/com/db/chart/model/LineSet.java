/*
 * Stand-in for WilliamChart 2.5's LineSet (that version is served by no registry): the values of
 * one line, its colour and its gradient fill.
 */
package com.db.chart.model;

public class LineSet {

    private final String[] labels;
    private final float[] values;
    private int color;
    private int[] gradientColors;
    private float[] gradientPositions;

    public LineSet(String[] labels, float[] values) {
        // Unlike WilliamChart, which throws, mismatched lengths are accepted.
        this.labels = labels;
        this.values = values;
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public LineSet setGradientFill(int[] colors, float[] positions) {
        this.gradientColors = colors;
        this.gradientPositions = positions;
        return this;
    }

    public float[] getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }
}
