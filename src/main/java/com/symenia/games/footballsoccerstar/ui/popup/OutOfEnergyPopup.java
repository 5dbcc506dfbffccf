/*
 * Builds the popup shown when the player has no energy: an animated character skeleton is drawn
 * over the left part of the window, and the right part stacks an energy bar, an offer row and an
 * action button. The constructor creates every widget once; init(energy) then rebuilds the offer
 * and action rows from the current energy, drink count and unlimited-energy flag, and runs again
 * after each drink, unskipped video, purchase or failed purchase. Button presses go out through
 * OutOfEnergyPopupListener. act animates only the active skeleton, and draw positions both
 * skeletons from the window's scale before rendering that one.
 */
package com.symenia.games.footballsoccerstar.ui.popup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.charactermanager.CharacterManager;
import com.symenia.games.footballsoccerstar.go.character.CharacterGO;
import com.symenia.games.footballsoccerstar.go.character.CharacterSlotGO;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;
import com.symenia.games.footballsoccerstar.go.common.TimesListGO;
import com.symenia.games.footballsoccerstar.ui.statusbar.EnergyBar;
import com.symenia.games.footballsoccerstar.videoad.VideoAdListener;
import com.symenia.iap.IAPPurchaseListener;

import java.util.Iterator;

public class OutOfEnergyPopup extends PopupWindow {
    private String exhaustedTitle;
    private String recoveredTitle;
    private FootballSoccerStarGame game;
    private Table leftTable, rightTable, topRightTable, middleRightTable, bottomRightTable;

    private EnergyBar energyBar;
    private TextButton drinkButton, watchVideoButton, buyEnergyButton;
    private TextButton actionButton;

    /**
     * Set only by init; draw uses it to pick the character offset, and updateWatchVideoButton uses
     * it to hide the video offer whenever energy is above zero.
     */
    private boolean hasEnergy;
    private boolean isPurchasing; //this is to ensure that when the energy purchase finishes, the watchVideoButton does not appear

    /**
     * Both skeletons are kept and positioned side by side; isSpecialCharacter picks which one is
     * animated in act and drawn in draw.
     */
    private Skeleton specialSkeleton;
    private Skeleton skeleton;
    private SkeletonRenderer skeletonRenderer;
    private AnimationState state;
    private AnimationState specialState;
    private boolean isSpecialCharacter;

