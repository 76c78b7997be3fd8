/*
 * Keeps static object pools for spell and shot models, monster models, visual effects, AI path
 * work, AI grid holders, spell cooldown holders and four-element float arrays, so the game can
 * reuse instances instead of allocating new ones. init() builds each pool from a size in
 * Constants.CACHE and a creator that makes one fresh instance. Every getter and recycle method
 * relies on init() having run first, because the pool fields stay null until then and any call
 * would throw NullPointerException. Callers take objects through typed getters or through
 * get(byte) by element type code. They hand them back through typed recycle methods or through
 * recycle(BaseModel), which dispatches on the model's type field.
 */
package com.misabex.game.lordofmagic;

import com.misabex.game.lordofmagic.ai.AIPathCalculateRunnable;
import com.misabex.game.lordofmagic.ai.SimpleSquareHolder;
import com.misabex.game.lordofmagic.physics.PostAction;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CristalBorderModel;
import com.misabex.game.lordofmagic.physics.model.DeathShootModel;
import com.misabex.game.lordofmagic.physics.model.DestroyerMonsterModel;
import com.misabex.game.lordofmagic.physics.model.FireBallModel;
import com.misabex.game.lordofmagic.physics.model.FlyMonsterModel;
import com.misabex.game.lordofmagic.physics.model.IceBallModel;
import com.misabex.game.lordofmagic.physics.model.MageMonsterModel;
import com.misabex.game.lordofmagic.physics.model.MageShootModel;
import com.misabex.game.lordofmagic.physics.model.SimpleMonsterModel;
import com.misabex.game.lordofmagic.physics.model.SlowShootModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.misabex.game.lordofmagic.ui.AnimEffect;
import com.misabex.game.lordofmagic.ui.BloomEffect;
import com.misabex.game.lordofmagic.ui.particle.ExplosionEffect;
import com.misabex.game.lordofmagic.ui.particle.NapalmEffect;

import java.util.ArrayList;

public class RecycledObjFactory {
    private static final String TAG = "RecycledObjFactory";

    /**
     * One pool per reusable type; all are static, so every caller in the process shares the same
     * pooled instances.
     */
    private static RecycledModelsArrayList<FireBallModel> fireBallModels;
    private static RecycledModelsArrayList<DeathShootModel> deathShootModels;
    private static RecycledModelsArrayList<IceBallModel> iceBallModels;
    /**
     * Holds SlowShootModel instances, reached through the SLOW_SHOOT code in both get and recycle.
     */
    private static RecycledModelsArrayList<SlowShootModel> gemShoots;
    private static RecycledModelsArrayList<MageShootModel> mageShoots;

    private static RecycledModelsArrayList<CristalBorderModel> cristalModels;
    private static RecycledModelsArrayList<PostAction> postActions;

    /**
     * Pool of bare float arrays of length four; with no wrapper type, callers index entries 0 to 3
     * directly.
     */
    private static RecycledModelsArrayList<float[]> farrays;

    private static RecycledModelsArrayList<SimpleMonsterModel> simpleMonsters;
    private static RecycledModelsArrayList<DestroyerMonsterModel> destrMonsters;
    private static RecycledModelsArrayList<FlyMonsterModel> flyMonsters;
    private static RecycledModelsArrayList<MageMonsterModel> mageMonsters;

    private static RecycledModelsArrayList<AnimEffect> animEffects;
    private static RecycledModelsArrayList<BloomEffect> bloomEffects;
    private static RecycledModelsArrayList<ExplosionEffect> meteorExplosion;
    private static RecycledModelsArrayList<NapalmEffect> napalmEffects;

    private static RecycledModelsArrayList<AIPathCalculateRunnable> aiPathCalculateRunnables;

    /**
     * Public, unlike most pools here, so other classes can take from or add to it directly as well
     * as through the getter and recycle methods below.
     */
    public static RecycledModelsArrayList<SimpleSquareHolder> aiSquareHolders;

