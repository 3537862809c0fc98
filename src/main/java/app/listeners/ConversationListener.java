/*
 * Callback pair, told when the conversation list changes between having no items and having some.
 */
package app.listeners;

/** Told whether the conversation list has anything to show. */
public interface ConversationListener {
    void onEmpty();

    void onNotEmpty();
}
