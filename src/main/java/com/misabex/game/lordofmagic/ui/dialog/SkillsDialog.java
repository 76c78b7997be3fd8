/*
 * Builds and draws the skills screen: four school tabs on the frame's top edge, a horizontally
 * scrollable line of spell buttons for the chosen school, a description panel for the chosen
 * spell, an experience bar at the top of the view, and buttons to learn or upgrade the spell and
 * to go back. Selections from touch callbacks are only queued through selectSchool and
 * selectSpell. doBeforeDraw copies them into selectedSchool, selectedSpell and fullSpellInfo, and
 * rebuilds the spell buttons when the school changes. The shared buttons list is handed to the
 * SkillsDialogBtnIC created in onShow, which must run before drawing because drawSchoolContent
 * writes into it. Scrolling moves both the GL translation in overscroll and each spell button's
 * stored x, so the two stay aligned.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.input.SkillsDialogBtnIC;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.physics.model.spells.info.BaseSpellInfo;
import com.misabex.game.lordofmagic.physics.model.spells.info.FullSpellInfo;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SkillsDialog extends BaseDialog {

	/**
	 * Horizontal margins at 4% and 96% of the view width, read from Camera once when the class is
	 * loaded; the dialog width and the experience bar both use them.
	 */
	private static final float X_START = 0.04f * Camera.viewWidth;
	private static final float X_END = 0.96f * Camera.viewWidth;
	private static final float WIDTH = X_END - X_START;

	private static GameTexResource resSpellDesc = GLTextures.getInstance().findTexResource(
			R.drawable.description_back);

	private static final GameTexResource resSword = GLTextures.getInstance().findTexResource(R.drawable.sword);
	private static final GameTexResource resSwordBlade = GLTextures.getInstance().findTexResource(
			R.drawable.sword_blade);

	public static final float SWORD_SIZE = 64.0f * 50 / 75 * GameConfig.msm;

	/**
	 * School tab icon size; neighbouring tabs overlap by 26/128 of it (see xDiff in the
	 * constructor).
	 */
	private static final float SCHOOL_IC_SIZE = 128.0f * 50 / 75 * GameConfig.msm;

	private static final float EXP_HEIGTH = 64f * GameConfig.msm;

	/**
	 * The applied school, -1 until the first doBeforeDraw applies a pending one, so the
	 * constructor's selectSchool(FIRE) always counts as a change.
	 */
	public int selectedSchool = -1;

	public BaseSpellInfo selectedSpell = null;

	public FullSpellInfo fullSpellInfo = null;

	/**
	 * Pending values written by selectSpell and selectSchool; they reach the selected fields only
	 * when the matching copyFrom flag is set and doBeforeDraw runs.
	 */
	public BaseSpellInfo newSelectedSpell;

	public FullSpellInfo newFullSpell;

	public int newSelectedSchool;

	private boolean copyFromNewSpell = false;

	private boolean copyFromNewSchool = false;

	/**
	 * True when the shown spell is already learned, so the next-level descriptions are drawn and
	 * the learn button reads upgrade.
	 */
	public boolean isUpgrade = false;

	/**
	 * Horizontal GL translation of the spell line, kept between spellLineXTranslateMIN and
	 * spellLineXTranslateMAX by fixOverscroll and reset to 0 whenever the buttons are rebuilt.
	 */
	private float overscroll = 0.0f;

	private float spellLineXTranslateMIN = 0;

	/**
	 * Never reassigned, so the line can only be dragged left of its starting position.
	 */
	private float spellLineXTranslateMAX = 0;

	/**
	 * Left scroll limits; the OTHER school's longer line gets the larger one, and selectSchool
	 * picks which applies.
	 */
	private float DEFAULT_SCROLL_MIN = -220.0f * GameConfig.msm / 1.5f;

	private float OTHER_SCROLL_MIN = -700.0f * GameConfig.msm / 1.5f;

	private final GameTexResource resExpBar = GLTextures.getInstance().findTexResource(R.drawable.exp_bar);

	private final GameTexResource resExpBarFill = GLTextures.getInstance().findTexResource(
			R.drawable.skills_level_fill);

	public GameProgressManager gpm = GameProgressManager.getInstance();

	/**
	 * When true, the next drawSpellsLine stores each button's drawn centre into its x and y.
	 */
	private boolean preSetBtnPos = true;

	/**
	 * Read from GameProgressManager in the constructor; of these, only freePoints is refreshed
	 * later, after learning.
	 */
	public int levelNum;

	public float levelFill;

	public int freePoints;

	private final GameTexResource resSchoolFireBig = GLTextures.getInstance().findTexResource(
			R.drawable.ic_skills_fire_big);
	private final GameTexResource resSchoolFireSmall = GLTextures.getInstance().findTexResource(
			R.drawable.ic_skills_fire_small);

	private final GameTexResource resSchoolIceBig = GLTextures.getInstance().findTexResource(
			R.drawable.ic_skills_ice_big);
	private final GameTexResource resSchoolIceSmall = GLTextures.getInstance().findTexResource(
			R.drawable.ic_skills_ice_small);

	private final GameTexResource resSchoolDeathBig = GLTextures.getInstance().findTexResource(
			R.drawable.ic_skills_death_big);
	private final GameTexResource resSchoolDeathSmall = GLTextures.getInstance().findTexResource(
			R.drawable.ic_skills_death_small);

	private final GameTexResource resSchoolOtherBig = GLTextures.getInstance().findTexResource(
			R.drawable.ic_skills_other_big);
	private final GameTexResource resSchoolOtherSmall = GLTextures.getInstance().findTexResource(
			R.drawable.ic_skills_other_small);

	public ImgButton btnFire, btnIce, btnDeath, btnOther, btnMap, btnLearn;

	/**
	 * Spell buttons of the applied school in SpellInfoManager order, also held in buttons; null
	 * until the first school is applied.
	 */
	public ArrayList<SpellButton> spellBtns;

	SkillsDialogBtnIC dialogIC;

	public SkillsDialog() {
		super(0, 0, 0, 0);

		float x = (X_END + X_START) / 2;
		float y = 0.45f;
		float w = WIDTH;
		float h = Camera.viewHeight * 0.65f;

		setCoordinates(x / Camera.viewWidth, y, w / GameConfig.msm, h / GameConfig.msm);


		// The tab row is centred half an icon above the frame's top edge, pulled down by 18/128 of
		// the icon and part of the border width.
		y = fy + fh / 2 + SCHOOL_IC_SIZE / 2 - (SCHOOL_IC_SIZE * 18f / 128f) - BORDER_W * 12 / 64;
		final float xDiff = SCHOOL_IC_SIZE * 13f / 128f * 2;

		// Tabs are spaced S - xDiff apart (S = SCHOOL_IC_SIZE, so 102/128 of S) and centred on fx:
		// fire at fx - 1.5(S - xDiff), ice at fx - 0.5(S - xDiff), with death and other mirrored
		// on the right.
		float curX = fx - SCHOOL_IC_SIZE / 2 + xDiff / 2 - SCHOOL_IC_SIZE + xDiff;

		btnFire = new ImgButton(curX, y, SCHOOL_IC_SIZE, SCHOOL_IC_SIZE);
		curX = fx - SCHOOL_IC_SIZE / 2 + xDiff / 2;
		btnIce = new ImgButton(curX, y, SCHOOL_IC_SIZE, SCHOOL_IC_SIZE);

		curX = fx + SCHOOL_IC_SIZE / 2 - xDiff / 2;
		btnDeath = new ImgButton(curX, y, SCHOOL_IC_SIZE, SCHOOL_IC_SIZE);

		curX = fx + SCHOOL_IC_SIZE / 2 - xDiff / 2 + SCHOOL_IC_SIZE - xDiff;
		btnOther = new ImgButton(curX, y, SCHOOL_IC_SIZE, SCHOOL_IC_SIZE);

		buttons.add(btnFire);
		buttons.add(btnIce);
		buttons.add(btnDeath);
		buttons.add(btnOther);

		// Tab callbacks only queue the school; nothing visible changes until doBeforeDraw.
		btnFire.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				selectSchool(Constants.MAGIC_SCHOOLS.FIRE);
			}
		};
		btnIce.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				selectSchool(Constants.MAGIC_SCHOOLS.ICE);
			}
		};
		btnDeath.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				selectSchool(Constants.MAGIC_SCHOOLS.DEATH);
			}
		};
		btnOther.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				selectSchool(Constants.MAGIC_SCHOOLS.OTHER);
			}
		};

		float bh = 64f * 50 / 75 * GameConfig.msm * 1.5f;
		float bw = 256f * 50 / 75 * GameConfig.msm * 1.4f;
		// The back button is centred on the frame's bottom edge and shifted right by a ninth of
		// its width.
		y = fy - (fh / 2) - (bh / 2);
		x = fx + bw / 9;
		btnMap = new ImgButton(x, y, bw, bh);
		btnMap.text = WDUtils.getLocString(R.string.back);
		btnMap.fontSizeMultp = 0.5f;
		buttons.add(btnMap);

		btnMap.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
			}
		};

		// Placed by view proportions, not relative to the frame.
		btnLearn = new ImgButton(Camera.viewWidth * 0.68f, Camera.viewHeight * 0.21f, bw * 0.6f, bh * 0.6f);
		btnLearn.text = WDUtils.getLocString(R.string.learn);
		btnLearn.fontSizeMultp = 0.4f;
		buttons.add(btnLearn);

		btnLearn.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				// Learning uses the applied school and spell; selecting the same spell again
				// fetches its new level and full info, which show on the next draw.
				gpm.learnSpell(selectedSchool, selectedSpell.type);
				// Refreshed before selectSpell, which disables the button when freePoints is 0.
				freePoints = gpm.getFreeSkillPoints();
				selectSpell(selectedSpell);
			}
		};

		freePoints = gpm.getFreeSkillPoints();
		levelNum = gpm.getHeroLevel();
		levelFill = gpm.getNextLevelPercent();

		// selectedSchool is still -1 here, so this queues FIRE and sets the default scroll limit;
		// isDisabled below is computed again by selectSpell when the school is applied.
		selectSchool(Constants.MAGIC_SCHOOLS.FIRE);
		btnLearn.isDisabled = freePoints == 0;
	}

	/**
	 * Creates one button per spell of selectedSchool at position 0,0. The old buttons are first
	 * removed from the shared list, which is the same list object the input controller holds. The
	 * next drawSpellsLine records real positions, and overscroll is reset because the new buttons
	 * carry no scroll offset.
	 */
	public void prepareSpellButtons() {
		if (spellBtns != null) buttons.removeAll(spellBtns);

		spellBtns = new ArrayList<SpellButton>();
		ArrayList<BaseSpellInfo> spells = SpellInfoManager.getInstance().list(selectedSchool);

		for (BaseSpellInfo info : spells) {

			SpellButton btn = new SpellButton(0, 0, 0, 0);
			btn.setInfo(info);
			btn.dialog = this;
			spellBtns.add(btn);
		}
		buttons.addAll(spellBtns);

		this.preSetBtnPos = true;
		this.overscroll = 0;
	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);

		drawExpInfo(gl);
		drawSchoolContent(gl);
	}

	@Override
	public void doBeforeDraw(GL10 gl) {
		super.doBeforeDraw(gl);
		// selections made from touch handlers are applied here, on the draw thread
		if (copyFromNewSpell) {
			this.selectedSpell = newSelectedSpell;
			this.fullSpellInfo = newFullSpell;
			copyFromNewSpell = false;
		}

		// The spell chosen below sets copyFromNewSpell, which the block above consumes on the next
		// pass.
		if (copyFromNewSchool) {
			copyFromNewSchool = false;
			this.selectedSchool = newSelectedSchool;
			this.prepareSpellButtons();
			// Selects the entry SpellInfoManager.get returns for 1 in the new school.
			this.selectSpell(SpellInfoManager.getInstance().get(selectedSchool, 1));
		}

		// Runs after the school update, so the tint matches the applied school.
		prepareBgColor();
	}

	@Override
	public void doAfterDraw(GL10 gl) {
		super.doAfterDraw(gl);

		// Tab textures follow selectedSchool: the applied school gets its big icon and the others
		// their small ones.
		prepareMagicSchools(gl);
	}

	/**
	 * The panel is 1.1 times the frame width, its height is 0.55 of that, and its bottom edge sits
	 * 20·msm above the frame's bottom. dialogIC is created in onShow and used here, so onShow must
	 * have run first.
	 */
	private void drawSchoolContent(GL10 gl) {
		float w = fw * 1.1f;
		float h = w / 2 * 1.1f;
		float x = fx;
		float y = fy - fh / 2 + h / 2 + 20f * GameConfig.msm;

		GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, resSpellDesc);

		if (selectedSpell != null) drawSpellInfo(gl, x, y, w, h);

		// Midpoint between the frame's top edge and the panel's top edge; the spell line is drawn
		// there.
		y = (fy + fh / 2 + (h / 2 + y)) / 2;
		// Gives the input controller fh - h and this centre on every draw.
		this.dialogIC.ah = fh - h;
		this.dialogIC.ay = y;
		drawSpellsLine(gl, y);
	}

	/**
	 * Draws the spell icon, the stat rows, the wrapped description and, for learned spells, the
	 * next-level text inside the panel centred at x,y with size w,h. selectedSpell must be
	 * non-null; all text is skipped while fullSpellInfo is null.
	 */
	private void drawSpellInfo(GL10 gl, float x, float y, float w, float h) {
		float size;

		// The icon centre is w/4.5 right of the panel's left edge and h/4 above its centre.
		float tx = w / 4.5f + (x - w / 2);
		float ty = y + h / 2 - h / 4;

		if (selectedSpell.isUlti || selectedSchool == Constants.MAGIC_SCHOOLS.OTHER) {
			size = SpellButton.SPELL_U_SIZE;
		} else {
			size = SpellButton.SPELL_SIZE;
		}
		GLDrawUtils.drawGameElement(gl, tx, ty, 0, size, size, 0, selectedSpell.icon);

		if (fullSpellInfo != null) {

			GLDrawConstants.setH2TextColor(gl);

			// text rows are drawn slightly below their nominal positions
			float textShift = 0.2f * GameConfig.msm * 64f / 1.5f;
			// Damage and mana rows sit h/18 above and below the icon centre; the OTHER school
			// shows neither.
			if (selectedSchool != Constants.MAGIC_SCHOOLS.OTHER && fullSpellInfo.isDmgAvailable()) {
				FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.dmg), tx + w / 8,
						ty + h / 18 - textShift, 0.4f, false);

				FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.floatToString(fullSpellInfo.dmg),
						tx + w / 8 + w / 7, ty + h / 18 - textShift, 0.4f, true);
			}

			if (selectedSchool != Constants.MAGIC_SCHOOLS.OTHER && fullSpellInfo.isManaCostAvailable()) {
				FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.mana), tx + w / 8,
						ty - h / 18 - textShift, 0.4f, false);

				FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.floatToString(fullSpellInfo.manaCost),
						tx + w / 8 + w / 7, ty - h / 18 - textShift, 0.4f, true);
			}

			// Level and required level form a second column. Labels start w/7 after the first
			// value column in English and w/11 in other locales, while values share one position
			// in both branches.
			if (WDUtils.getGameLocale().equals("en")) {
				FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.level), tx + w / 8 + w / 7 + w / 7,
						ty + h / 18 - textShift, 0.4f, false);
				FontDrawer.getInstance().drawTextLeftX(gl, String.valueOf(fullSpellInfo.lvl),
						tx + w / 8 + w / 7 + w / 7 + w / 6, ty + h / 18 - textShift, 0.4f, true);

				// Red marks a required level above the hero's; the colour stays on for the value
				// too and is reset by setH2TextColor below.
				if (fullSpellInfo.reqLvl > gpm.getHeroLevel()) {
					gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
				}
				FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.req_lvl), tx + w / 8 + w / 7
						+ w / 7, ty - h / 18 - textShift, 0.4f, false);
				FontDrawer.getInstance().drawTextLeftX(gl, String.valueOf(fullSpellInfo.reqLvl),
						tx + w / 8 + w / 7 + w / 7 + w / 6, ty - h / 18 - textShift, 0.4f, true);
			} else {
				FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.level), tx + w / 8 + w / 7 + w / 11,
						ty + h / 18 - textShift, 0.4f, false);
				FontDrawer.getInstance().drawTextLeftX(gl, String.valueOf(fullSpellInfo.lvl),
						tx + w / 8 + w / 7 + w / 7 + w / 6, ty + h / 18 - textShift, 0.4f, true);
				
				if (fullSpellInfo.reqLvl > gpm.getHeroLevel()) {
					gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
				}
				FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.req_lvl), tx + w / 8 + w / 7
						+ w / 11, ty - h / 18 - textShift, 0.4f, false);
				FontDrawer.getInstance().drawTextLeftX(gl, String.valueOf(fullSpellInfo.reqLvl),
						tx + w / 8 + w / 7 + w / 7 + w / 6, ty - h / 18 - textShift, 0.4f, true);
			}

			GLDrawConstants.setH2TextColor(gl);

			// The description starts left of the icon centre by 0.45·SPELL_SIZE and below it by
			// 0.45·SPELL_U_SIZE plus 0.4 of the 64·msm/1.5 unit also used for textShift.
			tx = tx - SpellButton.SPELL_SIZE * 0.9f / 2;

			ty = ty - (SpellButton.SPELL_U_SIZE * 0.9f) / 2
					- (64f * GameConfig.msm / 1.5f) * 0.4f;
			FontDrawer.getInstance().drawMultipleLinesLeftX(gl, fullSpellInfo.getFormatedDescription(), tx, ty, w * 0.7f,
					0.4f, false);

			if (isUpgrade) {
				String desc1 = fullSpellInfo.getNextLvlDesc1();
				String desc2 = fullSpellInfo.getNextLvlDesc2();
								

				// Two next-level lines go h/7 and h/20 above the panel's bottom, and a single one
				// goes between them at h/13.5. Nothing is drawn when desc1 is null, even if desc2
				// is set.
				if (desc1 != null && desc2 != null) {
					ty = y - h / 2 + h / 7;
					FontDrawer.getInstance().drawMultipleLinesLeftX(gl, desc1, tx, ty, w * 0.7f, 0.4f, false);
										
					ty = y - h / 2 + h / 20;
					FontDrawer.getInstance().drawMultipleLinesLeftX(gl, desc2, tx, ty, w * 0.7f, 0.4f, false);
				}
				else
				if (desc1!=null) {
					ty = y - h / 2 + h / 13.5f;
					FontDrawer.getInstance().drawMultipleLinesLeftX(gl, desc1, tx, ty, w * 0.7f, 0.4f, false);
				}
			}
			
			GLDrawConstants.restoreColor(gl);
		}
	}

	/**
	 * Draws the hilt, the blade and the spell buttons along row y, shifted by overscroll and
	 * clipped to the dialog. The push/pop pair keeps the translation from affecting later drawing.
	 * spellBtns must already be built.
	 */
	private void drawSpellsLine(GL10 gl, float y) {
		float x = fx - fw / 2 + SWORD_SIZE;
		gl.glPushMatrix();

		gl.glTranslatef(overscroll, 0, 0);

		enableScissorForDialog(gl);

		GLDrawUtils.drawGameElement(gl, x, y, 0, SpellButton.SPELL_SIZE, SWORD_SIZE, 0, resSword);

		// The default blade spans two normal and three large spell slots; OTHER uses eight large
		// slots scaled to 95%.
		float sWidth = SpellButton.SPELL_SIZE * 2 + SpellButton.SPELL_U_SIZE * 3;

		if (selectedSchool == Constants.MAGIC_SCHOOLS.OTHER) {
			sWidth = SpellButton.SPELL_U_SIZE * 8;
			sWidth *= 0.95f;
		}

		// The blade starts at the hilt's right edge, x + SWORD_SIZE/2, so its centre is half its
		// width further on.
		GLDrawUtils.drawGameElement(gl, x + SWORD_SIZE / 2 + sWidth / 2, y, 0, sWidth, SWORD_SIZE, 0, resSwordBlade);

		if (selectedSchool == Constants.MAGIC_SCHOOLS.OTHER) {
			x += SpellButton.SPELL_SIZE / 3;
		}

		SpellButton btn = null;
		// Each step adds half the previous button's width, then half (ulti or OTHER) or all of the
		// current one. For example, a previous width of 40 and a normal current width of 40 give
		// 20 + 40 = 60 between centres, so normal buttons gain an extra half-width gap.
		for (int i = 0, size = spellBtns.size(); i < size; i++) {

			if (btn != null) x += btn.w / 2;

			btn = spellBtns.get(i);
			if (btn.getInfo().isUlti || selectedSchool == Constants.MAGIC_SCHOOLS.OTHER)
				x += btn.w / 2;
			else
				x += btn.w;

			// A level below 1 (unlearned is -1, as selectSpell shows) draws the button dimmed.
			if (GameProgressManager.getInstance().getSpellLevel(selectedSchool, btn.getInfo().type) >= 1) {
				btn.drawAsDiabled = false;
			} else {
				btn.drawAsDiabled = true;
			}
			btn.drawAt(gl, x, y, selectedSpell == btn.getInfo());

			// Positions are recorded once, right after a rebuild when overscroll is 0, so they
			// equal the on-screen centres; afterwards scroll keeps them in step by shifting x.
			if (preSetBtnPos) {
				btn.x = x;
				btn.y = y;
			}
		}
		preSetBtnPos = false;

		disableScissorForDialog(gl);
		gl.glPopMatrix();
	}

	private void prepareMagicSchools(GL10 gl) {

		btnIce.resClicked = btnIce.res = (selectedSchool == Constants.MAGIC_SCHOOLS.ICE ? resSchoolIceBig : resSchoolIceSmall);

		btnFire.resClicked = btnFire.res = (selectedSchool == Constants.MAGIC_SCHOOLS.FIRE ? resSchoolFireBig : resSchoolFireSmall);

		btnDeath.resClicked = btnDeath.res = (selectedSchool == Constants.MAGIC_SCHOOLS.DEATH ? resSchoolDeathBig : resSchoolDeathSmall);

		btnOther.resClicked = btnOther.res = (selectedSchool == Constants.MAGIC_SCHOOLS.OTHER ? resSchoolOtherBig : resSchoolOtherSmall);
	}

	/**
	 * Draws the top row: the level label at X_START, then the bar from just past it to X_END, with
	 * the level number and the free points.
	 */
	private void drawExpInfo(GL10 gl) {

		float y = Camera.viewHeight * 1.0f - EXP_HEIGTH / 2;

		GLDrawConstants.setHTextColor(gl);
		float tw = FontDrawer.getInstance().calculateTextWidth(WDUtils.getLocString(R.string.level), 0.5f, true);
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.level), X_START, y, 0.5f, true);
		GLDrawConstants.restoreColor(gl);

		float xSt = X_START + (tw + 10f * GameConfig.msm);
		float x = (X_END + xSt) / 2;
		float fullW = X_END - xSt;

		// Fill is 12/256 of the bar plus levelFill times 190/256; levelFill 0.5 gives 107/256.
		// fillX = x - (fullW - fillW)/2 puts the fill's left edge on xSt, and the texture
		// coordinates use the same fraction fillW/fullW.
		float fillW = 12f * fullW / 256;
		fillW += levelFill * fullW * 190f / 256;
		float fillX = x - (fullW - fillW) / 2;

		FloatBuffer txCoord = GLDrawConstants.generateTexCoord(fillW / fullW, 1, 1, 1);
		gl.glColor4f(0x48 / 255f, 0x7c / 255f, 0, 1);
		GLDrawUtils.drawTexElement(gl, fillX, y, 0, fillW, EXP_HEIGTH, 0, resExpBarFill.getTexGLid(), txCoord);
		GLDrawConstants.restoreColor(gl);

		GLDrawUtils.drawGameElement(gl, x, y, 0, fullW, EXP_HEIGTH, 0, resExpBar);

		GLDrawConstants.setHTextColor(gl);
		FontDrawer.getInstance().drawTextCenterX(gl, String.valueOf(levelNum), x - fullW / 12, y, 0.5f, true);
		GLDrawConstants.restoreColor(gl);

		// The free points label is right-aligned at 180/256 of the bar and 23/64 of the bar height
		// below its centre. The count sits 94/256 of the bar right of centre and 9/64 higher than
		// the label.
		float txtX = xSt + fullW * 180f / 256;
		y = y - EXP_HEIGTH * 23f / 64;
		GLDrawConstants.setHTextColor(gl);
		FontDrawer.getInstance().drawTextRightX(gl, WDUtils.getLocString(R.string.freePoints), txtX, y, 0.5f, true);
		FontDrawer.getInstance().drawTextCenterX(gl, String.valueOf(freePoints), x + 94f * fullW / 256, y + EXP_HEIGTH
				* 9f / 64, 0.5f, true);

		GLDrawConstants.restoreColor(gl);
	}

	/**
	 * Tints the dialog by applied school at 0.8 alpha; any other value, such as the initial -1,
	 * leaves the colour unchanged.
	 */
	private void prepareBgColor() {
		switch (selectedSchool) {
		case Constants.MAGIC_SCHOOLS.FIRE:

			setColor(0x57 / 255f, 0x0e / 255f, 0x1c / 255f, 0.8f);
			break;
		case Constants.MAGIC_SCHOOLS.ICE:
			setColor(0x2f / 255f, 0x45 / 255f, 0x74 / 255f, 0.8f);
			break;
		case Constants.MAGIC_SCHOOLS.DEATH:
			setColor(0x11 / 255f, 0x11 / 255f, 0x12 / 255f, 0.8f);
			break;
		case Constants.MAGIC_SCHOOLS.OTHER:
			setColor(0x31 / 255f, 0x4e / 255f, 0x15 / 255f, 0.8f);
			break;

		default:
			break;
		}
	}

	@Override
	public void onShow() {
		// The controller spans the frame's centre and width and gets the same buttons list object,
		// so later spell rebuilds on buttons are seen by it.
		this.dialogIC = new SkillsDialogBtnIC(this, fx, 0, fw, 0);
		InputController.instance.dialogController = this.dialogIC;
		dialogIC.buttons = buttons;
	}

	/**
	 * Pulls overscroll back to the nearest limit through scroll, so the buttons move with it; the
	 * nested fixOverscroll call then finds it in range.
	 */
	public void fixOverscroll() {
		if (overscroll < spellLineXTranslateMIN) {
			scroll(spellLineXTranslateMIN - overscroll);
		}
		if (overscroll > spellLineXTranslateMAX) {
			scroll(spellLineXTranslateMAX - overscroll);
		}
	}

	/**
	 * Shifts each stored button x by the same amount the line is translated.
	 */
	public void fixSpellButtons(float scroll) {
		for (SpellButton btn : spellBtns) {
			btn.x += scroll;
		}
	}

	/**
	 * Positive values move the line right. With MIN -100 and overscroll -90, scroll(-30) gives
	 * -120. fixOverscroll then calls scroll(20), leaving overscroll at -100 and every button 10
	 * left of where it began.
	 */
	public void scroll(float scroll) {
		this.overscroll += scroll;
		fixSpellButtons(scroll);
		fixOverscroll();
	}

	/**
	 * Queues info as the shown spell and sets up the learn button; info must be non-null, and its
	 * level is looked up under selectedSchool. An unlearned spell (level -1) shows level-1 info
	 * with learn; a learned one shows its current level with upgrade. The button is hidden when
	 * the spell is learned but cannot be upgraded, and disabled when there are no free points or
	 * the required level is above the hero's.
	 */
	public void selectSpell(BaseSpellInfo info) {
		this.newSelectedSpell = info;
		int lvl = GameProgressManager.getInstance().getSpellLevel(selectedSchool, info.type);

		if (lvl == -1) {
			newFullSpell = SpellInfoManager.getInstance().getFullSpellInfo(info, 1);
			isUpgrade = false;
			btnLearn.text = WDUtils.getLocString(R.string.learn);
		} else {
			newFullSpell = SpellInfoManager.getInstance().getFullSpellInfo(info, lvl);
			btnLearn.text = WDUtils.getLocString(R.string.upgrade);
			isUpgrade = true;
		}

		if (lvl == -1 || newFullSpell.canBeUpgraded) {
			btnLearn.canBeTouched = true;
			btnLearn.canBeDrawnAutomatically = true;
		} else {
			btnLearn.canBeTouched = false;
			btnLearn.canBeDrawnAutomatically = false;
		}

		copyFromNewSpell = true;
		btnLearn.isDisabled = freePoints == 0 || newFullSpell.reqLvl > gpm.getHeroLevel();
	}

	/**
	 * Ignores the already applied school; otherwise it queues the new one and sets the left scroll
	 * limit at once, before doBeforeDraw rebuilds the buttons.
	 */
	public void selectSchool(int school) {
		if (selectedSchool != school) {
			this.newSelectedSchool = school;
			copyFromNewSchool = true;

			if (school == Constants.MAGIC_SCHOOLS.OTHER)
				spellLineXTranslateMIN = OTHER_SCROLL_MIN;
			else
				spellLineXTranslateMIN = DEFAULT_SCROLL_MIN;
		}
	}
}
