/*
 * Keeps one singleton that owns four hdMediaPlayer channels for streamed sounds, one hdSoundPool
 * for buffered sounds, and the AudioManager music-stream controls. GetInstance returns null until
 * CreateInstance has run; later CreateInstance calls keep the first instance and its context. Each
 * requested path has everything from its first dot onward replaced with ".ogg". Streamed sounds
 * are found by scanning the channels for a play ID, while buffered calls hand the ID straight to
 * the pool.
 */
package com.eltavan.libraryInterface;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class hdSoundPlayer {
	static final String TAG = hdSoundPlayer.class.getSimpleName();

	public static final int MediaPlayer_ChannelCount = 4;

	private static hdSoundPlayer m_instance = null;
	private Context m_context = null;
	/**
	 * The fixed channel count caps streamed sounds; a fifth sound at the same time gets 0.
	 */
	private hdMediaPlayer[] m_hdMediaPlayer = new hdMediaPlayer[MediaPlayer_ChannelCount];
	private hdSoundPool m_hdSoundPool = null;
	private AudioManager  m_audioManager;

	protected hdSoundPlayer(Context context){
		m_context = context;
		m_audioManager = (AudioManager) m_context.getSystemService(Context.AUDIO_SERVICE);
		Init();
	}
	
	public static hdSoundPlayer CreateInstance(Context context) {
		if (m_instance == null) {
			m_instance = new hdSoundPlayer(context);
		}
		return m_instance;
	}

	public static hdSoundPlayer GetInstance() {
		return m_instance;
	}

	private void Init()	{
		m_hdSoundPool = new hdSoundPool(m_context);

		for (int i=0; i<MediaPlayer_ChannelCount; ++i) {
			m_hdMediaPlayer[i] = new hdMediaPlayer(m_context);
		}
	}

	public void OnGamePause()	{
		for (int i=0; i<MediaPlayer_ChannelCount; ++i) {
			// Idle channels ignore this because their play ID is 0.
			m_hdMediaPlayer[i].PauseSound();
		}
	}

	public void OnGameResume()	{
		for (int i=0; i<MediaPlayer_ChannelCount; ++i) {
			m_hdMediaPlayer[i].ResumeSound();
		}
	}

	public int PlaySound(String srcPath, boolean bLoop,float fVolume)	{
		int nResult = 0;
		// For example, "sfx/tile.wav" becomes "sfx/tile.ogg", but "a.b/c.wav" becomes "a.ogg". A
		// path with no dot makes substring throw StringIndexOutOfBoundsException.
		String strExtensionChangedPath = srcPath.substring( 0, srcPath.indexOf(".") ) + ".ogg";
		// try each free channel in turn until one starts playing
		for (int i=0; i<MediaPlayer_ChannelCount; ++i) {
			// A channel is free once it has no play ID or its last sound has completed.
			if (m_hdMediaPlayer[i].IsPlaying() == false) {
				try {
					// Returns on the first channel tried even if loading failed; later channels
					// are tried only when an exception is thrown. A result of 0 means no channel
					// was free or the sound could not be loaded.
					nResult = m_hdMediaPlayer[i].PlaySound(strExtensionChangedPath, AdjustSoundVolume(fVolume), bLoop);
					return nResult;
				} catch (Exception ex) {
					Log.d(TAG, strExtensionChangedPath + " : MediaPlayer Play Failed");
				}
			}
		}
		
		return nResult;
	}

	public void StopSound(int nSndID)	{
		for (int i=0; i<MediaPlayer_ChannelCount; ++i) {
			// IDs are distinct, so the first match is the only one. An ID of 0 matches an idle
			// channel, whose StopSound then does nothing.
			if (m_hdMediaPlayer[i].m_nPlayID == nSndID) {
				m_hdMediaPlayer[i].StopSound();
				break;
			}
		}
	}

	public void PauseSound(int nSndID)	{
		for (int i=0; i<MediaPlayer_ChannelCount; ++i) {
			if (m_hdMediaPlayer[i].m_nPlayID == nSndID) {
				m_hdMediaPlayer[i].PauseSound();
				break;
			}
		}
	}

	public void ResumeSound(int nSndID)	{
		for (int i=0; i<MediaPlayer_ChannelCount; ++i) {
			if (m_hdMediaPlayer[i].m_nPlayID == nSndID) {
				m_hdMediaPlayer[i].ResumeSound();
				break;
			}
		}
	}

	public void SetVolume(int nSndID, float fVolume)	{
		for (int i=0; i<MediaPlayer_ChannelCount; ++i) {
			if (m_hdMediaPlayer[i].m_nPlayID == nSndID) {
				m_hdMediaPlayer[i].SetSoundVolume(fVolume);
				break;
			}
		}
	}

	public void LoadBufferedSoundFile(String szPath)	{
		String strExtensionChangedPath = szPath.substring( 0, szPath.indexOf(".") ) + ".ogg";
		m_hdSoundPool.LoadSoundFile(strExtensionChangedPath);
	}

	public int PlayBufferedSound(String szPath, boolean bLoop,float fVolume)	{
		int nResult = 0;
		// Rewriting an already ".ogg" path gives the same path, so the second rewrite inside
		// LoadBufferedSoundFile changes nothing.
		String strExtensionChangedPath = szPath.substring( 0, szPath.indexOf(".") ) + ".ogg";

		boolean bIsLoadedSound = m_hdSoundPool.IsLoadedResource(strExtensionChangedPath);
		if (bIsLoadedSound == false) {
			LoadBufferedSoundFile(strExtensionChangedPath);
		}

		// Checked again after the load; if the sound is still not reported as loaded, 0 is
		// returned.
		bIsLoadedSound = m_hdSoundPool.IsLoadedResource(strExtensionChangedPath);
		if (bIsLoadedSound == true){
			try {
				fVolume = AdjustSoundVolume(fVolume);
				nResult = m_hdSoundPool.PlaySound(strExtensionChangedPath, fVolume, bLoop);
			} catch (Exception ex) {
				nResult = 0;
				Log.d(TAG, strExtensionChangedPath + " : SoundPool Play Failed");
			}
		} 
		return nResult;
	}
	
	public void StopBufferedSound(int nSndID) {
		m_hdSoundPool.StopSound(nSndID);
	}
	
	public void PauseBufferedSound(int nSndID) {
		m_hdSoundPool.PauseSound(nSndID);
	}
	
	public void ResumeBufferedSound(int nSndID) {
		m_hdSoundPool.ResumeSound(nSndID);
	}
	
	public void SetBufferedVolume(int nSndID, float fVolume) {
		m_hdSoundPool.SetVolume(nSndID, fVolume);
	}
	
	public float AdjustSoundVolume(float fVolume)	{
		// Returns the volume unchanged, so callers' values pass straight through.
		return fVolume;
	}

	public boolean IsSlientMode() {
		boolean isSilent = false;

		int ringerMode  = m_audioManager.getRingerMode();
		int volStream = m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Counts as silent when the music stream is at 0, or when the ringer is in silent or
		// vibrate mode.
		if (volStream == 0) isSilent = true;

		switch (ringerMode) {
		case AudioManager.RINGER_MODE_SILENT:
			isSilent = true;
			break;

		case AudioManager.RINGER_MODE_VIBRATE:
			isSilent = true;
			break;
		}

		return isSilent;
	}

	public float GetAudioManagerVolumeRatio()	{
		// For example, volume 5 of a maximum 15 gives about 0.333.
		return (float)m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / m_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	public void SetMediaVolumeUp()	{
		// Raises the music stream by one step and shows the system volume panel.
		m_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}
	
	public void SetMediaVolumeDown()	{
		m_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
}
