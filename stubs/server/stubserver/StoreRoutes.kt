// Part of the stub server (StubServer.kt): the store. Packages (products) are listed in institutes' stores
// and published by an institute (orgId); their lists come in trending order (most bought first), the
// content summary is counted from their sections, a webinar's seats left from its purchases, and the
// meeting link is given only to those who bought it. Also the categories, the public store of the
// institute registered for an app package, and adding to the cart.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class StoreRoutes(private val s: StubServer) {

    fun register() {
        s.seed("seed-store.json")
        // MarketApiInterface.getPackages: a page of the store, after the item named by "next"
        s.route("GET", "mkt/v1/packages") { r ->
            val user = viewer(r)
            val all = trending(s.store(r.query["orgId"]))
            val start = r.query["next"]?.takeIf { it.isNotBlank() }?.let { next -> all.indexOfFirst { id(it) == next } + 1 } ?: 0
            val limit = r.query["limit"]?.toIntOrNull() ?: 25
            s.obj("data" to all.drop(start).take(limit).map { listView(it, user) }, "message" to "Packages")
        }
        // MarketApiInterface.getPinnedProduct
        s.route("GET", "mkt/v1/packages/pin") { r ->
            s.obj("data" to s.store(r.query["orgId"]).filter { it["pinned"]?.asBoolean == true }.map { listView(it, null) }, "message" to "Pinned")
        }
        // MarketApiInterface.getPackageDetails / fetchWebinarDetails: for a logged-in user
        s.route("GET", "mkt/v1/package/{id}") { r ->
            val user = s.user(r)
            s.obj("data" to detailsView(s.listed(r.query["orgId"], r.params["id"]), user), "message" to "Package")
        }
        // MarketApiInterface.getPublicPackageDetails / fetchPublicWebinarDetails: no user, no purchase
        s.route("GET", "mkt/v1/public/package/{id}") { r ->
            val found = s.pkg(r.params["id"])
            r.query["orgId"]?.takeIf { it.isNotBlank() }?.let { s.listed(it, id(found)) }
            s.obj("data" to detailsView(found, null), "message" to "Package")
        }
        // MarketApiInterface.addToCart: into the user's open cart at this institute
        s.route("POST", "mkt/v1/cart/add") { r ->
            val user = s.user(r)
            val orgId = r.query["orgId"]
            val items = r.body.getAsJsonArray("items")?.map { it.asString }
            if (items.isNullOrEmpty()) throw StubServer.Fail(422, "items are required")
            val packages = items.map { s.listed(orgId, it) }
            packages.firstOrNull { s.purchased(it, user) }?.let { throw StubServer.Fail(422, "${it["title"].asString} is already purchased") }
            val cart = s.list("carts").map { it.asJsonObject }.firstOrNull {
                it["userId"].asString == user["userId"].asString && it["orgId"].asString == orgId && it["state"].asString == "open"
            } ?: s.obj("id" to s.newId("cart"), "userId" to user["userId"].asString, "orgId" to orgId, "state" to "open", "items" to JsonArray())
                .also { s.list("carts").add(it) }
            val inCart = cart.getAsJsonArray("items")
            packages.map { id(it) }.filter { id -> inCart.none { it.asString == id } }.forEach { inCart.add(it) }
            s.obj("data" to cartView(cart, user), "message" to "Added to cart")
        }
        // UserService.fetchFilterCategories
        s.route("GET", "store/categories") { s.list("categories") }
        // UserService.fetchPublicStoreProducts: the public store of the app package's institute
        s.route("POST", "store/public/{packageName}") { r ->
            val products = trending(publicStore(r.params["packageName"]))
            s.obj("products" to products.map { publicView(it) }, "trendingProducts" to products.take(3).map { publicView(it) })
        }
        // UserService.fetchPublicStoreProductsWithFilters: only the products with that category
        s.route("POST", "store/public/{packageName}/filter") { r ->
            val tag = r.query["tag"] ?: throw StubServer.Fail(422, "tag is required")
            val products = trending(publicStore(r.params["packageName"])).filter { pkg -> pkg.getAsJsonArray("tags").any { it.asString == tag } }
            s.obj("products" to products.map { publicView(it) })
        }
    }

    private fun id(pkg: JsonObject) = pkg["_id"].asString

    private fun url(path: String?) = if (path.isNullOrEmpty() || path.startsWith("http")) path ?: "" else s.url + path

    /** The logged-in user, if the request carries a token. */
    private fun viewer(r: StubServer.Request): JsonObject? = r.token?.let { s.user(r) }

    private fun publicStore(packageName: String?): List<JsonObject> {
        val org = s.find("organisations", "packageName", packageName) ?: throw StubServer.Fail(404, "No institute for $packageName")
        if (org.getAsJsonObject("store")?.get("isPublic")?.asBoolean != true) throw StubServer.Fail(403, "This store is not public")
        return s.store(org["_id"].asString)
    }

    private fun buyers(pkg: JsonObject) = s.list("purchases").count { it.asJsonObject["packageId"].asString == id(pkg) }

    /** Most bought first; the seed's order among equals. */
    private fun trending(packages: List<JsonObject>) = packages.sortedByDescending { buyers(it) }

    private fun gallery(pkg: JsonObject): JsonObject {
        val gallery = pkg.getAsJsonObject("image_gallery")
        return s.obj("cover_image" to url(gallery["cover_image"]?.asString), "others" to gallery.getAsJsonArray("others").map { url(it.asString) })
    }

    /** What the sections hold, sub-sections included. */
    private fun summary(pkg: JsonObject): JsonObject {
        val counts = HashMap<String, Int>()
        fun count(contents: JsonArray) {
            contents.map { it.asJsonObject }.forEach { counts.merge(it["type"].asString, 1, Int::plus); count(it.getAsJsonArray("contents")) }
        }
        val sections = pkg.getAsJsonArray("sections")
        sections.forEach { count(it.asJsonObject.getAsJsonArray("contents")) }
        return s.obj("videos" to (counts["video"] ?: 0), "files" to (counts["file"] ?: 0), "liveClasses" to (counts["live-class"] ?: 0),
            "quizzes" to (counts["quiz"] ?: 0), "sections" to sections.size())
    }

    private fun listView(pkg: JsonObject, user: JsonObject?): JsonObject = s.obj(
        "_id" to id(pkg), "id" to id(pkg), "orgId" to pkg["orgId"], "title" to pkg["title"], "type" to pkg["type"],
        "description" to pkg["description"], "price" to pkg["price"], "payable_cost" to pkg["payable_cost"], "tags" to pkg["tags"],
        "duration_days" to pkg["duration_days"], "created_at" to pkg["created_at"], "committed" to true, "courses" to JsonArray(),
        "image_gallery" to gallery(pkg), "summary" to summary(pkg),
        "sections" to pkg.getAsJsonArray("sections").map { it.asJsonObject["_id"] }, "is_purchased" to s.purchased(pkg, user))

    private fun detailsView(pkg: JsonObject, user: JsonObject?): JsonObject {
        val bought = s.purchased(pkg, user)
        return listView(pkg, user).apply {
            add("sections", pkg["sections"])
            add("allowed_content_types", pkg["allowed_content_types"])
            add("include_handling_fee", s.json(pkg["type"].asString == "offline_product"))
            pkg["book_details"]?.let { add("book_details", it) }
            pkg.getAsJsonObject("extras")?.let { add("extras", webinarExtras(pkg, it, bought)) }
        }
    }

    /** Seats left (participant_count) = places less those bought; the meeting only for a buyer. */
    private fun webinarExtras(pkg: JsonObject, extras: JsonObject, bought: Boolean): JsonObject = extras.deepCopy().apply {
        addProperty("participant_count", get("total_count").asInt - buyers(pkg))
        getAsJsonArray("speakers").forEach { val sp = it.asJsonObject; sp.addProperty("image_url", url(sp["image_url"].asString)) }
        if (!bought) remove("meeting_details")
    }

    private fun publicView(pkg: JsonObject): JsonObject {
        val gallery = gallery(pkg)
        val images = listOf(gallery["cover_image"].asString) + gallery.getAsJsonArray("others").map { it.asString }
        return s.obj("id" to id(pkg), "title" to pkg["title"], "description" to pkg["description"], "price" to pkg["payable_cost"],
            "tags" to pkg["tags"], "gallery" to images.filter { it.isNotEmpty() }.map { mapOf("imageURL" to it) })
    }

    fun cartView(cart: JsonObject, user: JsonObject): JsonObject {
        val packages: List<JsonObject> = cart.getAsJsonArray("items").map { s.pkg(it.asString) }
        fun sum(key: String) = packages.sumOf { it[key].asDouble }.toInt()
        return s.obj("id" to cart["id"], "orgId" to cart["orgId"], "userId" to cart["userId"], "state" to cart["state"],
            "items" to packages.map { listView(it, user) }, "value" to sum("price"), "payable" to sum("payable_cost"), "convenience_fee" to 0)
    }
}
