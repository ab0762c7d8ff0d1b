/*
 * Loads asset sound files into an Android SoundPool, keyed by their asset path, and plays them by
 * that path, once or looping. The constructor's Init must run before anything else, because every
 * method uses the pool and maps it creates. A looping play hands back the pool's stream id shifted
 * by StreamIDOffset. Stop, pause, resume and volume calls take that handle, ignore zero or
 * negative values, and shift it back before calling the pool.
 */
package com.eltavan.libraryInterface;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class hdSoundPool {
	private Context m_context;
	private SoundPool m_soundPool;
	private HashMap<Integer, Integer> m_resMap;
	private HashMap<String, Integer> m_resStrKeyMap;
	
	public static final int SoundPool_MaxStream = 10;
	
	
	public hdSoundPool(Context ctx)
	{
		this.m_context = ctx;
		Init();
	}
	
	
	
	// offset added to looping stream ids handed out to callers
	private static final int StreamIDOffset = 65536;
		
	public boolean IsLoadedResource(int resID)
	{
		// Only lookups happen on this map in this class; nothing here adds entries to it.
		if(m_resMap.get(resID) == null)
		{
			return false;
		}
		return true;
	}
	
	public boolean IsLoadedResource(String strID)
	{
		// True as soon as LoadSoundFile has recorded the path, even though SoundPool may still be
		// decoding the sound.
		if(m_resStrKeyMap.get(strID) == null)
		{
			return false;
		}
		return true;
	}
	
	
	private void Init()
	{
		// At most 10 streams play at once, on the music audio stream.
		m_soundPool = new SoundPool(SoundPool_MaxStream, AudioManager.STREAM_MUSIC, 0);
		m_resMap = new HashMap<Integer, Integer>();
		m_resStrKeyMap = new HashMap<String, Integer>();
	}
	
	// assets resource
	public synchronized void LoadSoundFile(String strFilePath)
	{
		try
		{
			if(strFilePath != null)
			{
				AssetFileDescriptor descriptor = m_context.getApplicationContext().getAssets().openFd(strFilePath);
				// Loading is asynchronous, so playing this id right away may start no stream.
				// Loading the same path again replaces its mapped id.
				int nID = m_soundPool.load(descriptor, 1);
				m_resStrKeyMap.put(strFilePath, nID);
				descriptor.close();
			}
			
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public synchronized void PlaySound(String strPath, float fVolume)
	{
		Integer nSoundID = m_resStrKeyMap.get(strPath);
		if(nSoundID != null)
		{
			// Loop count 0 plays the sound once at normal rate. No handle is returned, so this
			// stream cannot be stopped later.
			m_soundPool.play(nSoundID.intValue(), fVolume, fVolume, 0, 0, 1.0f);
		}
	}
	
	/**
	 * Returns a handle for looping playback only; one-shot plays, and plays that start no stream
	 * (as while the sound is still loading), return 0, which the Stop, Pause, Resume and SetVolume
	 * calls ignore. For example, pool stream 3 played looping is returned as 65539.
	 */
	public synchronized int PlaySound(String strPath, float fVolume, boolean bLoop)
	{
		int nRet = 0;
		Integer nSoundID = m_resStrKeyMap.get(strPath);
		if(nSoundID != null)
		{
			nRet = m_soundPool.play(nSoundID.intValue(), fVolume, fVolume, 0, bLoop == true ? -1 : 0, 1.0f);
			nRet = AddStreamIDOffset(nRet);
			// A failed play returns 0 from the pool, which becomes exactly StreamIDOffset after
			// the shift, so this test catches failures.
			if(bLoop != true || nRet == StreamIDOffset)
			{
				nRet = 0;
			}
		}
		return nRet;
	}
	
	public synchronized void StopSound(int nID)
	{
		// Skips the 0 handle returned for one-shot or failed plays.
		if(nID > 0)
		{
			m_soundPool.stop(RemoveStreamIDOffset(nID));
		}
	}
	
	public synchronized void PauseSound(int nID)
	{
		if(nID > 0)
		{
			m_soundPool.pause(RemoveStreamIDOffset(nID));
		}
	}
	
	public synchronized void ResumeSound(int nID)
	{
		if(nID > 0)
		{
			m_soundPool.resume(RemoveStreamIDOffset(nID));
		}
	}
	
	public synchronized void SetVolume(int nID, float fVolume)
	{
		if(nID > 0)
		{
			m_soundPool.setVolume(RemoveStreamIDOffset(nID), fVolume, fVolume);
		}
	}
	
	private int AddStreamIDOffset(int nID)
	{
		nID += StreamIDOffset;
		return nID;
	}
	
	private int RemoveStreamIDOffset(int nID)
	{
		nID -= StreamIDOffset;
		return nID;
	}
	
	
}
