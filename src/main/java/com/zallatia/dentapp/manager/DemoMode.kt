package com.zallatia.dentapp.manager

/**
 * Demo mode shows fixed sample figures in place of the account's own. It is on when the setting
 * dent.demo.mode (a system property) is "true".
 */
object DemoMode {

    fun isEnabled(): Boolean = System.getProperty("dent.demo.mode").toBoolean()
}
