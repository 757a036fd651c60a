/*
 * Drives ActExport as the calculator's operations list opens it: pressing the export or import
 * menu entry, choosing a storage index, typing a name and pressing the button. The round trip
 * writes a tape to private storage, checks the file text, clears with AC, reads the file back and
 * compares each row and its type. The other tests check that a failed read or write leaves the
 * screen open with its message, and that an import joins the lines of a note and counts only some
 * of the rows it makes.
 */
package com.zalsara.calcP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * ActExport as ActOperations' menu starts it, and the rules of Files that it rests on.
 */
public class ActExportTest extends CalcTest
{
	private ActOperations operations;

	/**
	 * Leaves the operations field on the list it opened, so a test can come back through it with
	 * back.
	 */
	private ActExport open(int title, int storage, String name)
	{
		menu(main, R.string.operations);
		operations= next(main, ActOperations.class);
		menu(operations, title);
		ActExport export= next(operations, ActExport.class);
		((Spinner) export.findViewById(R.id.spinnerStorage)).setSelection(storage);
		((EditText) export.findViewById(R.id.textFileName)).setText(name);
		export.findViewById(R.id.buttonExport).performClick();
		return export;
	}

	@Test
	public void exportThenImportBringsTheRowsBack() throws Exception
	{
		press("1", "2", "×", "3", "=", "4", "2", "#");
		ActMain.listOperations.add(new DatOperation("two\nlines"));
		// Index 0 is exportDirs[0], private storage, so the file is read back below with
		// getFileStreamPath under the name with .txt added.
		ActExport export= open(R.string.exportCalc, 0, "tape");
		assertTrue(export.isFinishing());
		// Four rows are exported: × 12, = 3, the # row and the two-line note.
		assertEquals(main.getString(R.string.itemsExported, 4), ShadowToast.getTextOfLatestToast());
		// This Files is java.nio.file.Files, which is why the app's Files class is written out in
		// full further down.
		String file= new String(Files.readAllBytes(export.getFileStreamPath("tape.txt").toPath()), StandardCharsets.UTF_8);
		// In the file a note comes after an empty line, and its own newline stays in the text.
		assertEquals("×" + " ".repeat(17) + "12     D" + " ".repeat(18) + "12\n"
				+ "=" + " ".repeat(18) + "3     =" + " ".repeat(18) + "36\n# 42 #\n\ntwo\nlines\n", file);

		String before= "";
		for (int i= 0; i < 4; ++i)
			before+= row(i) + ActMain.listOperations.get(i).type + "|";
		press("AC");
		export= open(R.string.importCalc, 0, "tape");
		assertEquals(main.getString(R.string.itemsImported, 4), ShadowToast.getTextOfLatestToast());
		back(operations, export);
		assertEquals(4, operations.getListView().getCount());
		back(main, operations);
		String after= "";
		for (int i= 0; i < 4; ++i)
			after+= row(i) + ActMain.listOperations.get(i).type + "|";
		assertEquals(before, after);
	}

	@Test
	public void fileErrorsKeepTheScreen()
	{
		ActExport export= open(R.string.importCalc, 0, "missing");
		assertFalse(export.isFinishing());
		assertEquals(main.getString(R.string.msgFileRead), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ActMain.listOperations.size());
		// Index 1 is the sdcard entry, and the name points into a folder the test never makes, so
		// the write is expected to fail.
		export= open(R.string.exportCalc, 1, "nowhere/tape");
		assertFalse(export.isFinishing());
		assertEquals(main.getString(R.string.msgFileWrite), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importJoinsNoteLinesAndCountsRows() throws Exception
	{
		FileOutputStream out= main.openFileOutput("notes", 0);
		out.write("\nfirst\nsecond\n+ 5 D 5\n\n\n= 3 = 8\nTX word\n".getBytes(StandardCharsets.UTF_8));
		out.close();
		// Without the .txt ending the file is not found and -1 comes back.
		assertEquals(-1, com.zalsara.calcP.Files.importCalc(main, ActExport.exportDirs[0], "notes"));
		// Cleared so that the next import starts from an empty tape and the row indexes below are
		// the imported ones.
		ActMain.listOperations.clear();
		main.getFileStreamPath("notes").renameTo(main.getFileStreamPath("notes.txt"));
		// Six rows result, but only four are counted.
		assertEquals(4, com.zalsara.calcP.Files.importCalc(main, ActExport.exportDirs[0], "notes"));
		assertEquals("first\nsecond", ActMain.listOperations.get(0).value);
		assertEquals("+ 5 D 5", row(1));
		assertEquals("", ActMain.listOperations.get(2).value);
		assertEquals("= 3 = 8", row(4));
		// The TX row keeps its word as value and has empty result fields, hence the two trailing
		// spaces.
		assertEquals("TX word  ", row(5));
		assertEquals(6, ActMain.listOperations.size());
	}
}
