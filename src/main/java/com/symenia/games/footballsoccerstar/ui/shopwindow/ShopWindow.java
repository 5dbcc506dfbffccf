/*
 * Builds a libGDX scene2d shop window with three tabs (money, energy drinks and isotonic drinks)
 * and turns item presses into in-app purchases or a rewarded video. The constructor first merges
 * each store product's price data with the grant amount from shopItemsConfig into itemsMap. It
 * then lays out a top row of tab buttons, a title and a close button above a bottom cell that
 * shows one scroll pane at a time. setActiveLabel swaps both the tab graphics and that bottom
 * content. Item presses go through one shared listener into processPurchase, which updates game
 * state and save data and reports to the ShopWindowListener. validateFreeMoneyButton uses the
 * saved video view times and the network state to decide whether the free-money button is shown.
 */
package com.symenia.games.footballsoccerstar.ui.shopwindow;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.go.common.TimesListGO;
import com.symenia.games.footballsoccerstar.go.shopscreengo.ShopItemGO;
import com.symenia.games.footballsoccerstar.screen.title.LoadAssetsTitleScreen;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;
import com.symenia.games.footballsoccerstar.videoad.VideoAdListener;
import com.symenia.iap.IAPPurchaseListener;
import com.symenia.iap.ProductGO;

import java.util.HashMap;
import java.util.Map;

/**
 * The window has a fixed size of 956 by 638. It is split into two window rows: a 956x126 top table
 * over a 956x512 bottom table, so 126 + 512 = 638.
 */
public class ShopWindow extends Window {
    /**
     * Tab identifiers used by setActiveLabel and passed as the category argument of every
     * ShopItemGO. setActiveLabel treats any other value like LABEL_MONEY through its default
     * branch.
     */
    private static final int LABEL_MONEY = 0;
    private static final int LABEL_ENERGY_DRINK = 1;
    private static final int LABEL_ISOTONIC_DRINK = 2;
    private FootballSoccerStarGame game;
    /**
     * Receives touch notifications and purchase results. Every callback in this class calls it
     * without a null check, so it must be non-null.
     */
    private ShopWindowListener listener;

    /**
     * Localized tab titles, read once in the constructor. setActiveLabel writes one of them into
     * windowTitleLabel each time the tab changes.
     */
    private String moneyLabel;
    private String energyDrinkLabel;
    private String isotonicDrinkLabel;

    /**
     * Keyed by product id. The thirteen store items are added only when the store's product map is
     * non-empty; the free-money entry is added in every case. Lookups for store ids therefore
     * return null when no product data was loaded.
     */
    private Map<String, ShopItemGO> itemsMap;

    private Label windowTitleLabel;

    /**
     * The three cells of topLeftTable, at index 0, 1 and 2. The cells fix the position of each
     * tab, and setActiveLabel swaps the plain or the active button into them.
     */
    private Cell<?> moneyLabelCell;
    private Cell<?> energyDrinkLabelCell;
    private Cell<?> isotonicDrinkLabelCell;
    /**
     * Each tab has a plain button 88 high, which carries a touch listener, and an active button
     * 108.4 high, which has none. Touching the tab that is already shown therefore does nothing.
     */
    private ImageButton moneyLabelButton;
    private ImageButton moneyLabelActiveButton;
    private ImageButton energyDrinkButton;
    private ImageButton energyDrinkActiveButton;
    private ImageButton isotonicDrinkButton;
    private ImageButton isotonicDrinkActiveButton;

    /**
     * Holds the seven money buttons in two rows and is wrapped by moneyItemsScrollPane.
     */
    private Table moneyItemsTable;
    private ItemButton money2xButton;
    private ItemButton freeMoneyButton;
    /**
     * Kept so that validateFreeMoneyButton can empty or refill this slot without rebuilding
     * moneyItemsTable.
     */
    private Cell<ItemButton> freeMoneyCell;
    private ScrollPane moneyItemsScrollPane;

    /**
     * Fields rather than locals because a successful energy4 purchase disables all four buttons
     * after the constructor has returned.
     */
    private ItemButton energy1Button;
    private ItemButton energy2Button;
    private ItemButton energy3Button;
    private ItemButton energy4Button;
    private ScrollPane energyItemsScrollPane;

