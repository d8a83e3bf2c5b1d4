/*
 * Loads spreadsheet lookup tables for the site under test. The constructor builds a workbook path
 * from the class location and the site URL, then reads it into a sheet-to-key-to-values map. If
 * that map's "datamap" sheet names a "testdata" file, a second workbook is read into a separate
 * data map. getUI and getData lowercase their arguments, return the first value (or an indexed
 * one), and print a message and return null when the sheet or key is missing. read uses whatever
 * path setInputFile last stored, so the two must be called in that order.
 */
package bromine.parser;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.Vector;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.WriteException;

public class Parser {
	private String inputFile;

	private HashMap<String,HashMap<String,Vector<String>>> uimap;
	private HashMap<String,HashMap<String,Vector<String>>> datamap;

	public Parser(String url, Class aClass) {
		try {
			String path = getPath(aClass); // Get the path of the class
			// getPath returns a directory ending in a slash, so dropping four characters removes a
			// three-letter folder and its slash, e.g. "/x/proj/bin/" becomes "/x/proj/".
			path = path.substring(0,(path.length()-4)); // Removes the last four characters (the class folder) from path
			url = parseUrl(url);
			String file = path + "data/uimap/"+ url + ".xls";

			setInputFile(file);
			uimap = read();
			// The testdata path is relative to the same base directory; without it datamap stays
			// null and every getData call prints the not-found message.
			if(getUI("datamap", "testdata") != null && 
					getUI("datamap","testdata").length()!=0){
				String datafile=getUI("datamap","testdata");
				file=path+datafile;
				setInputFile(file);
				datamap=read();
			}


		} catch (IOException ex) {
			System.out.println("IO Exception");
		} catch (WriteException ex) {
			System.out.println("Writer Exception");
		}
	}

	public String parseUrl(String url) {
		url = url.toLowerCase();
		url = url.replaceFirst("http://", "");
		url = url.replaceFirst("www.","");

		return url;
	}

	public String getUI(String sheet, String name) {
		sheet = sheet.toLowerCase();
		name = name.toLowerCase();
		String s = null;
		try {
			s = uimap.get(sheet).get(name).firstElement();
		} catch (NullPointerException ex) {
			System.out.println("ERROR: Sheet: "+sheet + " Name: " +  name + " Not Found");
		}
		return s;
	}

	public String getData(String sheet, String name) {
		sheet = sheet.toLowerCase();
		name = name.toLowerCase();
		String s = null;
		try {
			s = datamap.get(sheet).get(name).firstElement();
		} catch (NullPointerException ex) {
			System.out.println("ERROR: Sheet: "+sheet + " Name: " +  name + " Not Found");
		}
		return s;
	}
	
	public String getData(String sheet, String name, int index) {
		sheet = sheet.toLowerCase();
		name = name.toLowerCase();
		String s = null;
		try {
			s = datamap.get(sheet).get(name).get(index);
		} catch (NullPointerException ex) {
			System.out.println("ERROR: Sheet: "+sheet + " Name: " +  name + " Index:" + index + " Not Found");
		}
		return s;
	}
	
	/**
	 * Unlike the getters, this does not lowercase its arguments, and it throws when the sheet or
	 * key is missing.
	 */
	public int getDataLength(String sheet, String name){
		return datamap.get(sheet).get(name).size();
	}

	public void setInputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	public HashMap<String,HashMap<String,Vector<String>>> read() throws IOException, WriteException
	{

		HashMap<String,HashMap<String,Vector<String>>> map = new HashMap<String,HashMap<String,Vector<String>>>();
		File inputWorkbook = new File(inputFile);
		Workbook w;
		try
		{
			w=Workbook.getWorkbook(inputWorkbook);
			Sheet sheet = null;
			for(String s:w.getSheetNames())
			{
				HashMap<String, Vector<String>> sheetMap = new HashMap<String, Vector<String>>();
				sheet=w.getSheet(s);
				Cell cell1 = null;
				Cell cell2 = null;
				String key = null;
				String c = null;
				// Row 0 and column 0 are skipped. Column 1 holds the key and later columns hold
				// values, with empty cells dropped; a row "", "Search-button", "x", "", "y" gives
				// key "search-button" with values x and y.
				for(int j = 1; j < sheet.getRows(); j++)
				{
					Vector<String> list = new Vector<String>();
					key = null;
					for(int i = 1; i < sheet.getColumns(); i++)
					{
						if(i > 1)
						{
							cell2=sheet.getCell(i, j);
							c=cell2.getContents();
							if(!c.isEmpty())
							{
								list.add(c);
							}
						}
						else if( i == 1)
						{
							cell1=sheet.getCell(i, j);
							c=cell1.getContents();
							if(!c.isEmpty())
							{
								key=c.toLowerCase();
							}
						}
					}
					// A row with an empty key cell is stored under a null key, and a repeated key
					// keeps only the last row's values.
					sheetMap.put(key,list);
				}

				s = s.toLowerCase();
				map.put(s, sheetMap);

			}
		} catch(BiffException ex)
		{
		}
		// If the file is not a readable workbook, the exception is dropped and the map built so
		// far is returned, possibly empty.
		return map;
	}

	public String getPath(Class aClass) {
		ProtectionDomain protectionDomain = aClass.getProtectionDomain();
		CodeSource codeSource = protectionDomain.getCodeSource();
		URL classLocation = codeSource.getLocation();
		String rawFilePath = classLocation.getFile();
		String result = null;
		try {
			result = URLDecoder.decode(rawFilePath, "UTF-8");
		} catch (Exception e) {
			result = rawFilePath;
		}
		//remove the first slash (the leading one of the file path)
		result = result.replaceFirst("^/(?=[A-Za-z]:)","");         
		// Keeps everything up to the last slash, so "/C:/a/app.jar" becomes "C:/a/" after the
		// drive-letter slash was stripped above.
		int i = result.lastIndexOf("/");
		result = result.substring(0,i+1);
		return result;
	}  
}
