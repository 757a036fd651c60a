/*
 * Checks Decimal's text conversion in mode 1, where "." groups thousands and "," marks decimals,
 * then in mode 0, where the two swap along with the separator key's label.
 */
package com.zalsara.calcP;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecimalTest
{
	@Test
	public void formatGroupsThousandsAndKeepsTheScale()
	{
		assertEquals("1.234.567,5", Decimal.format(new BigDecimal("1234567.5")));
		assertEquals("-123.456", Decimal.format(new BigDecimal("-123456")));
		assertEquals("2,50", Decimal.format(new BigDecimal("2.50")));
	}

	@Test
	public void parseSkipsGroupsAndRejectsMalformedNumbers()
	{
		// Uses compareTo because BigDecimal.equals also compares scale, so only the numeric value
		// is checked here.
		assertEquals(0, new BigDecimal("-1234.05").compareTo(Decimal.parse(" -1.234,05")));
		assertEquals(0, BigDecimal.ZERO.compareTo(Decimal.parse("")));
		assertEquals(Decimal.ERROR, Decimal.parse("1,2,3"));
		assertEquals(Decimal.ERROR, Decimal.parse("1-2"));
		assertEquals(Decimal.ERROR, Decimal.parse("12a"));
	}

	@Test
	public void decimalPointModeSwapsSeparatorsAndTheKey()
	{
		Decimal.setDecimalPointMode(0);
		try
		{
			assertEquals(".", ActMain.keyText[10]);
			assertEquals("1,234.5", Decimal.format(Decimal.parse("1234.5")));
		}
		finally
		{
			// Mode is static state, so finally restores mode 1, which the other assertions here
			// expect, even when an assertion fails.
			Decimal.setDecimalPointMode(1);
		}
		assertEquals(",", ActMain.keyText[10]);
	}
}
