// Stand-in for the log component of the maker's RabbitMQ library, which no registry serves.
package fr.aquasys.rabbitmq.util

import play.api.Logger

class LogUtil {
  def error(message: String): Unit = Logger.error(message)
}
