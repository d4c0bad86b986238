/*
 * Base fragment that ties event-bus registration, presenter sections and value observing to the
 * lifecycle. Start loads data. Resume registers with the bus, attaches sections and the context,
 * refreshes data and, when the fragment is visible, starts observing. Pause undoes the
 * registration, the sections and the observing. Subclasses supply views, loading and event
 * handling.
 */
package app.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.adapter.SectionAdapter
import app.core.DentRepository
import app.core.AnalyticsManager
import app.duration.MigrationRunner
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.observing.ValueObserving
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A [Fragment] that is registered with the event bus while resumed and passes on
 * [DentRepository.AppEvent]s whose type is in [observedNotificationTypes]
 * to [onNetworkNotificationReceived].
 */
abstract class NetworkObservingFragment : Fragment(), ValueObserving {
    protected open val presenter: SectionAdapter<*>? = null
    val observedNotificationTypes: MutableList<DentRepository.AppEvent.EventType> = ArrayList()
    public override val valueObservers: MutableList<ValueObserver> = ArrayList()

    /**
     * Delivers an event at most once even if its type appears several times in the list; events
     * with no type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: DentRepository.AppEvent) {
        val eventType = notification.eventType ?: return
        for (type in observedNotificationTypes) {
            if (eventType == type) {
                onNetworkNotificationReceived(notification)
                return
            }
        }
    }

    abstract fun onNetworkNotificationReceived(notification: DentRepository.AppEvent)

    open fun onNetworkError(error: ResponseErrorInfo?) {
        val activity = getActivity() as? BaseActivity ?: return
        activity.showError(error)
    }

    /**
     * Does nothing when the fragment is not attached to a context.
     */
    open fun attachPresenter() {
        val context = context ?: return
        presenter?.onContextAttached(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MigrationRunner.migrate()
        setUpViews()
    }

    /**
     * Showing a hidden fragment reattaches the presenter's context but does not start observing;
     * that happens only in onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            attachPresenter()
        }
    }

    /**
     * Undoes onResume's steps so no bus event or observed value reaches the fragment while it is
     * paused.
     */
    override fun onPause() {
        EventBus.getDefault().unregister(this)
        pausePresenter()
        cancelValueObserving()
        super<Fragment>.onPause()
    }

    /**
     * The isRegistered check avoids a second registration, which EventBus rejects with an
     * exception.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        resumePresenter()
        attachPresenter()
        updateData()
        if (!isHidden) {
            observeValues()
        }
    }

    override fun onStart() {
        super.onStart()
        loadData()
    }

    abstract fun setUpViews()

    open fun finishActivity(): Boolean {
        activity?.finish()
        return true
    }

    open fun observeValues() {
        AnalyticsManager.trackFragmentScreen(this)
    }

    abstract fun loadData()

    /** Refreshes the screen's data from the server on every resume. */
    open fun updateData() {}

    protected open fun pausePresenter() {
        presenter?.detachSections()
    }
    protected open fun resumePresenter() {
        presenter?.attachSections()
    }
}
