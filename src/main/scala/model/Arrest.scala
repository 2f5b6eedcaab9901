/*
 * Models an arrest record with its dates, department, zones and maximum level and restriction, and
 * converts it to and from JSON with Play. Each field maps to a same-named key; extra readers
 * decode a bare array of arrests and a user paired with department codes.
 */
package model

import org.joda.time.DateTime
import play.api.libs.functional.syntax._
import play.api.libs.json.{JsPath, Reads, Writes}

case class Arrest(ddtURL: Option[String],
                  presseURL: Option[String],
                  beginDate: DateTime,
                  signatureDate: DateTime,
                  endDate: DateTime,
                  departmentCode: String,
                  abroge: Option[String],
                  zones: Seq[Zone],
                  arrestNumber: String,
                  departmentLabel: String,
                  maxLevel: Int,
                  maxRestriction: String)

object Arrest {
  /**
   * Builder order must follow the constructor's parameter order, because unlift(Arrest.unapply)
   * yields the fields in that order.
   */
  implicit val write: Writes[Arrest] = (
    (JsPath \ "ddtURL").writeNullable[String] and
      (JsPath \ "presseURL").writeNullable[String] and
      (JsPath \ "beginDate").write[DateTime] and
      (JsPath \ "signatureDate").write[DateTime] and
      (JsPath \ "endDate").write[DateTime] and
      (JsPath \ "departmentCode").write[String] and
      (JsPath \ "abroge").writeNullable[String] and
      (JsPath \ "zones").write[Seq[Zone]] and
      (JsPath \ "arrestNumber").write[String] and
      (JsPath \ "departmentLabel").write[String] and
      (JsPath \ "maxLevel").write[Int] and
      (JsPath \ "maxRestriction").write[String]
    )(unlift(Arrest.unapply))
  /**
   * readNullable turns a missing or null key into None; any other missing key or wrong type fails
   * the whole read.
   */
  implicit val read: Reads[Arrest] = (
    (JsPath \ "ddtURL").readNullable[String] and
      (JsPath \ "presseURL").readNullable[String] and
      (JsPath \ "beginDate").read[DateTime] and
      (JsPath \ "signatureDate").read[DateTime] and
      (JsPath \ "endDate").read[DateTime] and
      (JsPath \ "departmentCode").read[String] and
      (JsPath \ "abroge").readNullable[String] and
      (JsPath \ "zones").read[Seq[Zone]] and
      (JsPath \ "arrestNumber").read[String] and
      (JsPath \ "departmentLabel").read[String] and
      (JsPath \ "maxLevel").read[Int] and
      (JsPath \ "maxRestriction").read[String]
    )(Arrest.apply _)

  /**
   * Decodes a top-level JSON array, applying read to each element.
   */
  val reads: Reads[Seq[Arrest]] = JsPath.read[Seq[Arrest]]
  /**
   * Example: {"user":"u","departments":["01"]} yields ("u", Seq("01")).
   */
  val userAndDepartmentCodesRead: Reads[(String, Seq[String])] = {

    (
      (JsPath \ "user").read[String] and
        (JsPath \ "departments").read[Seq[String]]
      ).tupled

  }
}
