/*
 * Keeps the list of save slots and reads and writes saved games. A small internal file holds a
 * slot count, that many BaseSlotInfo objects, then the music flag and language setting;
 * loadBaseInfo fills baseSlotInfos from it. If that file is missing it tries another package's
 * files directory, and if reading fails it creates empty slots. Each slot's full game sits in its
 * own save_<id>.dat on external storage: a SavedGameInfo, followed by a BattleInfo when saved
 * mid-battle. currentSlotInfo is the slot being played; newGame and the two-argument continueGame
 * set it, and saveCurrentGame writes to it.
 */
package com.misabex.game.lordofmagic.persistance;

import android.content.Context;
import android.util.Log;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.NoFuckingUIDObjectInputStream;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.help.HelpManager;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.AfterLevelLoadedListener;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.infodisplay.SpellCooldownDisplay;
import com.misabex.game.lordofmagic.physics.infodisplay.WavesDisplay;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.misabex.game.lordofmagic.screen.GameSaveLoadScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.ui.dialog.OkCancelDialog;
import com.misabex.game.lordofmagic.ui.dialog.OkDialog;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class PersistanceManager {
	private static final String TAG = "PersistanceManager";

	private static final String FILE_BASE_INFO = "SlotBaseInfos.dat";
	/**
	 * Slot ids created by createBaseInfos run from 0 to SLOT_COUNT - 1.
	 */
	private static final int SLOT_COUNT = 3;


	private static PersistanceManager instance;

	/**
	 * Created on first call, with no locking.
	 */
	public static PersistanceManager getInstance() {
		if (instance == null)
			instance = new PersistanceManager();
		return instance;
	}
	
	/**
	 * List order carries no meaning; slots are found by id through getBaseInfo.
	 */
	public ArrayList<BaseSlotInfo> baseSlotInfos = new ArrayList<BaseSlotInfo>();
	public BaseSlotInfo currentSlotInfo;

	/**
	 * Slots read before a failure stay in the list, because createBaseInfos only adds ids that are
	 * still absent.
	 */
	public void loadBaseInfo() {
		baseSlotInfos.clear();
		ObjectInputStream dis = null;
		try {
			dis = new ObjectInputStream(WDUtils.getContext().openFileInput(FILE_BASE_INFO));
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				baseSlotInfos.add((BaseSlotInfo) dis.readObject());
			}
			
			// Must come after the slots, in the same order saveOtherData writes them.
			loadOtherData(dis);
		} catch (FileNotFoundException e) {
			// The stream is still null here, so the finally block has nothing to close.
			tryLoadFromFreeApp();
			return;
		} catch (Exception e) {
			Log.d(TAG, "can not read save files", e);
			createBaseInfos();
			return;
		} finally {
			IOUtils.closeQuietly(dis);
		}
	}

	/**
	 * Reads the same layout from a fixed path under another package's files directory. On success
	 * it copies each slot's save file that exists from getFreeGameExtStorageDir into
	 * getExtStorageDir. Any read failure falls back to empty slots.
	 */
	private void tryLoadFromFreeApp() {
		ObjectInputStream dis = null;
		boolean ok = false;
		try {
			dis = new ObjectInputStream(new FileInputStream(new File("/data/data/com.misabex.game.free.lordofmagic/files/" + FILE_BASE_INFO)));
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				baseSlotInfos.add((BaseSlotInfo) dis.readObject());
			}
			
			loadOtherData(dis);
			ok = true;
		} catch (Exception e) {
			Log.d(TAG, "can not read prev save files", e);
			createBaseInfos();
			// Returning here skips the copy step, so no save files are taken when the base info
			// could not be read.
			return;
		} finally {
			IOUtils.closeQuietly(dis);
		}

		// A copy failure is logged and ends the loop, so later slots are not copied, but the slot
		// infos already loaded are kept.
		if (ok) {
			try {
				int size = baseSlotInfos.size();
				for (int i = 0; i < size; i++) {
					BaseSlotInfo info = baseSlotInfos.get(i);
					
					File fin = new File(WDUtils.getFreeGameExtStorageDir(), "save_" + info.id + ".dat");
					if (fin.exists()) {
					File fout = new File(WDUtils.getExtStorageDir(), "save_" + info.id + ".dat");
					
					InputStream is = new FileInputStream(fin);
					OutputStream out = null;
					try {
						out = new FileOutputStream(fout);
						IOUtils.copy(is, out);
					} finally {
						IOUtils.closeQuietly(is);
						IOUtils.closeQuietly(out);
					}
					}
				}
			} catch (Exception ex) {
				Logger.logExToFile(ex);
			}
		}
	}

	/**
	 * The count goes first so that loadBaseInfo knows how many objects to read before the
	 * settings.
	 */
	public void saveBaseSlotInfo () {
		ObjectOutputStream dout = null;
		try {
			dout = new ObjectOutputStream(WDUtils.getContext().openFileOutput(FILE_BASE_INFO, Context.MODE_WORLD_READABLE));
			int size = baseSlotInfos.size();
			dout.writeInt(size);
			for (int i =0; i <size; i++)
				dout.writeObject(baseSlotInfos.get(i));
			
			saveOtherData(dout);
		} catch (Exception e) {
			Log.d(TAG, "can not save files", e);
		} finally {
			IOUtils.closeQuietly(dout);
		}			
	}	
	
	/**
	 * The boolean-then-int order is the file format that loadOtherData reads back.
	 */
	private void saveOtherData (ObjectOutputStream dout) throws IOException {
		dout.writeBoolean(MusicManager.getInstance().isMusicEnabled());
		dout.writeInt(GameConfig.languageType);
	}
	
	private void loadOtherData (ObjectInputStream dis) throws Exception {
		MusicManager.getInstance().setMusicEnabled(dis.readBoolean());
		GameConfig.languageType = dis.readInt();
	}
	
	/**
	 * Replaces any earlier save for this id. The battle object is read back only when
	 * info.isInBattle is TRUE, so binfo should be non-null exactly then, as saveCurrentGame
	 * arranges.
	 */
	public void saveFullInfo (SavedGameInfo info, BattleInfo binfo) {
		File f = new File(WDUtils.getExtStorageDir(), "save_" + info.id + ".dat");
		
		ObjectOutputStream dout = null;
		try {
			if (!f.exists())
				f.createNewFile();
			dout = new ObjectOutputStream(new FileOutputStream(f));
			dout.writeObject(info);
			if (binfo != null)
				dout.writeObject(binfo);
		} catch (Exception e) {
			Log.d(TAG, "can not save files", e);
		} finally {
			IOUtils.closeQuietly(dout);
		}
	}
	
	/**
	 * Returns null only when the SavedGameInfo itself cannot be read. If just the battle object
	 * fails, the holder comes back with binfo null, and restoreGameState sends the player to the
	 * map with an error dialog.
	 */
	public Holder loadFullInfo (BaseSlotInfo info) {
		File f = new File(WDUtils.getExtStorageDir(), "save_" + info.id + ".dat");
		
		ObjectInputStream din = null;
		InputStream in = null;
		Holder result = new Holder();
		try {
			in = new FileInputStream(f);
			din = new NoFuckingUIDObjectInputStream(in);
			result.info = (SavedGameInfo) din.readObject();
			
			// isInBattle is a Boolean, and null counts as not in battle.
			if (result.info.isInBattle != null && result.info.isInBattle == true)
				result.binfo = (BattleInfo) din.readObject();
		} catch (Exception e) {
			Log.d(TAG, "can not load saved files", e);
		} finally {
			IOUtils.closeQuietly(din);
			IOUtils.closeQuietly(in);
		}
		
		// No game without its saved info.
		return result.info == null ? null : result;
	}

	class Holder {
		SavedGameInfo info;
		BattleInfo binfo;
	}

	/**
	 * Example: with only id 1 present, this appends unused slots 0 and 2, leaving the list as 1,
	 * 0, 2.
	 */
	private void createBaseInfos() {
		for (int i = 0; i < SLOT_COUNT; i++) {
			BaseSlotInfo info = getBaseInfo(i);
			if (info == null) {
				info = new BaseSlotInfo();
				info.isUsed = false;
				info.id = i;
				baseSlotInfos.add(info);
			}
		}
	}
	
	/**
	 * Linear search; returns null when no slot has this id.
	 */
	public BaseSlotInfo getBaseInfo (int id) {
		int size = baseSlotInfos.size();
		for (int i =0; i <size; i++) {
			BaseSlotInfo info = baseSlotInfos.get(i);
			if (info.id == id)
				return info;
		}
		return null;
	}

	public boolean hasSavedGames() {
		for (BaseSlotInfo info : baseSlotInfos) {
			if (info.isUsed)
				return true;
		}
		return false;
	}
	
	public boolean hasMoreThanOneSavedGame () {
		int count = 0;
		for (BaseSlotInfo info : baseSlotInfos) {
			if (info.isUsed)
				count++;
		}
		return count > 1;
	}
	
	/**
	 * Building the SavedGameInfo also marks currentSlotInfo used and stamps its lastPlayed and
	 * level in memory. Those slot changes reach the base file only when saveBaseSlotInfo is
	 * called. Any exception, including a null currentSlotInfo, is logged rather than thrown.
	 */
	public void saveCurrentGame () {
		try {
			SavedGameInfo info = SavedGameInfo.getInfoFromCurrentGame(currentSlotInfo);
			BattleInfo binfo = null;
			if (info.isInBattle)
				binfo = BattleInfo.getInfoForCurrentGame();
			saveFullInfo(info, binfo);
		} catch (Exception e) {
			Logger.logExToFile(e);
		}
	}
	
	/**
	 * Picks the used slot with the greatest lastPlayed, and on a tie keeps the earlier slot
	 * because the comparison is strict. It throws when no slot is used, so callers need
	 * hasSavedGames first.
	 */
	public void continueLastGame () {
		BaseSlotInfo selected = null;
		for (BaseSlotInfo info : baseSlotInfos) {
			if (info.isUsed) {
				if (selected == null || selected.lastPlayed < info.lastPlayed) {
					selected = info;
				}
			}
		}
		if (selected == null) {
			throw new RuntimeException("Unexpected logic");
		}
		continueGame (selected);
	}
	
	/**
	 * A slot saved in battle asks whether to fight on or go to the map. Both answers, and the
	 * non-battle case, go through ContinueTouchAction.
	 */
	public void continueGame (BaseSlotInfo info) {
		if (info.isInBattle != null && info.isInBattle) {
			ScreenManager.instance.showDialog(new OkCancelDialog(WDUtils.getLocString(R.string.continueToBattle), new ContinueTouchAction(info, true), new ContinueTouchAction(info, false), R.string.fight, R.string.map));
		} else {
			new ContinueTouchAction(info, false).onTouch();
		}
	}
	
	/**
	 * okAction true means resume the battle, false means go to the map.
	 */
	class ContinueTouchAction implements ImgButton.TouchAction {
		private boolean okAction;
		private BaseSlotInfo info;

		public ContinueTouchAction (BaseSlotInfo _info, boolean _okAction) {
			okAction = _okAction;
			info = _info;
		}
		
		@Override
		public void onTouch() {
			// The screen switch must come first, since the cast relies on the new current screen.
			ScreenManager.instance.goTo("GAME_SAVE_LOAD");
			((GameSaveLoadScreen) ScreenManager.instance.screen).setLoadValues(info, okAction);
		}
	};
	
	/**
	 * On load failure currentSlotInfo is left unchanged and the dialog's OK returns to the main
	 * menu.
	 */
	public void continueGame (BaseSlotInfo selected, boolean continueBattle) {
		Holder holder = loadFullInfo(selected);
		if (holder == null) {
			// OK leads back to the main menu.
			ScreenManager.instance.showDialog(new OkDialog(WDUtils.getLocString(R.string.failedToLoadBattle), new ImgButton.TouchAction() {
				@Override
				public void onTouch() {
					ScreenManager.instance.goTo("MAIN_MENU");
				}
			}));
			return;
		}
		currentSlotInfo = selected;
		restoreGameState(holder, continueBattle);
	}

	/**
	 * Non-battle progress is restored first in every case. The map is chosen when the battle is
	 * declined or the save was taken on the map or main menu. Otherwise it goes to the saved
	 * level, injects the saved model and reapplies battle state once loading finishes.
	 */
	private void restoreGameState(Holder holder, boolean continueBattle) {
		holder.info.restoreNotFightInfo();

		if (!continueBattle || holder.info.screenName.equals("MAP") || holder.info.screenName.equals("MAIN_MENU")) {
			ScreenManager.instance.goTo("MAP");
		} else {
			if (holder.binfo == null) {
				ScreenManager.instance.goTo("MAP");
				ScreenManager.instance.showDialog(new OkDialog(WDUtils.getLocString(R.string.failedToLoadBattle), null));
			} else {
				if (holder.binfo.model != null && continueBattle) {
					ScreenManager.instance.goTo(holder.info.levelId);
					GameLoader.currentLevel.mode = holder.binfo.mode;

					GameLoader.setModelInject(holder.binfo.model);
					holder.binfo.model.bgModel.prerendered = null;
					// These steps wait for GameLoader's loaded callback, so they act on the level
					// that was just built.
					GameLoader.addGameLoadedListener(new AfterLevelLoadedListener() {
						@Override
						public void execute() {
							EffectsProcessor.addParticleEffect(holder.binfo.model.spellControllerModel.eff, false);
							SpellsCooldownManager.instance = holder.binfo.spellsCooldown;
							// The info displays are built fresh rather than taken from the save.
							holder.binfo.model.baseInfoDisplays = new ArrayList<>();
							holder.binfo.model.baseInfoDisplays.add(new WavesDisplay(false));
							holder.binfo.model.baseInfoDisplays.add(new SpellCooldownDisplay(false));
							if (holder.binfo.stats != null)
								GameLoader.currentLevel.stat = holder.binfo.stats;
							
							if (holder.binfo.postActions != null && !holder.binfo.postActions.isEmpty()) {
								PhysicProcessor.postPhysics.setActions(holder.binfo.postActions);
							}
							
							if (holder.binfo.preActions != null && !holder.binfo.preActions.isEmpty()) {
								PhysicProcessor.prePhysics.setActions(holder.binfo.preActions);
							}
							
							holder.binfo.model.renewTextures();
						}
					});
				}
			}
		}
	}

	/**
	 * Saves only while a slot is active, then clears it so a repeat call does nothing.
	 */
	public void clearAndSave() {
		if (currentSlotInfo != null) {
			saveCurrentGame();
			currentSlotInfo = null;
		}
	}

	/**
	 * Resets progress, help and level managers for the chosen slot; nothing is written to disk
	 * until a later save.
	 */
	public void newGame(BaseSlotInfo info) {
		currentSlotInfo = info;
		GameProgressManager.getInstance().clearForNewGame();
		HelpManager.getInstance().clearForNewGame();
		LevelInfoManager.getInstance().clearForNewGame();
		ScreenManager.instance.goTo("MAP");
	}

}
