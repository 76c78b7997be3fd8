/*
 * Builds the lists of textures the game loads at each stage. Each populate method registers
 * drawables into a ResourcesList under their Android resource id, each paired with a
 * GLTextureConfig that sets filtering, wrapping and whether the texture is compressed. Entries are
 * plain images, AnimationResource44 or AnimationResource42 atlases, linked images that gather
 * numbered variant drawables, or monster animation sets whose per-direction drawables are found by
 * name at runtime. populateDynamicResource chooses which set to fill from a DynamicTexturesSet
 * value. The static configs are shared by every caller, and ITEM_CONFIG_NOT_COMPR's compression
 * flag is only cleared inside populatePreResource and populateGeneral.
 */
package com.misabex.game.lordofmagic.res;

import android.content.res.Resources;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures.DynamicTexturesSet;
import com.misabex.game.lordofmagic.res.GameResourcesLoader.ResourcesList;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

/**
 * Holds no per-instance state, so every call works only on the list or map it is given and on the
 * shared static configs.
 */
public class GameResourcePopulate {
	/**
	 * Default config for sprites and atlases: linear filtering both ways and clamp-to-edge on both
	 * axes, so edge texels are not wrapped into the opposite side.
	 */
	public final static GLTextureConfig ITEM_CONFIG = new GLTextureConfig(GL11.GL_LINEAR,GL11.GL_LINEAR, GL11.GL_CLAMP_TO_EDGE,GL11.GL_CLAMP_TO_EDGE);
	/**
	 * Uncompressed variant of ITEM_CONFIG. Its isCompressed flag is set to false only at the start
	 * of populatePreResource and populateGeneral, so users elsewhere, such as
	 * populateDynamicResMap, see that value only after one of those two has run.
	 */
	public final static GLTextureConfig ITEM_CONFIG_NOT_COMPR = ITEM_CONFIG.clone();
	/**
	 * Repeat-wrap config for textures tiled across large areas, such as ground, roads and dialog
	 * backgrounds; it is used from the second half of populateGeneral onward.
	 */
	public final static GLTextureConfig REPEATE_CONFIG = new GLTextureConfig(GL11.GL_LINEAR,GL11.GL_LINEAR,GL11.GL_REPEAT,GL11.GL_REPEAT);
	
	/**
	 * Fills the small set shown by the loading screen itself: its background and its progress
	 * image.
	 */
	public void populatePreResource(ResourcesList resToLoad) {
		// Clearing the flag here makes the shared uncompressed config correct before the loader
		// background is registered with it.
		ITEM_CONFIG_NOT_COMPR.isCompressed = false;
		addImage(R.drawable.resource_loader_bg,"resource_loader_bg",ITEM_CONFIG_NOT_COMPR,resToLoad);
		addImage(R.drawable.resource_loader_progress,"resource_loader_progress",ITEM_CONFIG,resToLoad);
	}
	
