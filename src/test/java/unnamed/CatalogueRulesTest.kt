/*
 * Plain JVM tests of CineApi's catalogue rules: type normalisation, the series check, page counts,
 * lenient integer conversion, item parsing and fetchPost. fetchPost runs against a JDK HttpServer
 * on a free loopback port that answers one post path with a fixed body and every other path with
 * an empty object.
 */
package unnamed

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the catalogue calls rest on (plain JVM; fetchPost against a one-answer server). */
class CatalogueRulesTest {

    @Test
    fun normalizeTypeRefinesSlugsByName() {
        // For an object the name decides over the slug: slug serie with name Doramas gives
        // doramas, and slug x with name "Filmes e Series" gives filmes.
        assertEquals("doramas", CineApi.normalizeType(JSONObject("""{"slug":"serie","name":"Doramas"}""")))
        assertEquals("filmes", CineApi.normalizeType(JSONObject("""{"slug":"x","name":"Filmes e Series"}""")))
        assertEquals("series", CineApi.normalizeType(JSONObject("""{"slug":"series","name":"Séries"}""")))
        assertEquals("filmes", CineApi.normalizeType("Movie"))
        // A plain value has no name, so an unknown slug gives null.
        assertNull(CineApi.normalizeType("Filmes de ação"))
        assertNull(CineApi.normalizeType(null))
    }

    @Test
    fun isSeriesTypeTreatsNonMoviesAsSeries() {
        // Null and empty strings are not series, but an empty object is; any kind that is not a
        // movie type counts as series.
        assertFalse(CineApi.isSeriesType(null))
        assertFalse(CineApi.isSeriesType(""))
        assertTrue(CineApi.isSeriesType(JSONObject()))
        assertFalse(CineApi.isSeriesType("Filmes"))
        assertTrue(CineApi.isSeriesType("animes"))
        assertFalse(CineApi.isSeriesType(JSONObject("""{"slug":"x","name":"Filme"}""")))
    }

    @Test
    fun pageCountAndToIntOr() {
        // Missing pagination or a non-numeric pages value gives 1, the string "7" is parsed, and
        // an explicit 0 stays 0.
        assertEquals(1, CineApi.pageCount(JSONObject()))
        assertEquals(7, CineApi.pageCount(JSONObject("""{"pagination":{"pages":"7"}}""")))
        assertEquals(1, CineApi.pageCount(JSONObject("""{"pagination":{"pages":"x"}}""")))
        assertEquals(0, CineApi.pageCount(JSONObject("""{"pagination":{"pages":0}}""")))
        // Doubles are truncated, so 2.9 gives 2; numeric strings are parsed, and unparsable text
        // or null falls back to the first argument.
        assertEquals(2, CineApi.toIntOr(5, 2.9))
        assertEquals(12, CineApi.toIntOr(5, "12"))
        assertEquals(5, CineApi.toIntOr(5, "x"))
        assertEquals(5, CineApi.toIntOr(5, null))
    }

    @Test
    fun parseItemsDropsRepeatsAndBadIds() {
        // The string id "3" repeats an earlier id and is dropped, as is id 0; only ids 3 and 4
        // remain.
        val items = CineApi.listParser.parseItems(JSONObject().put("items", JSONArray("""[
            {"id":3,"title":"Um","year":2021,"type":"filmes"},
            {"id":"3","name":"Um de novo"},
            {"id":0,"name":"Sem id"},
            {"id":4,"name":"Dois","type":{"slug":"serie","name":"Novelas"},"lang":"dub"}]"""))) as List<FavoriteItem>
        assertEquals(listOf(3, 4), items.map { it.id })
        assertEquals("Um", items[0].title)
        assertEquals("2021", items[0].year)
        assertFalse(items[0].isSeries)
        // The type object's name wins over its slug, giving novelas, which counts as series.
        assertEquals("novelas", items[1].type)
        assertTrue(items[1].isSeries)
        assertEquals("dub", items[1].lang)
    }

    @Test
    fun fetchPostNumbersSeasonsWithoutNumber() {
        val post = """{"content":{"id":9,"title":"Série","type":"filmes","cn_rating":7.3,"seasons":[
            {"id":0,"number":1},{"id":11},{"id":12,"number":5,"name":"Final"},{"id":13}]}}"""
        // Port 0 picks a free port, so the base URL is built from the address the server actually
        // bound.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = (if (ex.requestURI.path == "/api/post/series/9") post else "{}").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            ApiClient.baseUrl = "http://127.0.0.1:${server.address.port}"
            val details = CineApi.fetchPost("series", 9)
            // Four seasons come back as three, numbered 1, 5 and 3; those without a name get
            // "Temporada" plus their number, and Final keeps its name.
            assertEquals(listOf(1, 5, 3), details.seasons.map { it.number })
            assertEquals(listOf("Temporada 1", "Final", "Temporada 3"), details.seasons.map { it.name })
            // The kind from the path decides over the post's own type.
            assertFalse(details.isMovie)
            assertEquals(0, details.playableId)
            // The expected rating uses String.format, so its decimal separator follows the default
            // locale just as the code's does.
            assertEquals(String.format("%.1f", 5.0), details.rating)
            // Any path but the series post gets an empty object, which fetchPost turns into null.
            assertNull(CineApi.fetchPost("filmes", 9))
        } finally {
            server.stop(0)
        }
    }
}
