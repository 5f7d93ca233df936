// Part of the stub server (StubServer.kt): the institute lookup, OTP, login and self-registration routes.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import kotlin.random.Random

/**
 * Looks up the institute by app package and issues four-digit OTPs, which are kept in the shared
 * otps map and printed to the console. Users log in by OTP, which is used once and then removed,
 * or by their stored password. login enforces the institute's device limit for each device type,
 * answering 426 for a new apiKey beyond it. It then opens a session token in sessions and returns
 * the user without password and devices. Self-registration adds a user to one batch of the
 * institute.
 */
class LoginRoutes(private val s: StubServer) {

    fun register() {
        // UserService.fetchOrgFromPkg: the institute registered for the app's package
        s.route("POST", "organisation/package/{packageName}") { r ->
            val org = s.find("organisations", "packageName", r.params["packageName"])?.deepCopy()
                ?: throw StubServer.Fail(404, "No institute for ${r.params["packageName"]}")
            org.apply { addProperty("appLogo", s.url + get("appLogo").asString) }
        }
        // ApiInterface.getOtpFromServer
        s.route("POST", "notifications/send-otp") { r ->
            val phone = r.str("mobile") ?: throw StubServer.Fail(422, "mobile is required")
            if (!phone.matches(Regex("\\d{10}"))) throw StubServer.Fail(422, "mobile must have 10 digits")
            val otp = "%04d".format(Random.nextInt(10000))
            s.otps[phone] = otp
            println("[stub-server] OTP for $phone: $otp")
            s.obj("message" to "OTP sent")
        }
        // ApiInterface.verifyUserByPhone
        s.route("POST", "mkt/v1/pre-check") { r ->
            val org = org(r.query["orgId"])
            val known = s.find("users", "phone", r.str("phone"))?.let { orgIds(it).contains(org["_id"].asString) } == true
            s.obj("shouldRegister" to !known, "batchId" to org.getAsJsonArray("batches")[0].asJsonObject["_id"].asString,
                "message" to if (known) "Registered" else "Not Registered")
        }
        // ApiInterface.userLoginViaOtpV2
        s.route("POST", "auth/v2/login/otp") { r ->
            val phone = r.str("mobile")
            if (phone == null || s.otps[phone] == null || s.otps[phone] != r.str("otp")) throw StubServer.Fail(401, "Otp not verified")
            s.otps.remove(phone)
            login(r, s.find("users", "phone", phone) ?: throw StubServer.Fail(404, "Not Registered"))
        }
        // ApiInterface.userLoginV2
        s.route("POST", "auth/v2/login") { r ->
            val user = s.find("users", "phone", r.str("phone"))
            if (user == null || user["password"].asString != r.str("password")) throw StubServer.Fail(401, "Username/password is incorrect")
            login(r, user)
        }
        // UserRepository.sendTokenToServer: the push token of the user's device, sent after each OTP login
        s.route("POST", "user/fcm/register") { r ->
            s.user(r).addProperty("fcmToken", r.str("fcmToken"))
            s.obj("message" to "Token registered")
        }
        // UserRepository.fetchBatchesInOrganisation: the batches a new user may join
        s.route("POST", "batch/fetch/batch/users") { r -> org(r.str("orgId")).getAsJsonArray("batches") }
        // UserService.registerNewUser
        s.route("POST", "user/self/register") { r ->
            val phone = r.str("phone")
            if (phone.isNullOrEmpty() || s.find("users", "phone", phone) != null) throw StubServer.Fail(422, "User already exists")
            val org = org(r.str("orgId"))
            val batch = org.getAsJsonArray("batches").map { it.asJsonObject }.firstOrNull { it["_id"].asString == r.str("batchId") }
                ?: throw StubServer.Fail(422, "No such batch")
            val user = s.obj("userId" to s.newId("user"), "name" to r.str("name"), "phone" to phone,
                "roles" to listOf(mapOf("orgId" to org["_id"].asString, "role" to r.str("params"))),
                "organisations" to listOf(mapOf("id" to org["_id"].asString, "batches" to listOf(batch["_id"].asString))),
                "extras" to mapOf("email" to r.str("email"), "city" to r.str("city")), "devices" to JsonArray())
            s.list("users").add(user)
            s.obj("message" to "Registered")
        }
    }

    private fun org(id: String?): JsonObject = s.find("organisations", "_id", id) ?: throw StubServer.Fail(404, "No such institute")

    private fun orgIds(user: JsonObject) = user.getAsJsonArray("organisations").map { it.asJsonObject["id"].asString }

    /** The institute's device limit holds: a device beyond it is refused with 426. */
    private fun login(r: StubServer.Request, user: JsonObject): JsonObject {
        val type = r.str("deviceType") ?: "Mobile"
        val devices = user.getAsJsonArray("devices")
        val known = devices.any { it.asJsonObject["apiKey"].asString == r.str("apiKey") }
        if (!known) {
            val allowed = org(r.str("orgId")).getAsJsonObject("deviceAllowed")[if (type == "Mobile") "mobile" else "web"].asInt
            if (devices.count { it.asJsonObject["deviceType"].asString == type } >= allowed) {
                throw StubServer.Fail(426, "Maximum device limit reached")
            }
            devices.add(s.obj("_id" to s.newId("device"), "apiKey" to r.str("apiKey"), "deviceName" to r.str("deviceName"), "deviceType" to type))
        }
        val token = UUID.randomUUID().toString()
        s.sessions[token] = user["userId"].asString
        val organisations = user.getAsJsonArray("organisations").map { it.asJsonObject.deepCopy() }.onEach {
            it.addProperty("name", org(it["id"].asString)["name"].asString)
            it.addProperty("amount", 0)
        }
        val view = user.deepCopy().apply {
            remove("password"); remove("devices"); add("organisations", s.json(organisations))
        }
        return s.obj("token" to token, "user" to view)
    }
}