	/**
	 * Registers every texture that stays loaded across screens: fonts for each language, UI
	 * widgets, spell effects, skill icons, the lich attack set and the tiled backgrounds. Calls
	 * run in order, and each one puts a new entry keyed by its drawable id.
	 */
	public void populateGeneral(ResourcesList resources) {
		// Repeats the flag reset from populatePreResource, so this method gives the right result
		// even when it is called without the loader stage first.
		ITEM_CONFIG_NOT_COMPR.isCompressed = false;		
		// Local alias so the whole first block uses clamp-to-edge; it is switched to
		// REPEATE_CONFIG near the end for the tiled textures.
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addImage(R.drawable.font,"font",txConfig,resources);
		addImage(R.drawable.font_bold,"font_bold",txConfig,resources);
		
		addImage(R.drawable.font_rus,"font_rus",txConfig,resources);
		addImage(R.drawable.font_bold_rus,"font_bold_rus",txConfig,resources);
		
		addImage(R.drawable.font_de,"font_de",txConfig,resources);
		addImage(R.drawable.font_de_bold,"font_de_bold",txConfig,resources);
		
		addImage(R.drawable.font_fr,"font_fr",txConfig,resources);
		addImage(R.drawable.font_fr_bold,"font_fr_bold",txConfig,resources);
		
		
		addImage(R.drawable.font_it,"font_it",txConfig,resources);
		addImage(R.drawable.font_it_bold,"font_it_bold",txConfig,resources);
		
		
		addImage(R.drawable.font_kr,"font_kr",txConfig,resources);
		addImage(R.drawable.font_kr_bold,"font_kr_bold",txConfig,resources);
		
		// Atlas entries are built as AnimationResource44 objects instead of single images; they
		// are otherwise registered the same way, keyed by drawable id.
		addAtlasImage44(R.drawable.help_death2,"help_death2",txConfig,resources);
		
		addImage(R.drawable.mode_elemental,"mode_elemental",txConfig,resources);
		// The highlight uses the uncompressed config, unlike the icons around it, so it keeps its
		// full pixel data.
		addImage(R.drawable.mode_icon_highlight,"mode_icon_highlight",ITEM_CONFIG_NOT_COMPR,resources);
		addImage(R.drawable.mode_check_icon,"mode_check_icon",txConfig,resources);
		
		addImage(R.drawable.menu_bg,"menu_bg",ITEM_CONFIG_NOT_COMPR,resources);
		addImage(R.drawable.mage_shoot,"mage_shoot",txConfig,resources);
		addImage(R.drawable.lich_shoot,"lich_shoot",txConfig,resources);
		addImage(R.drawable.mage_shoot_shadow,"mage_shoot_shadow",txConfig,resources);
		addImage(R.drawable.stone_small,"stone_small",txConfig,resources);
		addImage(R.drawable.stone_big,"stone_big",txConfig,resources);		
		addImage(R.drawable.field_1,"field_1",txConfig,resources);
		addImage(R.drawable.field_2,"field_2",txConfig,resources);
		addImage(R.drawable.energy_source,"energy_source",txConfig,resources);
		addImage(R.drawable.bush,"bush",txConfig,resources);
		addImage(R.drawable.poor_house,"poor_house",txConfig,resources);

		addImage(R.drawable.part_circle,"part_circle",txConfig,resources);

		addImage(R.drawable.meteor2,"meteor2",txConfig,resources);
		addImage(R.drawable.hit_golem_ground,"hit_golem_ground",txConfig,resources);
		addImage(R.drawable.meteor_shadow,"meteor_shadow",ITEM_CONFIG_NOT_COMPR,resources);
		addImage(R.drawable.snow,"snow",txConfig,resources);


		addAtlasImage44(R.drawable.ulti2_fire,"ulti2_fire",txConfig,resources);
		addAtlasImage44(R.drawable.ice_demon,"ice_demon",txConfig,resources);
		addAtlasImage44(R.drawable.death_demon,"death_demon",txConfig,resources);
		addAtlasImage44(R.drawable.burn,"burn",txConfig,resources);
		addAtlasImage44(R.drawable.ulti1_slow,"ulti1_slow",txConfig,resources);
		addAtlasImage44(R.drawable.ulti2_death,"ulti2_death",txConfig,resources);
		addAtlasImage44(R.drawable.ulti1_death,"ulti1_death",txConfig,resources);
		addAtlasImage44(R.drawable.ice_frost,"ice_frost",txConfig,resources);
		addAtlasImage44(R.drawable.ice_frost_pulsation,"ice_frost_pulsation",txConfig,resources);
		addAtlasImage44(R.drawable.aura_2,"aura_2",txConfig,resources);
		addAtlasImage44(R.drawable.aura_1,"aura_1",txConfig,resources);
		addAtlasImage44(R.drawable.lich_power_buff,"lich_power_buff",txConfig,resources);
		addAtlasImage44(R.drawable.tower_ice_shiled,"tower_ice_shiled",txConfig,resources);

		// Copies the default config and enables texCropOES for the three explosion-style particle
		// textures below only, leaving the shared ITEM_CONFIG unchanged.
		GLTextureConfig oesConf = txConfig.clone();
		oesConf.texCropOES = true;
		addImage(R.drawable.fire1_inverted,"fire1_inverted",oesConf,resources);
		addImage(R.drawable.particle_ice_explosion,"particle_ice_explosion",oesConf,resources);
		addImage(R.drawable.particle_death_explosion,"particle_death_explosion",oesConf,resources);

		addImage(R.drawable.a_bush,"a_bush",txConfig,resources);

		addImage(R.drawable.mana_back,"mana_back",txConfig,resources);
		addImage(R.drawable.blue,"blue",txConfig,resources);
		addImage(R.drawable.green,"green",txConfig,resources);
		addImage(R.drawable.red,"red",txConfig,resources);
		addImage(R.drawable.panel_blue_border,"panel_blue_border",txConfig,resources);
		addImage(R.drawable.shield,"shield",txConfig,resources);
		
		addImage(R.drawable.point_blue,"point_blue",txConfig,resources);		
		addImage(R.drawable.point_fire,"point_fire",txConfig,resources);			
		addImage(R.drawable.point_ice,"point_ice",txConfig,resources);		
		addImage(R.drawable.particle_death,"particle_death",txConfig,resources);
		
		addImage(R.drawable.bloom,"bloom",ITEM_CONFIG_NOT_COMPR,resources);
		addImage(R.drawable.light_beam,"light_beam",txConfig,resources);
		addImage(R.drawable.light_beam_death,"light_beam_death",txConfig,resources);		
		addImage(R.drawable.light_beam_ice,"light_beam_ice",txConfig,resources);	
		
		

		addImage(R.drawable.blood,"blood",txConfig,resources);
		addImage(R.drawable.m_ice_a_f1,"m_ice_a_f1",txConfig,resources);
		
		
		addAtlasImage44(R.drawable.ice_border,"ice_border",txConfig,resources);
		addAtlasImage44(R.drawable.explosion,"explosion",txConfig,resources);
		addAtlasImage44(R.drawable.fireball,"fireball",txConfig,resources);
		addAtlasImage44(R.drawable.death_shoot,"death_shoot",txConfig,resources);
		addAtlasImage44(R.drawable.ice_ball,"ice_ball",txConfig,resources);
		addAtlasImage44(R.drawable.ice_expl,"ice_expl",txConfig,resources);
		addAtlasImage44(R.drawable.death_explosion,"death_explosion",txConfig,resources);
		addAtlasImage44(R.drawable.shock_wave_blue,"shock_wave_blue",txConfig,resources);

		// The fire sword is a 42 atlas, while the death and ice swords that follow are single
		// images.
		addAtlasImage42(R.drawable.magic_sword_fire,"magic_sword_fire",txConfig,resources);	
		addImage(R.drawable.death_sword,"death_sword",txConfig,resources);
		addImage(R.drawable.magic_sword_ice,"magic_sword_ice",txConfig,resources);
		
		// The lich gets attack animations only, registered with ATTACK_FRONT as its starting type;
		// it needs lich_hit_f, lich_hit_b, lich_hit_l and lich_hit_r drawables.
		addMonsterAttacksOnlyAnimationSet("lich", txConfig, resources);
		
		addImage(R.drawable.blue_border,"blue_border",txConfig,resources);
		addImage(R.drawable.green_border,"green_border",txConfig,resources);
		

		addImage(R.drawable.dialog_corner,"dialog_corner",txConfig,resources);
		addImage(R.drawable.contract_bg,"contract_bg",txConfig,resources);
		
		addImage(R.drawable.btn_help_read,"btn_help_read",txConfig,resources);
		addImage(R.drawable.btn_help_read_clicked,"btn_help_read_clicked",txConfig,resources);

		addImage(R.drawable.icon_btn_menu,"icon_btn_menu",txConfig,resources);
		addImage(R.drawable.icon_btn_help,"icon_btn_help",txConfig,resources);
		addImage(R.drawable.icon_btn_skill,"icon_btn_skill",txConfig,resources);
		
		addImage(R.drawable.skills_level_fill,"skills_level_fill",txConfig,resources);
		
		addImage(R.drawable.description_back,"description_back",txConfig,resources);
		
		addImage(R.drawable.waves_display_bg,"waves_display_bg",txConfig,resources);
		addImage(R.drawable.sword,"sword",txConfig,resources);
		addImage(R.drawable.sword_blade,"sword_blade",txConfig,resources);
		
		addImage(R.drawable.exp_bar,"exp_bar",ITEM_CONFIG_NOT_COMPR,resources);
		
		addImage(R.drawable.summary_paper,"summary_paper",txConfig,resources);

		addImage(R.drawable.header_defeat,"header_defeat",txConfig,resources);
		addImage(R.drawable.header_victory,"header_victory",txConfig,resources);

		addImage(R.drawable.buy_button,"buy_button",ITEM_CONFIG_NOT_COMPR,resources);
		addImage(R.drawable.buy_button_click,"buy_button_click",ITEM_CONFIG_NOT_COMPR,resources);
		addImage(R.drawable.button_normal,"button_normal",ITEM_CONFIG_NOT_COMPR,resources);
		addImage(R.drawable.button_click,"button_click",ITEM_CONFIG_NOT_COMPR,resources);

		// The loader spinner is an uncompressed 42 atlas.
		addAtlasImage42(R.drawable.loader,"loader",ITEM_CONFIG_NOT_COMPR,resources);

		// Passing ITEM_CONFIG directly is the same as txConfig at this point, since txConfig is
		// not reassigned until below.
		addAtlasImage44(R.drawable.whisp,"whisp",ITEM_CONFIG,resources);		
		addAtlasImage44(R.drawable.whisp_joining,"whisp_joining",ITEM_CONFIG,resources);
		addAtlasImage44(R.drawable.whisp_expl,"whisp_expl",ITEM_CONFIG,resources);
		addAtlasImage44(R.drawable.whisp_shoot,"whisp_shoot",ITEM_CONFIG,resources);

		addImage(R.drawable.ic_skills_fire_spell1,"ic_skills_fire_spell1",txConfig,resources);
		addImage(R.drawable.ic_skills_fire_spell2,"ic_skills_fire_spell2",txConfig,resources);
		addImage(R.drawable.ic_skills_fire_u1,"ic_skills_fire_u1",txConfig,resources);
		addImage(R.drawable.ic_skills_fire_u2,"ic_skills_fire_u2",txConfig,resources);
		addImage(R.drawable.ic_skills_fire_u3,"ic_skills_fire_u3",txConfig,resources);

		addImage(R.drawable.ic_skills_ice_spell1,"ic_skills_ice_spell1",txConfig,resources);
		addImage(R.drawable.ic_skills_ice_spell2,"ic_skills_ice_spell2",txConfig,resources);
		addImage(R.drawable.ic_skills_ice_u1,"ic_skills_ice_u1",txConfig,resources);
		addImage(R.drawable.ic_skills_ice_u2,"ic_skills_ice_u2",txConfig,resources);
		addImage(R.drawable.ic_skills_ice_u3,"ic_skills_ice_u3",txConfig,resources);

		addImage(R.drawable.ic_skills_death_spell1,"ic_skills_death_spell1",txConfig,resources);
		addImage(R.drawable.ic_skills_death_spell2,"ic_skills_death_spell2",txConfig,resources);
		addImage(R.drawable.ic_skills_death_u1,"ic_skills_death_u1",txConfig,resources);
		addImage(R.drawable.ic_skills_death_u2,"ic_skills_death_u2",txConfig,resources);
		addImage(R.drawable.ic_skills_death_u3,"ic_skills_death_u3",txConfig,resources);

		addImage(R.drawable.ic_skill_other_s1,"ic_skill_other_s1",txConfig,resources);
		addImage(R.drawable.ic_skill_other_s2,"ic_skill_other_s2",txConfig,resources);
		addImage(R.drawable.ic_skill_other_s3,"ic_skill_other_s3",txConfig,resources);
		addImage(R.drawable.ic_skill_other_s4,"ic_skill_other_s4",txConfig,resources);
		addImage(R.drawable.ic_skill_other_s5,"ic_skill_other_s5",txConfig,resources);
		addImage(R.drawable.ic_skill_other_s6,"ic_skill_other_s6",txConfig,resources);
		addImage(R.drawable.ic_skill_other_s7,"ic_skill_other_s7",txConfig,resources);
		addImage(R.drawable.ic_skill_other_s8,"ic_skill_other_s8",txConfig,resources);

		addAtlasImage44(R.drawable.tower_light,"tower_light",txConfig,resources);


		// From here on every texture wraps with GL_REPEAT, so it can be drawn across areas larger
		// than the image.
		txConfig         = REPEATE_CONFIG;
		GLTextureConfig repeatNotCompressed = txConfig.clone();
		repeatNotCompressed.isCompressed = false;


		// Fog, ground, dialog frames and road textures all use the repeat config from the line
		// above.
		addImage(R.drawable.map_fog_tile,"map_fog_tile",txConfig,resources);
		
		

		addImage(R.drawable.dead_land_tile,"dead_land_tile",txConfig,resources);
		addImage(R.drawable.dialog_border,"dialog_border",txConfig,resources);
		addImage(R.drawable.dialog_bg,"dialog_bg",txConfig,resources);
		addImage(R.drawable.background,"background",txConfig,resources);
		
		addImage(R.drawable.h_kargon_background,"h_kargon_background",txConfig,resources);
		addImage(R.drawable.a_ground,"a_ground",txConfig,resources);

		addImage(R.drawable.v_tile,"v_tile",txConfig,resources);
		addImage(R.drawable.road_d,"road_d",txConfig,resources);
		addImage(R.drawable.road_g,"road_g",txConfig,resources);
		addImage(R.drawable.road_v,"road_v",txConfig,resources);
		addImage(R.drawable.h_big_road,"h_big_road",txConfig,resources);
		
	}

