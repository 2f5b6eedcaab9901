/*
 * Unit tests that need no server: they stub Aqua6bo data and check arrest collection across
 * departments, query-string formatting, and which fields arrest JSON leaves out.
 */
import dao.aqua6bo.AnormArrestDao
import fr.aquasys.rabbitmq.util.LogUtil
import model.Arrest
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.{JsObject, Json}
import util.Aqua6boUtil

class RulesTest {
  private val arrest = Arrest(None, None, new DateTime(0), new DateTime(0), new DateTime(0), "31", None, Nil,
    "31-2026-001", "Haute-Garonne", 0, "Vigilance")

  @Test def departmentWhoseDataDoesNotParseAddsNothing(): Unit = {
    val aqua6boUtil = new Aqua6boUtil()(null, null) {
      override def getData(endPoint: String, params: Map[String, String]) =
        Some(if (params("departmentCode") == "31") Json.toJson(Seq(arrest)) else Json.obj("arrest" -> "none"))
    }
    // Departments 32 and 33 answer with an object that doesn't read as arrests, so only 31's
    // arrest comes back.
    assertEquals(Seq(arrest), new AnormArrestDao()(aqua6boUtil, new LogUtil).getArrests(Seq("32", "31", "33")))
  }

  @Test def getParamsFormatsTheQuery(): Unit = {
    val aqua6boUtil = new Aqua6boUtil()(null, null)
    assertEquals("", aqua6boUtil.getParams(Map()))
    assertEquals("?a=1&b=2", aqua6boUtil.getParams(Map("a" -> "1", "b" -> "2")))
  }

  @Test def arrestJsonLeavesOutNoneFields(): Unit =
    // Subtracting the serialized keys leaves the names missing from the JSON; ddtURL, presseURL
    // and abroge must be absent, while zones, an empty list, must stay.
    assertEquals(Set("ddtURL", "presseURL", "abroge"), Set("ddtURL", "presseURL", "abroge", "zones") -- Json.toJson(arrest).as[JsObject].keys)
}
