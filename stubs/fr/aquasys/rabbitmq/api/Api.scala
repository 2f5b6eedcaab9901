// Stand-in for the RPC and topic consumers of the maker's RabbitMQ library, which no registry
// serves: a real RabbitMQ broker is reached through amqp-client, at RABBITMQ_HOST (localhost).
package fr.aquasys.rabbitmq.api

import com.rabbitmq.client._
import play.api.libs.json.{JsValue, Json}

private object Broker {
  lazy val connection: Connection = {
    val factory = new ConnectionFactory
    factory.setHost(sys.env.getOrElse("RABBITMQ_HOST", "localhost"))
    factory.newConnection()
  }

  /** Declares the exchange, binds the queue to each key and hands every delivery to `handle`. */
  def consume(exchange: String, kind: BuiltinExchangeType, queue: Channel => String, keys: Seq[String])
             (handle: (Channel, Envelope, AMQP.BasicProperties, JsValue) => Unit): Unit = {
    val channel = connection.createChannel()
    channel.exchangeDeclare(exchange, kind)
    val name = queue(channel)
    keys.foreach(channel.queueBind(name, exchange, _))
    channel.basicConsume(name, true, new DefaultConsumer(channel) {
      override def handleDelivery(tag: String, envelope: Envelope, properties: AMQP.BasicProperties, body: Array[Byte]): Unit =
        handle(channel, envelope, properties, Json.parse(body))
    })
  }
}

trait Producer

trait RPC {
  def initRPC(): (String, String, Seq[(JsValue => String, String, Option[Class[_]])])

  {
    val (queue, exchange, handlers) = initRPC()
    val routes = handlers.map { case (handler, key, _) => key -> handler }.toMap
    Broker.consume(exchange, BuiltinExchangeType.DIRECT, _.queueDeclare(queue, false, false, false, null).getQueue, routes.keys.toSeq) {
      (channel, envelope, properties, message) =>
        val reply = routes(envelope.getRoutingKey)(message)
        val replyProperties = new AMQP.BasicProperties.Builder().correlationId(properties.getCorrelationId).build()
        channel.basicPublish("", properties.getReplyTo, replyProperties, reply.getBytes("UTF-8"))
    }
  }
}

trait Topic {
  def initTopic(): (String, (String, JsValue) => Unit)

  {
    val (exchange, handler) = initTopic()
    Broker.consume(exchange, BuiltinExchangeType.TOPIC, _.queueDeclare().getQueue, Seq("#")) {
      (_, envelope, _, message) => handler(envelope.getRoutingKey, message)
    }
  }
}
