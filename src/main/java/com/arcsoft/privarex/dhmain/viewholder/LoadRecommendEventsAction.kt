/*
 * Requests AI-recommended events for the current language through the shared Privarex instance,
 * and sets the global bird and face support flags in EventTypeManager when any returned event's
 * extend text reports them. The response goes to a lambda wrapped in RecommendEventCallback, so
 * the flags are set inside that callback rather than by execute itself. Flags are only ever set to
 * true here, never cleared.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeManager
import com.v2.clhttpclient.api.model.ComplexAIRecommendEventList
import com.v2.clsdk.common.Logger
import language.LanguageUtils

class LoadRecommendEventsAction {

    suspend fun execute() {
        // Once either flag is true, no further request is made, so the other flag can no longer be
        // set by this action.
        if (EventTypeManager.isBirdSupport
            || EventTypeManager.isFaceSupport
        ) return

        // The current language, sent as the area id of the request.
        val localAreaId: String = LanguageUtils.getLanguage(false)
        Privarex.getInstance().getAiRecommendEventList(localAreaId, RecommendEventCallback{ response ->
            val recommendEventList: ComplexAIRecommendEventList? = response as ComplexAIRecommendEventList?
            if (recommendEventList != null
                && recommendEventList.code == 0
                && recommendEventList.data != null
                && recommendEventList.data.customerEvents != null
            ) {

                Logger.log("getRecommendEventList", "recommendEvents is " + recommendEventList.data.customerEvents)
                val recommendEvents: List<ComplexAIRecommendEventList.Data.customerEvents> =
                    recommendEventList.data.customerEvents.toList()

                if (recommendEvents.isNotEmpty()) {
                    var existsBird = false
                    for (event in recommendEvents) {
                        // This is a plain text match on the raw extend string: only the exact form
                        // "birdSupport":true with no spaces counts, and the first match ends the
                        // scan.
                        if (event.extend != null
                            && event.extend.contains("\"birdSupport\":true")
                        ) {
                            existsBird = true
                            break
                        }
                    }
                    Logger.log("getRecommendEventList", "existsBird is $existsBird")

                    if (existsBird) {
                        EventTypeManager.isBirdSupport = true
                    }

                    // Face support is scanned on its own, so one event or two different events may
                    // set both flags.
                    var existsFace = false
                    for (event in recommendEvents) {
                        if (event.extend != null
                            && event.extend.contains("\"faceSupport\":true")
                        ) {
                            existsFace = true
                            break
                        }
                    }
                    if (existsFace) {
                        EventTypeManager.isFaceSupport = true
                    }
                }
            }
        })
    }

}
