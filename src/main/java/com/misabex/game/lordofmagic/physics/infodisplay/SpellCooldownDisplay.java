/*
 * Tracks the cooldown of every ultimate spell on the current level and turns each remaining
 * cooldown into a pie-sector overlay. The original instance builds the list, sorted by school and
 * then by ultimate slot. Each physics tick, every entry asks SpellsCooldownManager for its
 * remaining cooldown and rebuilds its vertex array. Clones get their entries through doCopy, which
 * writes the vertex arrays into the clones' FloatBuffers.
 */
package com.misabex.game.lordofmagic.physics.infodisplay;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOL_SPELLS;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.spells.info.BaseSpellInfo;
import com.misabex.game.lordofmagic.physics.model.spells.info.FullSpellInfo;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.misabex.game.lordofmagic.utils.CloneUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SpellCooldownDisplay extends BaseInfoDisplayModel {
	public ArrayList<SpellDisplayInfo> spellInfoList = new ArrayList<>();

	public static final float OVERLAY_R = 30 * GameConfig.msm;
	/**
	 * The arc is cut into 20 steps, so a buffer holds 22 points: the centre, up to 20 arc points
	 * and the closing edge point.
	 */
	public static final int MAX_CIRCLE_VERTEXES = 20;

	public SpellCooldownDisplay(boolean isClone) {
		super(ELEMENT_TYPE.SPELLS_COOLDOWN_DISPLAY, isClone);

		if (isClone) {
			// Clones skip collecting spells; their list is filled from the original in doCopy.
			return;
		}

		HashMap<Integer, BaseSpellInfo> data = SpellInfoManager.getInstance().getSpells();
		for (Map.Entry<Integer, BaseSpellInfo> entry : data.entrySet()) {
			BaseSpellInfo info = entry.getValue();
			FullSpellInfo full = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(info.school, info.type);
			// Only ultimates that have full info for the current level are shown.
			if (info.isUlti && full != null) {
				SpellDisplayInfo display = new SpellDisplayInfo(false);
				display.info = full;
				spellInfoList.add(display);
			}
		}

		Collections.sort(spellInfoList, new Comparator<SpellDisplayInfo>() {
			int[] schools = { MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOLS.ICE, MAGIC_SCHOOLS.DEATH };
			int[] spells = { MAGIC_SCHOOL_SPELLS.U1, MAGIC_SCHOOL_SPELLS.U2, MAGIC_SCHOOL_SPELLS.U3 };

			@Override
			public int compare(SpellDisplayInfo sdi1, SpellDisplayInfo sdi2) {
				// binarySearch needs the arrays in ascending order of the constant values; an
				// unlisted school or spell gives a negative index and sorts before the listed
				// ones.
				int idx_sc1 = Arrays.binarySearch(schools, sdi1.info.baseInfo.school);
				int idx_sc2 = Arrays.binarySearch(schools, sdi2.info.baseInfo.school);
				if (idx_sc1 > idx_sc2) {
					return 1;
				}
				if (idx_sc1 < idx_sc2) {
					return -1;
				}

				int idx_sp1 = Arrays.binarySearch(spells, sdi1.info.baseInfo.type);
				int idx_sp2 = Arrays.binarySearch(spells, sdi2.info.baseInfo.type);
				if (idx_sp1 > idx_sp2) {
					return 1;
				}
				if (idx_sp1 < idx_sp2) {
					return -1;
				}
				return 0;
			}
		});
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();

		int size = spellInfoList.size();
		for (int i = 0; i < size; i++) {
			spellInfoList.get(i).update();
		}
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		SpellCooldownDisplay clone = (SpellCooldownDisplay) cloneElem;
		CloneUtils.cloneList(spellInfoList, clone.spellInfoList);
	}

	@Override
	protected ClonableElement createClone() {
		return new SpellCooldownDisplay(true);
	}

	/**
	 * An entry built as the original owns only the float array, while a clone owns only the
	 * FloatBuffer, so doCopy must run from an original into a clone.
	 */
	public class SpellDisplayInfo extends ClonableElement {
		public FullSpellInfo info;
		public boolean isOnCooldown;
		public FloatBuffer buff;
		public int activeCoordsCount;

		float[] overlayVertex;

		public SpellDisplayInfo(boolean isClone) {
			super(ELEMENT_TYPE.DEFAULT, isClone);
			if (!isClone) {
				overlayVertex = new float[(MAX_CIRCLE_VERTEXES + 2) * 2];
			} else {
				buff = WDUtils.floatBuffer((MAX_CIRCLE_VERTEXES + 2) * 2 * 4);
			}
		}

		@Override
		protected SpellDisplayInfo createClone() {
			return new SpellDisplayInfo(true);
		}

		public void update() {
			int cooldown = SpellsCooldownManager.instance.getCooldown(info.baseInfo.school, info.baseInfo.type);
			isOnCooldown = (cooldown > 0);

			// With no cooldown the previous vertices and activeCoordsCount are left untouched.
			if (isOnCooldown) {
				buildOverlay(cooldown);
			}
		}

		@Override
		protected void doCopy(ClonableElement cloneElem) {
			super.doCopy(cloneElem);
			SpellDisplayInfo clone = (SpellDisplayInfo) cloneElem;
			((Buffer) clone.buff).position(0);
			// Copies all 44 floats; only the first activeCoordsCount points are current, and
			// position is reset to 0 on both sides of the put, so the buffer is read from the
			// start.
			clone.buff.put(overlayVertex);
			((Buffer) clone.buff).position(0);
			clone.isOnCooldown = isOnCooldown;
			clone.info = info;
			clone.activeCoordsCount = activeCoordsCount;
		}

		/**
		 * The sector angle is remaining / total cooldown times 360 degrees, at half of OVERLAY_R.
		 * With 27 of 100 left, the angle is 0.54π, arc points fall at 0 to 0.5π in steps of 0.1π,
		 * and activeCoordsCount becomes 8: the centre, six arc points and the edge point.
		 */
		private void buildOverlay(int cooldown) {
			int coordIdx = 0;
			final int max = info.cooldown;
			final double fullAngle = 360;
			final double fullAngleRad = Math.toRadians(fullAngle);
			final double angleStep = fullAngleRad / MAX_CIRCLE_VERTEXES;
			final double maxAngleToDrawRad = cooldown * fullAngleRad / max;

			// Начальная точка
			activeCoordsCount = 0;
			overlayVertex[coordIdx++] = 0f;
			overlayVertex[coordIdx++] = 0f;
			activeCoordsCount++;

			// Начальные крайние точки sector
			for (double alpha = 0; alpha < maxAngleToDrawRad; alpha += angleStep) {
				overlayVertex[coordIdx++] = (float) (OVERLAY_R * Math.cos(alpha) / 2);
				overlayVertex[coordIdx++] = (float) (OVERLAY_R * Math.sin(alpha) / 2);
				activeCoordsCount++;
			}

			// Последняя крайняя точка sector
			overlayVertex[coordIdx++] = (float) (OVERLAY_R * Math.cos(maxAngleToDrawRad) / 2);
			overlayVertex[coordIdx++] = (float) (OVERLAY_R * Math.sin(maxAngleToDrawRad) / 2);
			activeCoordsCount++;
		}

	}
}
