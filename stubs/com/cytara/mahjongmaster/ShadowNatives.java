/*
 * Stand-in for the native game engine (libmahjongmaster), which is not rebuilt here: a Robolectric
 * shadow that takes the engine's JNI calls and only logs each one under the tag "engine", the
 * method's name followed by its int arguments.
 */
package com.cytara.mahjongmaster;

import android.content.res.AssetManager;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Natives.class)
public class ShadowNatives {
	public static final String TAG = "engine";

	public static void LogCall(String strName, int... args) {
		StringBuilder line = new StringBuilder(strName);
		for (int nArg : args) {
			line.append(' ').append(nArg);
		}
		Log.i(TAG, line.toString());
	}

	@Implementation
	public static void InitializeLibrary() {
		LogCall("InitializeLibrary");
	}

	@Implementation
	public static void OnGameInitialize(int nWidth, int nHeight, int nBannerHeight, int nMemClass, AssetManager assetManager) {
		LogCall("OnGameInitialize", nWidth, nHeight, nBannerHeight, nMemClass);
	}

	@Implementation
	public static void OnReloadOpenglObjects() {
		LogCall("OnReloadOpenglObjects");
	}

	@Implementation
	public static void OnGameResume() {
		LogCall("OnGameResume");
	}

	@Implementation
	public static void OnGameTouchEvent(int nTouchID, int nTouchMode, int nX, int nY) {
		LogCall("OnGameTouchEvent", nTouchID, nTouchMode, nX, nY);
	}

	@Implementation
	public static void OnGameBack() {
		LogCall("OnGameBack");
	}

	@Implementation
	public static void OnGameUpdate() {
		LogCall("OnGameUpdate");
	}
}