    private ScrollPane isotonicItemsScrollPane;

    /**
     * The single cell of bottomTable. setActiveLabel puts exactly one of the three scroll panes
     * into it.
     */
    private Cell<?> bottomTableCell;

    public ShopWindow(FootballSoccerStarGame game, String title, Skin skin, String windowStyleName, ShopWindowListener listener) {
        super(title, skin, windowStyleName);

        this.game = game;
        this.listener = listener;

        moneyLabel = game.textManager.getText("shopscreen.label.money");
        energyDrinkLabel = game.textManager.getText("shopscreen.label.energydrink");
        isotonicDrinkLabel = game.textManager.getText("shopscreen.label.isotonicdrink");

        String unlimitedLabel = game.textManager.getText("shopscreen.amount.unlimited");
        String percentageMore = game.textManager.getText("shopscreen.morepercentage");
        String free = game.textManager.getText("shopscreen.free");

        itemsMap = new HashMap<>();

        // Store data is used only when the product map exists and has entries. Otherwise only the
        // free-money item below is built.
        if (game.iapManager.productsMap != null && game.iapManager.productsMap.size() > 0) {
            Map<String, ProductGO> productsMap = game.iapManager.productsMap;

            // Each paid entry combines the grant amount from shopItemsConfig with the store's
            // price string, currency code, price in micros and purchased flag, all read from
            // productsMap under the same id.
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.money1", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.money1", LABEL_MONEY, game.iapManager.shopItemsConfig.moneySku1, productsMap.get("com.symenia.games.footballsoccerstar.iap.money1").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.money1").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.money1").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.money1").purchased));
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.money2", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.money2", LABEL_MONEY, game.iapManager.shopItemsConfig.moneySku2, productsMap.get("com.symenia.games.footballsoccerstar.iap.money2").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.money2").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.money2").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.money2").purchased));
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.money3", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.money3", LABEL_MONEY, game.iapManager.shopItemsConfig.moneySku3, productsMap.get("com.symenia.games.footballsoccerstar.iap.money3").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.money3").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.money3").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.money3").purchased));
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.money4", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.money4", LABEL_MONEY, game.iapManager.shopItemsConfig.moneySku4, productsMap.get("com.symenia.games.footballsoccerstar.iap.money4").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.money4").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.money4").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.money4").purchased));
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.money5", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.money5", LABEL_MONEY, game.iapManager.shopItemsConfig.moneySku5, productsMap.get("com.symenia.games.footballsoccerstar.iap.money5").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.money5").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.money5").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.money5").purchased));
            // money2x is given an amount of 0 because processPurchase grants it as the saved
            // doubleMoneyPurchased flag rather than as a quantity.
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.money2x", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.money2x", LABEL_MONEY, 0, productsMap.get("com.symenia.games.footballsoccerstar.iap.money2x").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.money2x").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.money2x").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.money2x").purchased));

            itemsMap.put("com.symenia.games.footballsoccerstar.iap.energy1", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.energy1", LABEL_ENERGY_DRINK, game.iapManager.shopItemsConfig.energySku1, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy1").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.energy1").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy1").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy1").purchased));
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.energy2", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.energy2", LABEL_ENERGY_DRINK, game.iapManager.shopItemsConfig.energySku2, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy2").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.energy2").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy2").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy2").purchased));
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.energy3", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.energy3", LABEL_ENERGY_DRINK, game.iapManager.shopItemsConfig.energySku3, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy3").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.energy3").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy3").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy3").purchased));
            // energy4 is also given 0 for its amount. Its purchase sets unlimitedEnergyPurchased
            // instead of adding drinks.
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.energy4", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.energy4", LABEL_ENERGY_DRINK, 0, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy4").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.energy4").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy4").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.energy4").purchased));

            itemsMap.put("com.symenia.games.footballsoccerstar.iap.isotonic1", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.isotonic1", LABEL_ISOTONIC_DRINK, game.iapManager.shopItemsConfig.isotonicSku1, productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic1").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic1").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic1").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic1").purchased));
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.isotonic2", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.isotonic2", LABEL_ISOTONIC_DRINK, game.iapManager.shopItemsConfig.isotonicSku2, productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic2").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic2").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic2").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic2").purchased));
            itemsMap.put("com.symenia.games.footballsoccerstar.iap.isotonic3", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.isotonic3", LABEL_ISOTONIC_DRINK, game.iapManager.shopItemsConfig.isotonicSku3, productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic3").price,
                    productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic3").price_currency_code, productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic3").price_amount_micros, productsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic3").purchased));
        }
        // Added outside the guard so the video reward is available even without store data. It has
        // an empty price and currency, 0 micros and purchased set to false. Its amount, freeMoney,
        // is what videoCompleted adds to the balance.
        itemsMap.put("com.symenia.games.footballsoccerstar.iap.moneyfree", new ShopItemGO("com.symenia.games.footballsoccerstar.iap.moneyfree", LABEL_MONEY, game.iapManager.shopItemsConfig.freeMoney, "",
                "", 0L, false));

        setSize(956f, 638f);
        Table topTable = new Table();
        topTable.setSize(956f, 126f);
        Table bottomTable = new Table();
        bottomTable.setSize(956f, 512f);

        /**
         * Top table
         */
        Table topLeftTable = new Table();
        // The three top sections are 525 + 348 + 83 = 956 wide, which fills the window width.
        topLeftTable.setSize(525f, 126f);
        Table topMiddleTable = new Table();
        topMiddleTable.setSize(348f, 126f);
        Table topRightTable = new Table();
        topRightTable.setSize(83f, 126f);

        Button closeButton = new Button(skin, "close");
        closeButton.setSize(83f, 83f);
        topRightTable.add(closeButton).top().right().expand().size(closeButton.getWidth(), closeButton.getHeight());
        // The press is reported to the listener on touchDown, and the switch to the title loading
        // screen happens only on clicked, that is, on release over the button. Returning
        // super.touchDown keeps ClickListener tracking the press so that clicked can fire.
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new LoadAssetsTitleScreen(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.closeButtonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Created with empty text. setActiveLabel at the end of the constructor supplies the first
        // title.
        windowTitleLabel = new Label("", skin, "default");
        windowTitleLabel.setAlignment(Align.center);

        // The cell size is read from the label at this point, before it has any text. The title
        // sits 60 above the bottom of the 348x126 middle section.
        topMiddleTable.add(windowTitleLabel).bottom().expand().size(windowTitleLabel.getWidth(), windowTitleLabel.getHeight()).padBottom(60);

        // Three empty 128x124 placeholder cells. The lines below fetch them back by insertion
        // index 0, 1 and 2 and store them as the tab cells.
        topLeftTable.add().size(128f, 124f).top().expand();
        topLeftTable.add().size(128f, 124f).top().expand();
        topLeftTable.add().size(128f, 124f).top().expand();

        moneyLabelCell = topLeftTable.getCells().get(0);
        energyDrinkLabelCell = topLeftTable.getCells().get(1);
        isotonicDrinkLabelCell = topLeftTable.getCells().get(2);
        moneyLabelButton = new ImageButton(skin, "moneytab");
        moneyLabelActiveButton = new ImageButton(skin, "moneytabactive");
        energyDrinkButton = new ImageButton(skin, "energydrinktab");
        energyDrinkActiveButton = new ImageButton(skin, "energydrinktabactive");
        isotonicDrinkButton = new ImageButton(skin, "isotonicdrinktab");
        isotonicDrinkActiveButton = new ImageButton(skin, "isotonicdrinktabactive");
        moneyLabelButton.setSize(128f, 88f);
        moneyLabelActiveButton.setSize(128f, 108.4f);
        energyDrinkButton.setSize(128f, 88f);
        energyDrinkActiveButton.setSize(128f, 108.4f);
        isotonicDrinkButton.setSize(128f, 88f);
        isotonicDrinkActiveButton.setSize(128f, 108.4f);
        // Setting the minimum size of the style's imageUp drawable controls how large each tab's
        // icon is drawn. The active icons are larger than the plain ones, for example 74x93
        // against 47x59 for money.
        moneyLabelActiveButton.getStyle().imageUp.setMinWidth(74f);
        moneyLabelActiveButton.getStyle().imageUp.setMinHeight(93f);
        energyDrinkActiveButton.getStyle().imageUp.setMinWidth(64f);
        energyDrinkActiveButton.getStyle().imageUp.setMinHeight(93f);
        isotonicDrinkActiveButton.getStyle().imageUp.setMinWidth(60f);
        isotonicDrinkActiveButton.getStyle().imageUp.setMinHeight(93f);
        moneyLabelButton.getStyle().imageUp.setMinWidth(47f);
        moneyLabelButton.getStyle().imageUp.setMinHeight(59f);
        energyDrinkButton.getStyle().imageUp.setMinWidth(43f);
        energyDrinkButton.getStyle().imageUp.setMinHeight(63f);
        isotonicDrinkButton.getStyle().imageUp.setMinWidth(41f);
        isotonicDrinkButton.getStyle().imageUp.setMinHeight(64f);
        // The tab switches on touchDown rather than on click, so the change is immediate. The view
        // is switched before the listener is told of the touch.
        moneyLabelButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setActiveLabel(LABEL_MONEY);

                listener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        energyDrinkButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setActiveLabel(LABEL_ENERGY_DRINK);

                listener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        isotonicDrinkButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setActiveLabel(LABEL_ISOTONIC_DRINK);

                listener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // These initial placements last only until setActiveLabel(LABEL_MONEY) runs at the end of
        // the constructor, which replaces all three actors.
        moneyLabelCell.setActor(moneyLabelButton).size(moneyLabelButton.getWidth(), moneyLabelButton.getHeight());
        energyDrinkLabelCell.setActor(energyDrinkButton).size(energyDrinkButton.getWidth(), energyDrinkButton.getHeight());
        isotonicDrinkLabelCell.setActor(isotonicDrinkActiveButton).size(isotonicDrinkActiveButton.getWidth(), isotonicDrinkActiveButton.getHeight());

        /**
         * Bottom table
         */
        ItemButton.ItemButtonListener itemButtonListener = new ItemButton.ItemButtonListener() {
            @Override
            public void itemButtonPressed(ShopItemGO shopItem) {
                // shopItem is null for store items when no product data was loaded, and such
                // presses are ignored.
                if (shopItem != null)
                    processPurchase(shopItem.getSku(), shopItem.getAmount());
            }

            @Override
            public void itemButtonTouchDown() {
                listener.buttonTouchDown();
            }
        };

        /**
         * Money table
         */
        moneyItemsTable = new Table();
        moneyItemsTable.setSize(956f, 512f);

        // Each quantity pack receives its own item and the first item of its category (money1,
        // energy1 or isotonic1) as the second argument. money2x, moneyfree and energy4 receive
        // null there instead.
        ItemButton money1Button = new ItemButton(skin, "buymoney1", itemsMap.get("com.symenia.games.footballsoccerstar.iap.money1"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.money1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        ItemButton money2Button = new ItemButton(skin, "buymoney2", itemsMap.get("com.symenia.games.footballsoccerstar.iap.money2"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.money1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        ItemButton money3Button = new ItemButton(skin, "buymoney3", itemsMap.get("com.symenia.games.footballsoccerstar.iap.money3"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.money1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        ItemButton money4Button = new ItemButton(skin, "buymoney4", itemsMap.get("com.symenia.games.footballsoccerstar.iap.money4"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.money1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        ItemButton money5Button = new ItemButton(skin, "buymoney5", itemsMap.get("com.symenia.games.footballsoccerstar.iap.money5"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.money1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        money2xButton = new ItemButton(skin, "buymoney2x", itemsMap.get("com.symenia.games.footballsoccerstar.iap.money2x"),
                null, unlimitedLabel, percentageMore, free, itemButtonListener);
        freeMoneyButton = new ItemButton(skin, "buymoneyfree", itemsMap.get("com.symenia.games.footballsoccerstar.iap.moneyfree"),
                null, unlimitedLabel, percentageMore, free, itemButtonListener);

        // Each image is given a fixed size, and its cell is then sized to match, because the Table
        // lays out from cell sizes. money1 and money2 reach the cell through getCell(getImage())
        // and the others through getImageCell; both are used the same way here.
        money1Button.getImage().setSize(84f, 84f);
        money1Button.getCell(money1Button.getImage()).size(money1Button.getImage().getWidth(), money1Button.getImage().getHeight());
        money2Button.getImage().setSize(117f, 82f);
        money2Button.getCell(money2Button.getImage()).size(money2Button.getImage().getWidth(), money2Button.getImage().getHeight());
        money3Button.getImage().setSize(122f, 104f);
        money3Button.getImageCell().size(money3Button.getImage().getWidth(), money3Button.getImage().getHeight());
        money4Button.getImage().setSize(104f, 118f);
        money4Button.getImageCell().size(money4Button.getImage().getWidth(), money4Button.getImage().getHeight());
        money5Button.getImage().setSize(158f, 125f);
        money5Button.getImageCell().size(money5Button.getImage().getWidth(), money5Button.getImage().getHeight());
        money2xButton.getImage().setSize(192f, 189f);
        money2xButton.getImageCell().size(money2xButton.getImage().getWidth(), money2xButton.getImage().getHeight());
        // The free-money icon's style drawable is also given a minimum size of 74x84, matching the
        // image size set below.
        freeMoneyButton.getStyle().imageUp.setMinWidth(74f);
        freeMoneyButton.getStyle().imageUp.setMinHeight(84f);
        freeMoneyButton.getImage().setSize(74f, 84f);
        freeMoneyButton.getImageCell().size(freeMoneyButton.getImage().getWidth(), freeMoneyButton.getImage().getHeight());

        // The money grid has four buttons in the first row and three in the second. Each is padded
        // by 15 and sized to the button's own width and height.
        moneyItemsTable.add(money1Button).pad(15f).size(money1Button.getWidth(), money1Button.getHeight());
        moneyItemsTable.add(money2Button).pad(15f).size(money2Button.getWidth(), money2Button.getHeight());
        moneyItemsTable.add(money3Button).pad(15f).size(money3Button.getWidth(), money3Button.getHeight());
        moneyItemsTable.add(money4Button).pad(15f).size(money4Button.getWidth(), money4Button.getHeight());
        moneyItemsTable.row();
        moneyItemsTable.add(money5Button).pad(15f).size(money5Button.getWidth(), money5Button.getHeight());
        moneyItemsTable.add(money2xButton).pad(15f).size(money2xButton.getWidth(), money2xButton.getHeight());
        // The cell is captured before the visibility check, because validateFreeMoneyButton
        // dereferences freeMoneyCell.
        freeMoneyCell = moneyItemsTable.add(freeMoneyButton).pad(15f).size(freeMoneyButton.getWidth(), freeMoneyButton.getHeight());
        // Can empty the slot at once when the daily limit is reached or the device is offline. The
        // cell itself stays in the table.
        validateFreeMoneyButton();

        moneyItemsScrollPane = new ScrollPane(moneyItemsTable);
        // A double-money upgrade that is already saved disables its button when the window opens,
        // matching the state that purchaseOk sets later.
        if (game.saveData.doubleMoneyPurchased == true)
            money2xButton.disabled = true;

        /**
         * Energy drinks table
         */
        Table energyItemsTable = new Table();
        // The energy tab is a single row of four buttons with the same padding and sizing rules as
        // the money grid.
        energyItemsTable.setSize(956f, 512f);

        energy1Button = new ItemButton(skin, "buyenergydrink1", itemsMap.get("com.symenia.games.footballsoccerstar.iap.energy1"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.energy1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        energy2Button = new ItemButton(skin, "buyenergydrink2", itemsMap.get("com.symenia.games.footballsoccerstar.iap.energy2"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.energy1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        energy3Button = new ItemButton(skin, "buyenergydrink3", itemsMap.get("com.symenia.games.footballsoccerstar.iap.energy3"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.energy1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        energy4Button = new ItemButton(skin, "buyenergydrink4", itemsMap.get("com.symenia.games.footballsoccerstar.iap.energy4"),
                null, unlimitedLabel, percentageMore, free, itemButtonListener);

        energy1Button.getImage().setSize(86f, 89f);
        energy1Button.getImageCell().size(86f, 89f);
        energy2Button.getImage().setSize(125f, 119f);
        energy2Button.getImageCell().size(125f, 119f);
        energy3Button.getImage().setSize(172f, 113f);
        energy3Button.getImageCell().size(172f, 113f);
        energy4Button.getImage().setSize(80f, 119f);
        energy4Button.getImageCell().size(80f, 119f);

        energyItemsTable.add(energy1Button).pad(15f).size(energy1Button.getWidth(), energy1Button.getHeight());
        energyItemsTable.add(energy2Button).pad(15f).size(energy2Button.getWidth(), energy2Button.getHeight());
        energyItemsTable.add(energy3Button).pad(15f).size(energy3Button.getWidth(), energy3Button.getHeight());
        energyItemsTable.add(energy4Button).pad(15f).size(energy4Button.getWidth(), energy4Button.getHeight());

        energyItemsScrollPane = new ScrollPane(energyItemsTable);
        // Unlimited energy disables every energy button, including the packs, which is the same
        // state the energy4 purchaseOk produces.
        if (game.saveData.unlimitedEnergyPurchased == true) {
            energy1Button.disabled = true;
            energy2Button.disabled = true;
            energy3Button.disabled = true;
            energy4Button.disabled = true;
        }

        /**
         * Isotonic drinks table
         */
        Table isotonicItemsTable = new Table();
        isotonicItemsTable.setSize(956f, 512f);

        ItemButton isotonic1Button = new ItemButton(skin, "buyisotonicdrink1", itemsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic1"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        ItemButton isotonic2Button = new ItemButton(skin, "buyisotonicdrink2", itemsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic2"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic1"), unlimitedLabel, percentageMore, free, itemButtonListener);
        ItemButton isotonic3Button = new ItemButton(skin, "buyisotonicdrink3", itemsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic3"),
                itemsMap.get("com.symenia.games.footballsoccerstar.iap.isotonic1"), unlimitedLabel, percentageMore, free, itemButtonListener);

        isotonic1Button.getImage().setSize(125f, 120f);
        isotonic1Button.getImageCell().size(125f, 120f);
        isotonic2Button.getImage().setSize(164f, 125f);
        isotonic2Button.getImageCell().size(164f, 125f);
        isotonic3Button.getImage().setSize(172f, 115f);
        isotonic3Button.getImageCell().size(172f, 115f);

        isotonicItemsTable.add(isotonic1Button).pad(15f).size(isotonic1Button.getWidth(), isotonic1Button.getHeight());
        isotonicItemsTable.add(isotonic2Button).pad(15f).size(isotonic2Button.getWidth(), isotonic2Button.getHeight());
        isotonicItemsTable.add(isotonic3Button).pad(15f).size(isotonic3Button.getWidth(), isotonic3Button.getHeight());
        // An empty fourth cell with isotonic3's size keeps this row four slots wide, like the
        // energy row.
        isotonicItemsTable.add().pad(15f).size(isotonic3Button.getWidth(), isotonic3Button.getHeight());

        isotonicItemsScrollPane = new ScrollPane(isotonicItemsTable);

        // One expanding, top-aligned cell. It stays empty until setActiveLabel gives it a scroll
        // pane.
        bottomTable.add().top().expand();
        bottomTableCell = bottomTable.getCells().first();

        topTable.add(topLeftTable).size(topLeftTable.getWidth(), topLeftTable.getHeight());
        topTable.add(topMiddleTable).size(topMiddleTable.getWidth(), topMiddleTable.getHeight());
        topTable.add(topRightTable).size(topRightTable.getWidth(), topRightTable.getHeight());

        // The window's own table stacks the top table above the bottom table in two rows.
        add(topTable).size(topTable.getWidth(), topTable.getHeight());
        row();
        add(bottomTable).size(bottomTable.getWidth(), bottomTable.getHeight());

        // Opens on the money tab. This is also the first call that puts a scroll pane into
        // bottomTableCell.
        setActiveLabel(LABEL_MONEY);
    }

    /**
     * First resets all three tab cells to their plain 128x88 buttons, then puts the active
     * 128x108.4 button into the selected cell and sets the title and the bottom content. For
     * example, label 1 leaves money and isotonic plain, makes energy active and shows
     * energyItemsScrollPane. Resetting first means only one tab ever looks active.
     */
    private void setActiveLabel(int label) {
        moneyLabelCell.setActor(moneyLabelButton).size(moneyLabelButton.getWidth(), moneyLabelButton.getHeight());
        energyDrinkLabelCell.setActor(energyDrinkButton).size(energyDrinkButton.getWidth(), energyDrinkButton.getHeight());
        isotonicDrinkLabelCell.setActor(isotonicDrinkButton).size(isotonicDrinkButton.getWidth(), isotonicDrinkButton.getHeight());
        switch (label) {
            case LABEL_MONEY:
                windowTitleLabel.setText(moneyLabel);
                moneyLabelCell.setActor(moneyLabelActiveButton).size(moneyLabelActiveButton.getWidth(), moneyLabelActiveButton.getHeight());
                bottomTableCell.setActor(moneyItemsScrollPane);
                break;
            case LABEL_ENERGY_DRINK:
                windowTitleLabel.setText(energyDrinkLabel);
                energyDrinkLabelCell.setActor(energyDrinkActiveButton).size(energyDrinkActiveButton.getWidth(), energyDrinkActiveButton.getHeight());
                bottomTableCell.setActor(energyItemsScrollPane);
                break;
            case LABEL_ISOTONIC_DRINK:
                windowTitleLabel.setText(isotonicDrinkLabel);
                isotonicDrinkLabelCell.setActor(isotonicDrinkActiveButton).size(isotonicDrinkActiveButton.getWidth(), isotonicDrinkActiveButton.getHeight());
                bottomTableCell.setActor(isotonicItemsScrollPane);
                break;
            default:
                windowTitleLabel.setText(moneyLabel);
                moneyLabelCell.setActor(moneyLabelActiveButton).size(moneyLabelActiveButton.getWidth(), moneyLabelActiveButton.getHeight());
                bottomTableCell.setActor(moneyItemsScrollPane);
                break;
        }
    }

    /**
     * Dispatches on the product id in four ways. moneyfree goes to a rewarded video, money2x and
     * energy4 go to the store as one-time upgrades with false as the second argument, and every
     * other id goes to the store as a repeatable pack with true. amount is final so the anonymous
     * listeners can capture it.
     */
    private void processPurchase(String sku, final int amount) {
        if (sku.equals("com.symenia.games.footballsoccerstar.iap.moneyfree")) {
            // When no ad can be shown, the press has no effect and no listener callback is made.
            if (game.videoAdManager.canShowAd() == true) {
                game.videoAdManager.showVideoAd(new VideoAdListener() {
                    // Only the completion callback changes state, so the other video events are
                    // left empty.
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
                        // The reward is granted only for a video that was not skipped. The
                        // in-memory balance, achievements, saved balance and listener are updated
                        // in that order, and only then is the view recorded and the limit checked
                        // again in validateFreeMoneyButton.
                        if (!skipped) {
                            game.money.money += amount;
                            game.achievementsManager.moneyEarned(amount, 0, false);
                            game.saveDataManager.addMoney(amount, null);
                            listener.moneyGained(amount);

                            game.saveDataManager.freeMoneyVideoWatched();
                            validateFreeMoneyButton();
                            game.trackerManager.sendEvent("Shop Screen", "Free Money Earned", "", TrackerValues.VALUE_NULL);
                        }
                    }
                });
            }
        } else if (sku.equals("com.symenia.games.footballsoccerstar.iap.money2x")) {
            // On success the flag is saved with the whole save data and the button is disabled. No
            // money is added and moneyGained is not called.
            game.iapManager.purchaseProduct("com.symenia.games.footballsoccerstar.iap.money2x", false, new IAPPurchaseListener() {
                @Override
                public void purchaseOk(String sku) {
                    game.saveData.doubleMoneyPurchased = true;
                    game.saveDataManager.setSaveData(game.saveData, null);
                    money2xButton.disabled = true;
                    game.trackerManager.sendEvent("Shop Screen", "Money Purchased", "", TrackerValues.VALUE_NULL);
                }

                @Override
                public void purchaseError() {
                    // Failures are only forwarded. The window itself changes no state on error.
                    listener.purchaseError();
                }
            });
        } else if (sku.equals("com.symenia.games.footballsoccerstar.iap.energy4")) {
            // On success the flag is saved, all four energy buttons are disabled and the listener
            // is told. No drink count is added.
            game.iapManager.purchaseProduct("com.symenia.games.footballsoccerstar.iap.energy4", false, new IAPPurchaseListener() {
                @Override
                public void purchaseOk(String sku) {
                    game.saveData.unlimitedEnergyPurchased = true;
                    game.saveDataManager.setSaveData(game.saveData, null);
                    energy1Button.disabled = true;
                    energy2Button.disabled = true;
                    energy3Button.disabled = true;
                    energy4Button.disabled = true;
                    listener.unlimitedEnergyPurchased();
                    game.trackerManager.sendEvent("Shop Screen", "Energy drink Purchased", "", TrackerValues.VALUE_NULL);
                }

                @Override
                public void purchaseError() {
                    listener.purchaseError();
                }
            });
        } else {
            // The purchaseOk parameter sku shadows the outer one, and the branch is chosen from
            // the id the store reports. A reported id outside the three lists changes nothing.
            game.iapManager.purchaseProduct(sku, true, new IAPPurchaseListener() {
                @Override
                public void purchaseOk(String sku) {
                    if (sku.equals("com.symenia.games.footballsoccerstar.iap.money1") || sku.equals("com.symenia.games.footballsoccerstar.iap.money2") || sku.equals("com.symenia.games.footballsoccerstar.iap.money3")
                            || sku.equals("com.symenia.games.footballsoccerstar.iap.money4") || sku.equals("com.symenia.games.footballsoccerstar.iap.money5")) {
                        // For each pack type the in-memory count is raised first, then the saved
                        // count, and then the listener gets the same amount. Purchased money is
                        // not passed to achievementsManager, unlike the video reward.
                        game.money.money += amount;
                        game.saveDataManager.addMoney(amount, null);
                        listener.moneyGained(amount);
                        game.trackerManager.sendEvent("Shop Screen", "Money Purchased", "", TrackerValues.VALUE_NULL);
                    } else if (sku.equals("com.symenia.games.footballsoccerstar.iap.energy1") || sku.equals("com.symenia.games.footballsoccerstar.iap.energy2") || sku.equals("com.symenia.games.footballsoccerstar.iap.energy3")) {
                        game.energyDrinks.energyDrinks += amount;
                        game.saveDataManager.addEnergyDrinks(amount, null);
                        listener.energyDrinksGained(amount);
                        game.trackerManager.sendEvent("Shop Screen", "Energy drink Purchased", "", TrackerValues.VALUE_NULL);
                    } else if (sku.equals("com.symenia.games.footballsoccerstar.iap.isotonic1") || sku.equals("com.symenia.games.footballsoccerstar.iap.isotonic2") || sku.equals("com.symenia.games.footballsoccerstar.iap.isotonic3")) {
                        game.isotonicDrinks.isotonicDrinks += amount;
                        game.saveDataManager.addIsotonicDrinks(amount, null);
                        listener.isotonicDrinksGained(amount);
                        game.trackerManager.sendEvent("Shop Screen", "Isotonic Drink Purchased", "", TrackerValues.VALUE_NULL);
                    }
                }

                @Override
                public void purchaseError() {
                    listener.purchaseError();
                }
            });
        }
    }

    /**
     * Removes the button first, so it reappears only when both checks below pass. It is public and
     * is also called after each rewarded video.
     */
    public void validateFreeMoneyButton() {
        freeMoneyCell.setActor(null);
        boolean canWatchVideo = true;
        TimesListGO times = game.saveDataManager.getFreeMoneyTimes();
        // Hides the button when at least three view times are saved and the time at index 0 is
        // less than 86,400,000 ms (24 hours) old. Example: three saved times with the first 20
        // hours ago gives 72,000,000 < 86,400,000, so the button stays hidden. If that first time
        // were 25 hours ago, the check would pass.
        if (times.times.size() >= 3 && (System.currentTimeMillis() - times.times.get(0)) < 86400000L) //ONE DAY
            canWatchVideo = false;
        // Being offline also hides the button, even when the daily limit has not been reached.
        if (game.networkManager.isOnline() == true && canWatchVideo)
            freeMoneyCell.setActor(freeMoneyButton);
    }

    /**
     * The touch callbacks fire on press. Each gained callback fires after the in-memory and saved
     * values have been updated, and carries the amount that was granted.
     */
    public interface ShopWindowListener {
        void closeButtonTouchDown();
        void tabTouchDown();
        void buttonTouchDown();
        void energyDrinksGained(int amount);
        void isotonicDrinksGained(int amount);
        void moneyGained(int amount);
        void unlimitedEnergyPurchased();
        void purchaseCancelled();
        void purchaseError();
    }
}
