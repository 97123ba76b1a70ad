/*
 * Checks whether a file exists under the plugins folder and logs each check. checkFileCreate also
 * creates the missing folders and an empty file, while checkFile only reports whether the file
 * exists.
 */
package com.obvovex.LockTime;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class FileIO 
{
	public static boolean checkFileCreate(String path, String filename)
	{
		// The path is appended directly to "plugins", so it must start with a separator, as
		// "/LockTime/" does in loadConfig.
		File file = new File("plugins" + path, filename);
		Logger log = Logger.getLogger("Minecraft");
		log.info("[LockTime] Checking for file " + filename + "...");
        // Returns false only when the file had to be created; it returns true when the file
        // already existed or when creating it failed.
        if(!file.exists())
        {
        	try
        	{
        		File folder = new File("plugins/", path);
        		folder.mkdirs();
        		file.createNewFile();
        		log.info("[LockTime] Missing file " + filename + ", new file generated at " + path + ".");
				return false;
        	}
        	catch(IOException e)
        	{
        		e.printStackTrace();
				return true;
        	}
        }
        log.info("[LockTime] Found file " + filename + ".");
		return true;
}
	

	public static boolean checkFile(String path, String filename)
	{
		File file = new File("plugins" + path, filename);
		Logger log = Logger.getLogger("Minecraft");
		log.info("[LockTime] Checking for file " + filename + "...");
        if(!file.exists())
        {
        		return false;
        }
        log.info("[LockTime] Found file " + filename + ".");
		return true;
}
}
