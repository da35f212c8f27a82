package com.app.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.samsungapps.plasma.cl;

import java.io.File;

/**
 * 캐시를 파일로 하도록 하는 클래스. external storage에 캐시하도록 권한이 있는 경우는
 * external storage 캐시폴더에 저장하도록 하고 그런 권한이 없을 경우는 internal storage 캐시폴더에
 * 저장한다.
 */
public class FileCache {
	
    File directory=null;
    

    /**
     * Uses the external "cache" folder only when write permission is granted and the media is
     * mounted. In every other case, including any exception while checking, it falls back to the
     * internal cache folder.
     */
    public FileCache(Context context) {

		try { 
			boolean external = context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED; //external storage를 사용하기 위한 권한을 가지고 있는지 확인한다.
			
			if(external && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //external storage를 사용가능한 경우 
				directory=context.getExternalFilesDir("cache"); // external storage의 "cache" 폴더 
			}

			if(directory!=null && !directory.exists()) directory.mkdirs(); //폴더가 없는 경우 생성하기
		} catch (Exception e) {
			// Clearing here sends any failure, including a null from getExternalFilesDir, to the
			// internal fallback below.
			directory=null;
		}
		
		if(directory==null) { //external storage 캐시폴더를 사용할 수 없는 경우
			directory=context.getCacheDir(); //internal storage 캐시폴더 
			if(!directory.exists()) directory.mkdirs(); //폴더가 없는 경우 생성하기
		}

    }
    
    public final File getFile(String url){
        File f=new File(directory, url);
        return f;
    }
    
    /**
     * Deletes only the direct entries. File.delete fails on a non-empty subfolder, and failures
     * and exceptions are ignored.
     */
    public final void clearFiles(){
    	try {
	        File[] files=directory.listFiles();
	        if(files!=null){
		        for(File f : files){
		            f.delete();
		        }
	        }
		} catch (Exception e) {
		}
    }

    /**
     * Leaves directory null. getFile then resolves url relative to the working directory, and
     * clearFiles does nothing.
     */
    FileCache() {}

    public static int dipToPx50(Context context) {
        return cl.a(context, 50.0F);
    }

    public static int dipToPx60(Context context) {
        return cl.a(context, 60.0F);
    }

    public static int dipToPx39(Context context) {
        return cl.a(context, 39.0F);
    }

}