	/**
	 * Dispatches to the fill method for the requested texture set. Values of DynamicTexturesSet
	 * not listed fall into default and leave resToLoad unchanged.
	 */
	public void populateDynamicResource(ResourcesList resToLoad,DynamicTexturesSet ts) {
		// GENERAL reuses populateGeneral, so the general set can also be loaded through this
		// dynamic path.
		switch( ts) {
			case GENERAL:
				populateGeneral(resToLoad);
				break;
			case MAP:
				populateDynamicResMap(resToLoad);
				break;
			case FIGHT_H:
				populateDynamicResFightH(resToLoad);
				break;
			case FIGHT_A:
				populateDynamicResFightA(resToLoad);
				break;
			case FIGHT_V:
				populateDynamicResFightV(resToLoad);
				break;
			default:
				break;
				
		}
	}
	
	/**
	 * Fight set for the areas whose assets carry the v_ prefix: three monster types, the mage_a
	 * caster, scenery images and the fence and tent linked images.
	 */
	private void populateDynamicResFightV(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		// Each monster set looks up eight drawables by name, for example simple_v_mv_f through
		// simple_v_hit_r.
		addMonsterAnimationSet("simple_v",txConfig,resources);
		addMonsterAnimationSet("heavy_v",txConfig,resources);
		addMonsterAnimationSet("fly_v",txConfig,resources);

		// This set reuses the mage_a caster, which also appears in populateDynamicResFightA.
		addMageMonsterAnimationSet("mage_a",txConfig,resources);


		addImage(R.drawable.v_big_house_local,"v_big_house_local",txConfig,resources);
		addImage(R.drawable.v_castle,"v_castle",txConfig,resources);
		addImage(R.drawable.v_dry_ground,"v_dry_ground",txConfig,resources);
		addImage(R.drawable.v_house_local,"v_house_local",txConfig,resources);
		addImage(R.drawable.v_large_house_local,"v_large_house_local",txConfig,resources);
		addImage(R.drawable.v_lava_ground,"v_lava_ground",txConfig,resources);
		addImage(R.drawable.v_lava_ground2,"v_lava_ground2",txConfig,resources);
		addImage(R.drawable.v_melt_iron_big,"v_melt_iron_big",txConfig,resources);
		addImage(R.drawable.v_melt_iron_small,"v_melt_iron_small",txConfig,resources);
		addImage(R.drawable.v_rocks_big,"v_rocks_big",txConfig,resources);
		addImage(R.drawable.v_rocks_middle,"v_rocks_middle",txConfig,resources);
		addImage(R.drawable.v_rocks_sharp,"v_rocks_sharp",txConfig,resources);
		addImage(R.drawable.v_rocks_small,"v_rocks_small",txConfig,resources);
		addImage(R.drawable.v_small_house,"v_small_house",txConfig,resources);
		addImage(R.drawable.v_small_house_local,"v_small_house_local",txConfig,resources);
		addImage(R.drawable.v_temple,"v_temple",txConfig,resources);
		addImage(R.drawable.v_tower,"v_tower",txConfig,resources);
		addImage(R.drawable.v_tower_small,"v_tower_small",txConfig,resources);
		addImage(R.drawable.v_ground_lava,"v_ground_lava",txConfig,resources);
		addImage(R.drawable.v_volcano,"v_volcano",txConfig,resources);
		addImage(R.drawable.v_volcano_small,"v_volcano_small",txConfig,resources);

		addImage(R.drawable.h_mountain_1,"h_mountain_1",txConfig,resources);
		addImage(R.drawable.h_mountain_2,"h_mountain_2",txConfig,resources);

		addImage(R.drawable.tree_1,"tree_1",txConfig,resources);
		addImage(R.drawable.h_hill,"h_hill",txConfig,resources);
		// h_fence is registered as a linked image, so any h_fence_d1, h_fence_d2 and so on
		// drawables come along with it.
		addLinkedImage(R.drawable.h_fence,"h_fence",txConfig,resources);

		addImage( R.drawable.a_grass,"a_grass",txConfig,resources);
		addLinkedImage(R.drawable.a_tent_small,"a_tent_small",txConfig,resources);
		addImage(R.drawable.a_tree_1, "a_tree_1", txConfig, resources);
		addImage(R.drawable.a_fire_place,"a_fire_place",txConfig,resources);

		

	}

