package com.cytara.mahjongmaster;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.eltavan.libraryInterface.hdNativeInterface;
import com.eltavan.libraryInterface.hdSoundPlayer;
import com.eltavan.libraryInterface.hdUtil;

import java.util.LinkedList;

/**
 * The program's start: shows the game's GL view and queues input for the GL thread.
 */
public class MahjongMaster extends Activity {
	public static MahjongMaster instance = null;

	/**
	 * Pixel size read once in onCreate; under Robolectric's default screen it is 320 by 470.
	 */
	public static int m_nDevWidth = 0;
	public static int m_nDevHeight = 0;

	/**
	 * Set on the UI thread, read and cleared by the renderer on the GL thread.
	 */
	public static boolean m_bBackKeyPressed = false;

	// height of the standard ad banner in dp; no ad is shown
	private static final int BannerHeightDP = 50;

	/**
	 * Filled on the UI thread and drained on the GL thread. Only PushPopTouchInfo touches this
	 * list, and it holds the class lock.
	 */
	private static LinkedList<TouchInfo> m_touchQueue = new LinkedList<TouchInfo>();

	private hdSurfaceView m_surfaceView = null;

	public static class TouchInfo {
		public int m_nTouchID;
		public int m_nTouchMode;
		public int m_nX;
		public int m_nY;

		public TouchInfo(int nTouchID, int nTouchMode, int nX, int nY) {
			m_nTouchID = nTouchID;
			m_nTouchMode = nTouchMode;
			m_nX = nX;
			m_nY = nY;
		}
	}

	/**
	 * Given a touch, queues it and returns null; given null, removes and returns the oldest queued
	 * touch, or null when none is queued.
	 */
	public static synchronized TouchInfo PushPopTouchInfo(TouchInfo touchInfo) {
		// Null means pop, so a null touch can never be queued.
		if (touchInfo != null) {
			m_touchQueue.add(touchInfo);
			return null;
		}
		return m_touchQueue.poll();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		hdUtil.SetDefaultScreenMode(this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		m_nDevWidth = metrics.widthPixels;
		m_nDevHeight = metrics.heightPixels;

		hdNativeInterface.InitializeLibrary(this, hdUtil.GetExtractPath(this), hdUtil.GetSystemStoragePath(this));

		m_surfaceView = new hdSurfaceView(this);
		setContentView(m_surfaceView);
	}

	public int GetBannerHeight() {
		// 50 dp in pixels: 50 at mdpi, 100 at xhdpi.
		return hdUtil.PixelFromDP(BannerHeightDP, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pointer down and up become plain down and up for the finger at the action index. A move
		// queues every pointer. Other actions queue nothing.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			PushTouch(event, event.getActionIndex(), MotionEvent.ACTION_DOWN);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			PushTouch(event, event.getActionIndex(), MotionEvent.ACTION_UP);
			break;

		case MotionEvent.ACTION_MOVE:
			for (int i=0; i<event.getPointerCount(); ++i) {
				PushTouch(event, i, MotionEvent.ACTION_MOVE);
			}
			break;
		}
		return true;
	}

	private void PushTouch(MotionEvent event, int nIndex, int nTouchMode) {
		PushPopTouchInfo(new TouchInfo(event.getPointerId(nIndex), nTouchMode, (int) event.getX(nIndex), (int) event.getY(nIndex)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumed without calling super, so the activity does not finish. The renderer acts
			// on the flag on its next frame.
			m_bBackKeyPressed = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_surfaceView.onPause();
		hdSoundPlayer.GetInstance().OnGamePause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_surfaceView.onResume();
		hdSoundPlayer.GetInstance().OnGameResume();
	}
}
