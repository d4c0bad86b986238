/*
 * Reads a JSON asset once and answers which support-chat account key and app id apply to a given
 * chat name and server type. readMainContent parses the top-level object keyed by chat name, and
 * toSupportConfigurations turns each inner object, keyed by server type, into
 * SupportChatConfiguration entries. The configuration overloads filter those entries by server
 * type, defaulting to ServerConfiguration.serverType(). If the asset cannot be read, every lookup
 * returns null.
 */
package com.zallatia.dentcore.helper.chat

import app.api.ApiConfig
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.chat.SupportChatConfiguration
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.network.ServerConfiguration.ServerType
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException

object SupportChatConfigurationReader {
    /**
     * Parsed on first lookup; a null result is cached as well, so a failed read is not retried.
     */
    private val configurations by lazy { readMainContent() }
    private fun readMainContent(): HashMap<String, List<SupportChatConfiguration>>? {
        val context = CoreProvider.AppContext()
        val json = try {
            val stream = context.assets.open("SupportChatConfiguration.json")
            stream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val map = ObjectMapper().readValue(json, HashMap::class.java) as? HashMap<String, Any?> ?: return null
        val result = hashMapOf<String, List<SupportChatConfiguration>>()
        map.keys.forEach { key: String ->
            @Suppress("UNCHECKED_CAST")
            val content = map[key] as LinkedHashMap<String, Any?>? ?: return@forEach
            result[key] = toSupportConfigurations(content)
        }
        return result
    }

    private fun toSupportConfigurations(content: LinkedHashMap<String, Any?>): List<SupportChatConfiguration> {
        val list = arrayListOf<SupportChatConfiguration>()
        content.forEach { entry: Map.Entry<String, Any?> ->
            val stype = enumValueOf<ServerType>(entry.key.lowercase())
            val serverDict = entry.value as HashMap<*, *>
            val accountKey = (serverDict["accountKey"] as? String)
            val appId = (serverDict["appId"] as? String)
            // Entries missing either string are dropped silently.
            if (accountKey != null && appId != null) {
                // The environment is picked by the server type's constant name, so both enums need
                // matching names.
                list.add(SupportChatConfiguration(accountKey, appId, ApiConfig.Environment.valueOf(stype.name)))
            }
        }
        return list
    }

    fun configuration(supportChat: String): SupportChatConfiguration? {
        return configuration(supportChat, ServerConfiguration.serverType())
    }
    fun configuration(supportChat: String, serverType: ServerType): SupportChatConfiguration? {
        // Matches by name; if several entries share a type, the first wins.
        return configurations?.get(supportChat)?.firstOrNull { it.serverType.name == serverType.name }
    }
}
