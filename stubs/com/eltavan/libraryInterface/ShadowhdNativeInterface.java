/*
 * Stand-in for the native game engine's sound callback: a Robolectric shadow that takes
 * hdNativeInterface.OnPlaySoundComplete and only logs it under the tag "engine".
 */
package com.eltavan.libraryInterface;

import com.cytara.mahjongmaster.ShadowNatives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(hdNativeInterface.class)
public class ShadowhdNativeInterface {
	@Implementation
	public static void OnPlaySoundComplete(int nPlayID) {
		ShadowNatives.LogCall("OnPlaySoundComplete", nPlayID);
	}
}
