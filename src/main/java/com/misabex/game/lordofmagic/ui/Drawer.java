package com.misabex.game.lordofmagic.ui;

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

	/**
	 * Size is read once, so the list must not change while drawing. Null entries are skipped.
	 */
	public static void draw(GL10 gl, List<?> list) {
		@SuppressWarnings("unchecked")
		List<ClonableElement> listClonable = (List<ClonableElement>) list;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ClonableElement elem = listClonable.get(i);
			if (elem != null) {
				draw(gl, elem);
			}
		}
	}

	public static void draw(GL10 gl, ClonableElement elem) {
		// The life display is drawn before the element itself.
		if (elem instanceof Lifeable) {
			WorldUI.drawLife(gl, (Lifeable) elem);
		}
		// dispatch on the element type id
		switch (elem.type) {
		case 1:
			WorldUI.draw(gl, (WorldModel) elem);
			break;
		case 5:
			BackgroundUI.draw(gl, (TileBackgroundModel) elem);
			break;
		case 6:
			WorldUI.drawHouse(gl, (TargetHouseModel) elem);
			break;
		case 11:
		case 12:
		case 13:
		case 14:
		case 19:
			CreepUI.drawCreep(gl, (CreepModel) elem);
			break;
		case 16:
			CreepUI.drawLich(gl, (LichModel) elem);
			break;
		case 17:
			CreepUI.drawWhisp(gl, (WhispModel) elem);
			break;
		case 18:
			break;
		case 50:
			MageShootUI.draw(gl, (MageShootModel) elem);
			break;
		case 103:
			ManaCMUI.draw(gl, (ManaCM) elem);
			break;
		case 104:
			BaseInfoDisplayUI.draw(gl, (WavesDisplay) elem);
			break;
		case 105:
			BaseInfoDisplayUI.draw(gl, (SpellCooldownDisplay) elem);
			break;
		case 122:
			SpellsUI.draw(gl, (MeteorSpellModel) elem);
			break;
		case 123:
			SpellsUI.draw(gl, (FireRainSpell) elem);
			break;
		default:
			GLDrawUtils.drawModel(gl, (BaseModel) elem);
		}

	}
}