    /**
     * Also public; getSpellCooldownHolder and recycleSpellCooldownHolder are thin wrappers over
     * this same pool.
     */
    public static RecycledModelsArrayList<SpellsCooldownManager.Holder> spellCooldownHolders;

    /**
     * Assigns a new pool to every field, so calling it a second time drops all instances held by
     * the old pools. Each anonymous creator is the only place that decides how a fresh instance of
     * its type is built.
     */
    public static void init() {
        fireBallModels = new RecycledModelsArrayList<>(Constants.CACHE.FIRE_BALL_MODEL_COUNT, new RecycledModelCreator<FireBallModel>() {
            @Override
            public FireBallModel create() {
                return new FireBallModel(false);
            }
        });

        deathShootModels = new RecycledModelsArrayList<>(Constants.CACHE.DEATH_SHOOT_MODEL_COUNT, new RecycledModelCreator<DeathShootModel>() {
            @Override
            public DeathShootModel create() {
                return new DeathShootModel(false);
            }
        });

        iceBallModels = new RecycledModelsArrayList<>(Constants.CACHE.ICE_BALL_MODEL_COUNT, new RecycledModelCreator<IceBallModel>() {
            @Override
            public IceBallModel create() {
                return new IceBallModel(false);
            }
        });

        postActions = new RecycledModelsArrayList<>(Constants.CACHE.POST_ACTIONS_COUNT, new RecycledModelCreator<PostAction>() {
            @Override
            public PostAction create() {
                return new PostAction();
            }
        });

        animEffects = new RecycledModelsArrayList<>(Constants.CACHE.EFFECTS_COUNT, new RecycledModelCreator<AnimEffect>() {
            @Override
            public AnimEffect create() {
                return new AnimEffect();
            }
        });

        bloomEffects = new RecycledModelsArrayList<>(Constants.CACHE.BLOOM_EFFECTS_COUNT, new RecycledModelCreator<BloomEffect>() {
            @Override
            public BloomEffect create() {
                return new BloomEffect();
            }
        });

        simpleMonsters = new RecycledModelsArrayList<>(Constants.CACHE.SIMPLE_MONSTERS_COUNT, new RecycledModelCreator<SimpleMonsterModel>() {
            @Override
            public SimpleMonsterModel create() {
                return new SimpleMonsterModel(false);
            }
        });

        destrMonsters = new RecycledModelsArrayList<>(Constants.CACHE.DESTROYER_MONSTERS_COUNT, new RecycledModelCreator<DestroyerMonsterModel>() {
            @Override
            public DestroyerMonsterModel create() {
                return new DestroyerMonsterModel(false);
            }
        });

        flyMonsters = new RecycledModelsArrayList<>(Constants.CACHE.FLY_MONSTERS_COUNT, new RecycledModelCreator<FlyMonsterModel>() {
            @Override
            public FlyMonsterModel create() {
                return new FlyMonsterModel(false);
            }
        });

        mageMonsters = new RecycledModelsArrayList<>(Constants.CACHE.MAGE_MONSTERS_COUNT, new RecycledModelCreator<MageMonsterModel>() {
            @Override
            public MageMonsterModel create() {
                return new MageMonsterModel(false);
            }
        });

        aiPathCalculateRunnables = new RecycledModelsArrayList<AIPathCalculateRunnable>(Constants.CACHE.AI_PATH_CALCULATE_RUNNABLE, new RecycledModelCreator<AIPathCalculateRunnable>() {
            @Override
            public AIPathCalculateRunnable create() {
                return new AIPathCalculateRunnable();
            }
        });

        aiSquareHolders = new RecycledModelsArrayList<SimpleSquareHolder>(Constants.CACHE.AI_SQUARE_HOLDERS, new RecycledModelCreator<SimpleSquareHolder>() {
            @Override
            public SimpleSquareHolder create() {
                return new SimpleSquareHolder();
            }
        });

        // The creator asks SpellsCooldownManager.instance for a holder, so that instance must be
        // set whenever this pool builds one; otherwise the call throws NullPointerException.
        spellCooldownHolders = new RecycledModelsArrayList<SpellsCooldownManager.Holder>(Constants.CACHE.SPELL_COOLDOWN_HOLDERS, new RecycledModelCreator<SpellsCooldownManager.Holder>() {
            @Override
            public SpellsCooldownManager.Holder create() {
                return SpellsCooldownManager.instance.createHolder();
            }
        });

        cristalModels = new RecycledModelsArrayList<CristalBorderModel>(Constants.CACHE.CRISTAL_BODER_MODELS, new RecycledModelCreator<CristalBorderModel>() {
            @Override
            public CristalBorderModel create() {
                return new CristalBorderModel(false);
            }
        });

        mageShoots = new RecycledModelsArrayList<>(Constants.CACHE.MAGE_SHOOTS_MODELS, new RecycledModelCreator<MageShootModel>() {
            @Override
            public MageShootModel create() {
                return new MageShootModel(false);
            }
        });

        gemShoots = new RecycledModelsArrayList<SlowShootModel>(Constants.CACHE.GEM_SHOOTS_MODELS, new RecycledModelCreator<SlowShootModel>() {
            @Override
            public SlowShootModel create() {
                return new SlowShootModel(false);
            }
        });

        meteorExplosion = new RecycledModelsArrayList<ExplosionEffect>(Constants.CACHE.METEOR_EXPLOSIONS, new RecycledModelCreator<ExplosionEffect>() {
            @Override
            public ExplosionEffect create() {
                return new ExplosionEffect(300);
            }
        });

        napalmEffects = new RecycledModelsArrayList<NapalmEffect>(Constants.CACHE.NAPALM_EFFECTS, new RecycledModelCreator<NapalmEffect>() {
            @Override
            public NapalmEffect create() {
                return new NapalmEffect();
            }
        });

        farrays = new RecycledModelsArrayList<float[]>(Constants.CACHE.FLOAT_4_ARRAY, new RecycledModelCreator<float[]>() {
            @Override
            public float[] create() {
                return new float[4];
            }
        });
    }

