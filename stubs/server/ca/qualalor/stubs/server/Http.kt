// Replacement clinic server (test stand-in): the small routing layer — route table entries, the request
// wrapper handed to each handler, and JSON/HTML response helpers.
package ca.qualalor.stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

internal class BadRequest(message: String) : Exception(message)

/** A route: method, path pattern with `{name}` segments, whether a signed-in user is required, handler. */
internal class Route(val method: String, path: String, val auth: Boolean, val handler: Exchange.() -> MockResponse) {
    val pattern = Regex(path.replace(".", "\\.").replace(Regex("\\{\\w+\\}"), "([^/]+)"))
}

internal fun get(path: String, auth: Boolean = true, h: Exchange.() -> MockResponse) = Route("GET", path, auth, h)
internal fun post(path: String, auth: Boolean = true, h: Exchange.() -> MockResponse) = Route("POST", path, auth, h)
internal fun patch(path: String, auth: Boolean = true, h: Exchange.() -> MockResponse) = Route("PATCH", path, auth, h)
internal fun put(path: String, auth: Boolean = true, h: Exchange.() -> MockResponse) = Route("PUT", path, auth, h)
internal fun delete(path: String, auth: Boolean = true, h: Exchange.() -> MockResponse) = Route("DELETE", path, auth, h)

internal class Exchange(
    val server: ClinicServer,
    val request: RecordedRequest,
    val url: HttpUrl,
    val params: List<String>
) {
    val store: Store get() = server.store
    val base: String get() = server.url

    /** The token of `Authorization: Token <t>` (or X-Authorization), if any. */
    val token: String? = (request.getHeader("Authorization") ?: request.getHeader("X-Authorization"))
        ?.removePrefix("Token")?.trim()?.takeIf { it.isNotEmpty() }

    /** The signed-in user (a token still waiting for its SMS code does not count). */
    val user: UserRec? by lazy { token?.let { store.userForToken(it) } }
    val me: UserRec get() = user!!

    val body: JsonObject by lazy {
        val text = request.body.readUtf8()
        if (text.isBlank()) JsonObject() else try {
            JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        } catch (e: Exception) {
            throw BadRequest("JSON parse error")
        }
    }

    fun param(i: Int = 0): String = params[i]
    fun intParam(i: Int = 0): Int = params[i].toIntOrNull() ?: throw BadRequest("bad id ${params[i]}")
    fun query(name: String): String? = url.queryParameter(name)

    fun str(key: String): String? = body.get(key)?.takeUnless { it is JsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    fun required(key: String): String = str(key)?.takeIf { it.isNotEmpty() } ?: throw BadRequest("$key: This field is required.")
    fun int(key: String): Int? = str(key)?.let { it.toIntOrNull() ?: it.trimEnd('/').substringAfterLast('/').toIntOrNull() }
    fun bool(key: String): Boolean? = str(key)?.let { it.equals("true", true) || it == "1" }
    fun element(key: String): JsonElement? = body.get(key)

    fun json(value: Any?, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(server.gson.toJson(value))
    fun ok(): MockResponse = json(emptyMap<String, Any>())
    fun noContent(): MockResponse = MockResponse().setResponseCode(204)
    fun error(code: Int, detail: String): MockResponse = json(mapOf("detail" to detail), code)
    fun notFound(): MockResponse = error(404, "Not found.")
    fun html(title: String, content: String): MockResponse = MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
        .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$content</body></html>")
    fun redirect(location: String): MockResponse = MockResponse().setResponseCode(302).setHeader("Location", location)

    /** This request's URL on page [n] (the host as the app addresses it, not the name MockWebServer resolved). */
    fun pageUrl(n: Int): String = url.newBuilder().host("127.0.0.1").setQueryParameter("page", "$n").build().toString()

    /** A DRF-style page: `{count, next, previous, results}` with `page` / `page_size` from the query. */
    fun <T> page(items: List<T>, defaultSize: Int = 20, extra: Map<String, Any?> = emptyMap()): MockResponse {
        val size = query("page_size")?.toIntOrNull()?.coerceAtLeast(1) ?: defaultSize
        val page = query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        if ((page - 1) * size > items.size && page > 1) return error(404, "Invalid page.")
        val slice = items.drop((page - 1) * size).take(size)
        val next = if (page * size < items.size) pageUrl(page + 1) else null
        val prev = if (page > 1) pageUrl(page - 1) else null
        return json(linkedMapOf("count" to items.size, "next" to next, "previous" to prev, "results" to slice) + extra)
    }
}

/** Escapes text put into the small HTML pages. */
internal fun String.htmlEscaped(): String = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
