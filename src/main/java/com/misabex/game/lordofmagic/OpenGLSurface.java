/*
 * Sets up an OpenGL ES surface whose renderer draws the current ScreenManager screen each frame
 * and passes touches to InputController. onSurfaceCreated reads device limits into GameConfig and
 * sets fixed GL state such as textures, point sprites, alpha test and blending. onSurfaceChanged
 * sets the viewport and a perspective projection and stores the view size in Camera, and
 * onDrawFrame clears, applies the camera and draws. Errors in drawing and touch handling are
 * logged to file instead of being thrown.
 */
package com.misabex.game.lordofmagic;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;
import android.view.MotionEvent;

import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenGLSurface extends GLSurfaceView
{

	private static final String TAG = "OpenGLSurface";

	@Override
	public void onPause()
	{
		super.onPause();
	}

	public OpenGLSurface(Context context)
	{
		super(context);
		setRenderer(new GLSurfaceView.Renderer()
		{
			public void onDrawFrame(GL10 gl) 
			{
				// Any Throwable is caught and logged, so the renderer goes on to the next frame.
				try
				{
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
					Camera.setUpGL(gl);
					
					if (GameConfig.DEBUG.SLOW_FRAME_SPEED)
					{
						try
						{
							// Debug option that holds each frame 300 ms on the GL thread.
							Thread.sleep(300);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					
					if (ScreenManager.instance != null && ScreenManager.instance.screen != null)
					{
						ScreenManager.instance.screen.draw(gl);
					}
		
					// The post-increment tests the old value, so counts 0, 2, 4 are captured and
					// every other frame is skipped.
					if (GameConfig.DEBUG.SCREEN_CAPTURE && screenCaptureCounter++ % 2 == 0)
					{
						WDUtils.captureScreen(gl);
					}
				}
				catch (Throwable ex)
				{
					Logger.logExToFile(ex);
				}
			}

			int screenCaptureCounter = 0;
		
			public void onSurfaceChanged(GL10 gl, int width, int height)
			{
				gl.glViewport(0, 0, width, height);
		
				// make adjustments for screen ratio
				gl.glMatrixMode(GL10.GL_PROJECTION); // select the projection matrix
				gl.glLoadIdentity(); // reset the projection matrix
				// Vertical field of view is 90 degrees, with depth clipped between 0.1 and 900.
				GLU.gluPerspective(gl, 90.0f, (float) width / (float) height, 0.1f, 900f);

				Camera.viewWidth = width;
				Camera.viewHeight = height;
				Camera.viewZHeight = Camera.viewHeight;
				// Diagonal in pixels, truncated: 800x480 gives sqrt(640000 + 230400), about
				// 932.95, stored as 932.
				Camera.viewMidSize = (int) Math.sqrt(Camera.viewWidth * Camera.viewWidth + Camera.viewHeight * Camera.viewHeight);
				Camera.viewRatio = width / (float) height;
				
				// The camera is updated only after all the view fields above hold the new size.
				Camera.updatePosition();
				Camera.updateVisibleRect();

				gl.glMatrixMode(GL10.GL_MODELVIEW); 
				gl.glLoadIdentity(); 

				Log.d(TAG, "setup surface for " + width + ":" + height);
				System.gc();

			}
		
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
				//check if compressed texture supported
				String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
				
				// The flag is only ever set to true here, never cleared.
				if (extensions.contains("GL_OES_compressed_paletted_texture"))
				{
					GameConfig.isCompressedPalleteSupported = true;
				}
				
				// Slots: 0 is max texture size, 1 is texture units, 2 and 3 are the aliased point
				// range, and 4 and 5 are the smooth point range.
				int[] value = new int[6];
				
				gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, value, 0);
				gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_UNITS, value, 1);
				String version = gl.glGetString(GL10.GL_VERSION);
				gl.glGetIntegerv(GL10.GL_ALIASED_POINT_SIZE_RANGE, value, 2);
				gl.glGetIntegerv(GL10.GL_SMOOTH_POINT_SIZE_RANGE, value, 4);    
				
				// Only the max texture size is kept; the other values are just logged.
				GameConfig.texMaxSize = value[0];
				
				Log.d(TAG, "GL10.GL_MAX_TEXTURE_SIZE: " + value[0]);
				Log.d(TAG, "GL10.GL_MAX_TEXTURE_UNITS: " + value[1]);
				Log.d(TAG, "GL10.GL_VERSION: " + version);
				Log.d(TAG, "GL10.GL_EXTENSIONS: " + extensions);
				Log.d(TAG, "GL10.GL_ALIASED_POINTS_RANGE: " + value[2] + ":" + value[3]);
				Log.d(TAG, "GL10.GL_SMOOTH_POINTS_RANGE: " + value[4] + ":" + value[5]);

				gl.glClearColor(0, 0, 0, 0);
				gl.glEnable(GL10.GL_TEXTURE_2D); //enable texture mapping
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); //enable vertex buffers
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); // enable texture coordinate buffers

				// point sprites with replaced texture coordinates
				((GL11)gl).glTexEnvx(GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, 1);
				((GL11) gl).glEnable(GL11.GL_POINT_SPRITE_OES);

				gl.glFrontFace(GL11.GL_CCW);
				gl.glCullFace(GL11.GL_BACK);

				gl.glEnable(GL10.GL_ALPHA_TEST);
				// Fragments with alpha of exactly 0 are discarded.
				gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);

				// Blending is enabled, but no blend function is set in this method.
				gl.glEnable(GL11.GL_BLEND);
				
				Log.d(TAG, "init finished");
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			if (InputController.instance != null)
			{
				// Returning true on ACTION_DOWN is what makes Android send the later move and up
				// events to this view.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					InputController.instance.onDown(event);
					return true;
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					InputController.instance.onUp(event);
				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					InputController.instance.onMove(event);
				}
				else
				{
					// Any other action, such as cancel or a second pointer, goes to onOtherAction.
					InputController.instance.onOtherAction(event);
				}
			}
		}
		catch (Throwable ex)
		{
			Logger.logExToFile(ex);
		}
		
		return super.onTouchEvent(event);
	}
}
