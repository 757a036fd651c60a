/*
 * Formats and parses decimal numbers with configurable decimal and grouping characters, and rounds
 * them to a configured scale and rounding mode. All settings are static fields shared across the
 * app. format and parse read point and comma on every call, so setDecimalPointMode changes both
 * directions at once.
 */
package com.zalsara.calcP;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Decimal 
{
	/**
	 * point is the decimal separator and comma the grouping separator. These starting values match
	 * mode 1 until setDecimalPointMode runs.
	 */
	public static char point = ',';
	public static char comma = '.';

	public static int scale = 2; 
	public static RoundingMode roundingMode = RoundingMode.HALF_UP;

	/**
	 * parse returns this for any invalid input.
	 */
	public static final BigDecimal ERROR = new BigDecimal("-99999999999999999999");
	public static final BigDecimal HUNDRED = new BigDecimal(100);

	public static int decimalPointMode=0;
	
	public static boolean fixPoint = false;
	
	/**
	 * Example in mode 0: 1234567.5 with scale 1. A separator follows a digit whenever the digits
	 * left, counting that digit, number 4 or 7, which gives "1,234,567". The point and one
	 * fraction digit then give "1,234,567.5". Missing fraction digits are padded with 0 up to
	 * number.scale().
	 */
	public static String format(BigDecimal number)
	{
		StringBuffer result = new StringBuffer();
		String value = number.toPlainString();
		int len = value.indexOf('.');
		int length = value.length();
		int pos = 0;

		if (len < 0)
			len = length;

		if (value.charAt(0) == '-') 
		{
			result.append('-');
			--len;
			++pos;
		}

		for( ; len > 0; --len) 
		{
			result.append(value.charAt(pos++));

			if (len > 1 && len % 3 == 1)
				result.append(comma);
		}

		if (pos < length && value.charAt(pos) == '.')
			++pos;

		int scale = number.scale();
		if (scale > 0)
			result.append(point);

		for( ; scale > 0; --scale)
		{
			if (pos < length)
				result.append(value.charAt(pos++));
			else
				result.append('0');
		}

		return result.toString();
	}

	/**
	 * Spaces and grouping characters are skipped, and a sign is allowed only before any other
	 * character. A second point or any other character gives ERROR. Example in mode 1: "-1.234,5"
	 * gives 1234 plus 5/10, negated to -1234.5. An empty string gives 0.
	 */
	public static BigDecimal parse(String string)
	{
		long unscaled = 0;
		long decimal = 0;
		int scale = -1;
		boolean negative = false;
		boolean start = true;
		boolean invalid = false;
		int length = string.length();

		for (int i = 0; i < length; ++i) 
		{
			char c = string.charAt(i);
			switch (c) 
			{
			case ' ':
				break;
			case '-':
				if (start) 
				{
					negative = true;
					start = false;
				} 
				else 
					invalid = true;
				break;
			case '+':
				if (start) 
					start = false;
				else 
					invalid = true;
				break;
			default:
				if (c == comma) 
				{
					start = false;
				}
				else if (c == point)
				{
					if (scale < 0) 
					{
						scale = 0;
						start = false;
					} 
					else 
					{
						invalid = true;
						start = false;
					}
				} 
				else if (c >= '0' && c <= '9') 
				{
					if (scale < 0) 
						unscaled = unscaled * 10 + c - '0';
					else
					{
						decimal = decimal * 10 + c - '0';
						++scale;
					}
					start = false;
				} 
				else 
				{
					invalid = true;
					start = false;
				}
				break;
			}
		}
		if (invalid) 
			return ERROR;

		BigDecimal number = new BigDecimal(unscaled);
		if (scale > 0) 
			number = number.add(new BigDecimal(decimal).divide(BigDecimal.TEN.pow(scale)));
		return negative ? number.negate() : number;
	}

	public static BigDecimal round(BigDecimal number)
	{
		return number.setScale(scale, roundingMode);
	}
	
	public static void setDecimalPointMode(int mode)
	{
		decimalPointMode= mode;
		if (mode == 0)
		{
			point= '.';
			comma= ',';
		}
		else 
		{
			point= ',';
			comma= '.';
		}
		ActMain.keyText[10]= String.valueOf(point);
	}
	
	public static void setScale(int scale)
	{
		if (scale >= 0)
			Decimal.scale= scale;
	}
	
	/**
	 * Codes 0 to 4 pick a mode, and other values keep the current one. getRoundingMode maps back
	 * to the same codes.
	 */
	public static void setRoundingMode(int mode)
	{
		switch (mode)
		{
		case 0: 
			roundingMode= RoundingMode.HALF_UP;
			break;
		case 1: 
			roundingMode= RoundingMode.HALF_DOWN;
			break;
		case 2: 
			roundingMode= RoundingMode.HALF_EVEN;
			break;
		case 3: 
			roundingMode= RoundingMode.UP;
			break;
		case 4: 
			roundingMode= RoundingMode.DOWN;
			break;

		}
	}
	public static int getRoundingMode()
	{
		if (roundingMode == RoundingMode.DOWN) 
			return (4);
		else if (roundingMode == RoundingMode.UP) 
			return (3);
		else if (roundingMode == RoundingMode.HALF_EVEN) 
			return (2);
		else if (roundingMode == RoundingMode.HALF_DOWN) 
			return (1);
		else 
			return (0);
	} 
}
