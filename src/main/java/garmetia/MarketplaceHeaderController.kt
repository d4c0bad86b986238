package garmetia

import app.core.DentRepository
import com.zallatia.dentcore.model.NewsItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Controller for managing marketplace header state.
 * Singleton for managing header visibility and news item updates.
 */
object MarketplaceHeaderController {
    private var hasMarketplaceHeaderNews: Boolean = false
    private var hasSellFlowItems: Boolean = false
    private var hasAvailablePackages: Boolean = false

    /**
     * Runs on first access to the object, so the first getter call already sees state read from
     * DentRepository, and events are received from then on.
     */
    init {
        register()
        refresh()
    }

    private fun isSellFlowItem(item: NewsItem): Boolean {
        // Items without a url never count as sell flow items.
        val itemUrl = item.url ?: return false
        return itemUrl == "dent://sell_flow"
    }

    private fun updateMarketplaceHeaderState() {
        val newsItems = DentRepository.getNewsItemsByCategory(NewsItem.NewsItemCategory.MarketplaceV3Header)
        setHasMarketplaceHeaderNews(newsItems.isNotEmpty())
    }

    private fun updateSellFlowState() {
        val sellFlowItems = DentRepository.getNewsItemsByCategory(NewsItem.NewsItemCategory.MarketplaceV3Header)
            .filter { isSellFlowItem(it) }
        setHasSellFlowItems(sellFlowItems.isEmpty())
    }

    private fun updateAvailablePackages() {
        setHasAvailablePackages(DentRepository.getPendingPackageSales().isNotEmpty())
    }

    /**
     * Register for notification updates.
     */
    fun register() {
        // Guards against double registration. register is public and also called from init, and
        // EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Set whether marketplace has available packages.
     * Posts a notification if the value changes.
     *
     * @param value True if there are available packages
     */
    fun setHasAvailablePackages(value: Boolean) {
        // Each setter posts one MARKETPLACE_HEADER_STATE_CHANGED, and only when its value changes.
        // A single refresh() can therefore post up to three events, one per changed flag.
        val changed = hasAvailablePackages != value
        hasAvailablePackages = value
        if (changed) {
            DentRepository.postNotification(DentRepository.AppEvent.EventType.MARKETPLACE_HEADER_STATE_CHANGED)
        }
    }

    /**
     * Set whether marketplace header has news items.
     * Posts a notification if the value changes.
     *
     * @param value True if there are marketplace header news items
     */
    fun setHasMarketplaceHeaderNews(value: Boolean) {
        val changed = hasMarketplaceHeaderNews != value
        hasMarketplaceHeaderNews = value
        if (changed) {
            DentRepository.postNotification(DentRepository.AppEvent.EventType.MARKETPLACE_HEADER_STATE_CHANGED)
        }
    }

    /**
     * Set whether sell flow items are available.
     * Posts a notification if the value changes.
     *
     * @param value True if sell flow items are available
     */
    fun setHasSellFlowItems(value: Boolean) {
        val changed = hasSellFlowItems != value
        hasSellFlowItems = value
        if (changed) {
            DentRepository.postNotification(DentRepository.AppEvent.EventType.MARKETPLACE_HEADER_STATE_CHANGED)
        }
    }

    /**
     * Get whether marketplace has available packages.
     *
     * @return True if there are available packages
     */
    fun getHasAvailablePackages(): Boolean {
        return hasAvailablePackages
    }

    /**
     * Get whether marketplace header has news items.
     *
     * @return True if there are marketplace header news items
     */
    fun getHasMarketplaceHeaderNews(): Boolean {
        return hasMarketplaceHeaderNews
    }

    /**
     * Get whether sell flow items are available.
     *
     * @return True if sell flow items are available
     */
    fun getHasSellFlowItems(): Boolean {
        return hasSellFlowItems
    }

    /**
     * Refresh all header state.
     */
    fun refresh() {
        // Each update reads DentRepository on its own. The order only decides the order of any
        // posted events.
        updateAvailablePackages()
        updateMarketplaceHeaderState()
        updateSellFlowState()
    }

    /**
     * Handle notification events.
     * This method is called by the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: DentRepository.AppEvent) {
        // Events without a type are ignored.
        val notificationType = notification.eventType ?: return
        // A type must be in getNotificationTypes and also in the when of onNotificationType to
        // trigger a refresh.
        if (notificationType in getNotificationTypes()) {
            onNotificationType(notification)
        }
    }

    /**
     * Get the list of notification types to listen for.
     *
     * @return List of notification types
     */
    fun getNotificationTypes(): List<DentRepository.AppEvent.EventType> {
        return mutableListOf(
            DentRepository.AppEvent.EventType.AVAILABLE_PACKAGE_SALES_CHANGED,
            DentRepository.AppEvent.EventType.PENDING_PACKAGE_SALES_CHANGED,
            DentRepository.AppEvent.EventType.NEWS_ITEMS_CHANGED,
            DentRepository.AppEvent.EventType.AUTHENTICATION_CHANGED
        )
    }

    /**
     * Handle notification type events.
     *
     * @param notificationType The notification to handle
     */
    fun onNotificationType(notificationType: DentRepository.AppEvent) {
        when (notificationType.eventType) {
            DentRepository.AppEvent.EventType.AVAILABLE_PACKAGE_SALES_CHANGED,
            DentRepository.AppEvent.EventType.PENDING_PACKAGE_SALES_CHANGED,
            DentRepository.AppEvent.EventType.NEWS_ITEMS_CHANGED,
            DentRepository.AppEvent.EventType.AUTHENTICATION_CHANGED -> {
                // Every listed type recomputes all three flags, whichever one the event concerns.
                refresh()
            }
            else -> {
                // Other notification types are ignored
            }
        }
    }
}
