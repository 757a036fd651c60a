/*
 * Reads and writes the tape in ActMain.listOperations as plain text and builds a text copy of it.
 * Import and export use app-private storage when the directory name equals
 * ActExport.exportDirs[0], and otherwise use "/" plus that name. Both return -1 on any failure.
 * All writers lay out a row as operation and right-aligned value in 20 columns, then the result in
 * 20 more.
 */
package com.zalsara.calcP;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringWriter;

public class Files 
{
	private static final String LOG = "File"; 
	
	static public int emailType= 0;
	static public String emailTo= "";
	static public int count= 0;
	    
	static public int importCalc(Activity activity, String type, String filename)
	{
		int	count= -1;
		FileInputStream fin= null;
		
		try
		{
			// A name without a dot gets ".txt", so "tape" becomes "tape.txt"; exportCalc does the
			// same.
			if (filename.indexOf('.') < 0)
				filename+= ".txt";
			
			if (type.equals(ActExport.exportDirs[0]))
				fin= activity.openFileInput(filename);
			else 
				fin= new FileInputStream(new File("/"+type,filename));
	
			BufferedReader bufReader= new BufferedReader(new FileReader (fin.getFD()));
	
			DatOperation datOperation= null; 
			count= 0;
			
			while (count >= 0)
			{
				String buffer= bufReader.readLine();
				if (buffer == null)
					break;
	
				++count;
				
				String words[] = buffer.split("\\s+");
				int left= words.length;
	
				// A blank line starts a new text item and does not add to count. Later lines that
				// match no key are appended to it.
				if (left == 0 || (left == 1 && words[0].length() == 0))
				{
					datOperation= new DatOperation("");
					ActMain.listOperations.add(datOperation);
					--count;
					continue;
				}
	
				boolean operOk= false;
				for (String operation: ActMain.keyText)
				{
					if (operation.equals(words[0]))
					{
						operOk= true;
						break;
					}
				}
				
				if (operOk)
				{
					// Words map to operation, value, resultType and result, as in "+ 123.45 D
					// 1250". With two words the value stays empty, except for TX, which takes the
					// second word as its text.
					datOperation= new DatOperation(words[0], left > 2? words[1]: "", 
							left > 3? words[3]: "", left > 2? words[2]: "");
					
					// A "#" result type, as in the "# value #" lines exportCalc writes, is read
					// back as empty, and so is an "=" value.
					if (datOperation.resultType.equals("#"))
						datOperation.resultType= "";
					if (datOperation.value.equals("="))
						datOperation.value= "";
	
					if (datOperation.operation.equals("TX") && left > 1)
						datOperation.value= words[1];
	
					ActMain.listOperations.add(datOperation);
					// With no current item, later lines that match no key are counted but dropped
					// until a blank line.
					datOperation= null;
				}
				else if (datOperation != null)
				{
					// Each extra line joins the text with a newline and takes back its count, so a
					// text block counts as one entry.
					if (datOperation.value.length() > 0)
					{
						datOperation.value+= "\n";
						--count;
					}
					datOperation.value+= buffer;
				}
			}
			
			bufReader.close();
		} 
		catch (Throwable t)
		{
			Log.e(LOG, t.toString());
			// Entries appended before the failure stay in the list.
			count= -1;
		}
		finally
		{
			try
			{
				if (fin != null)
					fin.close();
			}
			catch (Throwable t) {}
		}
		
		return (count);
	}
	
	static public int exportCalc(Activity activity, String type, String filename)
	{
		int	count= -1;
		FileOutputStream fos= null;
		
	    try 
	    {
			if (filename.indexOf('.') < 0)
				filename+= ".txt";
			
			if (type.equals(ActExport.exportDirs[0]))
				fos= activity.openFileOutput(filename, Context.MODE_PRIVATE);
			else 
				fos= new FileOutputStream(new File("/"+type,filename));
	
	        BufferedWriter bufWriter = new BufferedWriter(new FileWriter(fos.getFD()));
	        count= 0;
	        
	        for (DatOperation d: ActMain.listOperations)
	        {
	        	// The leading newline gives each text item a blank line, which makes importCalc
	        	// start a new text item.
	        	if (d.type == DatOperation.TYPE_TEXT)
	        	{
	        		bufWriter.write('\n');
	        		bufWriter.write(d.value);
	        		bufWriter.write('\n');
	        	}
	        	else if (!d.operation.equals("#") ||  d.resultType.length() != 0) 
		        {
					bufWriter.write(d.operation);
					// Padding fills 20 columns: "+" and "123.45" get 13 spaces, and a longer pair
					// gets none.
					for (int i= 20-d.operation.length()-d.value.length(); i > 0; --i)
						bufWriter.write(' ');
					bufWriter.write(d.value);
					bufWriter.write("     ");
	// Result
					if (d.resultType.length() > 0 && !d.resultType.equals(" "))
					{
						bufWriter.write(d.resultType);
						for (int i= 20-d.result.length(); i > 0; --i)
							bufWriter.write(' ');
						bufWriter.write(d.result);
					}
					bufWriter.write('\n');
		        }
				else 
				{
					// An operation "#" with no result type is written as "# value #".
					bufWriter.write(d.operation);
					bufWriter.write(' ');
					bufWriter.write(d.value);
					bufWriter.write(' ');
					bufWriter.write(d.operation);
					bufWriter.write('\n');
				} 
	        	++count;
			}

	        bufWriter.close();
	    } 
		catch (Throwable t) 
		{
			Log.e(LOG, t.toString());
			count= -1;
		}
		finally
		{
			try
			{
				if (fos != null)
					fos.close();
			}
			catch (Throwable t) {}
		}
	    return count;
	}

	static public String getText()
	{
		StringWriter strWriter= new StringWriter();
        for (DatOperation d: ActMain.listOperations)
        {
        	// Here an empty or missing operation, not the type field, marks an entry as text.
        	if (d.operation == null || d.operation.length() == 0)
        	{
        		strWriter.write('\n');
        		strWriter.write(d.value);
        		strWriter.write('\n');
        	}
        	else 
	        {
				strWriter.write(d.operation);
				for (int i= 20-d.operation.length()-d.value.length(); i > 0; --i)
					strWriter.write(' ');
				strWriter.write(d.value);
				strWriter.write("     ");
	// Result
				if (d.resultType.length() > 0)
				{
					strWriter.write(d.resultType);
					for (int i= 20-d.result.length(); i > 0; --i)
						strWriter.write(' ');
					strWriter.write(d.result);
				}
				strWriter.write('\n');
	        }
		}
        return strWriter.toString();
	}

	static public SpannableStringBuilder getTextSpannable()
	{
		SpannableStringBuilder text= new SpannableStringBuilder();
        // A zero-length inclusive span widens as text is appended at its end, so the tape is shown
        // in monospace.
        text.setSpan(new TypefaceSpan("monospace"), 0, 0, 
        		Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        for (DatOperation d: ActMain.listOperations)
        {
        	if (d.operation == null || d.operation.length() == 0)
        	{
        		text.append('\n');
        		text.append(d.value);
        		text.append('\n');
        	}
        	else 
	        {
				text.append(d.operation);
				for (int i= 20-d.operation.length()-d.value.length(); i > 0; --i)
					text.append(' ');
				text.append(d.value);
				text.append("     ");
	// Result
				if (d.resultType.length() > 0)
				{
					text.append(d.resultType);
					for (int i= 20-d.result.length(); i > 0; --i)
						text.append(' ');
					text.append(d.result);
				}
				text.append('\n');
	        }
		}
        return (text);
	}
}
