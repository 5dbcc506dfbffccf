/*
 * Builds a modal popup with two views for trading energy-drink requests with Facebook friends. In
 * the request view, the constructor's friend fetch fills one checkable row per friend, a search
 * field filters those rows, and the ask and give buttons send a request through FacebookManager to
 * the checked rows that are visible. The accept view is filled by setRequests, which sorts
 * incoming requests into a collect column (gifts and replies) and a give column (asks), one row
 * per sender. Its buttons delete the handled requests and pass the result to the
 * FacebookRequestWindowListener. The views swap by clearing the window's children and adding one
 * prebuilt table, and state records which view is shown.
 */
package com.symenia.games.footballsoccerstar.ui.titlescreen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.symenia.games.facebook.FacebookImageListener;
import com.symenia.games.facebook.FacebookInviteFriendsListener;
import com.symenia.games.facebook.FacebookRequestListener;
import com.symenia.games.facebook.FacebookUserRequestListener;
import com.symenia.games.facebook.go.FacebookAdditionalDataGO;
import com.symenia.games.facebook.go.FacebookRequestGO;
import com.symenia.games.facebook.go.FacebookUserGO;
import com.symenia.games.footballsoccerstar.facebook.FacebookManager;
import com.symenia.games.footballsoccerstar.tracker.TrackerManager;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;
import com.symenia.games.footballsoccerstar.ui.popup.PopupWindow;
import com.symenia.games.webtexture.WebTexture;
import com.symenia.games.webtexture.WebTextureListener;
import com.symenia.games.webtexture.WebTextureManager;
import com.symenia.localization.TextManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookRequestWindow extends PopupWindow {
    /**
     * Values for state. Each code path that swaps the window's content sets state to match the
     * table it adds.
     */
    public static final int STATE_REQUEST = 0;
    public static final int STATE_ACCEPT_REQUEST = 1;
    
    /**
     * Receives the touch-down and close hooks plus the energy-drink results; the window keeps no
     * count of drinks itself.
     */
    private FacebookRequestWindowListener listener;
    
    public int state;
    private TextField friendSearchTextField;
    /**
     * Holds the friend rows inside the request view's scroll pane. The constructor must have
     * created it before processFriendsList or updateVisibleFriends runs.
     */
    private Table requestMiddleBottomTable;
    /**
     * Public so code outside the window can reach the button; setRequests sets the request count
     * it displays.
     */
    public RequestTextButton requestsButton;
    
    /**
     * Rows to collect (left column) and rows to answer (right column) in the accept view.
     * setRequests refills both.
     */
    private Table acceptRequestMiddleTable;
    private Table acceptRequestRightTable;
    private TextManager textManager;
    private Skin skin;
    private FacebookManager facebookManager;
    private TrackerManager trackerManager;
    private WebTextureManager webTextureManager;
    
    /**
     * tableList holds one row per friend from the last successful fetch, in fetch order.
     * visibleTableList is the subset matching the search text, and processRequest reads its
     * checkboxes.
     */
    private List<UserRequestTable> tableList;
    private List<UserRequestTable> visibleTableList;
    
    /**
     * The lists keep display order for the two accept columns. The maps, keyed by sender id, let a
     * sender's repeated requests fold into that sender's first row.
     */
    private List<AcceptUserRequestTable> collectRequestList;
    private List<AcceptUserRequestTable> giveRequestList;
    
    private Map<String, AcceptUserRequestTable> collectRequestMap;
    private Map<String, AcceptUserRequestTable> giveRequestMap;
    
    /**
     * Both views are built once in the constructor and are swapped in and out of the window rather
     * than rebuilt.
     */
    private Table requestTable;
    private Table acceptRequestTable;
    
    /**
     * Order matters here: the collections must exist before the build methods run, and
     * requestFriendsList comes last because its callback writes to requestMiddleBottomTable and
     * reads friendSearchTextField, which the build methods create. Only the request view is added
     * at first.
     */
    public FacebookRequestWindow(String title, Skin skin, FacebookManager facebookManager, TrackerManager trackerManager, TextManager textManager, WebTextureManager webTextureManager, FacebookRequestWindowListener listener) {
        super(title, skin, false, "pop_up_request_icon");
        this.facebookManager = facebookManager;
        this.trackerManager = trackerManager;
        this.skin = skin;
        this.listener = listener;
        this.setModal(true);
        this.setMovable(false);
        this.textManager = textManager;
        this.webTextureManager = webTextureManager;
        tableList = new ArrayList<UserRequestTable>();
        visibleTableList = new ArrayList<UserRequestTable>();
        collectRequestList = new ArrayList<AcceptUserRequestTable>();
        giveRequestList = new ArrayList<AcceptUserRequestTable>();
        collectRequestMap = new HashMap<String, AcceptUserRequestTable>();
        giveRequestMap = new HashMap<String, AcceptUserRequestTable>();
        
        // The window and both views share 1045x530, so swapping views leaves the popup's size
        // unchanged.
        setSize(1045,530);
        
        requestTable = new Table();
        acceptRequestTable = new Table();

        requestTable.setSize(1045, 530);
        acceptRequestTable.setSize(1045,530);
        
        buildRequestTable();
        buildAcceptRequestTable();

        add(requestTable);
        
        // a touch outside the window closes it
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // x and y are in the window's local coordinates, so a negative value or one past
                // the width or height means the touch landed outside. The method then returns the
                // base InputListener result, which is false, so the touch is not claimed.
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight())
                    listener.closeButtonPressed();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        requestFriendsList();
    }
    
    /**
     * An empty requestFailed leaves the current friend rows as they were.
     */
    public void requestFriendsList() {
        facebookManager.requestFriendsData(new FacebookUserRequestListener() {
            
            @Override
            public void requestOk(List<FacebookUserGO> users) {
                processFriendsList(users);
            }
            
            @Override
            public void requestFailed() {
            }
        });
    }
    
    /**
     * A null list is ignored and the existing rows are kept; otherwise every row is replaced.
     * Pictures load in two asynchronous steps (URL lookup, then texture download), so rows appear
     * without an image and fill in later. The row is captured as a final local so each callback
     * updates its own row.
     */
    public void processFriendsList(List<FacebookUserGO> users) {
        if (users != null) {
            requestMiddleBottomTable.clearChildren();
            
            tableList.clear();
            
            for (int i=0 ; i < users.size() ; i++) {
                final UserRequestTable userTable = new UserRequestTable(users.get(i).getId(), users.get(i).getName(), getThis().skin);
                tableList.add(userTable);
                getThis().facebookManager.getUserImage(users.get(i).getId(), 100, 100, new FacebookImageListener() {
                    @Override
                    public void imageOk(String url) {
                        new WebTexture(url, new WebTextureListener() {
                            @Override
                            public void webTextureLoaded(Texture texture, int originalWidth, int originalHeight) {
                                TextureRegion region = new TextureRegion(texture, originalWidth, originalHeight);
                                userTable.image.setDrawable(new TextureRegionDrawable(region));
                            }
                        });
                    }
                    
                    @Override
                    public void imageError() {
                    }
                });
            }
            
            // Reapplies the current search text, so a list that arrives while the user is typing
            // is filtered at once.
            updateVisibleFriends();
        }
    }

    /**
     * Column widths 172 + 561 + 312 add up to the 1045 view width. The middle column's height of
     * 454 is the 70 search bar, 10 padding and 374 scroll area stacked.
     */
    private void buildRequestTable() {
        Table leftTable = new Table();
        leftTable.setSize(172,530);
        Table middleTable = new Table(skin);
        middleTable.setBackground("friend_result_table");
        middleTable.setSize(561,454);
        Table rightTable = new Table();
        rightTable.setSize(312,530);
        
        Button backButton = new Button(skin, "backbutton");
        backButton.setSize(100,100);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.closeButtonPressed();
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.closeButtonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        leftTable.add(backButton).size(backButton.getWidth(), backButton.getHeight()).bottom().expand().padBottom(40);
        
        Table middleTopTable = new Table();
        middleTopTable.setSize(561, 70);
        Button hourglassButton = new Button(skin, "hourglassbutton");
        hourglassButton.setSize(70,70);
        hourglassButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });
        
        friendSearchTextField = new TextField("", skin, "friendsearch");
        friendSearchTextField.setSize(430, 60);
        friendSearchTextField.addListener(new InputListener() {
            @Override
            public boolean keyTyped(InputEvent event, char character) {
                updateVisibleFriends();
                return super.keyTyped(event, character);
            }
        });
        middleTopTable.add(hourglassButton).size(hourglassButton.getWidth(), hourglassButton.getHeight());
        middleTopTable.add(friendSearchTextField).size(friendSearchTextField.getWidth(), friendSearchTextField.getHeight());
        
        requestMiddleBottomTable = new Table();
        requestMiddleBottomTable.setSize(561, 374);
        // The pane scrolls the friend rows inside a fixed 561x374 area, so a long friend list does
        // not grow the window.
        ScrollPane scrollPane = new ScrollPane(requestMiddleBottomTable);
        scrollPane.setSize(requestMiddleBottomTable.getWidth(),requestMiddleBottomTable.getHeight());
        
        middleTable.add(middleTopTable).size(middleTopTable.getWidth(),middleTopTable.getHeight()).top().expand();
        middleTable.row();
        middleTable.add(scrollPane).size(scrollPane.getWidth() ,scrollPane.getHeight()).padTop(10);
        
        requestsButton = new RequestTextButton(textManager.getText("facebookrequestwindow.requests"), skin, "bigtextbutton");
        requestsButton.setSize(253, 81);
        requestsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getThis() is needed because inside this anonymous ClickListener a plain this
                // would mean the listener, not the window.
                getThis().clearChildren();
                getThis().add(acceptRequestTable).size(acceptRequestTable.getWidth(),acceptRequestTable.getHeight());
                state = STATE_ACCEPT_REQUEST;
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonPressDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        // The energy-drink ask and give buttons send an amount of 1; the money handlers below send
        // 1000.
        ImageTextButton askEnergyDrinkButton = new ImageTextButton(textManager.getText("facebookrequestwindow.ask"), skin, "giveenergydrinkbutton");
        askEnergyDrinkButton.setSize(253, 81);
        askEnergyDrinkButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                processRequest("ask", "energy_drink", 1, textManager.getText("facebook.request.askenergydrink"));
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonPressDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        ImageTextButton giveEnergyDrinkButton = new ImageTextButton(textManager.getText("facebookrequestwindow.give"), skin, "giveenergydrinkbutton");
        giveEnergyDrinkButton.setSize(253, 81);
        giveEnergyDrinkButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                processRequest("give", "energy_drink", 1, textManager.getText("facebook.request.giveenergydrink"));

            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonPressDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        ImageTextButton askMoneyButton = new ImageTextButton(textManager.getText("facebookrequestwindow.ask"), skin, "givemoneybutton");
        askMoneyButton.setSize(253, 81);
        askMoneyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                processRequest("ask", "money", 1000, textManager.getText("facebook.request.askmoney"));
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonPressDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        ImageTextButton giveMoneyButton = new ImageTextButton(textManager.getText("facebookrequestwindow.give"), skin, "givemoneybutton");
        giveMoneyButton.setSize(253, 81);
        giveMoneyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                processRequest("give", "money", 1000, textManager.getText("facebook.request.givemoney"));
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonPressDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        // Stacks the requests, ask-energy-drink and give-energy-drink buttons in one column, each
        // with 5 px padding on every side.
        rightTable.add(requestsButton).size(requestsButton.getWidth(), requestsButton.getHeight()).pad(5);
        rightTable.row();
        rightTable.add(askEnergyDrinkButton).size(askEnergyDrinkButton.getWidth(), askEnergyDrinkButton.getHeight()).pad(5);
        rightTable.row();
        rightTable.add(giveEnergyDrinkButton).size(giveEnergyDrinkButton.getWidth(), giveEnergyDrinkButton.getHeight()).pad(5);

        requestTable.add(leftTable).size(leftTable.getWidth(), leftTable.getHeight());
        requestTable.add(middleTable).size(middleTable.getWidth(), middleTable.getHeight());
        requestTable.add(rightTable).size(rightTable.getWidth(), rightTable.getHeight());
    }
    
    /**
     * Widths 172 + (420 + 5) + (5 + 420) = 1022 leave 23 of the 1045 px free, and the last cell's
     * expand takes it up. In each column the 400 px scroll area plus the 80 px button fits inside
     * the 490 px background.
     */
    private void buildAcceptRequestTable() {
        Table leftTable = new Table();
        acceptRequestMiddleTable = new Table();
        acceptRequestRightTable = new Table();
        leftTable.setSize(172,530);
        acceptRequestMiddleTable.setSize(420,400);
        acceptRequestRightTable.setSize(420,400);
        
        Button backButton = new Button(skin, "backbutton");
        backButton.setSize(100,100);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Returns to the request view by the same swap that setRequestTable does.
                getThis().clearChildren();
                getThis().add(requestTable).size(requestTable.getWidth(),requestTable.getHeight());
                state = STATE_REQUEST;
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonPressDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        ScrollPane acceptRequestMiddleScrollPane = new ScrollPane(acceptRequestMiddleTable);
        acceptRequestMiddleScrollPane.setSize(acceptRequestMiddleTable.getWidth(), acceptRequestMiddleTable.getHeight());
        ScrollPane acceptRequestRightScrollPane = new ScrollPane(acceptRequestRightTable);
        acceptRequestRightScrollPane.setSize(acceptRequestRightTable.getWidth(), acceptRequestRightTable.getHeight());
        
        Table middleTable = new Table();
        middleTable.setBackground(skin.getDrawable("friend_result_table"));
        middleTable.setSize(420,490);
        middleTable.add(acceptRequestMiddleScrollPane).size(acceptRequestMiddleScrollPane.getWidth(),acceptRequestMiddleScrollPane.getHeight()).top().expand();
        middleTable.row();
        Table rightTable = new Table();
        rightTable.setBackground(skin.getDrawable("friend_result_table"));
        rightTable.setSize(420,490);
        rightTable.add(acceptRequestRightScrollPane).size(acceptRequestRightScrollPane.getWidth(),acceptRequestRightScrollPane.getHeight()).top().expand();
        rightTable.row();
        
        TextButton collectButton = new TextButton(textManager.getText("facebookrequestwindow.collect"), skin, "textbutton");
        collectButton.setSize(175, 80);
        collectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                collectButtonAction();
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonPressDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        TextButton giveButton = new TextButton(textManager.getText("facebookrequestwindow.give"), skin, "textbutton");
        giveButton.setSize(175, 80);
        giveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                giveButtonAction();
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonPressDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        middleTable.add(collectButton).size(collectButton.getWidth(), collectButton.getHeight());
        rightTable.add(giveButton).size(giveButton.getWidth(), giveButton.getHeight());
        
        leftTable.add(backButton).size(backButton.getWidth(), backButton.getHeight()).bottom().padBottom(40).expand();
        
        // Clearing first means a second call replaces the cells instead of adding a second set
        // after the first.
        acceptRequestTable.clearChildren();
        acceptRequestTable.add(leftTable).size(leftTable.getWidth(), leftTable.getHeight());
        acceptRequestTable.add(middleTable).size(middleTable.getWidth(), middleTable.getHeight()).padRight(5);
        acceptRequestTable.add(rightTable).size(rightTable.getWidth(), rightTable.getHeight()).padLeft(5).left().expand();
    }
    
    /**
     * Shows the request view and records it in state; init uses this to reopen the window on the
     * request view.
     */
    public void setRequestTable() {
        clearChildren();
        add(requestTable).size(requestTable.getWidth(),requestTable.getHeight());
        state = STATE_REQUEST;
    }
    
    /**
     * Each time the popup opens again it returns to the request view, empties the search field and
     * shows every friend row. Because it reads friendSearchTextField, it depends on the
     * constructor having built the request view.
     */
    @Override
    public void init() {
        super.init();
        setRequestTable();
        friendSearchTextField.setText("");
        updateVisibleFriends();
    }
    
    /**
     * Matching is a case-insensitive substring test on each row's name, and an empty field matches
     * every row. For example, the text "bc" keeps a row named "ABC Def", because "abc def"
     * contains "bc". Matching rows keep their fetch order and are laid out one per table row.
     */
    private void updateVisibleFriends() {
        requestMiddleBottomTable.clearChildren();
        visibleTableList.clear();
        String name = friendSearchTextField.getText();
        int i;
        for (i=0 ; i < tableList.size() ; i++) {
            if ("".equals(name))
                visibleTableList.add(tableList.get(i));
            else
                if (tableList.get(i).name.toLowerCase().contains(name.toLowerCase()))
                    visibleTableList.add(tableList.get(i));
        }
        for(i=0;i<visibleTableList.size();i++){
            requestMiddleBottomTable.add(visibleTableList.get(i)).top();
            requestMiddleBottomTable.row();
        }
        // A trailing empty cell that expands takes up the spare height, so a few rows stay at the
        // top of the scroll area instead of being centred.
        requestMiddleBottomTable.add().expand();
    }
    
    /**
     * action, objectId and amount travel with the request as additional data, which is what
     * setRequests reads on the receiving side to pick a column. message is the text sent with the
     * request.
     */
    private void processRequest(String action, String objectId, int amount, String message) {
        FacebookAdditionalDataGO additionalData = new FacebookAdditionalDataGO();
        additionalData.setAction(action);
        additionalData.setAmount(amount);
        additionalData.setObjectId(objectId);
        
        final List<String> friends = new ArrayList<String>();
        // Only visible rows are read, so a row that is checked but hidden by the current search
        // text is left out.
        for (int i=0 ; i < visibleTableList.size() ; i++) {
            if (visibleTableList.get(i).checkBox.isChecked())
                friends.add(visibleTableList.get(i).userId);
        }
        
        // With no friend checked nothing is sent, and no listener call or tracking event fires.
        if (friends.size() > 0)
            facebookManager.sendRequest(friends, message, additionalData, new FacebookInviteFriendsListener() {
                @Override
                public void invitationOk(List<String> recipientIds) {
                    // Runs only when the request succeeds. An energy-drink give tells the listener
                    // with isResponse false, and each energy-drink action sends its own tracking
                    // event. A money request reaches no listener call or event here.
                    if (objectId.equals("energy_drink")) {
                        if (action.equals("give"))
                            listener.giveEnergyDrinks(friends, false);
                        
                        if (action.equals("ask"))
                            trackerManager.sendEvent("Title Screen", "Ask Energy Drink", "", TrackerValues.VALUE_NULL);
                        else if (action.equals("give"))
                            trackerManager.sendEvent("Title Screen", "Give Energy Drink", "", TrackerValues.VALUE_NULL);
                        else if (action.equals("ask_response"))
                            trackerManager.sendEvent("Title Screen", "Send Energy Drink", "", TrackerValues.VALUE_NULL);
                    }
                }
                
                @Override
                public void invitationCancelled() {
                }
                
                @Override
                public void invitationError() {
                }
            });
    }
    
    /**
     * Gives anonymous inner classes a way to reach the enclosing window, since this there means
     * the inner instance.
     */
    private FacebookRequestWindow getThis() {
        return this;
    }
    
    /**
     * Handles the collect column. Checked rows are copied into selectedRequests first, so removing
     * them from collectRequestList inside the second loop does not shift the indexes that loop is
     * walking.
     */
    private void collectButtonAction() {
        List<AcceptUserRequestTable> selectedRequests = new ArrayList<AcceptUserRequestTable>();
        int i;
        for (i = 0 ; i < collectRequestList.size() ; i++) {
            if (collectRequestList.get(i).checkBox.isChecked())
                selectedRequests.add(collectRequestList.get(i));
        }
        
        if (selectedRequests.size() > 0) {
            int numEnergyDrinks = 0;
            List<String> userIds = new ArrayList<String>();
            for (i = 0 ; i < selectedRequests.size() ; i++) {
                // The count goes up once per selected row, not once per grouped request. A sender
                // whose row holds 3 request ids adds 1 drink but causes 3 deleteRequest calls.
                numEnergyDrinks++;
                userIds.add(selectedRequests.get(i).userId);
                for (int j = 0 ; j < selectedRequests.get(i).requestIds.size() ; j++) {
                    // Delete results are ignored. The row is removed from the column and list
                    // right away, whether or not the delete succeeds.
                    facebookManager.deleteRequest(selectedRequests.get(i).requestIds.get(j), new FacebookRequestListener() {
                        
                        @Override
                        public void requestOk(List<FacebookRequestGO> requests) {
                        }
                        
                        @Override
                        public void requestError() {
                        }
                    });
                }
                acceptRequestMiddleTable.removeActor(selectedRequests.get(i));
                collectRequestList.remove(selectedRequests.get(i));
            }
            // The listener gets the drink count and the sender ids in one call after all selected
            // rows are handled, followed by one tracking event.
            listener.collectEnergyDrinks(numEnergyDrinks, userIds);
            trackerManager.sendEvent("Title Screen", "Collect Energy Drink", "", TrackerValues.VALUE_NULL);
        }
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
    }
    
    /**
     * Answers the checked asks in the give column. Selected rows are gathered first so that
     * removing them from giveRequestList during the second loop leaves the loop's indexes intact.
     */
    private void giveButtonAction() {
        List<AcceptUserRequestTable> selectedRequests = new ArrayList<AcceptUserRequestTable>();
        int i;
        for (i = 0 ; i < giveRequestList.size() ; i++) {
            if (giveRequestList.get(i).checkBox.isChecked())
                selectedRequests.add(giveRequestList.get(i));
        }
        
        if (selectedRequests.size() > 0) {
            final List<String> friendIds = new ArrayList<String>();
            // Each reply carries action "ask_response" with amount 1 of "energy_drink". On the
            // recipient's side, setRequests sorts that action into the collect column.
            String message = textManager.getText("facebook.request.responseenergydrink");
            FacebookAdditionalDataGO additionalData = new FacebookAdditionalDataGO();
            additionalData.setAction("ask_response");
            additionalData.setAmount(1);
            additionalData.setObjectId("energy_drink");
            
            for (i = 0 ; i < selectedRequests.size() ; i++) {
                friendIds.add(selectedRequests.get(i).userId);
                // Every grouped ask from the sender is deleted, yet the sender gets only one
                // reply, because its id is added once per row.
                for (int j = 0 ; j < selectedRequests.get(i).requestIds.size() ; j++) {
                    facebookManager.deleteRequest(selectedRequests.get(i).requestIds.get(j), new FacebookRequestListener() {
                        
                        @Override
                        public void requestOk(List<FacebookRequestGO> requests) {
                        }
                        
                        @Override
                        public void requestError() {
                        }
                    });
                }
                acceptRequestRightTable.removeActor(selectedRequests.get(i));
                giveRequestList.remove(selectedRequests.get(i));
            }
            // One request goes to all selected senders together. The rows are already gone and the
            // asks already deleted before this call, but the listener hears about the gift, with
            // isResponse true, only if sending succeeds.
            facebookManager.sendRequest(friendIds, message, additionalData, new FacebookInviteFriendsListener() {
                
                @Override
                public void invitationOk(List<String> recipientIds) {
                    listener.giveEnergyDrinks(friendIds, true);
                }
                
                @Override
                public void invitationCancelled() {
                }
                
                @Override
                public void invitationError() {
                }
            });
        }
    }

    /**
     * Callbacks from the window: closeButtonTouchDown and buttonPressDown fire on touch-down of
     * the back and other buttons. closeButtonPressed fires on a back-button click or a touch
     * outside the window. The last two pass on energy drinks given or collected.
     */
    public interface FacebookRequestWindowListener {
        void closeButtonTouchDown();
        void closeButtonPressed();
        void buttonPressDown();
        void giveEnergyDrinks(List<String> friendIds, boolean isResponse);
        void collectEnergyDrinks(int numEnergyDrinks, List<String> userId);
    }

    /**
     * Replaces all accept-view content with the given requests. The button shows the raw request
     * count, not the grouped row count. For example, two gifts from one sender plus one ask from
     * another show 3, yet make one collect row holding 2 request ids and one give row.
     */
    public void setRequests(List<FacebookRequestGO> requests) {
        requestsButton.setFriendRequests(requests.size());
        
        collectRequestList.clear();
        giveRequestList.clear();
        
        collectRequestMap.clear();
        giveRequestMap.clear();
        
        int i;
        for (i = 0 ; i < requests.size() ; i++) {
            FacebookRequestGO request = requests.get(i);
            // A row and an image fetch are made for every request before its sender is checked.
            // The row is final so the texture callback updates that row; images here come through
            // webTextureManager rather than a new WebTexture.
            final AcceptUserRequestTable requestTable = new AcceptUserRequestTable(skin, request.getAdditionalData(), request.getFromName(), request.getMessage(), request.getRequestId(), request.getFromId());
            
            facebookManager.getUserImage(request.getFromId(), 100, 100, new FacebookImageListener() {
                @Override
                public void imageOk(String url) {
                    webTextureManager.obtainWebTexture(url, new WebTextureListener() {
                        @Override
                        public void webTextureLoaded(Texture texture, int originalWidth, int originalHeight) {
                            TextureRegion region = new TextureRegion(texture, originalWidth, originalHeight);
                            requestTable.image.setDrawable(new TextureRegionDrawable(region));
                        }
                    });
                }
                
                @Override
                public void imageError() {
                }
            });
            
            // gifts and answers go to the collect list, asks to the give list; one row per sender
            if ("give".equals(request.getAdditionalData().getAction()) || "ask_response".equals(request.getAdditionalData().getAction())) {
                // The first request from a sender becomes the row shown. A later request from the
                // same sender only adds its request id to that row, so collecting or answering
                // handles all of them together.
                if (!collectRequestMap.containsKey(requestTable.userId)) {
                    collectRequestList.add(requestTable);
                    collectRequestMap.put(requestTable.userId, requestTable);
                } else {
                    collectRequestMap.get(requestTable.userId).requestIds.add(request.getRequestId());
                }
            } else if ("ask".equals(request.getAdditionalData().getAction())) {
                if (!giveRequestMap.containsKey(requestTable.userId)) {
                    giveRequestList.add(requestTable);
                    giveRequestMap.put(requestTable.userId, requestTable);
                } else {
                    giveRequestMap.get(requestTable.userId).requestIds.add(request.getRequestId());
                }
            }
        }
        
        // Both columns are refilled from the grouped lists, in first-seen order, with 5 px between
        // rows.
        acceptRequestMiddleTable.clearChildren();
        acceptRequestRightTable.clearChildren();
        
        for (i = 0 ; i < collectRequestList.size() ; i++) {
            acceptRequestMiddleTable.add(collectRequestList.get(i)).size(collectRequestList.get(i).getWidth(), collectRequestList.get(i).getHeight()).padBottom(5);
            acceptRequestMiddleTable.row();
        }
        
        // The trailing expanding cells keep short columns pinned to the top of their scroll areas.
        acceptRequestMiddleTable.add().expand();
        
        for (i = 0 ; i < giveRequestList.size() ; i++) {
            acceptRequestRightTable.add(giveRequestList.get(i)).size(giveRequestList.get(i).getWidth(), giveRequestList.get(i).getHeight()).padBottom(5);
            acceptRequestRightTable.row();
        }
        
        acceptRequestRightTable.add().expand();
    }
}
