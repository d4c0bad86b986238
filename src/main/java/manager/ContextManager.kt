package manager

import android.content.Context

/**
 * Holds the application context for the camera screens: one instance for the process, made from
 * the first context handed in.
 */
class ContextManager private constructor(val context: Context) {

    companion object {
        private var instance: ContextManager? = null

        fun getInstance(context: Context): ContextManager =
            instance ?: ContextManager(context.applicationContext).also { instance = it }
    }
}
