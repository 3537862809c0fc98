package app.util;

import java.util.ArrayList;

/** State of the running session that is not kept across restarts (unlike PrefsManager). */
public class SessionManager {
    public static SessionManager instance;

    public String photoPath = "";
    public String learningLink = "";
    public String currId = "";
    public String cameraSource = "";
    public String notificationEventType = "";
    public String currentConversation = "";
    public boolean activeTabFlag;
    public boolean conversationVisible;
    public boolean conversationListVisible;
    public boolean conversationInfoVisible;
    public boolean backPressedFromPlayers;
    public boolean backPressedFromChatView;
    public ArrayList selectedItems = new ArrayList<>();
    public ArrayList cachedItems = new ArrayList<>();

    public static synchronized SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        return instance;
    }

    public String getPhotoPath() { return photoPath; }
    public void setPhotoPath(String photoPath) { this.photoPath = photoPath; }
    public void setLearningLink(String learningLink) { this.learningLink = learningLink; }
    public String getCurrId() { return currId; }
    public void setCurrId(String currId) { this.currId = currId; }
    public String getCameraSource() { return cameraSource; }
    public void setCameraSource(String cameraSource) { this.cameraSource = cameraSource; }
    public String getNotificationEventType() { return notificationEventType; }
    public void setCurrentConversation(String currentConversation) { this.currentConversation = currentConversation; }
    public void setActiveTabFlag(boolean activeTabFlag) { this.activeTabFlag = activeTabFlag; }
    public void setConversationVisible(boolean conversationVisible) { this.conversationVisible = conversationVisible; }
    public boolean isConversationListVisible() { return conversationListVisible; }
    public void setConversationListVisible(boolean conversationListVisible) { this.conversationListVisible = conversationListVisible; }
    public boolean isConversationInfoVisible() { return conversationInfoVisible; }
    public boolean isBackPressedFromPlayers() { return backPressedFromPlayers; }
    public void setBackPressedFromPlayers(boolean backPressedFromPlayers) { this.backPressedFromPlayers = backPressedFromPlayers; }
    public boolean isBackPressedFromChatView() { return backPressedFromChatView; }
    public void setBackPressedFromChatView(boolean backPressedFromChatView) { this.backPressedFromChatView = backPressedFromChatView; }
    public void setSelectedItems(ArrayList selectedItems) { this.selectedItems = selectedItems; }
    public void setCachedItems(ArrayList cachedItems) { this.cachedItems = cachedItems; }
}
