/*
 * End-to-end tests of the risk service over a live RabbitMQ broker: the companion starts the
 * Aqua6bo stub and builds the Play application once, then each test either sends a request to the
 * risk exchange through an RPC client and checks the JSON reply, or publishes to the topic
 * exchange and watches the application log.
 */
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.read.ListAppender
import com.rabbitmq.client.{Channel, ConnectionFactory, RpcClient, RpcClientParams}
import fr.aquasys.rabbitmq.api.constant.RiskRouting._
import org.junit.Assert._
import org.junit.{BeforeClass, Test}
import org.slf4j.LoggerFactory
import play.api.inject.guice.GuiceApplicationBuilder
import play.api.libs.json.{JsValue, Json}

import scala.collection.JavaConverters._

object RiskServiceTest {
  /**
   * Shared by all tests; the connection opens on first use, at the default broker host.
   */
  lazy val channel: Channel = new ConnectionFactory().newConnection().createChannel()

  // Built once: the consumers of a stopped application would stay on the RPC queue.
  @BeforeClass def start(): Unit = {
    aqua6bo.Aqua6boServer.start(sys.env("AQUA6BO_URL"))
    new GuiceApplicationBuilder().build()
  }
}

class RiskServiceTest {
  import RiskServiceTest.channel

  private def call(routingKey: String, message: String): JsValue = {
    // A fresh channel per call keeps each RPC client's reply consumer apart; a reply slower than
    // 10 seconds makes stringCall throw a timeout.
    val params = new RpcClientParams().channel(channel.getConnection.createChannel()).exchange(RISK_EXCHANGE).routingKey(routingKey).timeout(10000)
    Json.parse(new RpcClient(params).stringCall(message))
  }

  /**
   * Collects the field's values at any depth in the order found, so a change in order fails the
   * assertions.
   */
  private def codes(json: JsValue, field: String) = (json \\ field).map(_.as[String])

  @Test def startRegistersTheRpcConsumer(): Unit =
    assertTrue(channel.queueDeclarePassive(RISK_RPC).getConsumerCount > 0)

  @Test def arrestsOfDepartments(): Unit = {
    val arrests = call(RISK_ARREST_READ, """{"user": "admin", "departments": ["31", "32"]}""")
    assertEquals(Seq("31-2026-014", "31-2026-015", "32-2026-007"), codes(arrests, "arrestNumber"))
    // Expects a request without "user" to be answered with status 400.
    assertEquals(400, (call(RISK_ARREST_READ, """{"departments": ["31"]}""") \ "status").as[Int])
  }

  @Test def pollutionActivitiesOfParameter(): Unit = {
    assertEquals(Seq("C10.51", "01.11"), codes(call(RISK_POLLUTION_ACTIVITY_READ, """{"code": "1340"}"""), "code"))
    assertEquals(400, (call(RISK_POLLUTION_ACTIVITY_READ, "{}") \ "status").as[Int])
  }

  @Test def pollutionParametersOfActivity(): Unit =
    assertEquals(Seq("1340", "1107"), codes(call(RISK_POLLUTION_PARAMETER_READ, """{"code": "01.11"}"""), "code"))

  @Test def riskTopicLogsBadRoutingKey(): Unit = {
    val appender = new ListAppender[ILoggingEvent]
    appender.start()
    LoggerFactory.getLogger("application").asInstanceOf[Logger].addAppender(appender)
    channel.basicPublish(RISK_TOPIC, "risk.any", null, "{}".getBytes)
    def logged = appender.list.asScala.exists(_.getFormattedMessage == "Bad routing key : risk.any")
    // Polls every 50 ms for up to 10 seconds, because the topic consumer logs after the publish
    // returns.
    val deadline = System.currentTimeMillis + 10000
    while (!logged && System.currentTimeMillis < deadline) Thread.sleep(50)
    assertTrue(logged)
  }
}