	/**
	 * Fight set for the areas whose assets carry the a_ prefix: four monster sets, terrain, many
	 * linked multi-part buildings and an animated portal.
	 */
	private void populateDynamicResFightA(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;

		addMageMonsterAnimationSet("mage_a",txConfig,resources);
		addMonsterAnimationSet("fly_a",txConfig,resources);
		addMonsterAnimationSet("scorpion_a",txConfig,resources);
		addMonsterAnimationSet("heavy_a",txConfig,resources);

		addImage(R.drawable.h_hill,"h_hill",txConfig,resources);
		addImage(R.drawable.h_mountain_1,"h_mountain_1",txConfig,resources);
		addImage(R.drawable.h_mountain_2,"h_mountain_2",txConfig,resources);
		addImage(R.drawable.h_sand,"h_sand",txConfig,resources);
		addImage(R.drawable.tree_1,"tree_1",txConfig,resources);
		addImage(R.drawable.tree_2,"tree_2",txConfig,resources);

		addImage(R.drawable.a_energy_source,"a_energy_source",txConfig,resources);
		addLinkedImage(R.drawable.a_fence,"a_fence",txConfig,resources);
		addImage(R.drawable.a_field_2,"a_field_2",txConfig,resources);
		addImage(R.drawable.a_grass_high,"a_grass_high",txConfig,resources);
		addImage(R.drawable.a_sand,"a_sand",txConfig,resources);
		addLinkedImage(R.drawable.a_poor_house,"a_poor_house",txConfig,resources);
		addImage(R.drawable.a_temple_1,"a_temple_1",txConfig,resources);
		addImage(R.drawable.a_temple_small,"a_temple_small",txConfig,resources);
		addImage(R.drawable.a_tree_1,"a_tree_1",txConfig,resources);

		addImage(R.drawable.a_grass,"a_grass",txConfig,resources);
		addLinkedImage(R.drawable.a_poor_house_big,"a_poor_house_big",txConfig,resources);

		
		addImage( R.drawable.a_fence_big1, "a_fence_big1", txConfig, resources);
		addImage( R.drawable.a_fence_big2, "a_fence_big2", txConfig, resources);
		addImage( R.drawable.a_fence_big3, "a_fence_big3", txConfig, resources);
		addImage( R.drawable.a_fence_big4, "a_fence_big4", txConfig, resources);
		
		addImage(R.drawable.a_fire_place,"a_fire_place",txConfig,resources);
		addLinkedImage(R.drawable.a_tent_big,"a_tent_big",txConfig,resources);
		addLinkedImage(R.drawable.a_tent_small,"a_tent_small",txConfig,resources);
		// Uncompressed copy for the two lake images only, which leaves the shared ITEM_CONFIG
		// untouched.
		GLTextureConfig confNotCompressed = txConfig.clone();
		confNotCompressed.isCompressed = false;

		// The lakes use the local uncompressed copy, while the hill and mountain that follow keep
		// txConfig.
		addImage(R.drawable.a_lake1,"a_lake1",confNotCompressed,resources);
		addImage(R.drawable.a_lake2,"a_lake2",confNotCompressed,resources);
		addImage(R.drawable.a_hill1,"a_hill1",txConfig,resources);
		addImage(R.drawable.a_mountain1,"a_mountain1",txConfig,resources);

		addImage(R.drawable.a_tower_big,"a_tower_big",txConfig,resources);
		addImage(R.drawable.a_tower_small,"a_tower_small",txConfig,resources);
		addLinkedImage(R.drawable.a_trade_house_big,"a_trade_house_big",txConfig,resources);
		addLinkedImage(R.drawable.a_trade_house_small,"a_trade_house_small",txConfig,resources);
		addImage(R.drawable.a_road,"a_road",txConfig,resources);		
		addImage(R.drawable.a_old_temple,"a_old_temple",txConfig,resources);

		addLinkedImage(R.drawable.a_city_house_big,"a_city_house_big",txConfig,resources);
		addLinkedImage(R.drawable.a_city_house_small,"a_city_house_small",txConfig,resources);

		addLinkedImage(R.drawable.a_tower, "a_tower", txConfig, resources);
		addLinkedImage(R.drawable.a_wall_1, "a_wall_1", txConfig, resources);

		addLinkedImage(R.drawable.a_wall_2, "a_wall_2", txConfig, resources);
		addLinkedImage(R.drawable.a_wall_3, "a_wall_3", txConfig, resources);
	
		addLinkedImage(R.drawable.a_palace, "a_palace", txConfig, resources);
		addLinkedImage(R.drawable.a_palace_wall, "a_palace_wall", txConfig, resources);
		addLinkedImage(R.drawable.a_palace_wall2, "a_palace_wall2", txConfig, resources);		
		
		// The portal is a 44 atlas animation, not a static image.
		addAtlasImage44(R.drawable.a_portal, "a_portal", txConfig, resources);
		
	}

