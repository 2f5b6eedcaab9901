// Stand-in for the Aqua6bo data server, which can't be had: answers GET /data/<endPoint> with the
// entries of stubs/aqua6bo.json under that endpoint whose fields equal every query parameter.
// It listens on the port of AQUA6BO_URL (http://localhost:9001 when unset).
package aqua6bo

import java.io.FileInputStream
import java.net.{InetSocketAddress, URI, URLDecoder}

import com.sun.net.httpserver.{HttpExchange, HttpHandler, HttpServer}
import play.api.libs.json.{JsObject, Json}

object Aqua6boServer {
  def start(url: String): HttpServer = {
    val data = Json.parse(new FileInputStream("stubs/aqua6bo.json"))
    val server = HttpServer.create(new InetSocketAddress("localhost", new URI(url).getPort), 0)
    server.createContext("/data/", new HttpHandler {
      override def handle(exchange: HttpExchange): Unit = {
        val uri = exchange.getRequestURI
        val params = Option(uri.getRawQuery).toSeq.flatMap(_.split("&")).map(_.split("=", 2)).collect {
          case Array(key, value) => key -> URLDecoder.decode(value, "UTF-8")
        }
        (data \ uri.getPath.stripPrefix("/data/")).asOpt[Seq[JsObject]] match {
          case Some(entries) =>
            val found = entries.filter(entry => params.forall { case (key, value) => (entry \ key).asOpt[String].contains(value) })
            val body = Json.toJson(found).toString().getBytes("UTF-8")
            exchange.getResponseHeaders.set("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.length)
            exchange.getResponseBody.write(body)
          case None => exchange.sendResponseHeaders(404, -1)
        }
        exchange.close()
      }
    })
    server.start()
    server
  }

  def main(args: Array[String]): Unit = start(sys.env.getOrElse("AQUA6BO_URL", "http://localhost:9001"))
}
