// Part of the stub server (StubServer.kt): the institute's store products (with their categories, linked
// courses and gallery), student search, batches, the devices of each student and the institute's device
// limits (which the login's device check follows), the carousel slides, and file uploads.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class AdminStoreRoutes(private val s: StubServer) {

    fun register() {
        s.seed("seed-admin-store.json")
        // the slides for a role (1 student, 2 admin) of the institute, for anyone of it
        s.route("POST", "carousel/fetch") { r ->
            val orgId = org(r, r.str("orgId"), admin = false)["_id"].asString
            objects("carousels").filter { it["orgId"].asString == orgId && it["role"].asInt == r.body["role"]?.asInt }
                .map { slide -> slide.deepCopy().apply { for (key in listOf("imageUrl", "webUrl")) get(key)?.let { addProperty(key, url(it.asString)) } } }
        }
        s.route("POST", "store/category/fetch") { r ->
            val orgId = org(r, r.str("orgId"))["_id"].asString
            objects("productCategories").filter { it["orgId"].asString == orgId }
        }
        s.route("POST", "store/product/fetch/admin") { r ->
            val orgId = org(r, r.str("orgId"))["_id"].asString
            objects("storeProducts").filter { it["orgId"].asString == orgId }.map { view(it) }
        }
        s.route("POST", "store/product/add") { r ->
            val org = org(r, r.str("orgId"))
            val product = s.obj("_id" to s.newId("product"), "orgId" to org["_id"], "userId" to s.user(r)["userId"], "tags" to JsonArray(), "visits" to 0)
            s.list("storeProducts").add(fill(product, r.body, org))
            s.obj("message" to "Product added")
        }
        s.route("POST", "store/product/update") { r ->
            val org = org(r, r.str("orgId"))
            fill(product(r, org), r.body, org)
            s.obj("message" to "Product updated")
        }
        s.route("POST", "store/product/delete") { r ->
            s.list("storeProducts").remove(product(r, org(r, r.str("orgId"))))
            s.obj("message" to "Product deleted")
        }
        // the institute's students whose name or phone holds the text, or whose roll number is it: one row per batch
        s.route("POST", "user/search/{kind}") { r ->
            val org = org(r, r.str("orgId"))
            val text = listOf("name", "phone", "rollNo").firstNotNullOfOrNull { r.query[it] }?.trim()
            if (text.isNullOrEmpty()) throw StubServer.Fail(422, "Enter a ${r.params["kind"]} to search for")
            val found = students(org).filter { user ->
                when (r.params["kind"]) {
                    "name" -> user["name"].asString.contains(text, ignoreCase = true)
                    "phone" -> user["phone"].asString.contains(text)
                    "roll" -> objects("rollNumbers").any { it["orgId"] == org["_id"] && it["userId"] == user["userId"] && it["rollNo"].asString.equals(text, true) }
                    else -> throw StubServer.Fail(404, "No such search")
                }
            }
            found.flatMap { user ->
                batches(user, org).map { batch ->
                    s.obj("user" to s.obj("_id" to user["userId"], "name" to user["name"], "phone" to user["phone"], "deletedAt" to user["deletedAt"]),
                        "batch" to batch)
                }
            }
        }
        s.route("POST", "organisation/batches") { r -> s.obj("batches" to org(r, r.str("orgId"))["batches"]) }
        // every student of the batch, with the devices they use
        s.route("GET", "user-api-key/fetch/all") { r ->
            val org = org(r, r.query["orgId"])
            val batchId = r.query["batchId"]
            if (org.getAsJsonArray("batches").none { it.asJsonObject["_id"].asString == batchId }) throw StubServer.Fail(404, "No such batch")
            students(org).filter { user -> batches(user, org).any { it["_id"].asString == batchId } }
                .map { s.obj("userId" to it["userId"], "name" to it["name"], "phone" to it["phone"], "response" to devices(it)) }
        }
        s.route("GET", "user-api-key/fetch/student/all") { r -> devices(student(r.query["studentId"], org(r, r.query["orgId"]))) }
        // frees the student's seat on that device: the next login from it counts as a new device
        s.route("POST", "user-api-key/update") { r ->
            val devices = student(r.str("studentId"), org(r, r.str("orgId"))).getAsJsonArray("devices")
            val device = devices.firstOrNull { it.asJsonObject["deviceName"].asString == r.str("deviceName") } ?: throw StubServer.Fail(404, "No such device")
            devices.remove(device)
            s.obj("message" to "Device removed")
        }
        s.route("GET", "user-api-key/admin/device/status") { r -> s.obj("deviceAllowed" to org(r, r.query["orgId"])["deviceAllowed"]) }
        s.route("POST", "organisation/update") { r ->
            val org = org(r, r.str("orgId"))
            val allowed = r.body.getAsJsonObject("deviceAllowed")
            val limits = listOf("web", "mobile").map { allowed?.get(it)?.asInt ?: -1 }
            if (limits.any { it < 0 }) throw StubServer.Fail(422, "Device limits must be 0 or more")
            org.add("deviceAllowed", s.obj("web" to limits[0], "mobile" to limits[1]))
            s.obj("message" to "Device limit updated")
        }
    }

    private fun objects(name: String) = s.list(name).map { it.asJsonObject }

    private fun url(path: String) = if (path.startsWith("/")) s.url + path else path

    /** The institute named by orgId, if the requester is one of its admins (or, with admin = false, of its people). */
    private fun org(r: StubServer.Request, orgId: String?, admin: Boolean = true): JsonObject {
        val roles = s.user(r).getAsJsonArray("roles").map { it.asJsonObject }
        if (roles.none { it["orgId"].asString == orgId && (!admin || it["role"].asString == "teacher") }) throw StubServer.Fail(403, "Not allowed for this institute")
        return s.find("organisations", "_id", orgId)!!
    }

    private fun students(org: JsonObject) = objects("users").filter { user ->
        user.getAsJsonArray("roles").any { it.asJsonObject["orgId"] == org["_id"] && it.asJsonObject["role"].asString == "STUDENT" }
    }

    private fun student(id: String?, org: JsonObject) = students(org).firstOrNull { it["userId"].asString == id } ?: throw StubServer.Fail(404, "No such student")

    private fun batches(user: JsonObject, org: JsonObject): List<JsonObject> {
        val ids = user.getAsJsonArray("organisations").map { it.asJsonObject }.filter { it["id"] == org["_id"] }
            .flatMap { it.getAsJsonArray("batches").map { id -> id.asString } }
        return org.getAsJsonArray("batches").map { it.asJsonObject }.filter { it["_id"].asString in ids }
    }

    private fun devices(user: JsonObject) = user.getAsJsonArray("devices").map { it.asJsonObject }
        .map { s.obj("_id" to it["_id"], "deviceType" to it["deviceType"], "deviceName" to it["deviceName"]) }

    private fun product(r: StubServer.Request, org: JsonObject) =
        objects("storeProducts").firstOrNull { it["_id"].asString == r.str("productId") && it["orgId"] == org["_id"] } ?: throw StubServer.Fail(404, "No such product")

    /** Stores what was sent: a title and a price are required, the category and courses must be the institute's. */
    private fun fill(product: JsonObject, body: JsonObject, org: JsonObject): JsonObject {
        val title = body["title"]?.asString
        val price = body["price"]?.asDouble
        if (title.isNullOrBlank() || price == null || price < 0) throw StubServer.Fail(422, "A title and a price are required")
        val category = body["productCategory"]?.asString?.takeIf { it.isNotEmpty() }
        if (category != null && objects("productCategories").none { it["_id"].asString == category && it["orgId"] == org["_id"] }) throw StubServer.Fail(422, "No such category")
        val courses = body.getAsJsonArray("courses") ?: JsonArray()
        val offered = org.getAsJsonArray("courseOffered").map { it.asJsonObject["_id"] }
        if (courses.any { it !in offered }) throw StubServer.Fail(422, "No such course")
        product.addProperty("title", title)
        product.addProperty("description", body["description"]?.asString ?: "")
        product.addProperty("price", price)
        product.addProperty("productCategory", category)
        product.add("courses", courses)
        product.add("gallery", s.json((body.getAsJsonArray("gallery") ?: JsonArray()).map { s.obj("imageURL" to it.asJsonObject["imageURL"]) }))
        return product
    }

    /** The product as the app reads it: its category by id and name, image URLs on this server. */
    fun view(product: JsonObject) = product.deepCopy().apply {
        add("productCategory", get("productCategory")?.takeUnless { it.isJsonNull }?.let { id -> s.find("productCategories", "_id", id.asString) })
        getAsJsonArray("gallery").forEach { it.asJsonObject.addProperty("imageURL", url(it.asJsonObject["imageURL"].asString)) }
    }
}
