package testsupport

import dentbackend.Backend
import java.io.File
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Starts the local server stand-in (stubs/backend) once, before the first test of the JVM, and points the
 * app at it through the `dent.server.url` setting. Registered as a surefire listener (maven/app/pom.xml),
 * so it runs outside Robolectric's sandbox and before any Application is created.
 */
class LocalServer : RunListener() {
    override fun testRunStarted(description: Description?) {
        start()
    }

    companion object {
        private var backend: Backend? = null

        @JvmStatic
        @Synchronized
        fun start() {
            if (backend != null) return
            // The phone's keystore and the padding name Android's crypto takes, for the app's secure storage.
            java.security.Security.addProvider(AndroidKeyStoreStandIn())
            java.security.Security.addProvider(org.bouncycastle.jce.provider.BouncyCastleProvider())
            val log = File.createTempFile("dent-backend", ".log")
            System.setProperty("dent.backend.log", log.path)
            backend = Backend.start(0)
            System.setProperty("dent.server.url", backend!!.baseUrl())
        }

        /** The last code the server sent to [recipient] (phone number or e-mail), read from its log as a person would. */
        fun lastCode(recipient: String): String? = codes(recipient).lastOrNull()

        /** The codes the server sent to [recipient], oldest first. */
        fun codes(recipient: String): List<String> =
            File(System.getProperty("dent.backend.log")).readLines()
                .filter { recipient in it }
                .mapNotNull { Regex("\\b(\\d{4,8})\\b").findAll(it).lastOrNull()?.value }
    }
}