    /**
     * No animation is set here and isSpecialCharacter stays false, so the popup expects init (or
     * specialCharacterEquipped) before it is shown with the right character and pose.
     */
    public OutOfEnergyPopup(Skin skin, final FootballSoccerStarGame game, final OutOfEnergyPopupListener listener) {
        super(game.textManager.getText("outofenergypopup.title"), skin, false, "pop_up_ball_icon");
        // Linear filtering keeps text smooth when the popup is scaled; the textures belong to the
        // skin's fonts, so every widget drawn with this skin is affected too.
        ObjectMap<String, BitmapFont> fontsMap = skin.getAll(BitmapFont.class);
        Iterator<ObjectMap.Entry<String, BitmapFont>> iter = fontsMap.iterator();
        while(iter.hasNext()) {
            BitmapFont font = iter.next().value;
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        exhaustedTitle = game.textManager.getText("outofenergypopup.title");
        recoveredTitle = game.textManager.getText("outofenergypopup.title2");
        // Snapshot used only for the first layout below; later layouts read the live count in
        // init.
        final int energyDrinks = game.energyDrinks.energyDrinks;

        // The width is the left column plus the right column (212 + 442 = 654); the height is the
        // three right rows (110 + 105 + 106 = 321).
        setSize(654, 321);
        setOrigin(getWidth()*.5f, getHeight()*.5f);
        this.game = game;

        leftTable = new Table();
        leftTable.setSize(212, 321);

        rightTable = new Table();
        rightTable.setSize(442, 321);

        topRightTable = new Table();
        topRightTable.setSize(442, 110);

        middleRightTable = new Table();
        middleRightTable.setSize(442, 105);

        bottomRightTable = new Table();
        bottomRightTable.setSize(442, 106);

        energyBar = new EnergyBar(0, game.saveDataManager.initialParameters.energyBarMaxValue, .1f, skin, "energy", game.energyDrinkManager.energyTime);
        energyBar.setValue(game.saveData.energy);

        drinkButton = new TextButton(game.textManager.getText("outofenergypopup.drink"), skin, "drinkenergybutton");
        drinkButton.setSize(356, 102);
        drinkButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The bar is credited first, and init then reads game.saveData.energy after the
                // listener runs, so the rebuilt rows reflect whatever the listener stored.
                energyBar.addEnergy(game.initialParameters.energyDrinksRecovery);
                listener.drinkEnergyButtonPressed();
                init(game.saveData.energy);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Fires on every press, before the click resolves, even if the touch is later
                // dragged off and no click follows.
                listener.buttonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        watchVideoButton = new TextButton(game.textManager.getText("outofenergypopup.watchvideo"), skin, "textbutton");
        watchVideoButton.setSize(200, 90);
        watchVideoButton.getLabel().setWrap(true);
        watchVideoButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // When no ad is available nothing happens and the offer stays in place.
                if (game.videoAdManager.canShowAd()) {
                    game.videoAdManager.showVideoAd(new VideoAdListener() {
                        @Override
                        public void adShown() {
                        }

                        @Override
                        public void adClosed() {

                        }

                        @Override
                        public void videoStarted() {
                        }

                        @Override
                        public void videoCompleted(String itemKey, boolean skipped) {
                            // Only an unskipped video is rewarded. The rows are emptied first so
                            // the offer cannot be pressed again, and freeEnergyVideoWatched runs
                            // after init, so any updateWatchVideoButton call inside that init
                            // still counts the earlier views only.
                            if(!skipped) {
                                middleRightTable.clearChildren();
                                listener.videoAdWatched();
                                init(game.saveData.energy);
                                game.saveDataManager.freeEnergyVideoWatched();
                            }
                        }
                    });
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        buyEnergyButton = new TextButton(game.textManager.getText("outofenergypopup.buyenergy"), skin, "textbutton");
        buyEnergyButton.setSize(200, 90);
        buyEnergyButton.getLabel().setWrap(true);
        buyEnergyButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Both offers are removed while the store flow runs. isPurchasing is reset only on
                // error, so after a successful purchase the video offer stays hidden for the rest
                // of this popup's life.
                isPurchasing = true;
                middleRightTable.removeActor(buyEnergyButton);
                middleRightTable.removeActor(watchVideoButton);
                game.iapManager.purchaseProduct("com.symenia.games.footballsoccerstar.iap.energy1", true, new IAPPurchaseListener() {
                    @Override
                    public void purchaseOk(String sku) {
                        // The configured drink count for this product is added both to the
                        // in-memory total and to saved data before the rows are rebuilt.
                        int energyDrinksPurchased = game.iapManager.shopItemsConfig.energySku1;
                        game.energyDrinks.energyDrinks += energyDrinksPurchased;
                        game.saveDataManager.addEnergyDrinks(energyDrinksPurchased, null);
                        listener.energyDrinksPurchased();
                        init(game.saveData.energy);
                    }

                    @Override
                    public void purchaseError() {
                        // Nothing was bought: the buttons taken out above come back.
                        isPurchasing = false;
                        init(game.saveData.energy);
                    }
                });
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Its label is switched between the rest and play texts by init; the click itself only
        // reports to the listener.
        actionButton = new TextButton(game.textManager.getText("outofenergypopup.rest"), skin, "textbutton");
        actionButton.setSize(200, 90);
        actionButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.actionButtonPressed();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        topRightTable.add(energyBar).size(energyBar.getWidth(), energyBar.getHeight());
        // With no drinks the middle and bottom rows start empty and are only filled once init
        // runs.
        if(energyDrinks > 0){
            middleRightTable.add(drinkButton).size(drinkButton.getWidth(), drinkButton.getHeight());
            bottomRightTable.add(actionButton).size(actionButton.getWidth(), actionButton.getHeight());
        }
        rightTable.add(topRightTable).size(topRightTable.getWidth(), topRightTable.getHeight());
        rightTable.row();
        rightTable.add(middleRightTable).size(middleRightTable.getWidth(), middleRightTable.getHeight());
        rightTable.row();
        rightTable.add(bottomRightTable).size(bottomRightTable.getWidth(), bottomRightTable.getHeight());

        add(leftTable).size(leftTable.getWidth(), leftTable.getHeight());
        add(rightTable).size(rightTable.getWidth(), rightTable.getHeight());

        // The regular skeleton is dressed slot by slot from the selected character: each slot
        // takes the attachment and the color at its stored indices, e.g. an attachment index of 2
        // picks entry [2] of that slot's asset array. Alpha is forced to 1.
        int index = game.characterManager.selectedMainCharacterIndex;
        specialSkeleton = new Skeleton(game.characterManager.specialSkeletonData);
        specialSkeleton.setSkin(CharacterManager.SPECIAL_CHARACTER_SKINS[game.characterManager.mainCharacters.mainCharacters.get(index).getSpecialCharacterIndex()]);
        skeleton = new Skeleton(game.characterManager.skeletonData);
        CharacterGO character = game.characterManager.mainCharacters.mainCharacters.get(index);
        for(int i=0;i<character.getCharacterSlots().size();i++) {
            skeleton.setAttachment(((CharacterSlotGO)character.getCharacterSlots().get(i)).getSlotName(), game.characterManager.characterAssetsMap.get(((CharacterSlotGO)character.getCharacterSlots().get(i)).getSlotName())[((CharacterSlotGO)character.getCharacterSlots().get(i)).getAttachmentIndex()]);
            ColorGO color = game.characterManager.characterColorsMap.get(((CharacterSlotGO)character.getCharacterSlots().get(i)).getSlotName())[((CharacterSlotGO)character.getCharacterSlots().get(i)).getColorIndex()];
            skeleton.findSlot(((CharacterSlotGO)character.getCharacterSlots().get(i)).getSlotName()).getColor().set(color.getR(), color.getG(), color.getB(), 1);
        }
        skeletonRenderer = new SkeletonRenderer();
        AnimationStateData stateData = new AnimationStateData(skeleton.getData());
        state = new AnimationState(stateData);
        state.setTimeScale(1);

        AnimationStateData specialStateData = new AnimationStateData(specialSkeleton.getData());
        // Only the regular skeleton gets this starting scale; draw overwrites both scales every
        // frame.
        game.characterManager.setSkeletonScale(skeleton, 90);
        specialState = new AnimationState(specialStateData);
        specialState.setTimeScale(1);

        this.pack();

        // Coordinates are local to the window, so a touch at x = -5 or y above 321 counts as
        // outside and closes the popup; touches inside pass through untouched.
        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                    listener.closeButtonPressed();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Three layouts are possible: energy above zero shows only the play button; zero or less with
     * drinks left or unlimited energy shows drink plus rest; otherwise buy plus rest, and possibly
     * the video offer. The character's special flag is reread so the right skeleton is used.
     */
    public void init(int energy){
        isSpecialCharacter = ((CharacterGO)game.characterManager.mainCharacters.getMainCharacters().get(game.characterManager.selectedMainCharacterIndex)).isSpecialCharacter();
        energyBar.init(energy, game.energyDrinkManager.energyTime);
        if(energy > 0){
            hasEnergy = true;
            setTitle(recoveredTitle);

            state.setAnimation(0, "idle", true);
            specialState.setAnimation(0, "idle", true);

            // clear() drops both children and cells, so each rebuild starts from empty rows and
            // never stacks duplicate buttons.
            middleRightTable.clear();
            bottomRightTable.clear();
            bottomRightTable.add(actionButton).size(actionButton.getWidth(), actionButton.getHeight());
            actionButton.setText(game.textManager.getText("outofenergypopup.play"));
        }else{
            hasEnergy = false;
            setTitle(exhaustedTitle);

            state.setAnimation(0, "Tired", true);
            specialState.setAnimation(0, "Tired", true);

            if(game.energyDrinks.energyDrinks > 0 || game.saveData.unlimitedEnergyPurchased) {
                middleRightTable.clear();
                bottomRightTable.clear();
                middleRightTable.add(drinkButton).size(drinkButton.getWidth(), drinkButton.getHeight());
                bottomRightTable.add(actionButton).size(actionButton.getWidth(), actionButton.getHeight());
                actionButton.setText(game.textManager.getText("outofenergypopup.rest"));
            }else{
                middleRightTable.clear();
                bottomRightTable.clear();
                middleRightTable.add(buyEnergyButton).size(buyEnergyButton.getWidth(), buyEnergyButton.getHeight());
                bottomRightTable.add(actionButton).size(actionButton.getWidth(), actionButton.getHeight());
                actionButton.setText(game.textManager.getText("outofenergypopup.rest"));
                // Runs only in this branch, after the buy button is added, so the video offer can
                // only sit to the right of it.
                updateWatchVideoButton();
            }
        }
    }

    /**
     * buttonTouchDown is reported on the press of any of the four buttons, separately from the
     * click callback that follows.
     */
    public interface OutOfEnergyPopupListener{
        void drinkEnergyButtonPressed();
        void actionButtonPressed();
        void closeButtonPressed();
        void videoAdWatched();
        void energyDrinksPurchased();
        void buttonTouchDown();
    }

    /**
     * Only the skeleton chosen by isSpecialCharacter advances, so the hidden one keeps the pose it
     * had when the flag last changed.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if(!isSpecialCharacter) {
            state.update(delta);
            state.apply(skeleton);
            skeleton.updateWorldTransform();
        }else{
            specialState.update(delta);
            specialState.apply(specialSkeleton);
            specialSkeleton.updateWorldTransform();
        }
    }

    /**
     * The window scales around its center (origin set in the constructor), so getX() + w/2 -
     * (w/2)*scale is its visible left edge. For width 654 at scale 0.5 that edge is x + 163.5, and
     * the character sits 150*0.5 = 75 further right with energy, or 75*0.5 = 37.5 without.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Both skeletons follow the window's horizontal scale every frame, e.g. 100 at full size
        // and 50 at half size.
        game.characterManager.setSkeletonScale(skeleton, getScaleX()*100);
        game.characterManager.setSkeletonScale(specialSkeleton, getScaleX()*100);
        if(hasEnergy){
            specialSkeleton.setPosition(getX() + getWidth() * .5f - (getWidth() * .5f) * getScaleX() + 150 * getScaleX(), getY() + getHeight() * .5f - (getHeight() * .5f) * getScaleY() + getScaleY() * 25);
            skeleton.setPosition(getX() + getWidth() * .5f - (getWidth() * .5f) * getScaleX() + 150 * getScaleX(), getY() + getHeight() * .5f - (getHeight() * .5f) * getScaleY() + getScaleY() * 25);
        }else {
            specialSkeleton.setPosition(getX() + getWidth() * .5f - (getWidth() * .5f) * getScaleX() + getScaleX()*75, getY() + getHeight() * .5f - (getHeight() * .5f) * getScaleY() + getScaleY() * 50);
            skeleton.setPosition(getX() + getWidth() * .5f - (getWidth() * .5f) * getScaleX() + getScaleX()*75, getY() + getHeight() * .5f - (getHeight() * .5f) * getScaleY() + getScaleY() * 50);
        }

        if(!isSpecialCharacter) {
            skeletonRenderer.draw(batch, skeleton);
        }else{
            skeletonRenderer.draw(batch, specialSkeleton);
        }
    }

    /**
     * The video offer is first removed and the row trimmed to its first cell, so each call starts
     * from the buy or drink slot alone.
     */
    public void updateWatchVideoButton(){
        boolean canWatchVideo = true;
        TimesListGO times = game.saveDataManager.getFreeEnergyTimes();
        middleRightTable.removeActor(watchVideoButton);
        if(middleRightTable.getCells().size > 1){
            for(int i=middleRightTable.getCells().size-1;i>=1;i--){
                middleRightTable.getCells().removeIndex(i);
            }
        }
        // The limit is three stored views: when at least three exist and the first stored time is
        // under 86,400,000 ms (one day) old, the offer is hidden. For example, three entries with
        // the first 10 hours old hide it; with the first 25 hours old the offer can show.
        if(times.times.size() >= 3 && System.currentTimeMillis()-times.times.get(0) < 24*3600000) {
            canWatchVideo = false;
        }
        // Every condition must hold: online, under the limit, no purchase running, no energy left,
        // and not already shown; padLeft(10) separates it from the buy button.
        if (game.networkManager.isOnline() && canWatchVideo && !isPurchasing && !hasEnergy && !middleRightTable.getChildren().contains(watchVideoButton, true)) {
            middleRightTable.add(watchVideoButton).size(watchVideoButton.getWidth(), watchVideoButton.getHeight()).padLeft(10);
        }
    }


    /**
     * Switches to the special skeleton and redresses it without calling init, so the current
     * animation and button rows stay as they are.
     */
    public void specialCharacterEquipped() {
        isSpecialCharacter = true;
        specialSkeleton.setSkin(CharacterManager.SPECIAL_CHARACTER_SKINS[game.characterManager.mainCharacters.mainCharacters.get(game.characterManager.selectedMainCharacterIndex).getSpecialCharacterIndex()]);
    }
}
