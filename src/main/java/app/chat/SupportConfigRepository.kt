/*
 * Loads support chat configurations once from a bundled JSON asset and answers lookups by chat
 * name and server environment. The lazy cache calls loadConfigsFromAssets, which reads the asset
 * as UTF-8 text and parses it with Jackson into a map from chat name to an object keyed by
 * environment. Each of those inner objects goes through parseConfigList. Lookups go through
 * getConfigForServer, and getConfig passes the environment currently set in ApiConfig.
 */
package app.chat

import app.api.ApiConfig
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.chat.SupportChatConfiguration
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.Locale
import kotlin.text.Charsets

object SupportConfigRepository {

    /**
     * The value is computed on first access and then kept, even when it is null, so an IO failure
     * makes every later lookup return null without reading the asset again.
     */
    private val configsCache: HashMap<String, List<SupportChatConfiguration>>? by lazy {
        loadConfigsFromAssets()
    }

    private fun loadConfigsFromAssets(): HashMap<String, List<SupportChatConfiguration>>? {
        val context = CoreProvider.getContext()
        val configJSONString: String
        try {
            configJSONString = context.assets.open("SupportChatConfiguration.json")
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        val jsonObject =
            ObjectMapper().readValue(configJSONString, HashMap<String, Any>()::class.java) ?: return null
        val map = HashMap<String, List<SupportChatConfiguration>>()

        for (key in jsonObject.keys) {
            // A top-level key whose value is null is skipped, but a value that is not a JSON
            // object makes this cast throw.
            val stringList = jsonObject[key] as LinkedHashMap<String, Any>? ?: continue
            val configMap = parseConfigList(stringList)
            map[key] = configMap
        }

        return map
    }

    private fun parseConfigList(content: LinkedHashMap<String, Any>): List<SupportChatConfiguration> {
        val product = ArrayList<SupportChatConfiguration>()
        for (key in content.keys) {
            // The key, lowercased in the root locale, must match an Environment constant name
            // exactly; an unknown key throws IllegalArgumentException and aborts the whole load.
            val environment = ApiConfig.Environment.valueOf(key.lowercase(Locale.ROOT))
            // Each environment entry must itself be a JSON object, which Jackson gives as a
            // LinkedHashMap; anything else makes the cast throw.
            val configMap = content[key] as HashMap<String, Any>
            val accountKey = configMap["accountKey"] as? String
            val appId = configMap["appId"] as? String
            // An entry that lacks either string field is dropped on its own, and the rest of the
            // load goes on.
            if (accountKey != null && appId != null) {
                val config = SupportChatConfiguration(accountKey, appId, environment)
                product.add(config)
            }
        }
        return product
    }

    fun getConfig(supportChat: String): SupportChatConfiguration? {
        return getConfigForServer(supportChat, ApiConfig.environment)
    }

    fun getConfigForServer(supportChat: String, serverType: ApiConfig.Environment): SupportChatConfiguration? {
        val configs = configsCache?.get(supportChat) ?: return null
        // Keys that differ only in case, such as "PROD" and "prod", resolve to the same
        // environment; the first match in asset order is the one returned.
        return configs.firstOrNull { it.serverType == serverType}
    }

}