    /**
     * Returns whatever the pool yields, with no fallback; only getPostAction substitutes a new
     * object when the pool gives null.
     */
    public static FireBallModel getFireballModel() {
        return fireBallModels.getRecycledModel();
    }

    /**
     * If the pool returns null, a fresh PostAction is built, so this method never returns null.
     * The new object can still be handed back later with recyclePostAction.
     */
    public static PostAction getPostAction() {
        PostAction action = postActions.getRecycledModel();
        if (action == null)
            action = new PostAction();
        return action;
    }

    public static MageShootModel getMageShoot() {
        return mageShoots.getRecycledModel();
    }

    public static AnimEffect getAnimEffect() {
        return animEffects.getRecycledModel();
    }

    public static BloomEffect getBloomEffect() {
        return bloomEffects.getRecycledModel();
    }

    public static AIPathCalculateRunnable getAIPathCalculateRunnable() {
        return aiPathCalculateRunnables.getRecycledModel();
    }

    public static SimpleSquareHolder getAISquareHolder() {
        return aiSquareHolders.getRecycledModel();
    }

    public static CristalBorderModel getCristalBorder() {
        return cristalModels.getRecycledModel();
    }

    public static ExplosionEffect getExplosion() {
        return meteorExplosion.getRecycledModel();
    }

    public static NapalmEffect getNapalm() {
        return napalmEffects.getRecycledModel();
    }

    /**
     * Pairs with recycleFloatArray; an array taken here may still hold the values its previous
     * user wrote.
     */
    public static float[] getFloatArray() {
        return farrays.getRecycledModel();
    }

    /**
     * Stores the array exactly as given; this method does not zero it, so the next caller of
     * getFloatArray should set every entry it reads.
     */
    public static void recycleFloatArray(float[] f) {
        farrays.add(f);
    }

    public static SpellsCooldownManager.Holder getSpellCooldownHolder() {
        return spellCooldownHolders.getRecycledModel();
    }

