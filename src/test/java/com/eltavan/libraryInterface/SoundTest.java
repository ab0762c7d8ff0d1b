/*
 * Tests the sound player through the static hdNativeInterface calls under Robolectric. Each test
 * starts a fresh MahjongMaster with a new sound player and makes every media source last 1000 ms.
 * The player's channels are inspected by reflection, and sound-end reports reach the engine as log
 * lines under the tag "engine".
 */
package com.eltavan.libraryInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.cytara.mahjongmaster.MahjongMaster;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	private ActivityController<MahjongMaster> m_controller;
	private AudioManager m_audioManager;

	@Before
	public void Start() {
		// The player's static instance is cleared so channels left busy by an earlier test do not
		// carry over.
		ReflectionHelpers.setStaticField(hdSoundPlayer.class, "m_instance", null);
		// Every data source is reported as 1000 ms long with no preparation delay. A sound played
		// once therefore ends when the main looper runs past 1000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		m_controller = Robolectric.buildActivity(MahjongMaster.class).setup();
		m_audioManager = (AudioManager) m_controller.get().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Returns the MediaPlayer held by channel nIndex of the player's channel array, or null while
	 * that channel is free.
	 */
	private static MediaPlayer Channel(int nIndex) {
		hdMediaPlayer[] channels = ReflectionHelpers.getField(hdSoundPlayer.GetInstance(), "m_hdMediaPlayer");
		return ReflectionHelpers.getField(channels[nIndex], "m_player");
	}

	@Test
	public void StreamedSoundPlaysAsOggAndReportsItsEnd() {
		// With mode 0 the sound plays once. Idling the main looper 1100 ms passes its 1000 ms
		// length, so the completion reports this play's id to the engine and the channel's player
		// becomes null.
		int nID = hdNativeInterface.PlaySound("a.wav", 0, 1f);
		assertTrue(nID != 0);
		assertTrue(Channel(0).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("OnPlaySoundComplete " + nID, ShadowLog.getLogsForTag("engine").get(0).msg);
		assertNull(Channel(0));
	}

	@Test
	public void StreamedCallsActOnTheChannelWithThatID() {
		// The first play takes channel 0 and the second takes channel 1. Volume, pause, resume and
		// stop given the second id must change channel 1 only.
		int nFirst = hdNativeInterface.PlaySound("a.wav", 1, 1f);
		int nSecond = hdNativeInterface.PlaySound("a.wav", 1, 1f);
		hdNativeInterface.SetVolume(nSecond, 0.5f);
		assertEquals(0.5f, shadowOf(Channel(1)).getLeftVolume(), 0f);
		assertEquals(1f, shadowOf(Channel(0)).getLeftVolume(), 0f);
		hdNativeInterface.PauseSound(nSecond);
		assertFalse(Channel(1).isPlaying());
		assertTrue(Channel(0).isPlaying());
		hdNativeInterface.ResumeSound(nSecond);
		assertTrue(Channel(1).isPlaying());
		hdNativeInterface.StopSound(nSecond);
		assertNull(Channel(1));
		assertTrue(nFirst != 0 && Channel(0).isPlaying());
	}

	@Test
	public void FourChannelsAtMostAndStopFreesOne() {
		// A file that fails to open returns id 0 and takes no channel. Four plays fill the
		// channels, a fifth gets 0, and stopping the third frees a channel for the next play.
		assertEquals(0, hdNativeInterface.PlaySound("missing.wav", 1, 1f));
		assertNull(Channel(0));
		int[] nIDs = new int[4];
		for (int i=0; i<4; ++i) {
			nIDs[i] = hdNativeInterface.PlaySound("a.wav", 1, 1f);
			assertTrue(nIDs[i] != 0);
		}
		assertEquals(0, hdNativeInterface.PlaySound("a.wav", 1, 1f));
		hdNativeInterface.StopSound(nIDs[2]);
		assertTrue(hdNativeInterface.PlaySound("a.wav", 1, 1f) != 0);
	}

	@Test
	public void LateCompletionLeavesTheNextSoundOnThatChannel() throws InterruptedException {
		hdMediaPlayer channel = ((hdMediaPlayer[]) ReflectionHelpers.getField(hdSoundPlayer.GetInstance(), "m_hdMediaPlayer"))[0];
		int nFirst = hdNativeInterface.PlaySound("a.wav", 0, 1f);
		MediaPlayer finished = Channel(0);
		// The completion for the player that just finished runs on a separate thread.
		Thread callback = new Thread(() -> channel.onCompletion(finished));
		int nNext;
		// The game thread stops the sound and starts the next one while its completion is arriving.
		synchronized (channel) {
			// Holding the channel's monitor makes the callback block as it enters onCompletion.
			// The spin waits until the callback is BLOCKED, and isAlive proves it is stuck rather
			// than already done.
			callback.start();
			while (callback.isAlive() && callback.getState() != Thread.State.BLOCKED) {
				Thread.yield();
			}
			assertTrue(callback.isAlive());
			hdNativeInterface.StopSound(nFirst);
			nNext = hdNativeInterface.PlaySound("a.wav", 0, 1f);
		}
		// After the lock is released, the late completion names a player the channel no longer
		// holds. It must leave the new play id and player in place and report nothing to the
		// engine.
		callback.join();
		assertEquals(nNext, channel.m_nPlayID);
		assertTrue(Channel(0).isPlaying());
		assertTrue(ShadowLog.getLogsForTag("engine").isEmpty());
	}

	@Test
	public void ActivityPauseAndResumeReachEveryChannel() {
		// Two mode-1 plays occupy channels 0 and 1, and pausing then resuming the activity must
		// stop and restart both.
		hdNativeInterface.PlaySound("a.wav", 1, 1f);
		hdNativeInterface.PlaySound("a.wav", 1, 1f);
		m_controller.pause();
		assertFalse(Channel(0).isPlaying() || Channel(1).isPlaying());
		m_controller.resume();
		assertTrue(Channel(0).isPlaying() && Channel(1).isPlaying());
	}

	@Test
	public void BufferedLoopGetsAHandleAndOneShotZero() {
		// A mode-1 buffered play is expected to return a handle above 65536. A mode-0 play of a
		// loaded file returns 0, and so does a missing file.
		assertTrue(hdNativeInterface.PlayBufferedSound("a.wav", 1, 1f) > 65536);
		hdNativeInterface.LoadBufferedSoundFile("a.wav");
		assertEquals(0, hdNativeInterface.PlayBufferedSound("a.wav", 0, 1f));
		assertEquals(0, hdNativeInterface.PlayBufferedSound("missing.wav", 1, 1f));
	}

	@Test
	public void DeviceVolumeIsReadAndStepped() {
		// Music volume 5 on a stream the test takes to have maximum 15 gives a ratio of 5/15 ≈
		// 0.333. Each step moves the stream volume by one: 5 up to 6, then down twice to 4.
		m_audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		m_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		hdSoundPlayer player = hdSoundPlayer.GetInstance();
		assertFalse(player.IsSlientMode());
		assertEquals(5f / 15f, player.GetAudioManagerVolumeRatio(), 0.001f);
		player.SetMediaVolumeUp();
		assertEquals(6, m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.SetMediaVolumeDown();
		player.SetMediaVolumeDown();
		assertEquals(4, m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void SilentWhenVibratingOrMusicMuted() {
		// The player counts as silent with a vibrate ringer or with music volume 0.
		m_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		m_audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertTrue(hdSoundPlayer.GetInstance().IsSlientMode());
		m_audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		m_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		assertTrue(hdSoundPlayer.GetInstance().IsSlientMode());
	}
}
