/*
 * Builds error replies: badRequest logs the message, then returns it in a JSON body with status
 * 400.
 */
package util

import javax.inject.Inject

import fr.aquasys.rabbitmq.util.LogUtil
import play.api.libs.json.Json

class ResponseUtil @Inject()(implicit logUtil: LogUtil) {
  def badRequest(message: String): String = {
    logUtil.error(message)
    Json.obj("status" -> 400, "message" -> message).toString()
  }
}
