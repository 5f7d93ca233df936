// Stand-in for the app's server, which can't be had: an HTTP server on 127.0.0.1 that keeps its data in
// memory (seeded from seed.json) and answers the routes that the app calls, computing each answer
// from what was stored and sent. Tests and the README's start command run it on a free port.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class StubServer {

    class Request(
        val method: String,
        val path: List<String>,
        val params: Map<String, String>,
        /** Every query parameter in order; a key may repeat. */
        val queryParams: List<Pair<String, String>>,
        private val authorization: String?,
        val body: JsonObject,
        private val raw: ByteArray = ByteArray(0),
        private val contentType: String? = null
    ) {
        /** The token, sent as it is or after "Bearer ". */
        val token: String? get() = authorization?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        val query: Map<String, String> get() = queryParams.toMap()
        fun queryAll(name: String): List<String> = queryParams.filter { it.first == name }.map { it.second }
        fun str(name: String): String? = body.get(name)?.takeUnless { it.isJsonNull }?.asString
        /** A multipart/form-data part by its form name: its file name and bytes. */
        fun part(name: String): Pair<String, ByteArray>? {
            val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
            val head = Regex("\\bname=\"" + Regex.escape(name) + "\"")
            val chunk = String(raw, Charsets.ISO_8859_1).split("--$boundary").firstOrNull { head.containsMatchIn(it.substringBefore("\r\n\r\n")) } ?: return null
            val fileName = Regex("filename=\"([^\"]*)\"").find(chunk.substringBefore("\r\n\r\n"))?.groupValues?.get(1) ?: ""
            return fileName to chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    class Response(val code: Int, val body: Any?)

    class Fail(val code: Int, message: String) : Exception(message)

    private class Route(val method: String, val pattern: List<String>, val handler: (Request) -> Any?)

    val data: JsonObject = JsonParser.parseReader(
        InputStreamReader(StubServer::class.java.getResourceAsStream("/stubserver/seed.json")!!)
    ).asJsonObject
    val gson = Gson()
    private val routes = ArrayList<Route>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** The OTP last sent to each phone; a login with it uses it up. */
    val otps = HashMap<String, String>()
    /** token -> user id */
    val sessions = HashMap<String, String>()
    /** Files sent to the server (and seeded ones), by name: served by files/{name}. */
    val uploads = HashMap<String, ByteArray>()

    init {
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> handle(exchange) }
        route("GET", "files/{name}") { r ->
            uploads[r.params["name"]]?.let { return@route Response(200, it) }
            val file = StubServer::class.java.getResourceAsStream("/stubserver/" + r.params["name"]) ?: throw Fail(404, "No file")
            Response(200, file.use { it.readBytes() })
        }
        // the pictures at fixed addresses that the code names (the default avatar, the store's banner, the last
        // lecture's picture): the seeded picture
        for (path in listOf("default_avatar.png", "photo-1434030216411-0b793f4b4173", "wp-content/uploads/2015/10/iStock_computer-art.151110.jpg"))
            route("GET", path) { Response(200, StubServer::class.java.getResourceAsStream("/stubserver/logo.png")!!.use { it.readBytes() }) }
        LoginRoutes(this).register()
        LeadRoutes(this).register()
        ContentRoutes(this).register()
        FeeRoutes(this).register()
        QuizRoutes(this).register()
        AdminStoreRoutes(this).register()
        StoreRoutes(this).register()
        FeeInstallmentRoutes(this).register()
        CartRoutes(this).register()
        StudentHomeRoutes(this).register()
        StudentLibraryRoutes(this).register()
        CourseRoutes(this).register()
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun route(method: String, path: String, handler: (Request) -> Any?) {
        routes.add(Route(method, path.trim('/').split('/'), handler))
    }

    // ---- data helpers ----

    /** Adds an area's own data file (next to seed.json) to the data: its lists are appended, anything else set. */
    fun seed(file: String) {
        val more = JsonParser.parseReader(InputStreamReader(StubServer::class.java.getResourceAsStream("/stubserver/$file")!!)).asJsonObject
        for ((key, value) in more.entrySet()) if (value.isJsonArray) list(key).addAll(value.asJsonArray) else data.add(key, value)
    }

    fun list(name: String): JsonArray = data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }

    fun find(name: String, key: String, value: String?): JsonObject? =
        list(name).map { it.asJsonObject }.firstOrNull { it.get(key)?.takeUnless { v -> v.isJsonNull }?.asString == value }

    fun newId(prefix: String): String {
        val n = (data.get("nextId")?.asInt ?: 100) + 1
        data.addProperty("nextId", n)
        return "$prefix$n"
    }

    // ---- the store's packages (StoreRoutes, CourseRoutes) ----

    fun pkg(id: String?): JsonObject = find("packages", "_id", id) ?: throw Fail(404, "No such package")

    /** The packages listed in this institute's store. */
    fun store(orgId: String?): List<JsonObject> {
        find("organisations", "_id", orgId) ?: throw Fail(404, "No such institute")
        return list("packages").map { it.asJsonObject }.filter { pkg -> pkg.getAsJsonArray("stores").any { it.asString == orgId } }
    }

    fun listed(orgId: String?, id: String?): JsonObject =
        store(orgId).firstOrNull { it["_id"].asString == id } ?: throw Fail(404, "No such package in this store")

    fun purchased(pkg: JsonObject, user: JsonObject?) = user != null && list("purchases").any {
        it.asJsonObject["packageId"].asString == pkg["_id"].asString && it.asJsonObject["userId"].asString == user["userId"].asString
    }

    /** The user that the request's token belongs to; 401 without one. */
    fun user(request: Request): JsonObject {
        val userId = request.token?.let { synchronized(this) { sessions[it] } } ?: throw Fail(401, "Unauthenticated")
        return find("users", "userId", userId) ?: throw Fail(401, "Unauthenticated")
    }

    fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
        pairs.forEach { (k, v) -> add(k, json(v)) }
    }

    fun json(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is JsonElement -> value
        else -> gson.toJsonTree(value)
    }

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        val response = try {
            respond(exchange)
        } catch (fail: Fail) {
            Response(fail.code, obj("message" to fail.message))
        } catch (e: Exception) {
            e.printStackTrace()
            Response(500, obj("message" to e.toString()))
        }
        val bytes = when (val body = response.body) {
            is ByteArray -> body
            else -> json(body).toString().toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (response.body is ByteArray) "image/png" else "application/json")
        exchange.sendResponseHeaders(response.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun respond(exchange: HttpExchange): Response {
        val uri = exchange.requestURI
        val segments = uri.path.trim('/').split('/')
        val query = uri.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.map {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        } ?: emptyList()
        val raw = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type")
        val text = if (contentType?.startsWith("multipart/") == true) "" else raw.toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let {
            if (it.isJsonObject) it.asJsonObject else JsonObject().apply { add("items", it) }
        }
        for (route in routes) {
            if (route.method != exchange.requestMethod || route.pattern.size != segments.size) continue
            val params = HashMap<String, String>()
            val matches = route.pattern.indices.all { i ->
                val p = route.pattern[i]
                if (p.startsWith("{")) { params[p.trim('{', '}')] = URLDecoder.decode(segments[i], "UTF-8"); true } else p == segments[i]
            }
            if (!matches) continue
            val request = Request(exchange.requestMethod, segments, params, query,
                exchange.requestHeaders.getFirst("Authorization"), body, raw, contentType)
            val result = synchronized(this) { route.handler(request) }
            return result as? Response ?: Response(200, result)
        }
        return Response(404, obj("message" to "No route for ${exchange.requestMethod} ${uri.path}"))
    }

    companion object {
        /** Starts a server for the README's start command and prints its address. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start()
            println("[stub-server] listening on ${server.url}")
        }
    }
}
