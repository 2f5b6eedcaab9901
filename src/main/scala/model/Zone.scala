/*
 * Zone record with a Play JSON writer and reader, each mapping every field to a key of the same
 * name.
 */
package model

import play.api.libs.functional.syntax._
import play.api.libs.json._
import play.api.libs.json.Reads._

case class Zone(name: String, level: Int, restriction: String)

object Zone {
  implicit val writes : Writes[Zone] = (
    (JsPath \ "name").write[String] and
    (JsPath \ "level").write[Int] and
    (JsPath \ "restriction").write[String]
  )(unlift(Zone.unapply))

  /**
   * Reading fails unless all three keys are present with the matching JSON types.
   */
  implicit val reads: Reads[Zone] = (
    (JsPath \ "name").read[String] and
    (JsPath \ "level").read[Int] and
    (JsPath \ "restriction").read[String]
  )(Zone.apply _)
}
