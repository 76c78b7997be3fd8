/*
 * Full save record for one slot: it extends the slot's base info with the current screen name, the
 * level id and the progress, help-topic and completed-level data. getInfoFromCurrentGame fills it
 * from the running game and updates the passed slot to match. restoreNotFightInfo puts the stored
 * objects back into their managers.
 */
package com.misabex.game.lordofmagic.persistance;

import com.misabex.game.lordofmagic.help.HelpManager;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.screen.GameFightScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SavedGameInfo extends BaseSlotInfo {
	private static final long serialVersionUID = 1L;

	public String screenName;
	public GameProgressManager gpm;
	public HashMap<Integer, Boolean> shownTopics;
	public ArrayList<String> compleatedLevels;
	public String levelId;
	
 	public static SavedGameInfo getInfoFromCurrentGame (BaseSlotInfo slotInfo) {
 		SavedGameInfo info = new SavedGameInfo();

 		info.id = slotInfo.id;
 		// The chained assignments update the caller's slot as well, so the in-memory slot list
 		// reflects the save.
 		info.isUsed = slotInfo.isUsed = true;
 		info.lastPlayed = slotInfo.lastPlayed = System.currentTimeMillis();
 		info.lvl = slotInfo.lvl = GameProgressManager.getInstance().getHeroLevel();
 		
 		info.screenName = ScreenManager.instance.screen.name;
 		
 		// A level that has ended (its summary showing) is not a battle to go back to.
 		if (ScreenManager.instance.screen instanceof GameFightScreen && GameLoader.loaded) {
 			info.isInBattle = slotInfo.isInBattle = Boolean.TRUE;
 			// levelId is set only for a running battle; otherwise it stays null.
 			info.levelId = GameLoader.currentLevel.info.levelId;
 		}
 		else {
 			info.isInBattle = slotInfo.isInBattle = Boolean.FALSE;
 		}
 		
 		// These are the managers' live objects, not copies, so the save holds their state at the
 		// moment it is written.
 		info.gpm = GameProgressManager.getInstance();
 		info.shownTopics = HelpManager.getInstance().shownTopics;
 		info.compleatedLevels = LevelInfoManager.getInstance().compleatedLevels;
 		
		return info;
	}
 	
	public void restoreNotFightInfo() {
		GameProgressManager.setInstance(gpm);
		HelpManager.getInstance().shownTopics = shownTopics;
		LevelInfoManager.getInstance().compleatedLevels = compleatedLevels;
	}
}
