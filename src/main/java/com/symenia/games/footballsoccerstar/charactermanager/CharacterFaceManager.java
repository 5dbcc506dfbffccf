/*
 * Builds Spine face skeletons for characters from slot definitions read from a JSON asset file.
 * The constructor parses that file and works out which face slots are chosen directly and which
 * ones follow a parent slot. init loads the atlas, the skeleton data and the rotation animation
 * states. It must run before any skeleton is generated, because the pool creates skeletons from
 * skeletonData. Both generate methods fill the shared cacheMap (slot to attachment) and cacheMap2
 * (slot to tint) and copy the results to grouped slots. They then override eyebrow and eye colors
 * and hand the maps to getFaceSkeleton, which applies them to a pooled skeleton.
 */
package com.symenia.games.footballsoccerstar.charactermanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.go.character.CharacterGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterSlotGO;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CharacterFaceManager{
    /**
     * Asset definition file parsed synchronously in the constructor into slots, slot groups and
     * color palettes.
     */
    private static final String ASSETS_FILE_NAME = "data/characterassets.json";
    /**
     * Spine skeleton file read in init with the face atlas and the current scale.
     */
    private static final String FACE_SKELETON = "character/characterface.json";

    /**
     * The clockwise and counterclockwise states loop their named animation on track 0. The clear
     * state has no animation set and shares its AnimationStateData with the clockwise state.
     */
    public AnimationState clockWiseRotationState;
    public AnimationState counterClockWiseAnimationState;
    public AnimationState clearAnimationState;

    public TextureAtlas faceAtlas;

    /**
     * Replaced on each main generation. Secondary skeletons are appended on each secondary
     * generation and leave the list through freeSkeletons or destroySkeleton.
     */
    public Skeleton mainCharacterSkeleton;
    public List<Skeleton> secondaryCharacterSkeletons;
    private SkeletonData skeletonData;
    private SkeletonJson skeletonJson;
    private Pool<Skeleton> skeletonPool;

    /**
     * These suffixes are appended to a slot name to build keys for the percentages map, for
     * example "hair" plus SLOT_SUFFIX_SHAPE gives "hair-shape".
     */
    public static final String SLOT_SUFFIX_SHAPE = "-shape";
    public static final String SLOT_SUFFIX_COLOR = "-color";

    public static final String SLOT_EAR = "earLayer1";

    public static final String SLOT_HAIR = "hair";
    public static final String SLOT_HEAD = "head";

    public static final String SLOT_LEFT_EYE_LAYER_1 = "leftEyeLayer1";
    public static final String SLOT_LEFT_EYE_LAYER_2 = "leftEyeLayer2";
    public static final String SLOT_LEFT_EYE_LAYER_3 = "leftEyeLayer3";

    public static final String SLOT_LEFT_EYEBROW_LAYER_1 = "leftEyebrowLayer1";
    public static final String SLOT_LEFT_EYEBROW_LAYER_2 = "leftEyebrowLayer2";

    public static final String SLOT_NOSE_LAYER_1 = "noseLayer1";
    public static final String SLOT_MOUTH_LAYER_1 = "mouthLayer1";
    public static final String SLOT_MOUTH_LAYER_2 = "mouthLayer2";

    public static final String SLOT_RIGHT_EYE_LAYER_1 = "rightEyeLayer1";
    public static final String SLOT_RIGHT_EYE_LAYER_2 = "rightEyeLayer2";
    public static final String SLOT_RIGHT_EYE_LAYER_3 = "rightEyeLayer3";

    public static final String SLOT_RIGHT_EYEBROW_LAYER_1 = "rightEyebrowLayer1";
    public static final String SLOT_RIGHT_EYEBROW_LAYER_2 = "rightEyebrowLayer2";

    public static final String SLOT_BEARD = "beard";

    /**
     * Names of every slot that makes up the face. The constructor uses it to filter the asset
     * file's slots. It is an anonymous ArrayList subclass filled by an instance initializer, so it
     * declares its own serialVersionUID.
     */
    private static final List<String> completeFaceSlotsStringList = new ArrayList<String>() {
        private static final long serialVersionUID = 1L;

        {
            add(SLOT_BEARD);
            add(SLOT_EAR);
            add(SLOT_HAIR);

            add(SLOT_HEAD);

            add(SLOT_LEFT_EYE_LAYER_1);
            add(SLOT_LEFT_EYEBROW_LAYER_1);
            add(SLOT_MOUTH_LAYER_1);
            add(SLOT_NOSE_LAYER_1);

            add(SLOT_LEFT_EYE_LAYER_2);
            add(SLOT_LEFT_EYE_LAYER_3);

            add(SLOT_RIGHT_EYE_LAYER_1);
            add(SLOT_RIGHT_EYE_LAYER_2);
            add(SLOT_RIGHT_EYE_LAYER_3);

            add(SLOT_MOUTH_LAYER_2);

            add(SLOT_LEFT_EYEBROW_LAYER_2);
            add(SLOT_RIGHT_EYEBROW_LAYER_1);
            add(SLOT_RIGHT_EYEBROW_LAYER_2);
        }
    };

    private CharacterAssetGO characterAssets;

    /**
     * faceSlotsList holds face slots that are not children of any slot group, and only these are
     * chosen directly. completeFaceSlotsList also holds the children so addSlotGroups can look up
     * their attachment lists.
     */
    private List<CharacterSlotGO> faceSlotsList;
    private List<CharacterSlotGO> completeFaceSlotsList;
    /**
     * Maps a parent slot name to its child slot names. slotChilds is the flattened list of all
     * children across every group.
     */
    private Map<String, List<String>> slotGroupsMap;
    private List<String> slotChilds;

    /**
     * Scratch state shared by the generate methods, addSlotGroups, the fix methods and
     * getFaceSkeleton. slotCache and attachmentCache are overwritten by addSlotGroups and
     * getFaceSkeleton, so callers must use their values before calling those methods.
     */
    private Map<String, String> cacheMap;
    private Map<String, Color> cacheMap2;
    private String slotCache;
    private String attachmentCache;
    private Iterator<String> cacheIter;
    private Random rand;

    private CharacterManager characterManager;

    /**
     * Stored by init and applied to the SkeletonJson, so skeleton sizes follow this value.
     */
    private float scale;

    /**
     * generateSlotGroupsMap must run before the second filtering loop, because that loop reads
     * slotChilds.
     */
    public CharacterFaceManager(CharacterManager characterManager) {
        Json json = new Json();
        rand = new Random();
        this.characterManager = characterManager;

        cacheMap = new HashMap<>();
        cacheMap2 = new HashMap<>();
        characterAssets = json.fromJson(CharacterAssetGO.class, Gdx.files.internal(ASSETS_FILE_NAME));
        faceSlotsList = new ArrayList<>();
        completeFaceSlotsList = new ArrayList<>();
        secondaryCharacterSkeletons = new ArrayList<>();
        generateSlotGroupsMap();

        // Keeps the order of the asset file's slots, not the order of completeFaceSlotsStringList.
        for(int i = 0; i < characterAssets.getCharacterSlots().size(); i++) {
            if(completeFaceSlotsStringList.contains(characterAssets.getCharacterSlots().get(i).getSlotName())) {
                completeFaceSlotsList.add(characterAssets.getCharacterSlots().get(i));
            }
        }

        // Child slots are left out here because addSlotGroups sets their attachment from the
        // parent's choice.
        for(int i = 0; i < characterAssets.getCharacterSlots().size(); i++) {
            if(completeFaceSlotsStringList.contains(characterAssets.getCharacterSlots().get(i).getSlotName()) && !slotChilds.contains(characterAssets.getCharacterSlots().get(i).getSlotName())) {
                faceSlotsList.add(characterAssets.getCharacterSlots().get(i));
            }

        }

        // newObject reads skeletonData only when the pool is empty, so the first obtain has to
        // happen after init.
        skeletonPool = new Pool<Skeleton>() {
            @Override
            protected Skeleton newObject() {
                Skeleton skeleton = new Skeleton(skeletonData);
                return skeleton;
            }
        };
    }

    /**
     * If two groups name the same parent, the later put replaces the earlier children in the map,
     * while slotChilds still holds every child.
     */
    private void generateSlotGroupsMap() {
        slotGroupsMap = new HashMap<>();
        slotChilds = new ArrayList<>();
        for(int i = 0 ; i < characterAssets.getSlotGroups().size(); i++) {
            slotGroupsMap.put(characterAssets.getSlotGroups().get(i).getParent(), characterAssets.getSlotGroups().get(i).getChilds());
            slotChilds.addAll(characterAssets.getSlotGroups().get(i).getChilds());
        }
    }

    /**
     * The atlas must already be loaded in the game's asset manager under this path.
     */
    public void init(float scale, FootballSoccerStarGame game) {
        this.scale = scale;
        faceAtlas = game.assetManager.get("character/characterassets.atlas", TextureAtlas.class);
        skeletonJson = new SkeletonJson(faceAtlas);
        skeletonJson.setScale(scale);
        skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal(FACE_SKELETON));

        // The counterclockwise state gets its own AnimationStateData, while the clear state below
        // reuses the clockwise one.
        AnimationStateData animData = new AnimationStateData(skeletonData);
        clockWiseRotationState = new AnimationState(animData);
        clockWiseRotationState.setTimeScale(1);
        clockWiseRotationState.setAnimation(0, "clockwiserotate", true);

        AnimationStateData counterAnimData = new AnimationStateData(skeletonData);
        counterClockWiseAnimationState = new AnimationState(counterAnimData);
        counterClockWiseAnimationState.setTimeScale(1);
        counterClockWiseAnimationState.setAnimation(0, "counterclockwiserotate", true);

        clearAnimationState = new AnimationState(animData);
        clearAnimationState.setTimeScale(1);
    }

    /**
     * Returns the main skeleton and every secondary skeleton to the pool. Nulling the main
     * reference and clearing the list stops a second call from freeing them again.
     */
    public void freeSkeletons() {
        if(mainCharacterSkeleton != null) {
            skeletonPool.free(mainCharacterSkeleton);
            mainCharacterSkeleton = null;
        }
        for(int i = 0; i < secondaryCharacterSkeletons.size(); i++) {
            skeletonPool.free(secondaryCharacterSkeletons.get(i));
        }
        secondaryCharacterSkeletons.clear();
    }

    /**
     * Removing the skeleton from the list after freeing it stops a later freeSkeletons call from
     * freeing it twice.
     */
    public void destroySkeleton(Skeleton skeleton) {
        skeletonPool.free(skeleton);
        secondaryCharacterSkeletons.remove(skeleton);
    }

    public void dispose() {
        if (faceAtlas != null) faceAtlas.dispose();
    }

    /**
     * For each directly chosen face slot, finds the slot of the same name on the selected main
     * character and takes its attachment and palette entry by index. For example, an
     * attachmentIndex of 2 and a colorIndex of 0 on "hair" give the third hair attachment and the
     * first color of the hair palette.
     */
    public void generateMainCharacterSkeleton() {
        cacheMap.clear();
        cacheMap2.clear();
        CharacterGO character = characterManager.mainCharacters.mainCharacters.get(characterManager.selectedMainCharacterIndex);

        for(int i = 0; i < faceSlotsList.size(); i++) {
            CharacterSlotGO characterSlotGO = faceSlotsList.get(i);
            slotCache = characterSlotGO.getSlotName();
            List<ColorGO> colorPalette = characterAssets.getColorPalleteType(characterSlotGO.getColorPalletes());
            ColorGO colorGO = null;
            for(int j = 0; j < character.getCharacterSlots().size(); j++) {
                if(characterSlotGO.getSlotName().equals(character.getCharacterSlots().get(j).getSlotName())){
                    attachmentCache = characterSlotGO.getAttachments().get(character.getCharacterSlots().get(j).getAttachmentIndex());
                    colorGO = colorPalette.get(character.getCharacterSlots().get(j).getColorIndex());
                    break;
                }
            }
            // The palette supplies only RGB, so alpha is always forced to 1.
            Color color = new Color();
            color.set(colorGO.getR(), colorGO.getG(), colorGO.getB(), 1);

            cacheMap.put(slotCache, attachmentCache);
            cacheMap2.put(slotCache, color);
            // Gives this slot's group children the same attachment position. It runs after the
            // parent's entries are stored because it overwrites slotCache.
            addSlotGroups(slotCache, attachmentCache);
        }

        // Runs after the loop so that these colors replace whatever the loop stored for the
        // eyebrow and eye slots and their color groups.
        fixEyebrows(true, null);
        fixEyes(true);

        getFaceSkeleton(cacheMap, cacheMap2, scale, true);
    }

    /**
     * Each percentages value is the chance of keeping the main character's shape or color for that
     * slot. A slot with no key is always rolled at random.
     */
    public void generateSecondaryCharacterSkeleton(Map<String, Float> percentages) {
        cacheMap.clear();
        boolean shouldRegenerate = false;
        boolean canVary = false;
        CharacterGO character = characterManager.mainCharacters.mainCharacters.get(characterManager.selectedMainCharacterIndex);
        // Keep rolling until at least one slot gets a non-default shape or color, unless no slot can get one
        while (!shouldRegenerate) {
            cacheMap2.clear();
            // cacheMap2 is cleared on every pass, but cacheMap is not, because every attachment
            // entry is rewritten on each pass.
            for(int i = 0; i < faceSlotsList.size(); i++) {
                CharacterSlotGO characterSlotGO = faceSlotsList.get(i);
                List<ColorGO> colorPalette = characterAssets.getColorPalleteType(characterSlotGO.getColorPalletes());
                slotCache = characterSlotGO.getSlotName();
                // A slot can vary if it has more than one option and its keep probability is
                // missing or below 1. With "hair-shape" at 1.0, hair shape can never change.
                if (characterSlotGO.getAttachments().size() > 1 && !(percentages.containsKey(slotCache + SLOT_SUFFIX_SHAPE) && percentages.get(slotCache + SLOT_SUFFIX_SHAPE) >= 1)) {
                    canVary = true;
                }
                if (colorPalette.size() > 1 && !(percentages.containsKey(slotCache + SLOT_SUFFIX_COLOR) && percentages.get(slotCache + SLOT_SUFFIX_COLOR) >= 1)) {
                    canVary = true;
                }
                ColorGO colorGO = null;
                float r;
                int val;
                // nextFloat returns a value in [0, 1). With "hair-shape" at 0.7, a roll of 0.4
                // copies the main character's attachment, while a roll of 0.9 picks a random
                // index.
                if (percentages.containsKey(slotCache + SLOT_SUFFIX_SHAPE)) {
                    r = rand.nextFloat();
                    if (r <= percentages.get(slotCache + SLOT_SUFFIX_SHAPE)) {
                        for(int j = 0; j < character.getCharacterSlots().size(); j++) {
                            if(characterSlotGO.getSlotName().equals(character.getCharacterSlots().get(j).getSlotName())){
                                attachmentCache = characterSlotGO.getAttachments().get(character.getCharacterSlots().get(j).getAttachmentIndex());
                                break;
                            }
                        }
                    } else {
                        val = rand.nextInt(characterSlotGO.getAttachments().size());
                        attachmentCache = characterSlotGO.getAttachments().get(val);
                        // Index 0 counts as the default, so only a non-zero pick counts as a
                        // variation that ends the outer loop.
                        if(val > 0) {
                            shouldRegenerate = true;
                        }
                    }
                }else {
                    val = rand.nextInt(characterSlotGO.getAttachments().size());
                    attachmentCache = characterSlotGO.getAttachments().get(val);
                    if(val > 0) {
                        shouldRegenerate = true;
                    }
                }
                if (percentages.containsKey(slotCache + SLOT_SUFFIX_COLOR)) {
                    r = rand.nextFloat();
                    if (r <= percentages.get(slotCache + SLOT_SUFFIX_COLOR)) {
                        for(int j = 0; j < character.getCharacterSlots().size(); j++) {
                            if(characterSlotGO.getSlotName().equals(character.getCharacterSlots().get(j).getSlotName())){
                                colorGO = colorPalette.get(character.getCharacterSlots().get(j).getColorIndex());
                                break;
                            }
                        }
                    } else {
                        val = rand.nextInt(colorPalette.size());
                        colorGO = colorPalette.get(val);
                        if(val > 0) {
                            shouldRegenerate = true;
                        }
                    }
                } else {
                    val = rand.nextInt(colorPalette.size());
                    colorGO = colorPalette.get(val);
                    if(val > 0) {
                        shouldRegenerate = true;
                    }
                }
                // Alpha is forced to 1 just as in the main path.
                Color color = new Color();
                color.set(colorGO.getR(), colorGO.getG(), colorGO.getB(), 1);

                cacheMap.put(slotCache, attachmentCache);
                // Skips this roll if a color-group entry from an earlier slot in this pass already
                // colored this slot. Without the check, this roll would override that entry.
                if (!cacheMap2.containsKey(slotCache)) {
                    cacheMap2.put(slotCache, color);
                }

                // Every slot in this slot's color group gets the same color, overwriting any
                // earlier value.
                if (characterManager.colorGroupsMap.containsKey(slotCache)) {
                    List<String> slots = characterManager.colorGroupsMap.get(slotCache);
                    for (int j = 0; j < slots.size(); j++) {
                        cacheMap2.put(slots.get(j), color);
                    }
                }
                addSlotGroups(slotCache, attachmentCache);
            }
            // If no slot in the pass could vary, the pass is accepted, so the loop cannot spin
            // forever.
            if (!canVary) {
                shouldRegenerate = true;
            }
        }
        // Eyebrows keep the main character's color with the stored probability. Eyes are always
        // rerolled for secondary characters.
        fixEyebrows(false, percentages);
        fixEyes(false);

        getFaceSkeleton(cacheMap, cacheMap2, scale, false);
    }

    /**
     * Looks up the main character's leftEyebrowLayer2 color index and resolves it through
     * characterColorsMap. When percentages is null for the main character, the && stops before
     * percentages is read.
     */
    private void fixEyebrows(final boolean isMainCharacter, final Map<String, Float> percentages) {
        CharacterGO character = characterManager.mainCharacters.getMainCharacters().get(characterManager.selectedMainCharacterIndex);

        for (int i = 0; i < character.getCharacterSlots().size(); i++) {
            if (character.getCharacterSlots().get(i).getSlotName().equals(CharacterFaceManager.SLOT_LEFT_EYEBROW_LAYER_2)) {
                int index = character.getCharacterSlots().get(i).getColorIndex();
                // MathUtils.random() is in [0, 1), and random(n) is inclusive, so size minus 1
                // gives an index from 0 to size minus 1 over the hair colors. With a value of 0.8,
                // a roll above 0.8 (about one in five) replaces the index.
                if (!isMainCharacter && percentages.containsKey(CharacterFaceManager.SLOT_LEFT_EYEBROW_LAYER_2 + CharacterFaceManager.SLOT_SUFFIX_COLOR) && MathUtils.random() > percentages.get(CharacterFaceManager.SLOT_LEFT_EYEBROW_LAYER_2 + CharacterFaceManager.SLOT_SUFFIX_COLOR)) {
                    index = MathUtils.random(characterAssets.getColorPalletes().getHairColors().size() - 1);
                }
                // The resolved color is written to the eyebrow slot and to every slot in its color
                // group. This assumes colorGroupsMap has an entry for this slot.
                ColorGO colorGO = characterManager.characterColorsMap.get(CharacterFaceManager.SLOT_LEFT_EYEBROW_LAYER_2)[index];
                Color color = new Color(colorGO.getR(), colorGO.getG(), colorGO.getB(), 1);
                cacheMap2.put(CharacterFaceManager.SLOT_LEFT_EYEBROW_LAYER_2, color);
                List<String> slots = characterManager.colorGroupsMap.get(CharacterFaceManager.SLOT_LEFT_EYEBROW_LAYER_2);
                for (int j = 0; j < slots.size(); j++) {
                    cacheMap2.put(slots.get(j), color);
                }
            }
        }
    }

    /**
     * Like fixEyebrows, but for leftEyeLayer3. Secondary characters always get a random eye color,
     * with no percentage check.
     */
    private void fixEyes(boolean isMainCharacter) {
        CharacterGO character = characterManager.mainCharacters.getMainCharacters().get(characterManager.selectedMainCharacterIndex);

        for (int i = 0; i < character.getCharacterSlots().size(); i++) {
            if (character.getCharacterSlots().get(i).getSlotName().equals(CharacterFaceManager.SLOT_LEFT_EYE_LAYER_3)) {
                int index = character.getCharacterSlots().get(i).getColorIndex();
                if (!isMainCharacter) {
                    index = MathUtils.random(characterAssets.getColorPalletes().getEyesColors().size() - 1);
                }
                ColorGO colorGO = characterManager.characterColorsMap.get(CharacterFaceManager.SLOT_LEFT_EYE_LAYER_3)[index];
                Color color = new Color(colorGO.getR(), colorGO.getG(), colorGO.getB(), 1);
                cacheMap2.put(CharacterFaceManager.SLOT_LEFT_EYE_LAYER_3, color);
                List<String> slots = characterManager.colorGroupsMap.get(CharacterFaceManager.SLOT_LEFT_EYE_LAYER_3);
                for (int j = 0; j < slots.size(); j++) {
                    cacheMap2.put(slots.get(j), color);
                }
            }
        }
    }

    /**
     * Finds the position of the chosen attachment in the parent's attachment list, then gives each
     * child the attachment at that same position in the child's own list. For example, a parent
     * attachment at index 3 gives each child its fourth attachment.
     */
    private void addSlotGroups(String slotName, String attachment) {
        if(slotGroupsMap.containsKey(slotName)) {

            // Stays 0 if the attachment is not found. The inner loop has no break, so with
            // duplicate names the last match wins.
            int attIndex = 0;
            for(int i = 0; i < faceSlotsList.size(); i++) {
                if(faceSlotsList.get(i).getSlotName().equals(slotName)) {
                    for(int j = 0; j < faceSlotsList.get(i).getAttachments().size(); j++) {
                        if(faceSlotsList.get(i).getAttachments().get(j).equals(attachment)) {
                            attIndex = j;
                        }
                    }
                    break;
                }
            }

            for(int i = 0; i < slotGroupsMap.get(slotName).size(); i++) {
                slotCache = slotGroupsMap.get(slotName).get(i);
                for (int j = 0; j < completeFaceSlotsList.size(); j++) {
                    if (completeFaceSlotsList.get(j).getSlotName().equals(slotCache)) {
                        attachmentCache = completeFaceSlotsList.get(j).getAttachments().get(attIndex);
                        break;
                    }
                }
                // Children default to a white tint unless a color-group entry already gave them a
                // color.
                Color color = new Color();
                color.set(Color.WHITE);

                cacheMap.put(slotCache, attachmentCache);
                if (!cacheMap2.containsKey(slotCache)) {
                    cacheMap2.put(slotCache, color);
                }
            }

        }
    }

    /**
     * Takes a pooled skeleton, resets the root rotation, then sets each cached slot's attachment
     * and tint. Every slot key in cache needs a matching color in cache2, which both generate
     * paths provide. The slot must also exist in the skeleton for findSlot.
     */
    private void getFaceSkeleton(Map<String, String> cache, Map<String, Color> cache2, float scale, boolean isMainCharacter) {
        Skeleton skeleton = skeletonPool.obtain();
        skeleton.getRootBone().setRotation(0);
        cacheIter = cache.keySet().iterator();
        while (cacheIter.hasNext()) {
            slotCache = cacheIter.next();
            attachmentCache = cache.get(slotCache);
            skeleton.setAttachment(slotCache, attachmentCache);
            Color tempColor = cache2.get(slotCache);
            skeleton.findSlot(slotCache).getColor().set(tempColor.r, tempColor.g, tempColor.b, 1);
        }

        // The main skeleton is replaced by assignment. Each secondary skeleton is appended so that
        // freeSkeletons can return it later.
        if(isMainCharacter) {
            mainCharacterSkeleton = skeleton;
        }else {
            secondaryCharacterSkeletons.add(skeleton);
        }
    }
}
