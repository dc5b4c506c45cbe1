/*
 * Checks Calculator's sums against worked numbers under Robolectric. setUp starts MainActivity so
 * that the shown fragment supplies the context for the resource limits and fees. It gives the
 * calculator a currency whose value equals its multiplier, so the NOK price equals the set price,
 * and a category with 10 % customs and 25 % VAT.
 */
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
        // 100 / 100 gives a rate of 1.
        currency.put("value", 100);
        currency.put("multiplier", 100);
        calculator.setCurrency(currency);
        calculator.setCategory(category(10, 25));
    }

    @Test
    public void customsAndVatApplyOnlyAboveTheLimit() {
        // At 300 the value equals the limit, and the check is "at most", so nothing is charged.
        calculator.setLimit(300);
        calculator.setPrice(300);
        assertEquals("0,00", calculator.getCustoms());
        assertEquals("0,00", calculator.getVat());
        assertEquals("300,00", calculator.getTotal());

        // 300.5 is above the limit: customs 10 % is 30.05, VAT 25 % of 330.55 is 82.6375, shown as
        // 82,64. The total adds the unrounded parts, 413.1875, shown as 413,19, with no fee below
        // 350.
        calculator.setPrice(300.5);
        assertEquals("300,50", calculator.getNorwegianPrice());
        assertEquals("30,05", calculator.getCustoms());
        assertEquals("82,64", calculator.getVat());
        assertEquals("413,19", calculator.getTotal());

        // With 0 % for both, the total falls back to the price alone.
        calculator.setCategory(category(0, 0));
        assertEquals("0,00", calculator.getVat());
        assertEquals("300,50", calculator.getTotal());
    }

    @Test
    public void feeStepsUpAtEachFeeLimit() {
        // The string defaults: no fee up to 350, 99 up to 2000, 199 above.
        calculator.setPrice(350);
        assertEquals("0,00", calculator.getFee());
        calculator.setPrice(351);
        assertEquals("99,00", calculator.getFee());
        calculator.setPrice(2000);
        assertEquals("99,00", calculator.getFee());
        calculator.setPrice(2001);
        assertEquals("199,00", calculator.getFee());

        // At 450 the value is not above the new fee limit, so 0. At 2501 it is above the simple
        // limit of 2500, so the full 249.
        calculator.setFee(249, 450);
        calculator.setSimpleFee(129, 2500);
        calculator.setPrice(450);
        assertEquals("0,00", calculator.getFee());
        calculator.setPrice(2501);
        assertEquals("249,00", calculator.getFee());
    }

    @Test
    public void olderScreenKnowsGiftsBooksTheFeeBoxAndEmptyFields() {
        // The older calculator has no category or currency, so it uses the typed rates and
        // percentage, and its typed fee replaces the fee steps.
        Calculator older = new Calculator();
        older.setPriceCurrency("2");
        older.setShippingCurrency("1");
        older.setCustomsPercentage("10");
        // 500 at rate 2 is 1000 NOK. The empty shipping text parses to 0.
        older.setPrice("500");
        older.setShipping("");
        // 1000 kr is above the limit 350: the fee typed first (feesAmount) is charged.
        assertEquals("199,00", older.getFee());
        // With the gift limit, the total equals the value, so 1000 is at or under that limit and
        // no customs, VAT or fee is due.
        older.setGift("true");
        assertEquals("1000,00", older.getTotal());

        // Shipping 10 at rate 1 lifts the value to 1010, now above the gift limit. Customs 10 % is
        // 101, and VAT 25 % of 1111 is 277.75.
        older.setShipping("10");
        assertEquals("10,00", older.getConvertedShipping());
        assertEquals("101,00", older.getCustoms());
        assertEquals("277,75", older.getVAT());
        older.setIsBooks(true);
        // "0" still sets a typed fee, so the older rules stay in force but charge nothing. The
        // total is 1010 + 101 = 1111.
        older.setFee("0");
        assertEquals("0,00", older.getVAT());
        assertEquals("1111,00", older.getTotal());
    }
}
