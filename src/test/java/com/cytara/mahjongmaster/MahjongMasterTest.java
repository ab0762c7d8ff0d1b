/*
 * Tests the game activity and its GL renderer under Robolectric. Each test starts a fresh
 * MahjongMaster, then calls the renderer's callbacks or the activity's input methods directly. The
 * engine's calls are checked as log lines under the tag "engine", each a method name followed by
 * its int arguments. Shared statics are reset before every start, since they outlive a single
 * test.
 */
package com.cytara.mahjongmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltavan.libraryInterface.hdNativeInterface;
import com.eltavan.libraryInterface.hdSoundPlayer;
import com.eltavan.libraryInterface.hdUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MahjongMasterTest {
	private ActivityController<MahjongMaster> m_controller;
	private GLSurfaceView.Renderer m_renderer;

	@Before
	public void Start() {
		// The back flag, the initialised flag, the touch queue and the sound player's instance are
		// static, so they carry over between tests. Each is cleared before the activity is built;
		// the queue is drained by popping until it returns null.
		hdSurfaceView.m_bInitialized = false;
		MahjongMaster.m_bBackKeyPressed = false;
		while (MahjongMaster.PushPopTouchInfo(null) != null);
		ReflectionHelpers.setStaticField(hdSoundPlayer.class, "m_instance", null);
		// setup() takes the activity through create, start and resume, so onCreate has already
		// stored the display size and set the content view.
		m_controller = Robolectric.buildActivity(MahjongMaster.class).setup();
		ViewGroup content = m_controller.get().findViewById(android.R.id.content);
		// The content view's first child is the hdSurfaceView that onCreate set. Its private
		// GLSurfaceView field mRenderer is read so tests can call the renderer's callbacks
		// directly on this thread.
		m_renderer = ReflectionHelpers.getField(content.getChildAt(0), "mRenderer");
	}

	private static List<String> EngineCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
			calls.add(item.msg);
		}
		return calls;
	}

	/**
	 * Makes the activity's ActivityManager report nBytes of available memory. The tests expect
	 * 199999999 bytes to give memory class 1 and 200000000 bytes to give 0 in OnGameInitialize.
	 */
	private void SetAvailableMemory(long nBytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = nBytes;
		shadowOf((ActivityManager) m_controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	/**
	 * Dispatches one touch event with nPointers fingers. Finger i has id i and sits at (10 + 100i,
	 * 20 + 100i), so finger 1 is at (110, 120).
	 */
	private void Touch(int nAction, int nPointers) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[nPointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[nPointers];
		for (int i=0; i<nPointers; ++i) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 + 100 * i;
			coords[i].y = 20 + 100 * i;
		}
		long nNow = SystemClock.uptimeMillis();
		m_controller.get().dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, nAction, nPointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void StartSetsScreenSoundAndView() {
		MahjongMaster activity = m_controller.get();
		int nFlags = activity.getWindow().getAttributes().flags;
		assertTrue((nFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((nFlags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// 320 by 470 are the pixel sizes this test expects from the default test display.
		assertEquals(320, MahjongMaster.m_nDevWidth);
		assertEquals(470, MahjongMaster.m_nDevHeight);
		// The two paths that onCreate passed to InitializeLibrary are expected back from these
		// getters.
		assertEquals(hdUtil.GetExtractPath(activity), hdNativeInterface.GetSdcardPath());
		assertEquals(hdUtil.GetSystemStoragePath(activity), hdNativeInterface.GetFilePath());
		assertTrue(hdSoundPlayer.GetInstance() != null);
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof hdSurfaceView);
	}

	@Test
	public void SurfaceInitialisesOnceThenReloads() {
		// Together the three callbacks are expected to initialise the engine and resume it once,
		// with 320 x 470, banner height 50 and memory class 1 (memory below 200000000 bytes). The
		// second onSurfaceCreated comes after initialisation, so it only reloads OpenGL objects.
		SetAvailableMemory(199999999L);
		m_renderer.onSurfaceCreated(null, null);
		m_renderer.onSurfaceChanged(null, 320, 470);
		m_renderer.onSurfaceCreated(null, null);
		assertEquals(List.of("InitializeLibrary", "OnGameInitialize 320 470 50 1", "OnGameResume", "OnReloadOpenglObjects"), EngineCalls());
	}

	@Test
	public void MemoryClassIsZeroFrom200000000Bytes() {
		SetAvailableMemory(200000000L);
		m_renderer.onSurfaceCreated(null, null);
		// Index 1, because InitializeLibrary is logged first.
		assertEquals("OnGameInitialize 320 470 50 0", EngineCalls().get(1));
	}

	@Test
	public void FrameHandsTouchesInOrderThenBackOnceThenUpdate() {
		// Modes 0 and 2 in the expected lines are ACTION_DOWN and ACTION_MOVE. The first frame
		// passes both queued touches in queue order, reports the back key once, then updates. The
		// second frame finds the queue empty and the flag cleared, so it only updates.
		MahjongMaster.PushPopTouchInfo(new MahjongMaster.TouchInfo(0, MotionEvent.ACTION_DOWN, 10, 20));
		MahjongMaster.PushPopTouchInfo(new MahjongMaster.TouchInfo(1, MotionEvent.ACTION_MOVE, 30, 40));
		MahjongMaster.m_bBackKeyPressed = true;
		m_renderer.onDrawFrame(null);
		m_renderer.onDrawFrame(null);
		assertEquals(List.of("OnGameTouchEvent 0 0 10 20", "OnGameTouchEvent 1 2 30 40", "OnGameBack", "OnGameUpdate", "OnGameUpdate"), EngineCalls());
	}

	@Test
	public void TouchesQueueFirstInFirstOutPerFinger() {
		Touch(MotionEvent.ACTION_DOWN, 1);
		// Pointer index 1 is packed into the action's upper bits, so getActionIndex gives 1 and
		// only finger 1 is queued as down. The move then queues both fingers, and the pointer-up
		// queues only finger 1 as up.
		Touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
		Touch(MotionEvent.ACTION_MOVE, 2);
		Touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
		int[][] expected = { {0, MotionEvent.ACTION_DOWN, 10, 20}, {1, MotionEvent.ACTION_DOWN, 110, 120},
			{0, MotionEvent.ACTION_MOVE, 10, 20}, {1, MotionEvent.ACTION_MOVE, 110, 120}, {1, MotionEvent.ACTION_UP, 110, 120} };
		for (int[] touch : expected) {
			// Pops must come back in push order, and a sixth pop finds the queue empty.
			MahjongMaster.TouchInfo info = MahjongMaster.PushPopTouchInfo(null);
			assertEquals(touch[0], info.m_nTouchID);
			assertEquals(touch[1], info.m_nTouchMode);
			assertEquals(touch[2], info.m_nX);
			assertEquals(touch[3], info.m_nY);
		}
		assertNull(MahjongMaster.PushPopTouchInfo(null));
	}

	@Test
	public void BackKeyIsConsumedAndFlagged() {
		// onKeyDown consumes the back key without calling its superclass. The event therefore
		// reports handled, the activity keeps running, and only the renderer's flag changes.
		assertTrue(m_controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(MahjongMaster.m_bBackKeyPressed);
		assertFalse(m_controller.get().isFinishing());
	}
}