    /**
     * Returns a holder taken from getSpellCooldownHolder to the same pool; passing one twice would
     * put the same object in the pool twice.
     */
    public static void recycleSpellCooldownHolder(SpellsCooldownManager.Holder h) {
        spellCooldownHolders.add(h);
    }

    public static void recycleExplosion(ExplosionEffect eff) {
        meteorExplosion.add(eff);
    }

    public static void recycleNapalm(NapalmEffect eff) {
        napalmEffects.add(eff);
    }

    public static void recyclePostAction(PostAction action) {
        postActions.add(action);
    }

    public static void recycleAnimEffect(AnimEffect e) {
        animEffects.add(e);
    }

    public static void recycleBloomEffect(BloomEffect e) {
        bloomEffects.add(e);
    }

    /**
     * Gives a finished path job back to its pool so getAIPathCalculateRunnable can reuse it.
     */
    public static void recycleAIPathCalculateRunnable(AIPathCalculateRunnable e) {
        aiPathCalculateRunnables.add(e);
    }

    /**
     * Drains the caller's list into the pool by removing the first element until none remain. For
     * example, a list of three holders takes three passes and ends empty, so the caller must not
     * keep using the holders in it.
     */
    public static void recycleAISquareHolders(ArrayList<SimpleSquareHolder> holders) {
        while (!holders.isEmpty()) {
            aiSquareHolders.add(holders.remove(0));
        }
    }

    public static void recycleAISquareHolder(SimpleSquareHolder h) {
        aiSquareHolders.add(h);
    }

    // Returns a model to its pool by its type code; unknown types are ignored
    public static void recycle(BaseModel model) {
        // Each case first adds the model to its pool and then calls clear() on that same object,
        // so the pooled instance is the cleared one. The cast follows the type code, so a model
        // whose type field disagrees with its class throws ClassCastException. The four monster
        // codes have no case here, so monster models are not pooled again by this method.
        switch (model.type) {
            case Constants.ELEMENT_TYPE.FIREBALL_SPELL:
                fireBallModels.add((FireBallModel) model);
                model.clear();
                break;
            case Constants.ELEMENT_TYPE.DEATH_SHOOT_SPELL:
                deathShootModels.add((DeathShootModel) model);
                model.clear();
                break;
            case Constants.ELEMENT_TYPE.ICEBALL_SPELL:
                iceBallModels.add((IceBallModel) model);
                model.clear();
                break;
            case Constants.ELEMENT_TYPE.SLOW_SHOOT:
                gemShoots.add((SlowShootModel) model);
                model.clear();
                break;
            case Constants.ELEMENT_TYPE.MAGE_SHOOT:
                mageShoots.add((MageShootModel) model);
                model.clear();
                break;
            case Constants.ELEMENT_TYPE.CRISTAL_BORDER:
                cristalModels.add((CristalBorderModel) model);
                model.clear();
                break;
        }

    }

    /**
     * Maps an element type code to its pool and returns that pool's instance without any reset
     * done here. CRISTAL_BORDER has no case, so it and every other unlisted code reach the default
     * and throw; crystal borders come only from getCristalBorder.
     */
    public static BaseModel get(byte type) {
        BaseModel b;
        switch (type) {
            case Constants.ELEMENT_TYPE.FIREBALL_SPELL:
                // Fireball and mage shoot go through their typed getters, which read the same
                // pools, so both routes return the same kind of object.
                b = getFireballModel();
                break;
            case Constants.ELEMENT_TYPE.DEATH_SHOOT_SPELL:
                b = deathShootModels.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.ICEBALL_SPELL:
                b = iceBallModels.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.SLOW_SHOOT:
                b = gemShoots.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.MAGE_SHOOT:
                b = getMageShoot();
                break;
            case Constants.ELEMENT_TYPE.SIMPLE_MONSTER:
                b = simpleMonsters.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.DESTROYER_MONSTER:
                b = destrMonsters.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.FLY_MONSTER:
                b = flyMonsters.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.MAGE_MONSTER:
                b = mageMonsters.getRecycledModel();
                break;
            default:
                throw new RuntimeException("Unexpected logic");
        }
        return b;
    }
}
