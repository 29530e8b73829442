// Stand-in for the maker's common game core: a currency; amounts in minor units are written with a sign, e.g. 1234567 -> "€12,345.67".
package com.bralevo.ngm.games.common4.core.model;

public class MoneyFormat {

    private final String currencySign;

    public MoneyFormat(String currencySign) {
        this.currencySign = currencySign;
    }

    // null when the currency is not known (demo play).
    public String getCurrencySign() {
        return currencySign;
    }

    public static String format(long amount, String sign) {
        long abs = Math.abs(amount);
        String units = String.format("%,d", abs / 100);
        return (amount < 0 ? "-" : "") + (sign != null ? sign : "") + units + String.format(".%02d", abs % 100);
    }
}
