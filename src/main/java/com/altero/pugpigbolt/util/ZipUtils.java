package com.altero.pugpigbolt.util;

import com.altero.pugpigbolt.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class ZipUtils
{
    /**
     * Unzip zipped data. 
     * @param stream data stream to unzip
     * @param destinationPath path to extract to
     * @return true if the whole stream was processed
     */
	public static boolean unzip(InputStream stream, String destinationPath)
	{
        boolean success = false;
        try
		{
            // Check unzip destination
            String destinationDirectory = new File(destinationPath).getCanonicalPath();

            // Decompress stream
			int BUFFER = 4096;
	         byte data[] = new byte[BUFFER];

	     	ZipEntry entry;
	     	ZipInputStream zis = new ZipInputStream(stream);
	     	while (true)
	     	{
                try
                {
                    entry = zis.getNextEntry();   
                }
                catch (ZipException e)
                {
                    // If it fails on a particular file (i.e. OS file) catch the exception and loop again
                    App.getLog().d("Unzip skipping entry, reason - %s", e.getLocalizedMessage());
                    // Skipping on ZipException assumes the next call moves past the bad data. If
                    // it fails the same way each time, this loop never ends.
                    continue;
                }

                if (entry == null) 
                {
                    zis.close();
                    break;
                }
	     		 
	              // Backslash separators are normalised so that entries written on Windows still
	              // split into folders.
	              String entryPath = FileUtils.appendPath(destinationPath, entry.getName().replace("\\","/"));
                  // Check to see if the entry will end up in the destination folder
                  File file = new File(entryPath);
                  String canonicalEntryPath = file.getCanonicalPath();
                  // Both sides are canonical paths, so a "../" entry or a symlinked path that
                  // escapes the destination fails the prefix test and is skipped. Appending the
                  // separator stops "/dest-other" from matching "/dest".
                  if (canonicalEntryPath.equals(destinationDirectory)
                          || canonicalEntryPath.startsWith(destinationDirectory + File.separator)) {
                      // A trailing slash marks a directory entry in the zip format.
                      if (!entryPath.endsWith("/"))
                      {
                          // Create path if necessary
                          String folderPath = file.getParent();
                          if (folderPath != null) FileUtils.createDirectoryAtPath(folderPath, true);

                          // write the file to the disk
                          int count;

                          // If a write throws, this stream is never closed. The IOException
                          // escapes to the outer catch and the whole unzip reports failure.
                          OutputStream dest = new FileOutputStream(entryPath);

                          // available() returns 0 once the current entry reaches its end, so the
                          // copy stops at the entry boundary without reading into the next entry.
                          while ((zis.available() > 0) && (count = zis.read(data, 0, BUFFER)) > 0) 
                              dest.write(data, 0, count);

                          dest.flush();
                          dest.close();
                      }
                      else
                      {
                          FileUtils.createDirectoryAtPath(entryPath, true);
                      }
                  }
                  else
                  {
                      App.getLog().d("Unzip failed - file outside sandbox %s", entryPath);
                  }

	              zis.closeEntry();
	      	}

            // Reached only after the whole stream has been read. Skipped entries that lie outside
            // the destination do not prevent success.
            success = true;
		}
        catch (IOException|OutOfMemoryError e)
		{
            App.getLog().d("Exception unzipping %s: %s", destinationPath, e);
		}

        if (!success) App.getLog().d("Unzip failed: %s", destinationPath);

        return success;
	}
}