	/**
	 * Fight set for the areas whose assets carry the h_ prefix: orc, heavy and flying monsters,
	 * the mage_h caster, linked houses, walls and towers, plus the animated mill and portal.
	 */
	private void populateDynamicResFightH(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;


		addMonsterAnimationSet("orc_h",txConfig,resources);
		addMonsterAnimationSet("heavy_h",txConfig,resources);
		addMonsterAnimationSet("fly_h",txConfig,resources);
		addMageMonsterAnimationSet("mage_h",txConfig,resources);

		// Each linked entry probes for numbered variants such as h_house1_d1 and stores them all
		// in one resource under the base id.
		addLinkedImage(R.drawable.h_fence,"h_fence",txConfig,resources);
		addLinkedImage(R.drawable.h_house1,"h_house1",txConfig,resources);
		addLinkedImage(R.drawable.h_house2,"h_house2",txConfig,resources);
		addLinkedImage(R.drawable.h_house3,"h_house3",txConfig,resources);
		addLinkedImage(R.drawable.h_wall,"h_wall",txConfig,resources);
		addLinkedImage(R.drawable.h_wall_diag,"h_wall_diag",txConfig,resources);
		addLinkedImage(R.drawable.h_tower1,"h_tower1",txConfig,resources);
		addLinkedImage(R.drawable.h_tower2,"h_tower2",txConfig,resources);
		addLinkedImage(R.drawable.h_tower3,"h_tower3",txConfig,resources);
		addLinkedImage(R.drawable.h_house_k1,"h_house_k1",txConfig,resources);
		addLinkedImage(R.drawable.h_house_k2,"h_house_k2",txConfig,resources);
		addLinkedImage(R.drawable.h_house_k3,"h_house_k3",txConfig,resources);
		addLinkedImage(R.drawable.h_house_k4,"h_house_k4",txConfig,resources);
		addLinkedImage(R.drawable.h_house_k5,"h_house_k5",txConfig,resources);


		addImage(R.drawable.h_grass,"h_grass",txConfig,resources);
		addImage(R.drawable.h_sand,"h_sand",txConfig,resources);

		addImage(R.drawable.tree_1,"tree_1",txConfig,resources);
		addImage(R.drawable.tree_2,"tree_2",txConfig,resources);

		addImage(R.drawable.h_hill,"h_hill",txConfig,resources);
		addImage(R.drawable.h_mountain_1,"h_mountain_1",txConfig,resources);
		addImage(R.drawable.h_mountain_2,"h_mountain_2",txConfig,resources);
		addImage(R.drawable.h_tower,"h_tower",txConfig,resources);

		addImage(R.drawable.h_big_road_goind_side,"h_big_road_goind_side",txConfig,resources);
		addImage(R.drawable.h_square,"h_square",txConfig,resources);
		
		// The mill and portal are 44 atlas animations.
		addAtlasImage44(R.drawable.h_mill,"h_mill",txConfig,resources);
		addAtlasImage44(R.drawable.h_portal, "h_portal", txConfig, resources);		

	}

