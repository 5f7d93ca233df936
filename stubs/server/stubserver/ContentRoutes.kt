// Part of the stub server (StubServer.kt): the content library (folders of batches, their sub-folders and
// files) and file uploads, whose bytes it keeps and serves under files/{name}.
package stubserver

import com.google.gson.JsonObject
import java.net.URLEncoder

class ContentRoutes(private val s: StubServer) {

    fun register() {
        s.seed("seed-content.json")
        // seeded files carry their text; it is served like an upload
        for (file in files()) file.remove("text")?.let { s.uploads[file["url"].asString.substringAfterLast('/')] = it.asString.toByteArray() }

        // any signed-in user; the file keeps its name unless one is taken already
        s.route("POST", "file/upload") { r ->
            s.user(r)
            val (sent, bytes) = r.part("file") ?: throw StubServer.Fail(422, "file is required")
            val name = if (sent.isEmpty() || s.uploads.containsKey(sent)) s.newId("upload") + "-" + sent else sent
            s.uploads[name] = bytes
            s.obj("url" to "${s.url}/files/${URLEncoder.encode(name, "UTF-8").replace("+", "%20")}", "message" to "File uploaded")
        }
        // the root folders of a batch, for anyone of its institute
        s.route("POST", "content-library/content/fetch/batch") { r ->
            val batchId = r.str("batchId")
            val org = s.list("organisations").map { it.asJsonObject }
                .firstOrNull { o -> o.getAsJsonArray("batches").any { it.asJsonObject["_id"].asString == batchId } }
                ?: throw StubServer.Fail(404, "No such batch")
            member(r, org["_id"].asString)
            folders().filter { it["parentFolderId"] == null && it.getAsJsonArray("batches").any { b -> b.asString == batchId } }
                .map { s.obj("folderId" to it["_id"], "name" to it["name"]) }
        }
        s.route("POST", "content-library/content/fetchDetails") { r -> listOf(details(r)) }
        s.route("POST", "content-library/content/subFolder/fetchDetails") { r -> listOf(details(r)) }
        s.route("POST", "content-library/content/store/file") { r ->
            val folder = folder(r.str("folderID"), admin(r, r.str("orgID")))
            val now = java.time.Instant.now().toString()
            for (item in r.body.getAsJsonArray("files").map { it.asJsonObject }) {
                if (item["name"]?.asString.isNullOrBlank() || item["url"]?.asString.isNullOrBlank()) throw StubServer.Fail(422, "name and url are required")
                s.list("contentFiles").add(s.obj("_id" to s.newId("file"), "orgId" to folder["orgId"], "folderId" to folder["_id"],
                    "name" to item["name"], "size" to item["size"], "contentType" to item["contentType"], "url" to item["url"],
                    "downloadable" to (item["isdownload"]?.asBoolean ?: false), "visits" to 0, "created_at" to now, "updated_at" to now))
            }
            s.obj("message" to "File uploaded successfully")
        }
        s.route("POST", "content-library/content/store/subFolder") { r ->
            val parent = folder(r.str("folderId"), admin(r, r.str("orgId")))
            val name = required(r.str("name"))
            val stored = s.obj("_id" to s.newId("folder"), "orgId" to parent["orgId"], "name" to name, "batches" to parent["batches"],
                "parentFolderId" to parent["_id"], "created_at" to java.time.Instant.now().toString())
            s.list("contentFolders").add(stored)
            s.obj("_id" to stored["_id"], "message" to "Folder created")
        }
        s.route("POST", "content-library/content/update/folder") { r ->
            val folder = folder(r.str("folderId"), admin(r, r.str("orgId")))
            folder.addProperty("name", required(r.str("name")))
            s.obj("message" to "Folder updated")
        }
        // a folder goes with its sub-folders and the files in them
        s.route("POST", "content-library/content/delete/folder") { r ->
            val folder = folder(r.str("folderId"), admin(r, r.str("orgId")))
            val gone = folders().filter { it == folder || it["parentFolderId"]?.asString == folder["_id"].asString }
            val ids = gone.map { it["_id"].asString }
            files().filter { it["folderId"].asString in ids }.forEach { s.list("contentFiles").remove(it) }
            gone.forEach { s.list("contentFolders").remove(it) }
            s.obj("message" to "Folder deleted")
        }
        s.route("POST", "content-library/content/update/file") { r ->
            val file = file(r.str("fileID"), admin(r, r.str("organizationID")))
            file.addProperty("name", required(r.str("name")))
            file.addProperty("updated_at", java.time.Instant.now().toString())
            s.obj("message" to "File renamed")
        }
        s.route("POST", "content-library/content/delete/file") { r ->
            s.list("contentFiles").remove(file(r.str("fid"), admin(r, r.str("organizationID"))))
            s.obj("message" to "File deleted")
        }
    }

    private fun folders() = s.list("contentFolders").map { it.asJsonObject }

    private fun files() = s.list("contentFiles").map { it.asJsonObject }

    private fun required(name: String?): String = name?.takeIf { it.isNotBlank() } ?: throw StubServer.Fail(422, "name is required")

    /** The institute's folder with this id. */
    private fun folder(id: String?, orgId: String): JsonObject =
        folders().firstOrNull { it["_id"].asString == id && it["orgId"].asString == orgId } ?: throw StubServer.Fail(404, "No such folder")

    private fun file(id: String?, orgId: String): JsonObject =
        files().firstOrNull { it["_id"].asString == id && it["orgId"].asString == orgId } ?: throw StubServer.Fail(404, "No such file")

    /** The orgId, when the requesting user has a role at that institute. */
    private fun member(r: StubServer.Request, orgId: String?, role: String? = null): String {
        val roles = s.user(r).getAsJsonArray("roles").map { it.asJsonObject }
        if (roles.none { it["orgId"].asString == orgId && (role == null || it["role"].asString == role) }) throw StubServer.Fail(403, "Not a member of this institute")
        return orgId!!
    }

    private fun admin(r: StubServer.Request, orgId: String?) = member(r, orgId, "teacher")

    /** A folder's files and sub-folders (with their files' ids), for anyone of its institute. */
    private fun details(r: StubServer.Request): JsonObject {
        val folder = folders().firstOrNull { it["_id"].asString == r.str("folderId") } ?: throw StubServer.Fail(404, "No such folder")
        member(r, folder["orgId"].asString)
        val id = folder["_id"].asString
        return s.obj(
            "files" to files().filter { it["folderId"].asString == id }.map { file ->
                file.deepCopy().apply { if (get("url").asString.startsWith("/")) addProperty("url", s.url + get("url").asString) }
            },
            "subFolder" to folders().filter { it["parentFolderId"]?.asString == id }.map { sub ->
                sub.deepCopy().apply { add("files", s.json(files().filter { it["folderId"] == sub["_id"] }.map { it["_id"] })) }
            })
    }
}
