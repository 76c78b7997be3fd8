/*
 * Loads the level list from a raw resource into a map keyed by level id when the singleton is
 * first requested, and tracks completed ids. A level is unlocked when it has no dependency or its
 * dependency is completed. getAvailableLevel and getNotAvailableLevels also skip completed levels.
 */
package com.misabex.game.lordofmagic.level;

import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class LevelInfoManager {

	 private static LevelInfoManager instance = null;
	 private HashMap<String, BaseLevelInfo> data = new HashMap<String, BaseLevelInfo>();
	 public  ArrayList<String> compleatedLevels = new ArrayList<String>();
	  
	public static LevelInfoManager getInstance(){
		if(instance==null){
			instance = new LevelInfoManager();
		}
		return instance;
	}
	
	public BaseLevelInfo get( String id ){
		return data.get(id);
	}
	
	public LevelInfoManager(){
		
		loadLevelInfo();
		
	}
	
	private void loadLevelInfo(){
		DataInputStream dis = new DataInputStream(WDUtils.getContext().getResources().openRawResource( R.raw.levels_desc ));
		String s;
		try {
			// Lines starting with # are skipped; a read error is logged, and the lines parsed so
			// far are kept.
			while((s = dis.readLine())!=null)
            {
				if(s.startsWith("#")) continue;
				
				BaseLevelInfo info = parceLevelData( s );
				// A repeated id replaces the earlier entry.
				data.put( info.levelId, info );
				
            }
		} catch (IOException e) {
			Logger.logExToFile(e);
		} finally {
			IOUtils.closeQuietly(dis);
		}
	}
	
	private BaseLevelInfo parceLevelData( String s ){
		BaseLevelInfo info =  new BaseLevelInfo();
		// Fields split on <> in this order: id, type, generator, name, waves, complexity, goal
		// type, goal description and an optional dependency id; for example
		// a<>1<>2<>Hill<>10<>3<>1<>Hold<>b makes level a depend on b.
		String words[] = s.split("<>");
		info.levelId  = words[0];
		info.type  = Integer.parseInt(words[1]);
		info.waveGeneator = Integer.parseInt(words[2]);
		info.name  = words[3];
		info.waves  = Integer.parseInt(words[4]);
		info.compleaxity  = Integer.parseInt(words[5]);
		
		info.goalType  = Integer.parseInt(words[6]);
		info.goalDesc  = words[7];
		
		// String.split drops trailing empty fields, so a line ending in <> yields eight words and
		// no dependency.
		if(words.length>8){
			if(words[8]!=null && !words[8].equals("")){
				info.dependencyLevelId = words[8];
			}
		}
		return info;
	}
	
	public ArrayList<BaseLevelInfo> getNotAvailableLevels(){
		ArrayList<BaseLevelInfo> list = new ArrayList<BaseLevelInfo>();
		for(String key : data.keySet() ){
			BaseLevelInfo info = data.get(key);
			if(compleatedLevels.contains(key)) continue;
			if(info.dependencyLevelId == null || compleatedLevels.contains(info.dependencyLevelId)){
				// available
			}else{
                list.add(info);

			}
		}
		return list;
	}
	public BaseLevelInfo getAvailableLevel(){
		// Returns the first match in HashMap iteration order, which is not necessarily file order.
		for(String key : data.keySet() ){
			BaseLevelInfo info = data.get(key);
			if(compleatedLevels.contains(key)) continue;
			if(info.dependencyLevelId == null || compleatedLevels.contains(info.dependencyLevelId)){
				// available
				return info;
			}
		}
		return null;
	}
	
	public void levelCompleated(String id){
		if(compleatedLevels.contains(id)==false)
			compleatedLevels.add( id );
	}
	
	public boolean isLevelAvailable(String name){
		BaseLevelInfo info = data.get(name);
		return info.dependencyLevelId == null || compleatedLevels.contains(info.dependencyLevelId);
	}
	
	/**
	 * Only completions are reset; the parsed level data stays.
	 */
	public void clearForNewGame(){
		compleatedLevels = new ArrayList<String>();
	}
}
