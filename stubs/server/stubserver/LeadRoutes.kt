// Part of the stub server (StubServer.kt): the institute's leads, its linked courses and the messages sent.
package stubserver

import com.google.gson.JsonObject

/**
 * Serves an institute's leads from the in-memory "leads" list seeded from seed-leads.json: listing
 * them, filtering by one or more LeadType values, adding one or many, and updating named fields.
 * Each of these is gated by org, which requires the caller to hold a teacher role at the orgId
 * taken from the query, or else from the body. Linked courses are read from the organisation
 * record, and messages are only stored in "messages".
 */
class LeadRoutes(private val s: StubServer) {

    fun register() {
        s.seed("seed-leads.json")
        s.route("GET", "lead/fetch/all") { r -> leads(r) }
        // one or more LeadType values
        s.route("GET", "lead/fetch/find") { r ->
            val types = r.queryAll("LeadType")
            leads(r).filter { it["leadType"].asString in types }
        }
        s.route("POST", "lead/add") { r ->
            s.obj("result" to add(r.body, org(r)))
        }
        s.route("POST", "lead/add/multiple") { r ->
            val org = org(r)
            val added = r.body.getAsJsonArray("leadArray").map { add(it.asJsonObject, org) }
            s.obj("message" to "${added.size} leads added")
        }
        s.route("POST", "lead/update") { r ->
            val lead = s.find("leads", "_id", r.str("leadId"))?.takeIf { it["orgId"].asString == org(r) }
                ?: throw StubServer.Fail(404, "No such lead")
            if (r.str("name").isNullOrBlank() || r.str("contact").isNullOrBlank()) throw StubServer.Fail(422, "name and contact are required")
            for (key in listOf("name", "contact", "description", "leadType", "course")) r.body[key]?.let { lead.add(key, it) }
            lead.addProperty("updated_at", java.time.Instant.now().toString())
            s.obj("updatedLead" to lead)
        }
        s.route("POST", "organisation/courses/linked") { r ->
            s.user(r)
            val org = s.find("organisations", "_id", r.str("orgId")) ?: throw StubServer.Fail(404, "No such institute")
            s.obj("courseOffered" to org.getAsJsonArray("courseOffered"))
        }
        // records each message with its recipients; nothing is sent further
        s.route("POST", "notifications/send-message") { r ->
            s.user(r)
            val contacts = r.body.getAsJsonArray("contacts")
            if (r.str("message").isNullOrBlank() || contacts == null || contacts.size() == 0) throw StubServer.Fail(422, "message and contacts are required")
            s.list("messages").add(s.obj("orgId" to r.str("orgId"), "message" to r.str("message"), "contacts" to contacts))
            s.obj("message" to "Message sent to ${contacts.size()} contacts")
        }
    }

    /** The institute that the admin making the request teaches at, named by orgId. */
    private fun org(r: StubServer.Request): String {
        val user = s.user(r)
        val orgId = r.query["orgId"] ?: r.str("orgId")
        if (user.getAsJsonArray("roles").none { it.asJsonObject["orgId"].asString == orgId && it.asJsonObject["role"].asString == "teacher" }) {
            throw StubServer.Fail(403, "Not an admin of this institute")
        }
        return orgId!!
    }

    private fun leads(r: StubServer.Request): List<JsonObject> {
        val orgId = org(r)
        return s.list("leads").map { it.asJsonObject }.filter { it["orgId"].asString == orgId }
    }

    private fun add(lead: JsonObject, orgId: String): JsonObject {
        val name = lead["name"]?.asString
        val contact = lead["contact"]?.asString
        if (name.isNullOrBlank() || contact.isNullOrBlank()) throw StubServer.Fail(422, "name and contact are required")
        val now = java.time.Instant.now().toString()
        val stored = s.obj("_id" to s.newId("lead"), "orgId" to orgId, "name" to name, "contact" to contact,
            "leadType" to (lead["leadType"]?.asString ?: "PotentialLead"), "course" to (lead["course"] ?: s.json(listOf<String>())),
            "description" to (lead["description"]?.asString ?: ""), "created_at" to now, "updated_at" to now)
        s.list("leads").add(stored)
        return stored
    }
}
