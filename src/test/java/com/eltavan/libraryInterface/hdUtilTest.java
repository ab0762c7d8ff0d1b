/*
 * Tests hdUtil's storage paths, shutdown, unit conversion and directory deletion under
 * Robolectric. The paths are read back through hdNativeInterface after the activity's start has
 * passed them in.
 */
package com.eltavan.libraryInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.Process;

import com.cytara.mahjongmaster.MahjongMaster;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class hdUtilTest {
	/**
	 * Builds and starts the activity. Its onCreate reads the storage state, so that state must be
	 * set before this call.
	 */
	private static Activity Start() {
		return Robolectric.buildActivity(MahjongMaster.class).setup().get();
	}

	@Test
	public void PathsUseExternalFilesWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Start();
		// With storage mounted, the extract path is the external files directory and the system
		// path is the internal files directory, each ending in a separator.
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator, hdNativeInterface.GetSdcardPath());
		assertEquals(activity.getFilesDir().getPath() + File.separator, hdNativeInterface.GetFilePath());
	}

	@Test
	public void ExtractPathFallsBackToFilesWhenNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity activity = Start();
		// With storage unmounted, the extract path falls back to the internal files directory.
		assertEquals(activity.getFilesDir().getPath() + File.separator, hdNativeInterface.GetSdcardPath());
	}

	@Test
	public void DestroyApplicationFinishesAndKills() {
		Activity activity = Start();
		// DestroyApplication must both finish the activity and kill this process's own pid.
		hdUtil.DestroyApplication(activity);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void UnitsConvertAtTheScreenDensity() {
		Activity activity = Start();
		// xhdpi has density 2, so 10 dp are 20 px and 20 px are 10 dp.
		assertEquals(20, hdUtil.PixelFromDP(10, activity));
		assertEquals(10, hdUtil.DPFromPixel(20, activity));
	}

	@Test
	public void DeleteDirectoryRemovesNestedFolders() throws Exception {
		// The root holds a file and a two-level folder with a file inside, so deletion must empty
		// the nested folders before removing them.
		File root = new File(Start().getFilesDir(), "root");
		File inner = new File(root, "a/b");
		assertTrue(inner.mkdirs());
		assertTrue(new File(inner, "f.txt").createNewFile());
		assertTrue(new File(root, "g.txt").createNewFile());
		hdUtil.DeleteDirectory(root.getPath());
		assertFalse(root.exists());
	}
}
