package com.sysaro.msdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Currency;

/** The currency rules the price query (GooglePayManager.queryProducts) rests on. */
@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    @Test
    public void currencyWithALocaleGivesItsSymbolAndCountry() {
        assertEquals("JP", PayUtils.getCountryCode("JPY"));
        // the symbol as the mapped locale writes it, not the ISO code
        assertEquals("￥", PayUtils.getCurrencySymbol("JPY"));
        assertEquals("€", PayUtils.getCurrencySymbol("EUR"));
    }

    @Test
    public void currencyWithoutALocaleFallsBack() {
        // XAU (gold) is a valid ISO code that no country uses.
        assertEquals(null, PayUtils.currencyLocaleMap.get(Currency.getInstance("XAU")));
        assertEquals("US", PayUtils.getCountryCode("XAU"));
        assertEquals("$", PayUtils.getCurrencySymbol("XAU"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownCurrencyCodeThrows() {
        PayUtils.getCountryCode("NOPE");
    }
}
