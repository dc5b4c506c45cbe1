package com.sellevex.customscalculator;

import static org.junit.Assert.assertEquals;

import com.parse.ParseObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private Calculator calculator;

    private static ParseObject category(double customs, double vat) {
        ParseObject category = new ParseObject("Category");
        category.put("customs", customs);
        category.put("vat", vat);
        return category;
    }

    @Before
    public void setUp() {
        calculator = new Calculator(AppDriver.shown(AppDriver.start()));
        ParseObject currency = new ParseObject("Currency");
        currency.put("value", 100);
        currency.put("multiplier", 100);
        calculator.setCurrency(currency);
        calculator.setCategory(category(10, 25));
    }

    @Test
    public void customsAndVatApplyOnlyAboveTheLimit() {
        calculator.setLimit(300);
        calculator.setPrice(300);
        assertEquals("0,00 kr", calculator.getCustoms());
        assertEquals("0,00 kr", calculator.getVat());
        assertEquals("300,00 kr", calculator.getTotal());

        calculator.setPrice(300.5);
        assertEquals("300,50 kr", calculator.getNorwegianPrice());
        assertEquals("30,05 kr", calculator.getCustoms());
        assertEquals("82,64 kr", calculator.getVat());
        assertEquals("413,19 kr", calculator.getTotal());

        calculator.setCategory(category(0, 0));
        assertEquals("0,00 kr", calculator.getVat());
        assertEquals("300,50 kr", calculator.getTotal());
    }

    @Test
    public void feeStepsUpAtEachFeeLimit() {
        // The string defaults: no fee up to 350, 99 up to 2000, 199 above.
        calculator.setPrice(350);
        assertEquals("0,00 kr", calculator.getFee());
        calculator.setPrice(351);
        assertEquals("99,00 kr", calculator.getFee());
        calculator.setPrice(2000);
        assertEquals("99,00 kr", calculator.getFee());
        calculator.setPrice(2001);
        assertEquals("199,00 kr", calculator.getFee());

        calculator.setFee(249, 450);
        calculator.setSimpleFee(129, 2500);
        calculator.setPrice(450);
        assertEquals("0,00 kr", calculator.getFee());
        calculator.setPrice(2501);
        assertEquals("249,00 kr", calculator.getFee());
    }
}
