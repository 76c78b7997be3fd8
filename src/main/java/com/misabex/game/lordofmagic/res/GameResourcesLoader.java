/*
 * Queues texture resources through the populator, uploads them to GL, and indexes the ones that
 * loaded by resource id in resources. Loading runs either in one pass with load or stepwise with
 * startLoad, then hasNextToLoad and loadNext, then finishLoad; startLoad must come first because
 * resIterator is null otherwise. Releasing drains resToRelease and matches loaded entries by name,
 * not id. Help topic textures live in a separate map and are loaded on demand.
 */
package com.misabex.game.lordofmagic.res;

import android.util.Log;

import com.misabex.game.lordofmagic.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GameResourcesLoader 
{
	protected HashMap<Integer, GameTexResource> resources = new HashMap<Integer, GameTexResource>();
	protected ResourcesList resToLoad = new ResourcesList();
	protected ResourcesList resToRelease = new ResourcesList();
	protected GameResourcePopulate resPopulator = new GameResourcePopulate();
	protected HashMap<String, GameTexResource> helpTopicRes = new HashMap<String, GameTexResource>();
	
	public void populateAndLoadPreResources(GL10 gl)
	{
		resPopulator.populatePreResource(resToLoad);
		resPopulator.populateHelpTopicRes(helpTopicRes);
		load(gl);
	}
	
	public void startLoad()
	{
		// The iterator walks the live LinkedList, so adding to resToLoad before finishLoad makes
		// the next loadNext throw ConcurrentModificationException.
		resIterator = resToLoad.iterator();
		Log.d("Logger", "loading: " + resToLoad.size() + " resources" );
		Log.d("Logger", "Start load, Res size : " + resources.size());
	}
	
	public void finishLoad()
	{
		resIterator = null;
		// Clearing here and in load keeps a later cycle from reloading the same holders.
		resToLoad.clear();
		
		GLTextures.getInstance().notifyDataLoaded();
		Log.d("Logger", "Finish load, Res size : " + resources.size());
	}
	
	public boolean hasNextToLoad()
	{
		return resIterator.hasNext();
	}
	
	public int getToLoadCount()
	{
		return resToLoad.size();
	}
	
	public void loadNext(GL10 gl)
	{
		// Throws NoSuchElementException when hasNextToLoad is false; a holder whose load fails is
		// logged and skipped, not retried.
		ResHolder h = resIterator.next();
		try {
			h.res.loadTexture(gl);
			// The put happens only after a successful load, so failed textures never become
			// findable by id.
			resources.put(h.rid, h.res);
		} catch (Exception e) {
			Logger.logExToFile(e, "can not laod texture: " + h.res.name);
		}
	}
	
	public void load(GL10 gl)
	{
		Log.d("Logger", "loading : " + resToLoad.size() + " resources");
		for(ResHolder h : resToLoad)
		{
			try {
				h.res.loadTexture(gl);
				resources.put(h.rid, h.res);
			} catch (Exception e) {
				Logger.logExToFile(e, "can not laod texture: " + h.res.name);
			} 
		}
		resToLoad.clear();
		Log.d("Logger", "Res size : " + resources.size());
	}
	
	public void release(GL10 gl)
	{
		Log.d("Logger", "Releasing : " + resToRelease.size() + " resources");
		for(ResHolder h : resToRelease)
		{
			try {
				// When no loaded resource has that name, findAndRemove returns null and the
				// release call throws, which the catch logs.
				findAndRemove(h.res).release(gl);
			} catch (Exception e) {
				Logger.logExToFile(e, "can not delete texture: " + h.res.name);
			} 
		}
		resToRelease.clear();
		Log.d("Logger", "Res size : " + resources.size());
	}
	
	/**
	 * Linear scan in HashMap order that removes only the first entry whose name matches; entries
	 * with a null name never match.
	 */
	private GameTexResource findAndRemove(GameTexResource resToFind)
	{
		Integer key = null;
		for (Map.Entry<Integer, GameTexResource> entry : resources.entrySet()) 
		{ 
			GameTexResource r = entry.getValue();
			if(r.name != null && r.name.equals(resToFind.name))
			{
				key = entry.getKey();
				break;
			}
		}
		return key != null ? resources.remove(key) : null;
	}
	
	public GameTexResource findTexResource(int rId)
	{
		return resources.get(rId);
	}
	
	/**
	 * Same name-based scan as findAndRemove, but it leaves the map unchanged and returns null when
	 * nothing matches.
	 */
	public GameTexResource findTexResource(String name)
	{
		GameTexResource res;
		for (Map.Entry<Integer, GameTexResource> entry : resources.entrySet()) 
		{ 
			res = entry.getValue();
			if(res.name != null && res.name.equals(name))
			{
				return res;
			}
		}
		return null;
	}
	
	public void populateDynamicSet(GLTextures.DynamicTexturesSet ts)
	{
		// Only queues the set; nothing is uploaded until load or a startLoad cycle runs.
		resPopulator.populateDynamicResource(resToLoad, ts);
	}
	
	public void releaseDynamicSet(GL10 gl, GLTextures.DynamicTexturesSet ts)
	{
		// Unlike populateDynamicSet, this queues and releases at once.
		resPopulator.populateDynamicResource(resToRelease, ts);
		release(gl);
	}
	
	public GameTexResource loadHelpTopicRes(GL10 gl, String topicName)
	{
		// A known help topic is uploaded again on every call; an unknown one falls back to an
		// already loaded resource with that name, without loading it, and null results only in a
		// log line.
		GameTexResource topicRes = helpTopicRes.get(topicName);
		if(topicRes == null)
		{
			topicRes = findTexResource(topicName);
			if(topicRes == null)
			{
				Log.e("Logger", "can not load help topic: " + topicName);
			}
		}
		else
		{
			topicRes.loadTexture(gl);
		}
		return topicRes;
	}
	
	
	/**
	 * Every texture of every set that the game loads paletted, once by name, for the launcher to
	 * convert.
	 */
	public List<GameTexResource> getCompressedResources()
	{
		// Uses resToLoad as scratch space and clears it at the end, so anything already queued is
		// dropped.
		resPopulator.populatePreResource(resToLoad);
		for (GLTextures.DynamicTexturesSet set : GLTextures.DynamicTexturesSet.values())
		{
			resPopulator.populateDynamicResource(resToLoad, set);
		}
		resPopulator.populateHelpTopicRes(helpTopicRes);
		// Keyed by name, so duplicates collapse: two holders named "a" yield one entry, keeping
		// the first position and the last value.
		LinkedHashMap<String, GameTexResource> result = new LinkedHashMap<String, GameTexResource>();
		for (ResHolder h : resToLoad)
		{
			result.put(h.res.name, h.res);
		}
		for (GameTexResource res : helpTopicRes.values())
		{
			result.put(res.name, res);
		}
		resToLoad.clear();
		List<GameTexResource> compressed = new ArrayList<GameTexResource>();
		for (GameTexResource res : result.values())
		{
			GameTexResource image = res;
			if (res instanceof MonsterAnimationResource)
			{
				// A composite is judged by one member only: the first animation in HashMap order,
				// or image 0.
				image = ((MonsterAnimationResource) res).animations.values().iterator().next();
			}
			else if (res instanceof LinkedImageTextResource)
			{
				image = ((LinkedImageTextResource) res).images.get(0);
			}
			if (((ImageTexResource) image).config.isCompressed)
			{
				compressed.add(res);
			}
		}
		return compressed;
	}

	/**
	 * Set by startLoad and reset to null by finishLoad.
	 */
	protected Iterator<ResHolder> resIterator;
	
	public class ResourcesList extends LinkedList<ResHolder>
	{
		/**
		 * Duplicate ids or resources are kept as separate holders.
		 */
		public void put(Integer rId, GameTexResource res)
		{
			ResHolder h = new ResHolder();
			h.rid = rId;
			h.res = res;
			add(h);
		}
	}
	
	protected class ResHolder
	{
		public Integer rid;
		public GameTexResource res;
	}
	
}
