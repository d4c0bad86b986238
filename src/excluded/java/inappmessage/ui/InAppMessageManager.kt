package inappmessage.ui

import android.app.Activity
import android.content.Context
import enums.InAppMessageType
import factories.DefaultInAppMessageAnimator
import factories.DefaultInAppMessageViewWrapperFactory
import factories.FullViewFactory
import factories.HtmlFullViewFactory
import factories.HtmlViewFactory
import factories.ModalViewFactory
import factories.SlideUpViewFactory
import kotlin.jvm.JvmField
import listeners.DefaultInAppMessageInteractionHandler
import listeners.DefaultInAppMessageLifecycleListener
import listeners.DefaultInAppMessageListener
import listeners.InAppMessageInteractionHandler
import listeners.InAppMessageLifecycleListener
import listeners.InAppMessageListener
import logging.PriorityLogger
import logging.PriorityLogger.log
import models.InAppMessage

/**
 * Each override field falls back to a default when null. The defaults are built once per manager
 * and shared by every message it shows.
 */
open class InAppMessageManager {
    private var displayed = false
    private var skipNextUnregister = false

    @JvmField
    protected var currentActivity: Activity? = null

    @JvmField
    protected var applicationContext: Context? = null

    /**
     * Subclasses can override this to turn off automatic dismissal.
     */
    open val isAutoDismissEnabled: Boolean = true

    /*
         * The default interaction handler passed to the HTML view factories.
         */
    private val interactionHandler: InAppMessageInteractionHandler = DefaultInAppMessageInteractionHandler()

    /*
         * Default implementation of the InAppMessageLifecycleListener, used when no custom
         * lifecycle listener is set.
         */
    private val defaultLifecycleListener: InAppMessageLifecycleListener = DefaultInAppMessageLifecycleListener()

    /*
         * The default in-app message viewFactory objects used to inflate the in-app messages for display.
         */
    private val slideUpViewFactory: InAppMessageViewFactory = SlideUpViewFactory()
    private val modalViewFactory: InAppMessageViewFactory = ModalViewFactory()
    private val fullViewFactory: InAppMessageViewFactory = FullViewFactory()
    /**
     * Both HTML factories share one interaction handler instance.
     */
    private val htmlFullViewFactory: InAppMessageViewFactory = HtmlFullViewFactory(interactionHandler)
    private val htmlViewFactory: InAppMessageViewFactory = HtmlViewFactory(interactionHandler)

    /*
         * Default implementation of InAppMessageAnimator applied to in-app message views.
         */
    private val defaultAnimator: InAppMessageAnimator = DefaultInAppMessageAnimator()

    /*
         * Default implementation of the InAppMessageListener, used when no custom listener is set.
         */
    private val defaultListener: InAppMessageListener = DefaultInAppMessageListener()
    /*
         * The default in-app message viewWrapperFactory that binds the inflated views with buttons and click actions.
         */
    private val defaultViewWrapperFactory: InAppMessageViewWrapperFactory = DefaultInAppMessageViewWrapperFactory()
    /*
         * Custom viewFactory that overrides the default implementation of the factory used to inflate the in-app
         * message for display. This viewFactory will be used for all new in-app messages. There are
         * default implementations available for each type of in-app message.
         */
    private var viewFactoryOverride: InAppMessageViewFactory? = null
    /*
         * Custom animator that overrides the default implementation of the animator that is applied to in-app
         * message views when they are opened or closed.
         */
    private var animatorOverride: InAppMessageAnimator? = null
    /*
         * Custom click listener that overrides the default implementation of click listener.
         */
    private var clickListenerOverride: InAppMessageListener? = null
    /*
         * Custom viewWrapperFactory that overrides the default implementation of the factory used to wrap
         * in-app message views.
         */
    private var viewWrapperFactoryOverride: InAppMessageViewWrapperFactory? = null
    /*
         * Custom lifecycle listener that overrides the default lifecycle listener.
         */
    private var lifecycleListener: InAppMessageLifecycleListener? = null
    /*
         * Custom listener that overrides the default listener.
         */
    private var impressionListener: InAppMessageListener? = null
    /**
     * Returns whether a in-app message is currently displayed.
     */
    open val isDisplayed: Boolean
        get() = displayed
    /**
     * Whether the next unregister should be skipped.
     */
    open var shouldSkipNextUnregister: Boolean
        get() = skipNextUnregister
        set(skipNextUnregister) {
            // Every change is logged before it is stored.
            log {
                "Setting setShouldNextUnregisterBeSkipped to $skipNextUnregister"
            }
            this.skipNextUnregister = skipNextUnregister
        }

    open fun getActivity(): Activity? {
        return currentActivity
    }

    open fun getApplicationContext(): Context? {
        return applicationContext
    }

    /**
     * The shown body never returns null; the nullable type only leaves room for subclasses.
     */
    open fun getAnimator(): InAppMessageAnimator? {
        if (animatorOverride != null) {
            return animatorOverride
        }
        return defaultAnimator
    }

    /**
     * With no overrides, this and the impression listener return the same default instance.
     */
    open fun getClickListener(): InAppMessageListener? {
        if (clickListenerOverride != null) {
            return clickListenerOverride
        }
        return defaultListener
    }

    open fun getViewWrapperFactory(): InAppMessageViewWrapperFactory? {
        if (viewWrapperFactoryOverride != null) {
            return viewWrapperFactoryOverride
        }
        return defaultViewWrapperFactory
    }

    /**
     * This ignores viewFactoryOverride. An unrecognised type logs a warning and yields null, so
     * callers must handle having no factory.
     */
    open fun getViewFactory(inAppMessage: InAppMessage): InAppMessageViewFactory? {
        val inAppMessageType = inAppMessage.type
        when (inAppMessageType) {
            InAppMessageType.SLIDEUP -> return slideUpViewFactory
            InAppMessageType.MODAL -> return modalViewFactory
            InAppMessageType.FULL -> return fullViewFactory
            InAppMessageType.HTML_FULL -> return htmlFullViewFactory
            InAppMessageType.HTML -> return htmlViewFactory
            else -> log(PriorityLogger.Priority.W) {
                "Failed to find view factory for in-app message with type: " + inAppMessage
                    .type
            }
        }
        return null
    }

    /**
     * When set, the override is used for every message type, HTML included.
     */
    open fun resolveViewFactory(inAppMessage: InAppMessage): InAppMessageViewFactory? {
        if (viewFactoryOverride != null) {
            return viewFactoryOverride
        }
        return getViewFactory(inAppMessage)
    }

    open val lifecycleListenerWithDefault: InAppMessageLifecycleListener?
        get() {
            if (lifecycleListener != null) {
                return lifecycleListener
            }
            return defaultLifecycleListener
        }

    open val impressionListenerWithDefault: InAppMessageListener?
        get() {
            if (impressionListener != null) {
                return impressionListener
            }
            return defaultListener
        }
}
