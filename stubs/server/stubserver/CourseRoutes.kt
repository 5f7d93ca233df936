// Part of the stub server (StubServer.kt): my courses and the course player. A student's purchases in an
// institute's store with their categories and progress (items done of all items); a package's content tree
// (the store's sections, items and sub-sections, with each item's details from seed-courses.json), where an
// item is locked if it is locked for everyone or, for one who did not buy the package, unless it is a
// preview; hosted videos' urls are sent encrypted with a fresh key; the items each student has done; and the
// start of a quiz attempt on a quiz item.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CourseRoutes(private val s: StubServer) {

    fun register() {
        s.seed("seed-courses.json")
        // MarketApiInterface.getMyCourses: what the student bought in this institute's store
        s.route("GET", "mkt/v1/inventory") { r ->
            val user = s.user(r)
            val orgId = r.query["orgId"]
            s.find("organisations", "_id", orgId) ?: throw StubServer.Fail(404, "No such institute")
            val items = s.list("purchases").map { it.asJsonObject }
                .filter { it["userId"].asString == userId(user) && it["orgId"].asString == orgId }
                .map { item(s.pkg(it["packageId"].asString), user) }
            s.obj("data" to s.obj("items" to items), "message" to "My courses")
        }
        // MarketApiInterface.getPackageContent
        s.route("GET", "mkt/v1/package/{id}/content") { r ->
            val user = s.user(r)
            val pkg = s.listed(r.query["orgId"], r.params["id"])
            val bought = s.purchased(pkg, user)
            s.obj("data" to s.obj("id" to id(pkg), "title" to pkg["title"], "type" to pkg["type"], "orgId" to pkg["orgId"],
                "tags" to pkg["tags"], "image_gallery" to s.obj("cover_image" to url(pkg.getAsJsonObject("image_gallery")["cover_image"].asString)),
                "is_purchased" to bought,
                "sections" to pkg.getAsJsonArray("sections").map { it.asJsonObject }.map { section ->
                    s.obj("_id" to section["_id"], "name" to section["name"], "contents" to tree(pkg, section, user, bought, ""))
                }), "message" to "Content")
        }
        // MarketApiInterface.updateContentProgress: the student has done this item
        s.route("PUT", "mkt/v1/package/{packageId}/update-status/{contentId}") { r ->
            val user = s.user(r)
            val pkg = s.listed(r.query["orgId"], r.params["packageId"])
            val content = open(pkg, r.params["contentId"], user)
            if (!done(pkg, content, user)) s.list("courseProgress").add(s.obj("userId" to userId(user), "packageId" to id(pkg), "contentId" to content["_id"]))
            s.obj("message" to "Progress updated", "progress" to progress(pkg, user))
        }
        // MarketApiInterface.attemptMarketplaceQuiz: a quiz item of a package in this store
        s.route("POST", "mkt/v1/quiz/attempt/begin") { r ->
            val user = s.user(r)
            val contentId = r.str("contentId")?.takeIf { it.isNotBlank() } ?: throw StubServer.Fail(422, "contentId is required")
            val pkg = s.store(r.query["orgId"]).firstOrNull { pkg -> leaves(pkg).any { it["_id"].asString == contentId } }
                ?: throw StubServer.Fail(404, "No such content")
            val content = open(pkg, contentId, user)
            if (content["type"].asString != "quiz") throw StubServer.Fail(422, "Not a quiz")
            val attempt = s.obj("_id" to s.newId("attempt"), "userId" to userId(user), "packageId" to id(pkg), "contentId" to contentId,
                "quizId" to details(contentId)?.getAsJsonObject("extras")?.get("quizId"))
            s.list("courseQuizAttempts").add(attempt)
            s.obj("attemptId" to attempt["_id"], "message" to "Quiz started")
        }
    }

    private fun id(pkg: JsonObject) = pkg["_id"].asString

    private fun userId(user: JsonObject) = user["userId"].asString

    private fun url(path: String) = if (path.startsWith("/")) s.url + path else path

    /** An item's details and lock flags (seed-courses.json). */
    private fun details(contentId: String?): JsonObject? = s.find("courseItems", "contentId", contentId)

    private fun locked(content: JsonObject, bought: Boolean): Boolean {
        val details = details(content["_id"].asString)
        return details?.get("locked")?.asBoolean == true || (!bought && details?.get("preview")?.asBoolean != true)
    }

    /** The items of a package, those in sub-sections included (not the sub-sections). */
    private fun leaves(pkg: JsonObject): List<JsonObject> = pkg.getAsJsonArray("sections").flatMap { section ->
        section.asJsonObject.getAsJsonArray("contents").map { it.asJsonObject }.flatMap {
            if (it["type"].asString == "sub-section") it.getAsJsonArray("contents").map { sub -> sub.asJsonObject } else listOf(it)
        }
    }

    /** The item, if the user may open it: bought and not locked. */
    private fun open(pkg: JsonObject, contentId: String?, user: JsonObject): JsonObject {
        val content = leaves(pkg).firstOrNull { it["_id"].asString == contentId } ?: throw StubServer.Fail(404, "No such content")
        if (!s.purchased(pkg, user)) throw StubServer.Fail(403, "This package is not purchased")
        if (locked(content, true)) throw StubServer.Fail(403, "This content is locked")
        return content
    }

    private fun done(pkg: JsonObject, content: JsonObject, user: JsonObject) = s.list("courseProgress").map { it.asJsonObject }.any {
        it["userId"].asString == userId(user) && it["packageId"].asString == id(pkg) && it["contentId"].asString == content["_id"].asString
    }

    /** Per cent of the package's items done. */
    private fun progress(pkg: JsonObject, user: JsonObject): Double {
        val items = leaves(pkg)
        return if (items.isEmpty()) 0.0 else 100.0 * items.count { done(pkg, it, user) } / items.size
    }

    private fun tree(pkg: JsonObject, parent: JsonObject, user: JsonObject, bought: Boolean, subSectionId: String): JsonArray =
        JsonArray().apply { parent.getAsJsonArray("contents").map { it.asJsonObject }.forEach { content ->
            val isSubSection = content["type"].asString == "sub-section"
            val children = tree(pkg, content, user, bought, if (isSubSection) content["_id"].asString else "")
            val done = if (isSubSection) children.size() > 0 && children.all { it.asJsonObject["progress"].asInt > 0 } else done(pkg, content, user)
            add(s.obj("_id" to content["_id"], "name" to content["name"], "type" to content["type"], "contents" to children,
                "isLocked" to (!isSubSection && locked(content, bought)), "progress" to if (done) 100 else 0,
                "extras" to extras(content, subSectionId)))
        } }

    /** Every field of the item's extras: the seeded ones, the rest defaulted; a hosted video's url encrypted. */
    private fun extras(content: JsonObject, subSectionId: String): JsonObject {
        val seeded = details(content["_id"].asString)?.getAsJsonObject("extras") ?: JsonObject()
        val name = content["name"].asString
        val extras = s.obj("title" to name, "name" to name, "description" to "", "thumbnail" to "", "url" to "", "quizId" to null,
            "start_time" to null, "sub_section_id" to subSectionId, "hosted" to false, "mediaID" to "", "speakers" to JsonArray(),
            "hosted_meeting" to false, "meeting_id" to "")
        seeded.entrySet().forEach { (key, value) -> extras.add(key, value) }
        if (content["type"].asString == "file") extras.addProperty("url", url(extras["url"].asString))
        if (content["type"].asString == "video" && extras["hosted"].asBoolean) {
            val key = (1..32).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".random() }.joinToString("")
            extras.addProperty("url", encrypt(key.take(8) + extras["url"].asString, key))
            extras.addProperty("mediaID", key.toByteArray().joinToString("") { "%02x".format(it) })
        }
        return extras
    }

    /** AES-256-CBC with the key's first 16 characters as the IV, in Base64, as the app's CryptUtil reads it. */
    private fun encrypt(text: String, key: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(key.take(16).toByteArray()))
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
    }

    /** A row of my courses. */
    private fun item(pkg: JsonObject, user: JsonObject): JsonObject = s.obj(
        "_id" to id(pkg), "title" to pkg["title"], "type" to pkg["type"], "description" to pkg["description"], "price" to pkg["price"],
        "payable_cost" to pkg["payable_cost"], "duration_days" to pkg["duration_days"], "created_at" to pkg["created_at"],
        "committed" to true, "book_details" to pkg["book_details"], "tags" to pkg["tags"], "orgId" to pkg["orgId"],
        "orgName" to pkg.getAsJsonArray("stores").mapNotNull { s.find("organisations", "_id", it.asString)?.get("name") },
        "image_gallery" to s.obj("cover_image" to url(pkg.getAsJsonObject("image_gallery")["cover_image"].asString), "others" to JsonArray()),
        "progress" to progress(pkg, user))
}