	/**
	 * Level-select map set: the full map, level state markers, per-area level icons and large and
	 * small skill-school icons.
	 */
	private void populateDynamicResMap(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		// This line uses ITEM_CONFIG_NOT_COMPR without resetting its flag; the flag is false only
		// if populatePreResource or populateGeneral has already run.
		addImage(R.drawable.map_full,"map_full",ITEM_CONFIG_NOT_COMPR,resources);
		addImage(R.drawable.map_lvl_done,"map_lvl_done",txConfig,resources);
		addImage(R.drawable.map_lvl_lock,"map_lvl_lock",txConfig,resources);

		addImage(R.drawable.h_1_icon,"h_1_icon",txConfig,resources);
		addImage(R.drawable.h_2_icon,"h_2_icon",txConfig,resources);
		addImage(R.drawable.h_3_icon,"h_3_icon",txConfig,resources);
		addImage(R.drawable.h_4_icon,"h_4_icon",txConfig,resources);
		addImage(R.drawable.h_5_icon,"h_5_icon",txConfig,resources);
		addImage(R.drawable.h_6_icon,"h_6_icon",txConfig,resources);

		addImage(R.drawable.a_1_icon,"a_1_icon",txConfig,resources);
		addImage(R.drawable.a_2_icon,"a_2_icon",txConfig,resources);
		addImage(R.drawable.a_3_icon,"a_3_icon",txConfig,resources);
		addImage(R.drawable.a_4_icon,"a_4_icon",txConfig,resources);
		addImage(R.drawable.a_5_icon,"a_5_icon",txConfig,resources);
		addImage(R.drawable.a_6_icon,"a_6_icon",txConfig,resources);
		addImage(R.drawable.a_7_icon,"a_7_icon",txConfig,resources);

		addImage(R.drawable.v_1_icon,"v_1_icon",txConfig,resources);
		addImage(R.drawable.v_2_icon,"v_2_icon",txConfig,resources);
		addImage(R.drawable.v_3_icon,"v_3_icon",txConfig,resources);
		addImage(R.drawable.v_4_icon,"v_4_icon",txConfig,resources);
		addImage(R.drawable.v_5_icon,"v_5_icon",txConfig,resources);
		addImage(R.drawable.v_6_icon,"v_6_icon",txConfig,resources);

		addImage(R.drawable.ic_skills_death_small,"ic_skills_death_small",txConfig,resources);
		addImage(R.drawable.ic_skills_death_big,"ic_skills_death_big",txConfig,resources);
		addImage(R.drawable.ic_skills_fire_big,"ic_skills_fire_big",txConfig,resources);
		addImage(R.drawable.ic_skills_fire_small,"ic_skills_fire_small",txConfig,resources);
		addImage(R.drawable.ic_skills_ice_big,"ic_skills_ice_big",txConfig,resources);
		addImage(R.drawable.ic_skills_ice_small,"ic_skills_ice_small",txConfig,resources);
		addImage(R.drawable.ic_skills_other_big,"ic_skills_other_big",txConfig,resources);
		addImage(R.drawable.ic_skills_other_small,"ic_skills_other_small",txConfig,resources);
		
	}

