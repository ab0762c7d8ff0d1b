/*
 * Runs the native game on the GL thread in an OpenGL ES 2.0 surface. Each frame delivers the
 * queued touches, then any pending back press, then the native update. The static m_bInitialized
 * flag makes the first surface creation initialize the library and the game; later creations only
 * reload GL objects, and surface changes resume the game. Because these fields are static, all
 * view instances share them.
 */
package com.cytara.mahjongmaster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class hdSurfaceView extends GLSurfaceView {
    private static String TAG = "GL2JNIView";
    
    public static boolean m_bInitialized = false;
    
    public static Context mContext;
    
    static int  nFPS = 0;
    static long nPrevTime = 0;
    
    private static class Renderer implements GLSurfaceView.Renderer {
    	
        @Override
        public void onDrawFrame(GL10 gl) { 
			// When called with null, PushPopTouchInfo yields the next queued touch, or null once
			// the queue is empty. Every touch queued since the last frame therefore reaches native
			// code before the update.
			while(true) {
				MahjongMaster.TouchInfo touchInfo = MahjongMaster.PushPopTouchInfo(null);
				if (touchInfo == null) {
					break;
				}
				Natives.OnGameTouchEvent(touchInfo.m_nTouchID, touchInfo.m_nTouchMode, touchInfo.m_nX, touchInfo.m_nY);
			}
			
			if (MahjongMaster.m_bBackKeyPressed == true) {
				// Cleared before the native side handles it, so a press arriving meanwhile is kept.
				MahjongMaster.m_bBackKeyPressed = false;
				Natives.OnGameBack();			
			}
			
            Natives.OnGameUpdate();
		}

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        		// onSurfaceCreated sets the flag first, so this resume also runs right after the
        		// first initialization.
        		if (m_bInitialized == true) {
        			Log.w(TAG, "onSurfaceChanged : Resume");
        			Natives.OnGameResume();
        		}
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        	Log.w(TAG, "onSurfaceCreated");
      
        	if (m_bInitialized == false) {	
        		Log.w(TAG, "onSurfaceChanged : Init");

        		Natives.InitializeLibrary();

    			ActivityManager  mgr = (ActivityManager) MahjongMaster.instance.getSystemService(Context.ACTIVITY_SERVICE);
    			ActivityManager.MemoryInfo meminfo = new ActivityManager.MemoryInfo();
    			mgr.getMemoryInfo(meminfo);
    			// flag low memory when less than ~200MB is available
    			int memclass = 0;
    			if (meminfo.availMem < 200000000l) {
    				memclass = 1;
    			}				
    			
    			AssetManager assetManager = MahjongMaster.instance.getApplicationContext().getAssets();
        		// memclass is 1 on low memory and 0 otherwise, and it is passed along with the
        		// screen size, banner height and the asset manager for native asset reads.
        		Natives.OnGameInitialize(MahjongMaster.m_nDevWidth, MahjongMaster.m_nDevHeight, MahjongMaster.instance.GetBannerHeight(), memclass, assetManager);
            
        		m_bInitialized = true;
        	} else 	{
        		// A newly created surface comes with a fresh GL context, so GL objects built for
        		// the old context must be rebuilt.
        		Natives.OnReloadOpenglObjects();
        	}
        }
    }

    public hdSurfaceView(Context context) {

    	super(context);
    	
        // Static, so each new view replaces the context seen by every user of this field.
        mContext = context;
        
        // The client version has to be set before setRenderer, which starts the GL thread.
        setEGLContextClientVersion(2);
        setRenderer(new hdSurfaceView.Renderer());
    }
}
