package com.sellevex.customscalculator;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.parse.ParseObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Works out the price in NOK, customs, VAT, the postal clearance fee and the total for a price in
 * the chosen currency and category. Limits and fees start from the string resources. A calculator
 * made with {@link #Calculator()} (the older calculator screen) takes its rates, customs percentage
 * and fee as typed texts instead, adds shipping, and knows the gift limit and books.
 */
public class Calculator {

    /** Norway's standard VAT rate, in percent, for the older screen's categories. */
    private static final double STANDARD_VAT = 25;

    private final DecimalFormat decimalFormat;
    private double price;
    private double shipping;
    private double priceRate;
    private double shippingRate;
    private double customsPercentage;
    private boolean isBooks;
    private boolean gift;
    private int limit;
    private final int giftLimit;
    /** The typed fee of a calculator made with {@link #Calculator()}; null for the fee rules. */
    private Double typedFee;
    private int fee;
    private int feeLimit;
    private int simpleFee;
    private int simpleFeeLimit;
    private ParseObject category;
    private ParseObject currency;

    public Calculator(Fragment fragment) {
        this(fragment.requireContext());
    }

    /**
     * Usable only after App.onCreate, since it goes through App.get(). Setting the typed fee here
     * switches fee() and vat() to the typed rules for this calculator's whole life.
     */
    public Calculator() {
        this(App.get());
        setFee(App.get().getString(R.string.feesAmount));
    }

    private Calculator(Context context) {
        // Each of these strings must hold a plain integer; Integer.parseInt throws
        // NumberFormatException otherwise.
        limit = Integer.parseInt(context.getString(R.string.limit));
        giftLimit = Integer.parseInt(context.getString(R.string.gift_limit));
        setFee(Integer.parseInt(context.getString(R.string.fortolling_posten)),
                Integer.parseInt(context.getString(R.string.fortolling_posten_limit)));
        setSimpleFee(Integer.parseInt(context.getString(R.string.fortolling_posten_enkel)),
                Integer.parseInt(context.getString(R.string.fortolling_posten_enkel_limit)));

        // The same format as the limit grid: two decimals and a decimal comma.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator(' ');
        // The pattern has no grouping, so 1000 prints as "1000,00"; amounts are rounded to two
        // decimals.
        decimalFormat = new DecimalFormat("0.00", decimalFormatSymbols);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Text that is empty or no number counts as 0.
     */
    public void setPrice(String price) {
        this.price = parse(price);
    }

    public void setShipping(String shipping) {
        this.shipping = parse(shipping);
    }

    /**
     * NOK per unit of the price's currency.
     */
    public void setPriceCurrency(String rate) {
        this.priceRate = parse(rate);
    }

    /**
     * NOK per unit of the shipping's currency.
     */
    public void setShippingCurrency(String rate) {
        this.shippingRate = parse(rate);
    }

    public void setCustomsPercentage(String percentage) {
        this.customsPercentage = parse(percentage);
    }

    /**
     * Books pay no VAT.
     */
    public void setIsBooks(boolean isBooks) {
        this.isBooks = isBooks;
    }

    /**
     * "true" raises the limit to the gift limit.
     */
    public void setGift(String gift) {
        this.gift = Boolean.parseBoolean(gift);
    }

    /**
     * The fee typed on the older calculator screen, charged above the limit.
     */
    public void setFee(String fee) {
        // Any call, even with "0", leaves typedFee non-null, so fee() keeps the typed rules and
        // vat() charges the standard rate unless books.
        this.typedFee = parse(fee);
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
        // Used only while typedFee is null.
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
        return getConvertedPrice();
    }

    public String getConvertedPrice() {
        return format(norwegianPrice());
    }

    public String getConvertedShipping() {
        return format(convertedShipping());
    }

    public String getCustoms() {
        return format(customs());
    }

    public String getVat() {
        return format(vat());
    }

    public String getVAT() {
        return getVat();
    }

    public String getFee() {
        return format(fee());
    }

    public String getTotal() {
        // The total starts from value(), so typed shipping is included: 1010 + 101 customs + 0 VAT
        // + 0 fee gives 1111.
        return format(value() + customs() + vat() + fee());
    }

    private double norwegianPrice() {
        if (currency == null) {
            return price * priceRate;
        }
        // Rate is value per multiplier: value 100 and multiplier 100 leave the price unchanged.
        // With a currency set, the typed price rate is ignored.
        return price * currency.getDouble("value") / currency.getDouble("multiplier");
    }

    private double convertedShipping() {
        return shipping * shippingRate;
    }

    /**
     * The goods' value in NOK: the price and the shipping.
     */
    private double value() {
        // Shipping stays 0 unless setShipping was called, so on the fee rules' screen the value is
        // the price alone.
        return norwegianPrice() + convertedShipping();
    }

    /**
     * Customs and VAT are paid on a value above this; a gift has its own limit.
     */
    private int limit() {
        return gift ? giftLimit : limit;
    }

    private double customs() {
        // A value exactly at the limit pays nothing: 300 at limit 300 gives 0, 300.50 does not.
        if (value() <= limit()) {
            return 0;
        }
        // 300.50 at 10 % gives 30.05.
        return value() * (category == null ? customsPercentage : category.getDouble("customs")) / 100;
    }

    private double vat() {
        if (value() <= limit()) {
            return 0;
        }
        double percentage;
        if (category != null) {
            percentage = category.getDouble("vat");
        } else {
            // Without a category the fee rules' calculator charges no VAT.
            percentage = typedFee == null || isBooks ? 0 : STANDARD_VAT;
        }
        // VAT is charged on value plus customs: (300.50 + 30.05) × 25 % = 82.64.
        return (value() + customs()) * percentage / 100;
    }

    private double fee() {
        if (typedFee != null) {
            // The typed fee follows limit(), so a gift also raises the point where it starts;
            // feeLimit plays no part here.
            return value() <= limit() ? 0 : typedFee;
        }
        // Exactly at feeLimit there is no fee: 350 gives 0, 351 gives the simple fee.
        if (value() <= feeLimit) {
            return 0;
        }
        // Both limits are inclusive: 2000 still pays the simple fee, 2001 the full fee. With
        // simpleFeeLimit at or below feeLimit, only the full fee is ever charged.
        return value() <= simpleFeeLimit ? simpleFee : fee;
    }

    private static double parse(String text) {
        // A decimal comma counts as a dot, and text that is no number, such as a lone ".", as zero.
        try {
            // "12,5" reads as 12.5; "1,000.5" turns into "1.000.5", which fails and gives 0. A
            // null text throws NullPointerException.
            return text.isEmpty() ? 0 : Double.parseDouble(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String format(double amount) {
        return decimalFormat.format(amount);
    }
}
