package util

import javax.inject.Inject

import fr.aquasys.rabbitmq.util.LogUtil
import play.api.libs.json.JsValue
import play.api.libs.ws.WSClient

import scala.concurrent.Await
import scala.concurrent.duration._
import scala.util.{Failure, Success, Try}

/**
  * Component handling calls to aqua6bo
  * @param logUtil Log util component
  * @param ws Play web service client for http calls
  */
class Aqua6boUtil @Inject()(implicit logUtil: LogUtil, ws: WSClient){
  val AQUA6BO_URL: String = System.getenv("AQUA6BO_URL")

  /**
    * Format get params
    * @param params Params of a get request
    * @return Formatted params
    */
  def getParams(params: Map[String, String]): String =
    // An empty map adds no "?"; Map("a" -> "1", "b" -> "2") gives "?a=1&b=2".
    if(params.isEmpty) ""
    else s"?${params.map(o ⇒ s"${o._1}=${o._2}").mkString("&")}"

  /***
    * Get data from aqua6bo
    * @param endPoint End point to interrogate
    * @param params Optional get request params
    * @return The response json, or None if the call failed
    */
  def getData(endPoint: String, params: Map[String, String] = Map()): Option[JsValue] = {
    val applicationToken : String= System.getenv("APPLICATION_TOKEN")
    val url = s"$AQUA6BO_URL/data/$endPoint${getParams(params)}"
    // Blocks the calling thread for up to 60 seconds; a timeout, a failed request or a non-JSON
    // body is logged and becomes None.
    Try(Await.result(ws.url(url).withHeaders("Authorization" → applicationToken)
      .get(), 60 seconds).json) match {
      case Success(data) => Some(data)
      case Failure(e) =>
        logUtil.error(s"Fail to get data from Aqua6bo on $url :\n${e.getMessage}")
        None
    }
  }
}
