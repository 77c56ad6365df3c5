/*
 * Maps ISO currency codes to a display symbol and a country code by pairing each currency with a
 * locale that uses it. The pairing is built once, in a static block, from the platform's available
 * locales.
 */
package com.sysaro.msdk.util;

import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

public class PayUtils {


    /**
     * Ordered by currency code string rather than by Currency identity.
     */
    public static SortedMap<Currency, Locale> currencyLocaleMap = new TreeMap<Currency, Locale>(
            new Comparator<Currency>() {
                @Override
                public int compare(Currency c1, Currency c2) {
                    return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                }
            });

    static {
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                // Locales without a country throw here and are skipped. When several locales share
                // a currency, the last one seen wins.
                Currency currency = Currency.getInstance(locale);
                currencyLocaleMap.put(currency, locale);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 根据货币获取货币符号
     */
    public static String getCurrencySymbol(String currentCurrency) {
        // An unknown code throws from getInstance before the try. A currency with no mapped locale
        // makes getSymbol fail, which is caught and yields $.
        Currency current = Currency.getInstance(currentCurrency);
        try {
            return current.getSymbol(currencyLocaleMap.get(current));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "$";
    }

    public static String getCountryCode(String currentCurrency){
        Currency current = Currency.getInstance(currentCurrency);
        Locale locale = currencyLocaleMap.get(current);

        // A currency with no locale in the map falls back to US.
        if(locale != null)
            return locale.getCountry();
        else
            return "US";
    }

}
