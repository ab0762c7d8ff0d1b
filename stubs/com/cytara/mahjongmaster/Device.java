/*
 * Stand-in for the device: starts the program under Robolectric and, since no GL thread runs
 * here, calls the game view's renderer as that thread would. The engine's calls go to standard
 * output. Run with: mvn -B -q test -Dtest=Device
 */
package com.cytara.mahjongmaster;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Device {
	@Test
	public void Run() {
		ShadowLog.stream = System.out;
		ActivityController<MahjongMaster> controller = Robolectric.buildActivity(MahjongMaster.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(content.getChildAt(0), "mRenderer");

		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, MahjongMaster.m_nDevWidth, MahjongMaster.m_nDevHeight);
		for (int i=0; i<3; ++i) {
			renderer.onDrawFrame(null);
		}
		controller.pause().resume();
	}
}
