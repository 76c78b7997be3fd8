/*
 * Hosts the game's GL surface and links Android lifecycle, key and menu events to the game's
 * shared singletons. onCreate shows a spinner and calls LChecker.check, and initSurface later
 * installs the surface and sends the ScreenManager to RES_LOADING when textures are not loaded.
 * onResume and onPause form a pair: the wake lock, AI thread, persistence and music are started or
 * loaded on resume and stopped, saved or released on pause, and screens, textures and the music
 * singleton are dropped. The static instance points at the latest created or resumed activity.
 */
package com.misabex.game.lordofmagic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.persistance.PersistanceManager;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.screen.GameFightScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.utils.WDUtils;

public class OpenGLActivity extends Activity
{
	public OpenGLSurface surf;
	public static OpenGLActivity instance;
	public Handler mHandlerLicense;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("Logger", "onCreate");
		
		instance = this;
		mHandlerLicense = new Handler();
		
		// No content view is set here; the spinner stays until other code replaces or dismisses
		// it, and initSurface sets the view.
		showProgressDialog(WDUtils.getLocString(R.string.checkLicense), ProgressDialog.STYLE_SPINNER);
		
		LChecker.check();
	}

	public void showAlert(String title, String mess)
	{
		AlertDialog alertDialog;
		// The dialog cannot be cancelled, so the user must choose one of the two buttons, and both
		// of them end the activity.
		alertDialog = new AlertDialog.Builder(WDUtils.getContext()).setTitle(title).setCancelable(false).setMessage(mess)
		        	.setPositiveButton(WDUtils.getLocString(R.string.buyGame), new DialogInterface.OnClickListener()
		        	{
				        public void onClick(DialogInterface dialog, int which)
				        {
					        WDUtils.buyFullVersion();
					        finish();
				        }
			        })
			        .setNegativeButton(WDUtils.getLocString(R.string.quit), new DialogInterface.OnClickListener()
			        {
				        public void onClick(DialogInterface dialog, int which)
				        {
					        finish();
				        }
			        }).create();
		alertDialog.show();
	}	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// With no screen yet, returning false leaves the key to the default Activity handling.
		if (ScreenManager.instance == null || ScreenManager.instance.screen == null) { return false; }

		boolean handled = false;
		// Any back press is consumed once a screen exists, even on screens that have no back
		// action listed below, so back never closes the activity from a game screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			String name = ScreenManager.instance.screen.name;
			if (name.equals("MAP"))
			{
				ScreenManager.instance.goTo("MAIN_MENU");
			}
			else
			if (name.equals("CREDITS")
					|| name.equals("OPTIONS")
					|| name.equals("SLOTS"))
			{
				ScreenManager.instance.goTo("MAIN_MENU");
			}
			else 
			if (ScreenManager.instance.isInFight() && ThreadManager.instance.isPaused)
			{
				ThreadManager.instance.resume();
				((GameFightScreen)ScreenManager.instance.screen).hideMenu();
			}

			handled = true;
		}

		return handled;
	}

	/**
	 * Used as the menu-key hook that toggles pause and the in-fight menu; returning false means no
	 * options menu is shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (ScreenManager.instance != null && ScreenManager.instance.isInFight() && GameLoader.loaded)
		{
			ThreadManager.instance.pauseResumeGame();
			((GameFightScreen) ScreenManager.instance.screen).showHideMenu();
		}

		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.id_menu_shoot_border:
				GameConfig.DEBUG.SHOW_SHOOT_BORDER = !GameConfig.DEBUG.SHOW_SHOOT_BORDER;
			break;
			case R.id.id_menu_bulding_border:
				GameConfig.DEBUG.SHOW_BUILDING_BORDER = !GameConfig.DEBUG.SHOW_BUILDING_BORDER;
			break;

			case R.id.id_menu_creep_border:
				GameConfig.DEBUG.SHOW_CREEP_BORDER = !GameConfig.DEBUG.SHOW_CREEP_BORDER;
			break;

			case R.id.id_menu_move_square:
				GameConfig.DEBUG.SHOW_MOVE_SQUARE = !GameConfig.DEBUG.SHOW_MOVE_SQUARE;
			break;

			case R.id.id_menu_creep_move:
				GameConfig.DEBUG.SHOW_CREEP_PATH = !GameConfig.DEBUG.SHOW_CREEP_PATH;
			break;
			case R.id.id_show_path_calc:
				GameConfig.DEBUG.SHOW_PATH_FINDING = !GameConfig.DEBUG.SHOW_PATH_FINDING;
			break;

			case R.id.id_menu_frame_speed:
				GameConfig.DEBUG.SLOW_FRAME_SPEED = !GameConfig.DEBUG.SLOW_FRAME_SPEED;
			break;
			case R.id.id_show_realsize:
				GameConfig.DEBUG.SHOW_REAL_SIZE = !GameConfig.DEBUG.SHOW_REAL_SIZE;
			break;
			case R.id.id_screen_capture:
				GameConfig.DEBUG.SCREEN_CAPTURE = !GameConfig.DEBUG.SCREEN_CAPTURE;
			break;
			case R.id.id_addExp:
				// Test actions add 1000 experience, restore 1000 mana, or end the current game as
				// won.
				GameProgressManager.getInstance().addExp(1000f);
			break;
			case R.id.id_addMana:
				WorldModel.getInstance().manaCM.restoreMana(1000f);
			break;
			case R.id.id_winLvl:
				GameLoader.endGame(true);
			break;
			case R.id.id_custom:
				GameConfig.DEBUG.CUSTOM_TEST = !GameConfig.DEBUG.CUSTOM_TEST;
			break;
			default:
			break;
		}

		return true;
	}

	/**
	 * Holds only the most recently shown progress dialog; a new call replaces the reference.
	 */
	public ProgressDialog dialog;

	public void showProgressDialog(String text, int style)
	{
		dialog = new ProgressDialog(WDUtils.getContext());
		dialog.setProgressStyle(style);
		dialog.setProgress(0);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
	}


	@Override
	protected void onResume()
	{
		super.onResume();

		Log.d("Logger", "onResume");
		
		// Config is initialised before any of the subsystems below that may read it.
		GameConfig.init(this);

		// This acquire is matched by the release in onPause.
		LauncherActivity.getWL(this).acquire();
		instance = this;

		// surf is null until initSurface runs, so on the first resume only the AI thread,
		// persistence and music are started.
		if (surf != null)
		{
			surf.onResume();
			
			// onPause released the screen manager and cleared textures, so both are rebuilt here
			// and loading is shown again when needed.
			ScreenManager.init(null);
			if (!GLTextures.getInstance().isLoaded())
			{
				ScreenManager.instance.goTo("RES_LOADING");
			}
		}
		AIProcessor.startCalculationThread();
		PersistanceManager.getInstance().loadBaseInfo();
		
		// Builds a new MusicManager after onPause released the old one, which reloads every sound.
		MusicManager.getInstance().startBGMusic();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (ThreadManager.instance != null)
		{
			// The game threads are paused first, before the surface pauses and the state below is
			// saved.
			ThreadManager.instance.pause();
		}
		
		MusicManager.getInstance().stopBGMusic();
		
		LauncherActivity.getWL(this).release();

		if (surf != null)
		{
			surf.onPause();
		}

		AIProcessor.releaseCalculationThread();
		PersistanceManager.getInstance().clearAndSave();
		PersistanceManager.getInstance().saveBaseSlotInfo();
		
		if (ScreenManager.instance != null)
		{
			ScreenManager.instance.release(null);
		}
		GLTextures.clear();
		// The sound pool is freed last; the next onResume recreates it through getInstance.
		MusicManager.release();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The checker may not exist, so it is destroyed only when set.
		if (LChecker.mChecker != null)
		{
			LChecker.mChecker.onDestroy();
		}
	}

	public void initSurface()
	{
		// The surface uses the application context, and instance already points at this activity
		// after onCreate.
		surf = new OpenGLSurface(getApplicationContext());
        setContentView(instance.surf);
        
        ScreenManager.init(null);
		if (!GLTextures.getInstance().isLoaded())
		{
			ScreenManager.instance.goTo("RES_LOADING");
		}
	}
	
}
