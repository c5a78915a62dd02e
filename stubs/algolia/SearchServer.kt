// Stand-in for Algolia's search service (the hosts <app id>-dsn.algolia.net and <app id>-N.algolianet.com, which
// can't be reached here): a small HTTPS search server on 127.0.0.1 over the indices of a data file (records.json).
// The JVM reaches it as its HTTPS proxy (useAsHttpsProxy sets the settings: https.proxyHost/https.proxyPort and a
// trust store holding its certificate), so Algolia's own client calls it unchanged: it accepts CONNECT for any host,
// ends TLS with server.p12 (a self-signed certificate for *.algolia.net and *.algolianet.com) and answers
// POST /1/indexes/{index}/query. A record matches when each word of the query begins a word of one of its values, as
// Algolia's prefix search finds them; a wrong application id or API key gets 403 and an unknown index 404, as from
// the service.
package algolia

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.util.zip.GZIPInputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread

class SearchServer(dataFile: File, private val keyStoreFile: File) : Closeable {
    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val sslContext = SSLContext.getInstance("TLS", "SunJSSE").apply {
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            keyStoreFile.inputStream().use { load(it, PASSWORD.toCharArray()) }
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, PASSWORD.toCharArray()) }.keyManagers
        init(keyManagers, null, null)
    }

    init {
        thread(isDaemon = true, name = "algolia-stand-in") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { socket.use { serve(it) } }
            }
        }
    }

    /** The settings: the JVM's HTTPS proxy is this server, and its certificate is trusted. */
    fun useAsHttpsProxy() {
        val values = listOf("127.0.0.1", server.localPort.toString(), keyStoreFile.absolutePath, "PKCS12", PASSWORD)
        SETTINGS.zip(values).forEach { (key, value) -> System.setProperty(key, value) }
    }

    /** Stops the server and takes the settings back. */
    override fun close() {
        server.close()
        SETTINGS.forEach { System.clearProperty(it) }
    }

    private fun serve(socket: Socket) {
        val connect = readHead(socket.getInputStream()).firstOrNull() ?: return
        val (method, target) = connect.split(" ")
        if (method != "CONNECT") return
        socket.getOutputStream().apply { write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()); flush() }
        val host = target.substringBefore(':')
        val tls = sslContext.socketFactory.createSocket(socket, host, 443, false) as SSLSocket
        tls.useClientMode = false
        val input = tls.inputStream
        val head = readHead(input)
        val headers = head.drop(1).associate { it.substringBefore(':').lowercase() to it.substringAfter(':').trim() }
        var body: InputStream = input.readNBytes(headers["content-length"]?.toInt() ?: 0).inputStream()
        if (headers["content-encoding"] == "gzip") body = GZIPInputStream(body)
        val (status, answer) = answer(head[0].split(" ")[1], headers, body.readBytes().decodeToString())
        val bytes = answer.toString().toByteArray()
        tls.outputStream.apply {
            write(("HTTP/1.1 $status\r\nContent-Type: application/json; charset=UTF-8\r\n" +
                "Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n").toByteArray())
            write(bytes)
            flush()
        }
        tls.close()
    }

    private fun answer(path: String, headers: Map<String, String>, body: String): Pair<String, JsonElement> {
        if (headers["x-algolia-application-id"] != data.text("applicationId") ||
            headers["x-algolia-api-key"] != data.text("apiKey")) {
            return "403 Forbidden" to error("Invalid Application-ID or API key", 403)
        }
        val indexName = Regex("/1/indexes/([^/]+)/query").matchEntire(path)?.groupValues?.get(1)
            ?: return "404 Not Found" to error("Not found", 404)
        val records = data["indices"]!!.jsonObject[indexName]?.jsonArray
            ?: return "404 Not Found" to error("Index does not exist", 404)
        val query = (Json.parseToJsonElement(body.ifEmpty { "{}" }).jsonObject.text("query") ?: "")
        val words = words(query)
        val hits = records.filter { record ->
            val recordWords = record.jsonObject.values.flatMap { value -> words((value as? JsonPrimitive)?.content ?: "") }
            words.all { word -> recordWords.any { it.startsWith(word) } }
        }
        return "200 OK" to buildJsonObject {
            put("hits", JsonArray(hits.take(HITS_PER_PAGE)))
            put("nbHits", hits.size)
            put("page", 0)
            put("nbPages", (hits.size + HITS_PER_PAGE - 1) / HITS_PER_PAGE)
            put("hitsPerPage", HITS_PER_PAGE)
            put("processingTimeMS", 1)
            put("exhaustiveNbHits", true)
            put("query", query)
            put("params", "query=$query")
        }
    }

    private fun error(message: String, status: Int) = buildJsonObject {
        put("message", message)
        put("status", status)
    }

    private fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.content

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    /** The request or header lines up to the blank line, read byte by byte so that no byte after it is taken. */
    private fun readHead(input: InputStream): List<String> {
        val bytes = ByteArrayOutputStream()
        while (!bytes.toString().endsWith("\r\n\r\n")) {
            val b = input.read()
            if (b < 0) return emptyList()
            bytes.write(b)
        }
        return bytes.toString().trimEnd().split("\r\n")
    }

    private companion object {
        const val PASSWORD = "standin"
        const val HITS_PER_PAGE = 20
        val SETTINGS = listOf("https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword")
    }
}
