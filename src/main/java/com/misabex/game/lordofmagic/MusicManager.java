/*
 * Plays the game's sound effects and its looping background track through one lazily created
 * shared instance. Short effects and effect loops go through a SoundPool that getInstance fills
 * with every raw sound on first use, while the background track uses its own MediaPlayer. A single
 * enabled flag gates new effects, loops and the background track. release drops the instance, so
 * the next getInstance builds a new pool, reloads every sound and starts with music enabled again.
 */
package com.misabex.game.lordofmagic;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.misabex.game.lordofmagic.utils.WDUtils;

import java.util.HashMap;

public class MusicManager
{
	
	/**
	 * Each raw resource id is used both to load the sound and as its key in soundPoolMap.
	 */
	public static final int FROST_HIT = R.raw.frost_hit;
	public static final int FROST_LAUNCH = R.raw.frost_launch;
	public static final int ICE_TOWER = R.raw.ice_tower;
	public static final int ICE_SHIELD = R.raw.ice_shield;
	public static final int ICE_ULTY_INTRO = R.raw.ice_ulty_intro;
	public static final int FROST2 = R.raw.frost_2;
	
	public static final int FIREBALL_LAUNCH = R.raw.fireball_launch;
	public static final int FIREBALL_HIT = R.raw.fireball_hit;
	public static final int FIRE_LOOP = R.raw.fireloop;
	public static final int FIRE_METEOR = R.raw.fire_meteor;
	public static final int FIRE_ULT_EXPL = R.raw.fire_ult_expl;
	public static final int FIRE_BURN = R.raw.fire_burn;

	
	public static final int DEATH_LAUNCH = R.raw.death_launch;
	public static final int DEATH_HIT_LICH = R.raw.death_hit_lich;
	public static final int DEATH_HIT_NO_LICH = R.raw.death_hit_no_lich;
	public static final int DEATH_ULTY = R.raw.death_ulty;
	public static final int LICH_POWER = R.raw.lich_power;
	public static final int DEATH_LAND = R.raw.death_land;
	public static final int DEATH_ULTY_INTRO = R.raw.death_ulty_intro;
	
	public static final int DIE = R.raw.die;
	
	/**
	 * Shared instance; it is null before the first getInstance and again after release.
	 */
	private static MusicManager instance;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private MediaPlayer mp;
	private AudioManager mgr;
	private boolean isMusicEnabled = true;
	private boolean isPlayingBg = false;
	/**
	 * Maps a looping resource id to the SoundPool stream id it returned, so stopLoop can find it.
	 */
	private HashMap<Integer, Integer> playingLoops = new HashMap<Integer, Integer>();
	
