/*
 * Static helpers for an Activity. They quit the app, set fullscreen and keep-screen-on flags, and
 * convert between dp and pixels. They also pick a writable directory path and delete a directory
 * tree. The path helpers always return a path ending in a separator. GetExtractPath prefers the
 * external app files directory and falls back to internal storage when that is unavailable.
 */
package com.eltavan.libraryInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

public class hdUtil {
	private hdUtil()
	{
		
	}
	
	static public void DestroyApplication(Activity act)
	{
		// On API 15 and later this sends the task back, finishes, and kills this process. Older
		// versions only bring up the home screen and leave the process running.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			act.moveTaskToBack(true);
			act.finish();
			Process.killProcess(Process.myPid());
		}
		else
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			act.startActivity(intent);
		}
	}
	
	static public void SetDefaultScreenMode(Activity act)
	{
		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	static public String GetExtractPath(Activity activity)
	{
		String retpath = GetSdcardStoragePath(activity);
		if(retpath == null) // no sdcard
		{
			retpath = GetSystemStoragePath(activity);
		}
		return retpath;
	}
	
	static public String GetSystemStoragePath(Activity activity)
	{
		String strRet = null;
		
		try {
			strRet = activity.getFilesDir().getPath();
		} catch (NullPointerException e){
			strRet = null;
		}
			
		if(strRet == null)
		{
			// Fallback built from the package name when getFilesDir yields nothing.
			strRet = "/data/data/" + activity.getPackageName() + File.separator + "files";
		}
		
		strRet += File.separator;
		return strRet;
	}
	
	static public String GetSdcardStoragePath(Activity activity)
	{
		String strRet = null;
		
		// External storage is used only when mounted, and getExternalFilesDir can still return
		// null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			
			File file = activity.getExternalFilesDir(null);
			if(file != null)
			{
				strRet = file.getAbsolutePath();
				strRet += File.separator;
			}	
		}
		return strRet;
	}
	
	
	
	static public int PixelFromDP(int DP, Context ctx)
	{
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// With densityDpi 480 the factor is 480/160 = 3, so 10 dp gives 30 px. The cast truncates
		// fractions.
		return (int) (DP * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
	}
	
	static public int DPFromPixel(int pixel, Context ctx)
	{
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// At factor 3, 31 px gives 10.33, truncated to 10.
		return (int) (pixel / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
	}
	
	static public void DeleteDirectory(String strPath)
	{
		File checkDir = new File(strPath);
		if(checkDir.exists() == true)
		{
			File[] childFile = checkDir.listFiles();
			if(childFile != null)
			{
				// Children are removed first because File.delete fails on a non-empty directory.
				// Failed deletes are ignored.
				for (File file : childFile)
				{
					if(file.isDirectory()==true)
					{
						DeleteDirectory(file.getAbsolutePath());
					}
					else
					{
						file.delete();
					}
				}
			}
			checkDir.delete();
		}
	}
}
