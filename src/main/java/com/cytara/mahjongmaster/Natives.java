package com.cytara.mahjongmaster;

import android.content.res.AssetManager;

/**
 * JNI bindings of the native game engine; hdSurfaceView calls them from the GL thread.
 */
public class Natives {
	static {
		// Runs once, on first use of Natives. If the library is missing, class initialisation
		// fails with UnsatisfiedLinkError.
		System.loadLibrary("mahjongmaster");
	}

	public static native void InitializeLibrary();

	public static native void OnGameInitialize(int nWidth, int nHeight, int nBannerHeight, int nMemClass, AssetManager assetManager);

	public static native void OnReloadOpenglObjects();

	public static native void OnGameResume();

	public static native void OnGameTouchEvent(int nTouchID, int nTouchMode, int nX, int nY);

	public static native void OnGameBack();

	public static native void OnGameUpdate();
}
