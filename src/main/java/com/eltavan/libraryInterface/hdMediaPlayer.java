/*
 * Runs one playback channel that wraps a single MediaPlayer and plays one asset file at a time.
 * PlaySound loads the asset, replacing any earlier player, starts it and returns a fresh play ID;
 * hdSoundPlayer later finds the channel by that ID. Reset releases the player and clears the ID
 * and flags. Stopping, a failed load and natural completion all call Reset, and completion also
 * reports the ID to native code.
 */
package com.eltavan.libraryInterface;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class hdMediaPlayer implements MediaPlayer.OnCompletionListener{
	static final String TAG = hdMediaPlayer.class.getSimpleName();

	private MediaPlayer m_player;
	
	private Context m_context;
	
	/**
	 * Static, so all channels draw from one counter and IDs stay distinct across channels. Because
	 * it is pre-incremented, the first ID is 2, leaving 0 to mean idle.
	 */
	private static int m_nPlayIDSeq = 1;
	public int m_nPlayID = 0;
	public boolean m_bLoop = false;
	public boolean m_bComplete = true;
	
	public hdMediaPlayer(Context context){
		m_context = context;
		Reset();
	}
	
	private synchronized void LoadSoundFile(String mediaFilePath)	{
		if (mediaFilePath == null) return;
		Reset();
		m_player = new MediaPlayer();
		try {
			AssetManager assetManager = m_context.getApplicationContext().getAssets();
			AssetFileDescriptor afd = assetManager.openFd(mediaFilePath);
			try {
				// The offset and length select this asset's range inside the descriptor. The
				// descriptor is closed once the player has taken it.
				m_player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				afd.close();
			}
	    	// prepare is synchronous, so start can follow right away.
	    	m_player.prepare();
		} catch (IOException ex) {
			// A failed load releases the player, so nothing is started and no play ID is handed out.
			Log.d(TAG, mediaFilePath + " : Mediaplayer LoadFail!");
			Reset();
		}
	}
	
	private synchronized int PlaySound(float fVolume, boolean bLoop)	{
		int nResult = 0;
		if (m_player != null) {
			m_bComplete = false;
			m_bLoop = bLoop;
			m_player.setOnCompletionListener(this);
			SetSoundVolume(fVolume);
			m_player.setLooping(bLoop);
			m_player.start();
			m_nPlayID = ++m_nPlayIDSeq;
			nResult = m_nPlayID;
		}
		return nResult;
    }
 
	public synchronized int PlaySound(String strPath, float fVolume, boolean bLoop)	{
		LoadSoundFile(strPath);
		return PlaySound(fVolume, bLoop);
	}
	
	public boolean IsPlaying()	{
    	// A paused channel still counts as playing because m_bComplete stays false, so PlaySound
    	// will not reuse it.
    	return (m_player != null) && (m_nPlayID != 0) && (m_bComplete == false);
    }
	
	public synchronized void StopSound()	{
		if ((m_player != null) && (m_nPlayID != 0)) {
			Reset();
		}
	}

	public synchronized void PauseSound()	{
		if ((m_player != null) && (m_nPlayID != 0)) {
			if (m_player.isPlaying()) {
				m_player.pause();
			}
		}
	}

	public synchronized void ResumeSound()	{
		if ((m_player != null) && (m_nPlayID != 0)) {
			m_player.start();
		}
	}

	/**
	 * Not synchronized itself; PlaySound calls it while already holding the lock.
	 */
	public void SetSoundVolume(float fVolume)	{
		if (m_player != null) {
			m_player.setVolume(fVolume, fVolume);
		}
	}

	public void Reset()	{
		if (m_player != null) {
			m_player.release();
			m_player = null;
		}
    	// An ID of 0 marks the channel as idle, so ID-based stop, pause and resume calls do
    	// nothing on it.
    	m_nPlayID = 0;
    	m_bLoop = false;
    	m_bComplete = true;
	}

	@Override
	public synchronized void onCompletion(MediaPlayer mp) {
		// A player that this channel has already released or replaced has nothing to report.
		if (mp != m_player) return;
		hdNativeInterface.OnPlaySoundComplete(m_nPlayID);
		Reset();
	}
}
