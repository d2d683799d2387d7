/*
 * Sends a problem report as a JSON body with reason and details.
 */
package unnamed

import org.json.JSONObject

/** Problem reports sent to the API (signed-in users send their token along). */
object ReportRepository {
    @JvmStatic
    fun submit(reason: String, details: String) {
        // Errors from ApiClient.post are not caught here, so they reach the caller.
        ApiClient.post("/api/report", JSONObject().put("reason", reason).put("details", details), true)
    }
}
