/*
 * Keeps process-wide UI and media state. getInstance creates one instance on first call, and
 * screens read and write its public fields directly or through the accessors, which only get or
 * set. Strings start empty, flags false except playerClosed, lists empty and objects null, and all
 * of it lasts until the process ends. Lists and objects are stored by reference, so changing a
 * list that was passed in or handed out changes the session's state too.
 */
package app.util;

import java.util.ArrayList;

import conversation.ConversationHome;
import conversation.MediaItem;
import device.DeviceStatus;

/** State of the running session that is not kept across restarts (unlike PrefsManager). */
public class SessionManager {
    /**
     * Public and not final, so it can also be replaced or cleared directly; getInstance builds a
     * new instance only while this is null.
     */
    public static SessionManager instance;

    public String photoPath = "";
    public String learningLink = "";
    public String currId = "";
    public String cameraSource = "";
    public String notificationEventType = "";
    public String currentConversation = "";
    public String mediaUrl = "";
    public boolean activeTabFlag;
    public boolean conversationVisible;
    public boolean conversationListVisible;
    public boolean conversationInfoVisible;
    public boolean backPressedFromPlayers;
    public boolean backPressedFromChatView;
    public boolean returnToList;
    public boolean selectionMode;
    public boolean offlineMode;
    public boolean guestUser;
    /**
     * Starts true, meaning no player is open until setPlayerOpen(true) or setPlayerClosed(false)
     * is called.
     */
    public boolean playerClosed = true;
    public boolean alreadyCompleted;
    public boolean playbackCompleted;
    public ArrayList<String> selectedMedia = new ArrayList<>();
    public ArrayList<String> captions = new ArrayList<>();
    /**
     * These three stay null until their setters store a value.
     */
    public ConversationHome conversation;
    public MediaItem mediaItem;
    public DeviceStatus currentMedia;

    /**
     * synchronized, so two threads calling at the same moment still get the same instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        return instance;
    }

    public String getPhotoPath() { return photoPath; }
    public void setPhotoPath(String photoPath) { this.photoPath = photoPath; }
    public String getLearningLink() { return learningLink; }
    public void setLearningLink(String learningLink) { this.learningLink = learningLink; }
    public String getCurrId() { return currId; }
    public void setCurrId(String currId) { this.currId = currId; }
    public String getCameraSource() { return cameraSource; }
    public void setCameraSource(String cameraSource) { this.cameraSource = cameraSource; }
    public String getNotificationEventType() { return notificationEventType; }
    public void setCurrentConversation(String currentConversation) { this.currentConversation = currentConversation; }
    public String getMediaUrl() { return mediaUrl; }
    public void setMediaUrl(String mediaUrl) { this.mediaUrl = mediaUrl; }
    public void setActiveTabFlag(boolean activeTabFlag) { this.activeTabFlag = activeTabFlag; }
    public void setConversationVisible(boolean conversationVisible) { this.conversationVisible = conversationVisible; }
    public boolean isConversationListVisible() { return conversationListVisible; }
    public void setConversationListVisible(boolean conversationListVisible) { this.conversationListVisible = conversationListVisible; }
    public boolean isConversationInfoVisible() { return conversationInfoVisible; }
    public void setConversationInfoVisible(boolean conversationInfoVisible) { this.conversationInfoVisible = conversationInfoVisible; }
    public boolean isBackPressedFromPlayers() { return backPressedFromPlayers; }
    public void setBackPressedFromPlayers(boolean backPressedFromPlayers) { this.backPressedFromPlayers = backPressedFromPlayers; }
    public boolean isBackPressedFromChatView() { return backPressedFromChatView; }
    public void setBackPressedFromChatView(boolean backPressedFromChatView) { this.backPressedFromChatView = backPressedFromChatView; }
    public boolean isReturnToList() { return returnToList; }
    public void setReturnToList(boolean returnToList) { this.returnToList = returnToList; }
    public boolean isSelectionMode() { return selectionMode; }
    public boolean isOfflineMode() { return offlineMode; }
    public boolean isGuestUser() { return guestUser; }
    public boolean isPlayerClosed() { return playerClosed; }
    public void setPlayerClosed(boolean playerClosed) { this.playerClosed = playerClosed; }
    /**
     * Inverse setter over the same field: setPlayerOpen(true) stores playerClosed = false, and
     * isPlayerClosed then returns false.
     */
    public void setPlayerOpen(boolean playerOpen) { this.playerClosed = !playerOpen; }
    public void setAlreadyCompleted(boolean alreadyCompleted) { this.alreadyCompleted = alreadyCompleted; }
    public void setPlaybackCompleted(boolean playbackCompleted) { this.playbackCompleted = playbackCompleted; }
    public ArrayList<String> getSelectedMedia() { return selectedMedia; }
    /**
     * Replaces the list reference itself; after a null is passed here, getSelectedMedia returns
     * null.
     */
    public void setSelectedMedia(ArrayList<String> selectedMedia) { this.selectedMedia = selectedMedia; }
    public ArrayList<String> getCaptions() { return captions; }
    /**
     * Stores the caller's list by reference, and getCaptions returns that same list.
     */
    public void saveCaptions(ArrayList<String> captions) { this.captions = captions; }
    public ConversationHome getConversation() { return conversation; }
    public void setConversation(ConversationHome conversation) { this.conversation = conversation; }
    public MediaItem getMediaItem() { return mediaItem; }
    public void setMediaItem(MediaItem mediaItem) { this.mediaItem = mediaItem; }
    public DeviceStatus getCurrentMedia() { return currentMedia; }
    public void setCurrentMedia(DeviceStatus currentMedia) { this.currentMedia = currentMedia; }
}
