package com.sellevex.customscalculator;

import androidx.fragment.app.Fragment;

import com.parse.ParseObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Works out the price in NOK, customs, VAT, the postal clearance fee and the total for a price in
 * the chosen currency and category. Limits and fees start from the string resources.
 */
public class Calculator {

    private final DecimalFormat decimalFormat;
    private double price;
    private int limit;
    private int fee;
    private int feeLimit;
    private int simpleFee;
    private int simpleFeeLimit;
    private ParseObject category;
    private ParseObject currency;

    public Calculator(Fragment fragment) {
        limit = Integer.parseInt(fragment.getString(R.string.limit));
        setFee(Integer.parseInt(fragment.getString(R.string.fortolling_posten)),
                Integer.parseInt(fragment.getString(R.string.fortolling_posten_limit)));
        setSimpleFee(Integer.parseInt(fragment.getString(R.string.fortolling_posten_enkel)),
                Integer.parseInt(fragment.getString(R.string.fortolling_posten_enkel_limit)));

        // The same format as the limit grid: two decimals and a decimal comma.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator(' ');
        decimalFormat = new DecimalFormat("0.00", decimalFormatSymbols);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Customs and VAT are paid on a price in NOK above this limit.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The clearance fee, charged on a price in NOK above its limit.
     */
    public void setFee(int fee, int limit) {
        this.fee = fee;
        this.feeLimit = limit;
    }

    /**
     * The lower fee, charged instead while the price in NOK is at most its limit.
     */
    public void setSimpleFee(int fee, int limit) {
        this.simpleFee = fee;
        this.simpleFeeLimit = limit;
    }

    public void setCategory(ParseObject category) {
        this.category = category;
    }

    public void setCurrency(ParseObject currency) {
        this.currency = currency;
    }

    public boolean hasValues() {
        return category != null && currency != null;
    }

    public boolean hasCategory() {
        return category != null;
    }

    public ParseObject getCurrency() {
        return currency;
    }

    public ParseObject getCategory() {
        return category;
    }

    public String getNorwegianPrice() {
        return format(norwegianPrice());
    }

    public String getCustoms() {
        return format(customs());
    }

    public String getVat() {
        return format(vat());
    }

    public String getFee() {
        return format(fee());
    }

    public String getTotal() {
        return format(norwegianPrice() + customs() + vat() + fee());
    }

    private double norwegianPrice() {
        if (currency == null) {
            return 0;
        }
        return price * currency.getDouble("value") / currency.getDouble("multiplier");
    }

    private double customs() {
        if (category == null || norwegianPrice() <= limit) {
            return 0;
        }
        return norwegianPrice() * category.getDouble("customs") / 100;
    }

    private double vat() {
        if (category == null || norwegianPrice() <= limit) {
            return 0;
        }
        return (norwegianPrice() + customs()) * category.getDouble("vat") / 100;
    }

    private double fee() {
        if (norwegianPrice() <= feeLimit) {
            return 0;
        }
        return norwegianPrice() <= simpleFeeLimit ? simpleFee : fee;
    }

    private String format(double amount) {
        return decimalFormat.format(amount) + " kr";
    }
}
