// Part of the stub server (StubServer.kt): the institute's quizzes (state by schedule and deletion), the batches
// they are published to, the students' attempts and the counts of their answers.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Serves an institute's quizzes from in-memory lists. Listing groups them by state, which is
 * "deleted" when flagged and is otherwise derived from the batch schedules against the current
 * time. Delete, restore, publish and unpublish change the stored quiz in place, and clone adds an
 * unpublished copy with no batches. Routes on one quiz resolve it through quiz, which then
 * requires, via org, that the caller holds a teacher role at the quiz's institute. Attempts are
 * matched to a quiz by quizId and drive the per-subject answer counts, the list of batch students
 * with no attempt, and bulk resume, which sets chosen attempts to "active". Schedule times accept
 * either an instant ending in Z or a local date-time read as UTC.
 */
class QuizRoutes(private val s: StubServer) {

    fun register() {
        s.seed("seed-quizzes.json")
        s.route("POST", "quiz/fetch/organisation") { r ->
            val orgId = org(r, r.str("orgId"))
            val byState = s.list("quizzes").map { it.asJsonObject }.filter { it["orgId"].asString == orgId }.groupBy { state(it) }
            fun items(state: String) = byState[state].orEmpty().map { q ->
                s.obj("quizDetails" to s.obj("_id" to q["_id"], "name" to q["name"], "instructions" to q["instructions"]))
            }
            s.obj("quiz" to s.obj("completed" to items("completed"), "ongoing" to items("ongoing"), "upcoming" to items("upcoming"),
                "deleted" to byState["deleted"].orEmpty().map { s.obj("_id" to it["_id"], "name" to it["name"]) }))
        }
        s.route("POST", "quiz/clone") { r ->
            val copy = quiz(r, r.str("quizId"), r.str("orgId")).deepCopy()
            copy.addProperty("_id", s.newId("quiz"))
            copy.addProperty("name", copy["name"].asString + " (copy)")
            copy.add("batches", JsonArray())
            copy.addProperty("published", false)
            s.list("quizzes").add(copy)
            s.obj("message" to "Quiz cloned as ${copy["name"].asString}")
        }
        s.route("POST", "quiz/delete") { r ->
            quiz(r, r.str("quizId"), r.str("orgId")).addProperty("deleted", true)
            s.obj("message" to "Quiz deleted")
        }
        s.route("POST", "quiz/restore") { r ->
            val quiz = quiz(r, r.str("quizId"), r.str("orgId"))
            if (!quiz["deleted"].asBoolean) throw StubServer.Fail(422, "The quiz is not deleted")
            quiz.addProperty("deleted", false)
            s.obj("message" to "Quiz restored")
        }
        s.route("POST", "batch/fetch/quiz/batch") { r ->
            val quiz = quiz(r, r.str("quizId"), r.str("orgId"))
            val details = s.obj("_id" to quiz["_id"], "name" to quiz["name"], "duration" to quiz["duration"], "published" to quiz["published"])
            quiz.getAsJsonArray("batches").map { it.asJsonObject }.map { b ->
                s.obj("batchId" to b["batchId"], "batchName" to batch(quiz, b["batchId"].asString)["name"],
                    "quizzes" to listOf(s.obj("_id" to quiz["_id"].asString + "-" + b["batchId"].asString, "quizId" to details,
                        "scheduleStart" to b["scheduleStart"], "scheduleEnd" to b["scheduleEnd"])))
            }
        }
        // stores the quiz's name, duration and every batch's schedule as sent
        s.route("POST", "quiz/publish") { r ->
            val quiz = quiz(r, r.str("quizId"), r.str("orgId"))
            val duration = r.body["duration"]?.takeUnless { it.isJsonNull }?.asInt ?: 0
            if (r.str("name").isNullOrBlank() || duration <= 0) throw StubServer.Fail(422, "name and duration are required")
            val batches = (r.body.getAsJsonArray("batches") ?: JsonArray()).map { it.asJsonObject }.map { b ->
                val batch = batch(quiz, b["batchId"]?.asString)
                val start = time(b["scheduleStart"]?.asString)
                val end = time(b["scheduleEnd"]?.asString)
                if (!end.isAfter(start)) throw StubServer.Fail(422, "The quiz must end after it starts (${batch["name"].asString})")
                s.obj("batchId" to batch["_id"], "scheduleStart" to b["scheduleStart"], "scheduleEnd" to b["scheduleEnd"])
            }
            quiz.addProperty("name", r.str("name"))
            quiz.addProperty("duration", duration)
            quiz.addProperty("published", r.body["published"]?.takeUnless { it.isJsonNull }?.asBoolean ?: true)
            quiz.add("batches", s.json(batches))
            s.obj("message" to "Quiz published to ${batches.size} batches")
        }
        s.route("POST", "quiz/unPublish") { r ->
            val quiz = quiz(r, r.str("quizId"), r.str("orgId"))
            val batches = quiz.getAsJsonArray("batches")
            val entry = batches.firstOrNull { it.asJsonObject["batchId"].asString == r.str("batchId") }
                ?: throw StubServer.Fail(404, "The quiz is not published to this batch")
            batches.remove(entry)
            if (batches.size() == 0) quiz.addProperty("published", false)
            s.obj("message" to "Quiz unpublished from ${batch(quiz, r.str("batchId"))["name"].asString}")
        }
        // per subject, for each question: how the quiz's attempts answered it
        s.route("POST", "analysis/admin/question/count") { r ->
            val quiz = quiz(r, r.str("quizId"), null)
            val attempts = attempts(quiz)
            quiz.getAsJsonArray("questions").map { it.asJsonObject }.groupBy { it["subject"].asString }.map { (subject, questions) ->
                s.obj("Subject" to subject, "responses" to questions.map { q ->
                    val answers = attempts.map { a -> a.getAsJsonArray("answers").map { it.asJsonObject }.firstOrNull { it["question"].asString == q["_id"].asString } }
                    val given = answers.filterNotNull().mapNotNull { it["answer"]?.takeUnless { v -> v.isJsonNull }?.asString }
                    s.obj("_id" to s.obj("question" to q["_id"]), "correct" to given.count { it == q["answer"].asString },
                        "inCorrect" to given.count { it != q["answer"].asString }, "unattempted" to answers.filterNotNull().size - given.size,
                        "notVisited" to answers.count { it == null }, "total" to attempts.size)
                })
            }
        }
        // the institute's students in the quiz's batches who have no attempt at it
        s.route("POST", "quiz/fetch/unattempted") { r ->
            val quiz = quiz(r, r.str("quizId"), r.str("orgId"))
            val batchIds = quiz.getAsJsonArray("batches").map { it.asJsonObject["batchId"].asString }
            val attempted = attempts(quiz).map { it["userId"].asString }
            s.list("users").map { it.asJsonObject }.filter { u ->
                u["userId"].asString !in attempted && u.getAsJsonArray("organisations").map { it.asJsonObject }
                    .any { o -> o["id"].asString == quiz["orgId"].asString && o.getAsJsonArray("batches").any { it.asString in batchIds } }
            }.map { s.obj("name" to it["name"], "phone" to it["phone"]) }
        }
        s.route("POST", "attempt/fetch/quiz/attempt") { r ->
            attempts(quiz(r, r.str("quizId"), null)).map { a ->
                val user = s.find("users", "userId", a["userId"].asString)!!
                s.obj("_id" to a["_id"], "status" to a["status"], "users" to s.obj("_id" to user["userId"], "name" to user["name"]))
            }
        }
        // lets the chosen students go on with their attempts
        s.route("POST", "attempt/bulkresume/v2") { r ->
            val attempts = attempts(quiz(r, r.str("quizId"), null))
            val userIds = r.body.getAsJsonArray("userId")?.map { it.asString }.orEmpty()
            if (userIds.isEmpty()) throw StubServer.Fail(422, "userId is required")
            val chosen = userIds.map { id -> attempts.firstOrNull { it["userId"].asString == id } ?: throw StubServer.Fail(404, "No attempt by $id") }
            chosen.forEach { it.addProperty("status", "active") }
            s.obj("message" to "${chosen.size} attempt(s) resumed")
        }
    }

