/*
 * Builds push-click events that carry a campaign id, and reads that id back from any Event; the
 * private constructor means new instances come only from forCampaign.
 */
package app.event

import org.json.JSONObject

class PushClickEvent private constructor(
    eventType: EventType,
    eventData: JSONObject
) : BaseEvent(eventType, eventData) {

    companion object {

        @JvmStatic
        fun forCampaign(campaignId: String): PushClickEvent {
            val eventData = JSONObject()
            // "cid" is the event data key for the campaign id
            eventData.put("cid", campaignId)

            return PushClickEvent(EventType.PUSH_CLICKED, eventData)
        }

        @JvmStatic
        fun getCampaignId(event: Event): String {
            // org.json throws JSONException here if the data has no "cid" key, as with events not
            // built by forCampaign.
            return event.data.getString("cid")
        }
    }
}
