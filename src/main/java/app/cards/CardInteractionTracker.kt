package app.cards

/**
 * Interface defining methods for user interactions with cards.
 */
interface CardInteractionTracker<T> {

    /**
     * Marks a card as dismissed.
     * @param cardId The ID of the card being dismissed.
     */
    fun markCardAsDismissed(cardId: String)

    /**
     * Marks a card as clicked.
     * @param cardId The ID of the clicked card.
     */
    fun markCardAsClicked(cardId: String)

    /**
     * Marks a card as visually read.
     * @param cardId The ID of the card being read.
     */
    fun markCardAsVisuallyRead(cardId: String)

    /**
     * Marks a card as viewed.
     * @param cardId The ID of the viewed card.
     */
    fun markCardAsViewed(cardId: String)
}