	/**
	 * Fills a map keyed by name instead of a ResourcesList keyed by id. HashMap.put replaces any
	 * entry already stored under the same name, so calling this twice leaves one entry per topic.
	 */
	public void populateHelpTopicRes(HashMap<String, GameTexResource> helpTopicRes) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		// Help topics mix static images with 44 atlas animations; the caller gets the concrete
		// type through the common GameTexResource value.
		helpTopicRes.put("help_defend_tower",new ImageTexResource(R.drawable.help_defend_tower,"help_defend_tower",txConfig));
		helpTopicRes.put("help_change_school",new AnimationResource44(R.drawable.help_change_school,"help_change_school",txConfig));		
		helpTopicRes.put("help_fire_fireball",new AnimationResource44(R.drawable.help_fire_fireball,"help_fire_fireball",txConfig));		
		helpTopicRes.put("help_fire_napalm",new AnimationResource44(R.drawable.help_fire_napalm,"help_fire_napalm",txConfig));		
		
		helpTopicRes.put("help_draw_u1",new AnimationResource44(R.drawable.help_draw_u1,"help_draw_u1",txConfig));		
		helpTopicRes.put("help_draw_u2",new AnimationResource44(R.drawable.help_draw_u2,"help_draw_u2",txConfig));
		helpTopicRes.put("help_draw_u3",new AnimationResource44(R.drawable.help_draw_u3,"help_draw_u3",txConfig));
		
