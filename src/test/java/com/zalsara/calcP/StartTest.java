package com.zalsara.calcP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Starts the app as Android does: ActMain from the manifest's launcher intent.
 */
public class StartTest extends CalcTest
{
	@Test
	public void launcherStartsTheCalculator()
	{
		assertSame(main, ActMain.main);
		press("1", "2", "×", "3", "=");
		assertEquals("× 12 D 12", row(0));
		assertEquals("= 3 = 36", row(1));
	}
}
