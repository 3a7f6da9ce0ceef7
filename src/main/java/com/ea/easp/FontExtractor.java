/*
 * Rebuilds a fallback font file on first run and places it in app storage. The constructor makes
 * sure the internal files directory and a fixed directory under external storage exist, measures
 * the free megabytes in each, and does nothing if the font file is already in either. Otherwise it
 * writes the font to internal storage when that has room, falling back to external storage.
 * MergeFont builds the file by joining numbered asset parts, while CopyFont copies the system font
 * file byte for byte.
 */
package com.ea.easp;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FontExtractor
{
    /**
     * Appended as a string to the external storage root, so it must begin with a slash.
     */
    private static final String	kExternalFilesDir	= "/Android/data/com.ea.game.easpexample/files";
    private static final String kFontFileName = "/DroidSansFallback.ttf";
    private static final String kFontDir = "Font";
    /**
     * Minimum free space in megabytes; a location must have strictly more than this to be chosen.
     */
    private static final int kFontFileSize = 5;
    
    public FontExtractor(Context context)
    {
        File internalfilesDir = context.getFilesDir();
        File externalfilesDir = new File(Environment.getExternalStorageDirectory() + kExternalFilesDir);
        
        if ( !internalfilesDir.exists() ) {
            internalfilesDir.mkdirs();
        }
        
        if ( !externalfilesDir.exists() ) {
            externalfilesDir.mkdirs();
        }
        
        // Stays 0 when a directory could not be created, so that location fails the space check.
        double megAvailableInternal = 0;
        double megAvailableExternal = 0;
        if (internalfilesDir.exists()) {
            StatFs stat = new StatFs(internalfilesDir.getPath());
            // Free bytes are converted to megabytes in floating point, e.g. 2000 blocks of 4096
            // bytes is 8,192,000 bytes, about 7.8 MB, which passes the check against 5.
            megAvailableInternal = (double)stat.getAvailableBlocks() * stat.getBlockSize() / (1024 * 1024) ;
        }
        
        if (externalfilesDir.exists()) {
            StatFs stat = new StatFs(externalfilesDir.getPath());
            megAvailableExternal = (double)stat.getAvailableBlocks() * stat.getBlockSize() / (1024 * 1024) ;
        }
        
        File internalFontFile = new File(internalfilesDir, kFontFileName);
        File externalFontFile = new File(externalfilesDir, kFontFileName);
        
        // A font in either location skips all work; internal storage wins when both have room.
        if ( !internalFontFile.exists() && !externalFontFile.exists()) {
            if ( megAvailableInternal > kFontFileSize) {
                Log.d("Font file on internal storege", internalFontFile.getAbsolutePath());
                MergeFont(context, internalFontFile);
                
            } else if ( megAvailableExternal > kFontFileSize) {
                Log.d("Font file on external storege", externalFontFile.getAbsolutePath());
                MergeFont(context, externalFontFile);
            } else {
                Log.d("Font file", " not extracted, no available space on internal or external space");
            }
        }
        
        
    }
    
    /**
     * Streams the file from /system/fonts into fontFile in 1 KB chunks and wraps any failure in a
     * RuntimeException; the existence check only logs and does not stop the copy.
     */
    private void CopyFont(Context context, File fontFile)
    {
        File fontFileinSystem = new File("/system/fonts", "DroidSansFallback.ttf");
        if (fontFileinSystem.exists() ) {
            Log.d("DroidSansFallback.ttf", "exists");
        } else {
            Log.d("DroidSansFallback.ttf", "not exists");
        }

        OutputStream fileOutputStream;
        InputStream fileInputStream;
        try {
            fileOutputStream = new FileOutputStream(fontFile);
            fileInputStream = new FileInputStream(fontFileinSystem);
             
            fontFile.createNewFile();
            
            byte[] buf = new byte[1024];
            int len;
            while ((len = fileInputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }

            fileInputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            throw new RuntimeException("failed to copy font", e);
        }

    }
    
    /**
     * Writes the Font asset parts, joined in number order, into fontFile; on any exception it
     * closes the streams, deletes fontFile and throws a RuntimeException.
     */
    private void MergeFont(Context context, File fontFile)
    {
        OutputStream fileOutputStream = null;
        InputStream fileInputStream = null;
        try {
            AssetManager   assetManager = context.getAssets();
            
            fileOutputStream = new FileOutputStream(fontFile);
            fontFile.createNewFile();
            
            byte[] buf = new byte[1024];
            int len;
            
            // List all the files and sort it
            String[] list = assetManager.list(kFontDir);
            // binarySearch below gives correct results only on a sorted array.
            Arrays.sort(list);
            
            // Concatenate the numbered font parts in order until one is missing
            for (int i = 1; i < 100; i++) {
                // Produces three-digit suffixes, e.g. i = 7 gives DroidSansFallback.007; at most
                // parts 001 to 099 are read.
                String fontFileName = String.format("DroidSansFallback.%03d", i);
                // The first missing number ends the loop, so later parts are ignored, and a
                // missing 001 leaves an empty file.
                if ( Arrays.binarySearch(list, fontFileName) < 0 ) {
                    break;
                }
                
                fileInputStream = assetManager.open(kFontDir + "/" + fontFileName);
                while ((len = fileInputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, len);
                }
                fileInputStream.close();
                
            }
            
            
            // Closing the output flushes the joined font to disk.
            fileOutputStream.close();
        } catch (Exception e) {
            // The streams are released and the part written is deleted, so the next start does
            // not take a truncated file for the font.
            try {
                if (fileInputStream != null) fileInputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (Exception ignored) {
            }
            fontFile.delete();
            throw new RuntimeException("failed to merge font", e);
        }
    }

}