		helpTopicRes.put("help_ulty_bg",new ImageTexResource(R.drawable.help_ulty_bg,"help_ulty_bg",txConfig));
		helpTopicRes.put("help_cooldown",new ImageTexResource(R.drawable.help_cooldown,"help_cooldown",txConfig));
				
	}
	
	/**
	 * Registers a 44 atlas under its drawable id. The name is stored on the resource and is not
	 * used as the key.
	 */
	protected void addAtlasImage44(int rid, String name, GLTextureConfig txConfig, ResourcesList resources) {
		resources.put(rid, new AnimationResource44(rid, name, txConfig));
	}

	/**
	 * Same as addAtlasImage44 but builds an AnimationResource42.
	 */
	protected void addAtlasImage42(int rid, String name, GLTextureConfig txConfig, ResourcesList resources) {
		resources.put(rid, new AnimationResource42(rid, name, txConfig));
	}

	/**
	 * Builds a caster monster set: four move animations from addMonsterMoves, plus one attack
	 * animation shared by all four attack directions, then registers it. It needs key_mv_f,
	 * key_mv_b, key_mv_l, key_mv_r and key_hit_f drawables.
	 */
	protected void addMageMonsterAnimationSet(String key, GLTextureConfig txConfig, ResourcesList resources) {
		MonsterAnimationResource mar = new MonsterAnimationResource();
		addMonsterMoves(key, mar, txConfig);

		// Mages share one attack animation for all directions
		Resources appResources = WDUtils.getContext().getResources();
		// For key mage_h this gives mage_h_hit_f; getIdentifier returns 0 when no drawable of that
		// name exists in the package.
		String fullkey = key + "_hit" + "_f";
		int rId = appResources.getIdentifier(fullkey, "drawable", "com.misabex.game.lordofmagic");

		// One AnimationResource44 instance is stored under all four attack types, so any state it
		// keeps is shared across those directions.
		AnimationResource44 res = new AnimationResource44(rId,fullkey,txConfig);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_FRONT,res);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_BACK,res);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_LEFT,res);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_RIGHT,res);
		
	
		// The name is set after the animations map is filled; the list key is read from getTexRid
		// only after the start type is set below.
		mar.name = key;
		// Starts the set on its front-facing move animation.
		mar.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		resources.put(mar.getTexRid(),mar);
		
	}
	
	/**
	 * Builds a full monster set with four move and four attack animations, all
	 * AnimationResource44, and registers it under getTexRid. For key orc_h it looks up orc_h_mv_f,
	 * orc_h_mv_b, orc_h_mv_l, orc_h_mv_r and orc_h_hit_f, orc_h_hit_b, orc_h_hit_l, orc_h_hit_r.
	 */
	protected void addMonsterAnimationSet(String key, GLTextureConfig txConfig, ResourcesList resources) {
		MonsterAnimationResource mar = new MonsterAnimationResource();
		addMonsterMoves(key, mar, txConfig);
		// Attack animations are added after the moves; the two helpers write different ANIM_TYPE
		// keys, so neither overwrites the other.
		addMonsterAttacks(key, mar, txConfig);
		
		mar.name = key;
		// The start type is set before getTexRid is read on the next line to produce the list key.
		mar.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		resources.put(mar.getTexRid(),mar);
	}

	/**
	 * Same as addMonsterAnimationSet but without move animations, so the start type must be an
	 * attack type that is actually present.
	 */
	protected void addMonsterAttacksOnlyAnimationSet(String key, GLTextureConfig txConfig, ResourcesList resources) {
		MonsterAnimationResource mar = new MonsterAnimationResource();
		addMonsterAttacks(key, mar, txConfig);
		
		mar.name = key;
		// ATTACK_FRONT is used because this set has no MOVE_FRONT entry.
		mar.setAnimType(Constants.ANIM_TYPE.ATTACK_FRONT);
		resources.put(mar.getTexRid(),mar);
	}
	
	/**
	 * Move-only variant that refuses to register when the list already holds an entry under the
	 * same getTexRid, by throwing a RuntimeException.
	 */
	protected void addMonsterMoveAnimationSet(String key, GLTextureConfig txConfig, ResourcesList resources) {
		MonsterAnimationResource mar = new MonsterAnimationResource();
		addMonsterMoves(key, mar, txConfig);
		
		mar.name = key;
		mar.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		// The check runs before put, so an existing entry stays in place and the exception is
		// thrown instead.
		if( resources.get(mar.getTexRid()) != null) {
			throw new RuntimeException("Unexpected logic");
		}
		resources.put(mar.getTexRid(),mar);
	}

	/**
	 * Fills the four MOVE_* entries of mar by building the names key_mv_f, _b, _l and _r and
	 * looking each one up with getIdentifier. It does not register mar; the caller must still put
	 * it into a list.
	 */
	protected void addMonsterMoves(String key, MonsterAnimationResource mar, GLTextureConfig txConfig) {
		Resources appResources = WDUtils.getContext().getResources();
	

		String fullkey = key + "_mv" + "_f";
		// A missing drawable gives rId 0 here, and that 0 is passed into the AnimationResource44
		// unchanged.
		int rId = appResources.getIdentifier(fullkey, "drawable", "com.misabex.game.lordofmagic");
		mar.animations.put(Constants.ANIM_TYPE.MOVE_FRONT,new AnimationResource44(rId,fullkey,txConfig));
		fullkey = key + "_mv" + "_b";
		rId = appResources.getIdentifier(fullkey, "drawable", "com.misabex.game.lordofmagic");
		mar.animations.put(Constants.ANIM_TYPE.MOVE_BACK,new AnimationResource44(rId,fullkey,txConfig));
		fullkey = key + "_mv" + "_l";
		rId = appResources.getIdentifier(fullkey, "drawable", "com.misabex.game.lordofmagic");
		mar.animations.put(Constants.ANIM_TYPE.MOVE_LEFT,new AnimationResource44(rId,fullkey,txConfig));
		fullkey = key + "_mv" + "_r";
		rId = appResources.getIdentifier(fullkey, "drawable", "com.misabex.game.lordofmagic");
		mar.animations.put(Constants.ANIM_TYPE.MOVE_RIGHT,new AnimationResource44(rId,fullkey,txConfig));
	}
	
	/**
	 * Fills the four ATTACK_* entries of mar from key_hit_f, _b, _l and _r in the same way as
	 * addMonsterMoves, with one separate resource per direction.
	 */
	protected void addMonsterAttacks(String key, MonsterAnimationResource mar, GLTextureConfig txConfig) {
		Resources appResources = WDUtils.getContext().getResources();
		String fullkey = key + "_hit" + "_f";
		int rId = appResources.getIdentifier(fullkey, "drawable", "com.misabex.game.lordofmagic");
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_FRONT,new AnimationResource44(rId,fullkey,txConfig));
		fullkey = key + "_hit" + "_b";
		rId = appResources.getIdentifier(fullkey, "drawable", "com.misabex.game.lordofmagic");
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_BACK,new AnimationResource44(rId,fullkey,txConfig));
 
		fullkey = key + "_hit" + "_l";
		rId = appResources.getIdentifier(fullkey, "drawable", "com.misabex.game.lordofmagic");
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_LEFT,new AnimationResource44(rId,fullkey,txConfig));
		fullkey = key + "_hit" + "_r";
		rId = appResources.getIdentifier(fullkey, "drawable", "com.misabex.game.lordofmagic");
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_RIGHT,new AnimationResource44(rId,fullkey,txConfig));
	}
	
	/**
	 * Registers a single image under its drawable id and returns it, so a caller can adjust it
	 * afterward.
	 */
	protected ImageTexResource addImage(int rid, String name, GLTextureConfig txConfig, ResourcesList resources) {
		ImageTexResource res = new ImageTexResource(rid, name,txConfig);
		resources.put(rid,res);
		return res;
	}
	
	/**
	 * Builds one linked resource from the base drawable plus every numbered variant. With h_fence,
	 * h_fence_d1 and h_fence_d2 present but no h_fence_d3, the images list holds three entries
	 * with the base first.
	 */
	protected LinkedImageTextResource addLinkedImage(int rid, String key, GLTextureConfig txConfig,ResourcesList resources) {
		// The base image is always added first, at index 0, before any variant is looked up.
		LinkedImageTextResource res =  new LinkedImageTextResource(key);
		res.images.add(new ImageTexResource(rid, key,txConfig));
		
		// Collect numbered variants key_d1, key_d2, ... until one is missing
		int i=0;
		for( ;;) {
			// i is incremented before use, so the first name tried is key_d1; key_d0 is never
			// looked up.
			i++;
			String linkedKey = key + "_d" + i;
			int linkedRid = WDUtils.getContext().getResources().getIdentifier(linkedKey, "drawable", "com.misabex.game.lordofmagic");
			// Android's getIdentifier returns 0 for an unknown name, which ends the loop. A gap in
			// the numbering, such as d1 and d3 with no d2, stops the search at d2.
			if( linkedRid != 0) {
				res.images.add(new ImageTexResource(linkedRid, linkedKey,txConfig));
			} else break;
		}
		// The whole group is stored under the base drawable's id; the variant ids are not keys in
		// the list.
		resources.put(rid,res);
		return res;
		
	}
	
}