	public static MusicManager getInstance()
	{
		// Sounds are loaded before mgr is set, and both happen only on this first call.
		if (instance == null)
		{
			instance = new MusicManager();
			instance.initSounds();
			instance.mgr = (AudioManager) WDUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		return instance;
	}

	public static void release()
	{
		// The next getInstance call builds a new pool and loads every sound again.
		instance.soundPool.release();
		instance = null;
	}
	
	private void initSounds()
	{
		// Up to 10 streams can play at once on the music stream; loading is asynchronous, so ids
		// are valid before the sound is ready to play.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		
		soundPoolMap.put(FROST_HIT, soundPool.load(WDUtils.getContext(), FROST_HIT, 1));
		soundPoolMap.put(FROST_LAUNCH, soundPool.load(WDUtils.getContext(), FROST_LAUNCH, 1));
		soundPoolMap.put(ICE_TOWER, soundPool.load(WDUtils.getContext(), ICE_TOWER, 1));
		soundPoolMap.put(ICE_SHIELD, soundPool.load(WDUtils.getContext(), ICE_SHIELD, 1));
		soundPoolMap.put(ICE_ULTY_INTRO, soundPool.load(WDUtils.getContext(), ICE_ULTY_INTRO, 1));
		soundPoolMap.put(FROST2, soundPool.load(WDUtils.getContext(), FROST2, 1));
		
		soundPoolMap.put(FIREBALL_LAUNCH, soundPool.load(WDUtils.getContext(), FIREBALL_LAUNCH, 1));
		soundPoolMap.put(FIREBALL_HIT, soundPool.load(WDUtils.getContext(), FIREBALL_HIT, 1));
		
		soundPoolMap.put(DEATH_LAUNCH, soundPool.load(WDUtils.getContext(), DEATH_LAUNCH, 1));
		soundPoolMap.put(DEATH_HIT_LICH, soundPool.load(WDUtils.getContext(), DEATH_HIT_LICH, 1));
		soundPoolMap.put(DEATH_HIT_NO_LICH, soundPool.load(WDUtils.getContext(), DEATH_HIT_NO_LICH, 1));
		soundPoolMap.put(DEATH_ULTY, soundPool.load(WDUtils.getContext(), DEATH_ULTY, 1));
		soundPoolMap.put(DEATH_LAND, soundPool.load(WDUtils.getContext(), DEATH_LAND, 1));
		soundPoolMap.put(DEATH_ULTY_INTRO, soundPool.load(WDUtils.getContext(), DEATH_ULTY_INTRO, 1));
		soundPoolMap.put(LICH_POWER, soundPool.load(WDUtils.getContext(), LICH_POWER, 1));
		
		soundPoolMap.put(FIRE_ULT_EXPL, soundPool.load(WDUtils.getContext(), FIRE_ULT_EXPL, 1));
		soundPoolMap.put(FIRE_LOOP, soundPool.load(WDUtils.getContext(), FIRE_LOOP, 1));
		soundPoolMap.put(FIRE_METEOR, soundPool.load(WDUtils.getContext(), FIRE_METEOR, 1));
		soundPoolMap.put(FIRE_BURN, soundPool.load(WDUtils.getContext(), FIRE_BURN, 1));
		
		soundPoolMap.put(DIE, soundPool.load(WDUtils.getContext(), DIE, 1));
	}
	
	/**
	 * rid must be one of the constants loaded in initSounds, because an unknown key unboxes null
	 * and throws NullPointerException.
	 */
	public void play(int rid)
	{
		if (isMusicEnabled)
		{
			float volume = 0.5f;
			if (rid == DIE)
			{
				volume = 0.3f;
			}
			
			// Priority 1, no repeat and normal rate, so the sound plays once.
			soundPool.play(soundPoolMap.get(rid), volume, volume, 1, 0, 1f);
		}
	}
	
	/**
	 * A second request for a loop that is already running is logged and ignored, so one resource
	 * never has two loop streams.
	 */
	public void playLoop(int rid)
	{
		if (isMusicEnabled)
		{
			float volume = 0.7f;
			if (!playingLoops.containsKey(rid))
			{
				// A loop count of -1 repeats until stopLoop, and the returned stream id is what
				// stopLoop needs.
				playingLoops.put(rid, soundPool.play(soundPoolMap.get(rid), volume, volume, 1, -1, 1f));
			}
			else
			{
				Log.d("Logger", "loop for " + rid + " is already playing");
			}
		}
	}
	
	/**
	 * Not gated by the enabled flag, so loops can still be stopped after music is turned off; an
	 * id that is not looping does nothing.
	 */
	public void stopLoop(int rid)
	{
		Integer id = playingLoops.get(rid);
		if (id != null)
		{
			soundPool.stop(id);
			playingLoops.remove(rid);
		}
	}
	
	public void startBGMusic()
	{
		if (isMusicEnabled && !isPlayingBg)
		{
			// MediaPlayer.create returns null on failure, so one retry is made after a 300 ms
			// pause.
			mp = MediaPlayer.create(WDUtils.getContext(), R.raw.slayer);
			if (mp == null)
			{
				try
				{
					Thread.sleep(300);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				mp = MediaPlayer.create(WDUtils.getContext(), R.raw.slayer);
			}
			
			if (mp != null)
			{
				mp.setLooping(true);
				mp.start();
				
				// Set only after a successful start, so a failed attempt can be retried by a later
				// call.
				isPlayingBg = true;
			}
			else
			{
				Logger.logExToFile(new RuntimeException("can not start music"));
			}
		}
	}
	
	public void stopBGMusic()
	{
		// The player is released and dropped, so the next startBGMusic must create a new one.
		if (mp != null)
		{
			mp.stop();
			mp.release();
			mp = null;
			isPlayingBg = false;
		}
	}
	
	public void setMusicEnabled(boolean enabled)
	{
		if (enabled != isMusicEnabled)
		{
			// The flag is changed before start or stop because startBGMusic does nothing while the
			// flag is false.
			if (isMusicEnabled)
			{
				isMusicEnabled = enabled;
				stopBGMusic();
			}
			else
			{
				isMusicEnabled = enabled;
				startBGMusic();
			}
		}
	}
	
	public boolean isMusicEnabled()
	{
		return isMusicEnabled;
	}
	

}
