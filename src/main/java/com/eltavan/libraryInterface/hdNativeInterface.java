/*
 * Provides static entry points that route path lookups and sound requests to the hdSoundPlayer
 * singleton. OnPlaySoundComplete is the native callback that reports a finished channel. Streamed
 * calls go to hdSoundPlayer's media-player channels and buffered calls go to its sound pool. An
 * nLoop of 1 loops; any other value plays once. InitializeLibrary must run first, because every
 * sound method uses the singleton it creates.
 */
package com.eltavan.libraryInterface;

import android.content.Context;

public class hdNativeInterface {
	
	private static final String TAG = hdNativeInterface.class.getSimpleName();
	
	public native static void OnPlaySoundComplete(int nPlayID);
	
	public static String m_resourcePath = null;
	public static String m_filePath = null;

	/**
	 * Holds only static members, so no instances are made.
	 */
	private hdNativeInterface() {}

	public static String GetSdcardPath()	{
		// Returns whatever path InitializeLibrary stored, or null before that.
		return m_resourcePath;
	}

	public static String GetFilePath()	{
		return m_filePath;
	}

	public static int PlaySound(String strPath, int nLoop,float fVolume)	{
		return hdSoundPlayer.GetInstance().PlaySound(strPath, nLoop == 1, fVolume);
	}

	public static void StopSound(int nSndID)	{
		hdSoundPlayer.GetInstance().StopSound(nSndID);
	}
	
	public static void PauseSound(int nSndID)	{
		hdSoundPlayer.GetInstance().PauseSound(nSndID);
	}

	public static void ResumeSound(int nSndID)	{
		hdSoundPlayer.GetInstance().ResumeSound(nSndID);
	}

	public static void SetVolume(int nSndID, float fVolume) {
		hdSoundPlayer.GetInstance().SetVolume(nSndID, fVolume);		
	}

	public static void LoadBufferedSoundFile(String strPath)	{
		hdSoundPlayer.GetInstance().LoadBufferedSoundFile(strPath);
	}

	public static int PlayBufferedSound(String strPath, int nLoop,float fVolume)	{
		return hdSoundPlayer.GetInstance().PlayBufferedSound(strPath, nLoop == 1, fVolume);
	}

	public static void StopBufferedSound(int nSndID)	{
		hdSoundPlayer.GetInstance().StopBufferedSound(nSndID);
	}
	
	public static void PauseBufferedSound(int nSndID)	{
		hdSoundPlayer.GetInstance().PauseBufferedSound(nSndID);
	}

	public static void ResumeBufferedSound(int nSndID)	{
		hdSoundPlayer.GetInstance().ResumeBufferedSound(nSndID);
	}

	public static void SetBufferedVolume(int nSndID, float fVolume)	{
		hdSoundPlayer.GetInstance().SetBufferedVolume(nSndID, fVolume);
	}

	public static void InitializeLibrary(Context context, String szResourcePath, String szFilePath)	{
		try {
			// The paths are assigned before the player is created, so they are set even if
			// creation throws; any exception here is caught and dropped.
			m_resourcePath = szResourcePath;
			m_filePath = szFilePath;
			hdSoundPlayer.CreateInstance(context);
		} catch (Exception ex) {
		}
	}

}
