// Part of the stub server (StubServer.kt): the student home. The user's profile (and its update), the
// dashboard's institute links and sections, the videos and content-library folders of the student's batches
// (newest first), the count of the open cart (the store's carts), the purchased packages (the store's
// purchases) and the logout that ends a session. The student's carousel slides are the role-1 slides of
// carousel/fetch (AdminStoreRoutes).
package stubserver

import com.google.gson.JsonObject

class StudentHomeRoutes(private val s: StubServer) {

    private val email = Regex("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$")
    private val extrasKeys = listOf("address", "avatar", "city", "fathersName", "state", "email")

    fun register() {
        s.seed("seed-student-home.json")
        // ApiInterface.getUserProfile
        s.route("GET", "user/profile") { r ->
            val user = s.user(r)
            val extras = user.getAsJsonObject("extras") ?: JsonObject()
            s.obj("name" to user["name"], "phone" to user["phone"], "extras" to s.obj(*extrasKeys.map { it to extras[it] }.toTypedArray()))
        }
        // ApiInterface.updateUserInfo: the fields sent replace the stored ones
        s.route("POST", "user/profile/update/student") { r ->
            val user = s.user(r)
            val name = r.str("name")
            if (r.body.has("name") && name.isNullOrBlank()) throw StubServer.Fail(422, "name is required")
            val sent = r.body.getAsJsonObject("extras") ?: JsonObject()
            sent["email"]?.takeUnless { it.isJsonNull }?.asString?.let { if (!email.matches(it)) throw StubServer.Fail(422, "Invalid email") }
            name?.let { user.addProperty("name", it) }
            val extras = user.getAsJsonObject("extras") ?: JsonObject().also { user.add("extras", it) }
            extrasKeys.forEach { key -> sent[key]?.takeUnless { it.isJsonNull }?.let { extras.add(key, it) } }
            s.obj("message" to "Profile updated")
        }
        // UserService.fetchDashBoardDetails
        s.route("POST", "dashboard/details") { r ->
            val orgId = member(r, r.str("orgId"))
            s.find("dashboards", "orgId", orgId)?.deepCopy()?.apply { remove("orgId") } ?: JsonObject()
        }
        // UserService.fetchAllVideos: the videos of the student's batches
        s.route("POST", "dashboard/videos") { r ->
            val batches = batches(r, member(r, r.str("orgId")))
            newest(objects("videos").filter { v -> v.getAsJsonArray("batches").any { it.asString in batches } })
                .map { s.obj("name" to it["name"], "thumbnail" to url(it["thumbnail"]?.asString)) }
        }
        // UserService.fetchAllContents: the content library's root folders of the student's batches
        s.route("POST", "dashboard/contents") { r ->
            val orgId = member(r, r.str("orgId"))
            val batches = batches(r, orgId)
            newest(objects("contentFolders").filter { f ->
                f["orgId"].asString == orgId && f["parentFolderId"] == null && f.getAsJsonArray("batches").any { it.asString in batches }
            }).map { s.obj("name" to it["name"]) }
        }
        // UserService.expireUserTokenApi: the token is no longer accepted
        s.route("POST", "user/token/expire") { r ->
            s.user(r)
            s.sessions.remove(r.token)
            s.obj("message" to "Logged out")
        }
    }

    private fun objects(name: String) = s.list(name).map { it.asJsonObject }

    private fun url(path: String?) = if (path.isNullOrEmpty() || path.startsWith("http")) path ?: "" else s.url + path

    private fun newest(list: List<JsonObject>) = list.sortedByDescending { it["created_at"].asString }

    /** The institute's id, if the user belongs to it; 403 otherwise. */
    private fun member(r: StubServer.Request, orgId: String?): String {
        val orgs = s.user(r).getAsJsonArray("organisations").map { it.asJsonObject["id"].asString }
        if (orgId == null || orgId !in orgs) throw StubServer.Fail(403, "Not a member of this institute")
        return orgId
    }

    private fun batches(r: StubServer.Request, orgId: String): List<String> =
        s.user(r).getAsJsonArray("organisations").map { it.asJsonObject }.first { it["id"].asString == orgId }
            .getAsJsonArray("batches").map { it.asString }

    private fun item(pkg: JsonObject, bought: JsonObject): JsonObject {
        val gallery = pkg.getAsJsonObject("image_gallery")
        return s.obj("_id" to pkg["_id"], "orgId" to pkg["orgId"], "title" to pkg["title"], "type" to pkg["type"],
            "description" to pkg["description"], "price" to pkg["price"], "payable_cost" to pkg["payable_cost"],
            "duration_days" to pkg["duration_days"], "created_at" to pkg["created_at"], "committed" to true,
            "progress" to (bought["progress"]?.asDouble ?: 0.0),
            "image_gallery" to s.obj("cover_image" to url(gallery["cover_image"]?.asString), "others" to gallery.getAsJsonArray("others").map { url(it.asString) }))
    }
}
