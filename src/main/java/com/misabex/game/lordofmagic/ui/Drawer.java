/*
 * Routes each model element to its drawing code. The list form skips null entries and draws the
 * rest in list order. Any Lifeable element first gets WorldUI.drawLife, and then a switch on its
 * type id picks the drawer. Type ids without a case fall back to GLDrawUtils.drawModel, so such
 * elements must be BaseModel instances. init sets up GLDrawUtils.
 */
package com.misabex.game.lordofmagic.ui;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.TileBackgroundModel;
import com.misabex.game.lordofmagic.physics.controls.ManaCM;
import com.misabex.game.lordofmagic.physics.infodisplay.SpellCooldownDisplay;
import com.misabex.game.lordofmagic.physics.infodisplay.WavesDisplay;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.LichModel;
import com.misabex.game.lordofmagic.physics.model.MageShootModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.WhispModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.spells.FireRainSpell;
import com.misabex.game.lordofmagic.physics.model.spells.MeteorSpellModel;
import com.misabex.game.lordofmagic.ui.models.BackgroundUI;
import com.misabex.game.lordofmagic.ui.models.BaseInfoDisplayUI;
import com.misabex.game.lordofmagic.ui.models.CreepUI;
import com.misabex.game.lordofmagic.ui.models.MageShootUI;
import com.misabex.game.lordofmagic.ui.models.ManaCMUI;
import com.misabex.game.lordofmagic.ui.models.SpellsUI;
import com.misabex.game.lordofmagic.ui.models.WorldUI;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Drawer {

	public static void init() {
		GLDrawUtils.init();
	}

	public static void draw(GL10 gl, List<?> list) {
		@SuppressWarnings("unchecked")
		List<ClonableElement> listClonable = (List<ClonableElement>) list;
		// Size is read once, so the list must not change while it is being drawn.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ClonableElement elem = listClonable.get(i);
			if (elem != null) {
				draw(gl, elem);
			}
		}
	}

	public static void draw(GL10 gl, ClonableElement elem) {
		if (elem instanceof Lifeable) {
			// Runs for every Lifeable element, whatever its type id.
			WorldUI.drawLife(gl, (Lifeable) elem);
		}
		// dispatch on the element type id
		switch (elem.type) {
		case Constants.ELEMENT_TYPE.WORLD:
			WorldUI.draw(gl, (WorldModel) elem);
			break;
		case Constants.ELEMENT_TYPE.TILE_BACKGROUND:
			BackgroundUI.draw(gl, (TileBackgroundModel) elem);
			break;
		case Constants.ELEMENT_TYPE.TARGET_HOUSE_MODEL:
			WorldUI.drawHouse(gl, (TargetHouseModel) elem);
			break;
		case Constants.ELEMENT_TYPE.SIMPLE_MONSTER:
		// These monster types share the creep drawer, so each must be a CreepModel.
		case Constants.ELEMENT_TYPE.DESTROYER_MONSTER:
		case Constants.ELEMENT_TYPE.FLY_MONSTER:
		case Constants.ELEMENT_TYPE.MAGE_MONSTER:
		case Constants.ELEMENT_TYPE.WHISP_JOINING:
			CreepUI.drawCreep(gl, (CreepModel) elem);
			break;
		case Constants.ELEMENT_TYPE.LICH:
			CreepUI.drawLich(gl, (LichModel) elem);
			break;
		case Constants.ELEMENT_TYPE.WHISP:
			CreepUI.drawWhisp(gl, (WhispModel) elem);
			break;
		case Constants.ELEMENT_TYPE.WHISP_GROUP:
			// WHISP_GROUP draws nothing here and does not reach the BaseModel fallback.
			break;
		case Constants.ELEMENT_TYPE.MAGE_SHOOT:
			MageShootUI.draw(gl, (MageShootModel) elem);
			break;
		case Constants.ELEMENT_TYPE.MANA_CM:
			ManaCMUI.draw(gl, (ManaCM) elem);
			break;
		case Constants.ELEMENT_TYPE.WAVES_DISPLAY:
			BaseInfoDisplayUI.draw(gl, (WavesDisplay) elem);
			break;
		case Constants.ELEMENT_TYPE.SPELLS_COOLDOWN_DISPLAY:
			BaseInfoDisplayUI.draw(gl, (SpellCooldownDisplay) elem);
			break;
		case Constants.ELEMENT_TYPE.METEOR_SPELL:
			SpellsUI.draw(gl, (MeteorSpellModel) elem);
			break;
		case Constants.ELEMENT_TYPE.FIRERAIN_SPELL:
			SpellsUI.draw(gl, (FireRainSpell) elem);
			break;
		default:
			// Any other type id must belong to a BaseModel, or this cast throws.
			GLDrawUtils.drawModel(gl, (BaseModel) elem);
		}

	}
}