    /** The institute named by orgId, which the admin making the request teaches at. */
    private fun org(r: StubServer.Request, orgId: String?): String {
        val roles = s.user(r).getAsJsonArray("roles").map { it.asJsonObject }
        if (roles.none { it["orgId"].asString == orgId && it["role"].asString == "teacher" }) throw StubServer.Fail(403, "Not an admin of this institute")
        return orgId!!
    }

    /** The quiz, if it belongs to an institute of the admin (to orgId when it is given). */
    private fun quiz(r: StubServer.Request, quizId: String?, orgId: String?): JsonObject {
        val quiz = s.find("quizzes", "_id", quizId)?.takeIf { orgId == null || it["orgId"].asString == orgId } ?: throw StubServer.Fail(404, "No such quiz")
        org(r, quiz["orgId"].asString)
        return quiz
    }

    private fun batch(quiz: JsonObject, batchId: String?): JsonObject =
        s.find("organisations", "_id", quiz["orgId"].asString)!!.getAsJsonArray("batches").map { it.asJsonObject }
            .firstOrNull { it["_id"].asString == batchId } ?: throw StubServer.Fail(422, "No such batch")

    private fun attempts(quiz: JsonObject) = s.list("attempts").map { it.asJsonObject }.filter { it["quizId"].asString == quiz["_id"].asString }

    /** A schedule time: the server's "…Z" form, or the pickers' UTC "yyyy-MM-dd'T'HH:mm:ss". */
    private fun time(text: String?): Instant = when {
        text.isNullOrBlank() -> throw StubServer.Fail(422, "scheduleStart and scheduleEnd are required")
        text.endsWith("Z") -> Instant.parse(text)
        else -> LocalDateTime.parse(text).toInstant(ZoneOffset.UTC)
    }

    /** deleted, else by the schedules: ongoing while one runs, upcoming while one is ahead (or none is set), else completed. */
    private fun state(quiz: JsonObject): String {
        val now = Instant.now()
        val times = quiz.getAsJsonArray("batches").map { it.asJsonObject }.map { time(it["scheduleStart"].asString) to time(it["scheduleEnd"].asString) }
        return when {
            quiz["deleted"].asBoolean -> "deleted"
            times.any { !now.isBefore(it.first) && now.isBefore(it.second) } -> "ongoing"
            times.isEmpty() || times.any { now.isBefore(it.first) } -> "upcoming"
            else -> "completed"
        }
    }
}
