package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class FileStorage {
    // Lit un fichier texte dans un répertoire privé de l'application.
    public static String readFile(Context context, String directory, String fileName) 
    {
    	// getDir creates the private directory if it does not exist.
    	File   file = context.getDir(directory, Context.MODE_PRIVATE);
        String absolutePath = file.getAbsolutePath();
        String textFile = "";
        File actual = new File(absolutePath + File.separator + fileName);
        
        BufferedReader br = null;
        
		try 
		{
			br = new BufferedReader(new InputStreamReader(new FileInputStream(actual)));
			StringBuffer fileBuffer = new StringBuffer();
			char[] chunk = new char[4096];
			int count;
			
			// Read in blocks rather than lines, so line breaks are kept and "a\nb" reads as "a\nb".
			while ((count = br.read(chunk)) != -1) {
				fileBuffer.append(chunk, 0, count);
			}
			
			textFile = fileBuffer.toString();
		}
		catch(Exception e) 
		{
			// Any failure, a missing file included, is swallowed and "" is returned.
			if(br != null) 
			{
				try 
				{
					br.close();
				} 
				catch (Exception ex)
				{}
			}
		}
		finally 
		{
			if(br != null) 
			{
				try 
				{
					br.close();
				} 
				catch (Exception ex) 
				{}
			}
		}
		return textFile;
    }

    // Écrit des données textes dans un répertoire privé de l'application.
    public static void writeFile(Context context, String directory, String fileName, String content) throws IOException
    {    	
		File actual;
		BufferedWriter bw = null;
		
		try 
		{
			File   file = context.getDir(directory, Context.MODE_PRIVATE);
	        String absolutePath = file.getAbsolutePath();
	        actual = new File(absolutePath + File.separator + fileName);
	        
			actual.createNewFile();
	        // FileOutputStream truncates an existing file, and the default charset is used. Write
	        // failures, flushing included, are thrown to the caller.
	        bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(actual)));
	        
	        bw.write(content);
	        bw.flush();
		}
		catch(Exception e) 
		{	
			if(bw != null) 
			{
				try 
				{
					bw.close();
				} 
				catch (Exception ex) 
				{}
			}
			throw e;
		}
		finally 
		{
			// Assurer la fermeture du flux.
			if(bw != null) 
			{
				try 
				{
					// Closing flushes the buffered writer; without it the content may never reach
					// the file.
					bw.close();
				}
				catch (Exception ex) 
				{}
			}
		}
	}
}
